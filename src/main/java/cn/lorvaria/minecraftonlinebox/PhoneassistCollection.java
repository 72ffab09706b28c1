/*
 * Lists downloadable apps fetched in one Volley request and opens each item's download link.
 * onCreate takes the shared queue, looks up the views, sets the listeners and starts the request.
 * The response appends parsed items to appItemList, then posts a mission to the main-looper
 * handler that attaches a new adapter over that list and swaps the progress bar for the list. Item
 * taps map the clicked row back into appItemList and open the download URL with an ACTION_VIEW
 * intent.
 */
package cn.lorvaria.minecraftonlinebox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.lorvaria.minecraftonlinebox.adapter.PhoneassistAdatper;
import cn.lorvaria.minecraftonlinebox.data.AppListItemData;
import cn.lorvaria.minecraftonlinebox.util.MessageHandler;
import cn.lorvaria.minecraftonlinebox.util.NetAddress;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;
import cn.lorvaria.minecraftonlinebox.view.DropDownListView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneassistCollection extends BaseActivity {

    private RequestQueue mQueue;
    private Handler messageHandler;
    private ImageView btn_back;
    /**
     * 进度条
     */
    private ProgressBar proLoading;
    /**
     * Pull-down list; its header views shift click positions, and the item listener corrects for
     * that.
     */
    private DropDownListView listView;
    /**
     * 是否有下一页面标识
     */
    private boolean next = true;
    private boolean isStatus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoneassistcollection);
        messageHandler = new MessageHandler(Looper.getMainLooper());
        mQueue = MainApplication.queue;
        findview();
        intview();
        intdata();
    }

    private void findview() {
        listView = (DropDownListView) findViewById(R.id.listview);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        proLoading = (ProgressBar) findViewById(R.id.progress_list);
    }

    private void intview() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneassistCollection.this.finish();

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include header views, so the header count is subtracted: with
                // one header, position 1 maps to item 0.
                AppListItemData data = appItemList.get(position - listView.getHeaderViewsCount());

                // ACTION_VIEW on the http URL lets the system choose an app to open the download.
                Uri uri = Uri.parse(getDowmloadUrl(data.getId(), data.getToken()));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the download URL from the item id and token, e.g. aid 57 and token abc end the URL
     * with "&aid=57&token=abc"; neither value is encoded.
     */
    public String getDowmloadUrl(int aid, String token) {
        return "http://market.example/index.php?m=android&a=download&aid=" + aid + "&token=" + token;
    }

    /**
     * 初始化数据
     */
    private void intdata() {
        getNetData();
    }

    /**
     * Filled only by addAll in the response callback, so each successful response appends to the
     * list rather than replacing it.
     */
    private List<AppListItemData> appItemList = new ArrayList<AppListItemData>();
    private void getNetData() {
        // Requests typeid 31116 with pageSize 40; NetAddress.getsubZhuanji assembles the URL from
        // these key/value pairs.
        String url = NetAddress.getsubZhuanji(new String[][]{{"typeid", "31116"}, {"pageSize", "40"}});
        // With a null request body, Volley's JsonObjectRequest sends a GET.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // hasNext starts false, but next is only overwritten when getBoolean
                        // succeeds, so a missing key leaves the field at its previous value.
                        boolean hasNext=false;
                        try {
                            hasNext = response.getBoolean("next");
                            next = hasNext;
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Parsed items are appended before the UI mission is posted, so the
                        // adapter built below sees the full list.
                        appItemList.addAll(NetAddress.getAppList(response));
                        Message message = Message.obtain();
                        message.obj = new MessageHandler.HandlerMission() {

                            @Override
                            public void exec() {
                                // Each success creates a new adapter over the shared list rather
                                // than notifying an existing one.
                                PhoneassistAdatper appListAdapter = new PhoneassistAdatper(PhoneassistCollection.this, appItemList);
                                listView.setAdapter(appListAdapter);
                                listView.setVisibility(View.VISIBLE);
                                proLoading.setVisibility(View.GONE);
                            }
                        };
                        messageHandler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the progress bar is hidden and a network toast is shown; the list is
                // made visible only in the success path.
                proLoading.setVisibility(View.GONE);
                ToastUtils.show(PhoneassistCollection.this, "请检查网络是否连接正常");
            }
        });
        mQueue.add(jsObjRequest);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // These analytics page-end and pause calls pair with the start and resume calls in
        // onResume.
        MobclickAgent.onPageEnd("PhoneassistCollection");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhoneassistCollection");
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

}
