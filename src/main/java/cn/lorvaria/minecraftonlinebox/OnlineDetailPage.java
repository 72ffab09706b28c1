/*
 * Shows one online server's details. onCreate reads the server id from the launching intent, wires
 * the views and listeners, then fires a Volley GET whose JSON is both read key by key (players,
 * support) and mapped by Gson into OnlineData. setView fills the page from that object, enables
 * the collect toggle, builds the screenshot pager, arms the join button and records the server in
 * history once. The onlineData instance is shared by the collect toggle and the history save, so
 * it only holds real details after the response arrives. A failed request is reported through the
 * main-looper message handler.
 */
package cn.lorvaria.minecraftonlinebox;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.minecraftonlinebox.dao.OnlineCollectDao;
import cn.lorvaria.minecraftonlinebox.dao.OnlineHistoryDao;
import cn.lorvaria.minecraftonlinebox.data.OnlineData;
import cn.lorvaria.minecraftonlinebox.util.GameDownloadManager;
import cn.lorvaria.minecraftonlinebox.util.MessageHandler;
import cn.lorvaria.minecraftonlinebox.util.OnlineFileUtils;
import cn.lorvaria.minecraftonlinebox.util.StringUtils;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;
import cn.lorvaria.minecraftonlinebox.view.ChildViewPager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDetailPage extends BaseActivity {

    /**
     * volley请求队列对象
     */
    private RequestQueue mQueue;
    /**
     * 返回按钮对象
     */
    private ImageView iv_back;
    /**
     * 收藏按钮对象
     */
    private ImageView iv_collect;
    /**
     * 图标对象
     */
    private ImageView iv_icon;
    /**
     * 服务器名称
     */
    private TextView tv_name;
    /**
     * 版本
     */
    private TextView tv_versions;
    /**
     * 类型
     */
    private TextView tv_type;
    ViewGroup bannerContainer;
    private TextView tv_tougao;
    private TextView tv_count;
    private TextView tv_updatedate;
    private TextView tv_qq;
    private Button btn_access;
    /**
     * Server id taken from the "aid" intent extra; it keys the collect and history lookups and is
     * appended to the detail URL.
     */
    private String id;
    /**
     * Player count read straight from the response's "players" key; it stays 0 if the key is
     * absent or not an int, and it is what tv_count shows.
     */
    private int players;
    /**
     * Raw "support" string from the response, shown after the slash in tv_count; if the key is
     * missing it stays null and prints as "null".
     */
    private String support;
    /**
     * 服务器介绍详细内容
     */
    private TextView tv_content;

    /**
     * 服务器详细数据
     */
    private OnlineData onlineData = new OnlineData();
    /**
     * Main-looper handler that receives messages whose obj is a MessageHandler.HandlerMission; the
     * request's error path uses it.
     */
    private Handler messageHandler;
    /**
     * 数据库操作对象
     */
    private OnlineCollectDao collectDao;
    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * 图片轮播对象
     */
    private ChildViewPager listview;
    /**
     * Static, so it holds the last loaded server's image URLs across instances; it is set in
     * setView before the pager is built.
     */
    private static String[] imgUrlString;
    private Button tv_tutorial;

    /**
     * base方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_detail);
        // Bound to the main looper so posted messages are handled on the UI thread.
        messageHandler = new MessageHandler(Looper.getMainLooper());
        // Shares the application-wide Volley queue instead of creating one per page.
        mQueue = MainApplication.queue;
        collectDao = OnlineCollectDao.getInstance(this);
        id = getIntent().getStringExtra("aid");
        // id is read first because initView checks the collect table with it, and initView runs
        // before getDetailInfo because the response callback touches progressBar and the views it
        // looks up.
        initView();
        initListener();
        getDetailInfo(id);
    }

    /**
     * 初始化View
     */
    @SuppressLint({"NewApi", "JavascriptInterface"})
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tougao = ((TextView) findViewById(R.id.tv_tougao));
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_type = ((TextView) findViewById(R.id.tv_type));
        tv_versions = (TextView) findViewById(R.id.tv_versions);
        tv_updatedate = (TextView) findViewById(R.id.tv_date);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_access = (Button) findViewById(R.id.btn_jinru_server);
        tv_tutorial = (Button) findViewById(R.id.btn_tutorial);
        listview = (ChildViewPager) findViewById(R.id.listview);
        listview.setPageMargin(getResources().getDimensionPixelSize(
                R.dimen.page_margin));
        progressBar = (ProgressBar) findViewById(R.id.strategy_detail_loading);
        // Picks the collect icon from whether the collect table already has a row for this id; any
        // non-empty result counts as collected.
        List list = collectDao.queryOnlineData(id);
        if (list.size() != 0) {
            iv_collect.setBackgroundResource(R.drawable.widget_bar_collected);
        } else {
            iv_collect.setBackgroundResource(R.drawable.widget_bar_collect);
        }
        // Disabled until setView re-enables it, so a tap cannot save the still-empty OnlineData
        // placeholder before the details arrive.
        iv_collect.setEnabled(false);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineDetailPage.this.finish();
            }
        });
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is re-read from the database on every tap rather than kept in a flag, so
                // each tap flips whatever is stored: an existing row is deleted, otherwise
                // onlineData is saved.
                List list = collectDao.queryOnlineData(id);
                if (list.size() != 0) {
                    collectDao.delete(id);
                    Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
                    iv_collect.setBackgroundResource(R.drawable.widget_bar_collect);
                } else {
                    // Stamps the current date into pubdate just before saving, so the stored entry
                    // carries the time it was collected.
                    onlineData.setPubdate(StringUtils.getStringDate());
                    collectDao.saveOnlineData(onlineData);
                    Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                    iv_collect.setBackgroundResource(R.drawable.widget_bar_collected);
                }
            }
        });
        tv_tougao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineDetailPage.this, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                // Opens NewsDetailActivity with a fixed article id, thumbnail URL and title passed
                // as extras.
                bundle.putString("aid", "1274607");
                bundle.putString("litpic", "http://img.example/2015/06/27/91-15062G215000.jpg");
                bundle.putString("title", "玩家投稿");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tv_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineDetailPage.this, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("aid", "1371867");
                bundle.putString("litpic", "http://img.example/2015/05/25/91-1505251031250.jpg");
                bundle.putString("title", "我的世界PE服务器联机注册实况教学");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取服务器详细信息
     *
     * @param id
     */
    private void getDetailInfo(String id) {
        // The id is concatenated without encoding; a null id ends up as the literal text null in
        // the query.
        String url = "http://api.example/index.php?m=wodeshijie&a=onlineView&id=" + id + "&asd";
        JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("OnlineDetail", response.toString());
                response.toString();
                // Each key is read in its own try, so a missing or mistyped "support" still lets
                // "players" be read, and neither failure stops the page from rendering.
                try {
                    support = response.getString("support");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    players = response.getInt("players");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The progress bar is hidden before Gson runs, so it is gone even if the mapping
                // throws.
                progressBar.setVisibility(View.GONE);
                Gson gson = new Gson();
                // Gson maps the whole response onto OnlineData by field name; assigning it to
                // onlineData replaces the empty placeholder used by the collect and history saves.
                OnlineData data = gson.fromJson(response.toString(), OnlineData.class);
                onlineData = data;
                setView(data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure hides the bar and shows a toast by posting a HandlerMission to the
                // main-looper handler.
                Message message = Message.obtain();
                message.obj = new MessageHandler.HandlerMission() {
                    @Override
                    public void exec() {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.show(OnlineDetailPage.this, "加载数据失败");
                    }
                };
                messageHandler.sendMessage(message);
            }
        }) {
            /*重写getRetryPolicy方法，设置请求超时时长为2000ms，最大重试次数为10次*/
            @Override
            public RetryPolicy getRetryPolicy() {
                // With a backoff multiplier of 1.0 Volley adds the current timeout to itself after
                // each retry, so attempts wait 2 s, 4 s, 8 s and so on.
                return new DefaultRetryPolicy(2000, 10, 1.0f);
            }
        };
        // Lets Volley keep the response in its cache.
        jrequest.setShouldCache(true);
        mQueue.add(jrequest);
    }

    /**
     * 设定界面数据
     *
     * @param data
     */
    private void setView(final OnlineData data) {
        // Re-enables the collect toggle now that onlineData holds real details.
        iv_collect.setEnabled(true);
        // The icon is fetched from the shared image cache only for a non-null, non-empty litpic;
        // otherwise iv_icon keeps its layout image.
        if (data.getLitpic() != null && !data.getLitpic().equals("")) {
            MainApplication.IMAGE_CACHE.get(data.getLitpic(), iv_icon);
        }
        tv_name.setText(data.getTitle());
        // A null players string in the data object becomes "0", so the copy saved to collect or
        // history has a value; the on-screen count uses the separately read fields.
        if(data.getPlayers()==null){
            data.setPlayers("0");
        }
        // Shows players over support, e.g. players 12 and support "50" give "12/50".
        tv_count.setText(players+"/"+support);
        tv_type.setText(data.getType());
        tv_versions.setText(data.getVersion() + "系列");
        // servicedesc holds HTML and is rendered as styled text through Html.fromHtml.
        tv_content.setText(Html.fromHtml(data.getServicedesc()));
        // senddate must be a numeric string; Long.parseLong throws NumberFormatException
        // otherwise, before the remaining views are filled.
        tv_updatedate.setText(StringUtils.getOnlineDetailDate(Long.parseLong(data.getSenddate())));
        // An empty serviceqq shows the placeholder text instead of a blank field.
        if (!data.getServiceqq().equals("")) {
            tv_qq.setText(data.getServiceqq());
        } else {
            tv_qq.setText("暂无说明");
        }
        imgUrlString = data.getImgurls();
        // With no images the pager is hidden. Otherwise the offscreen limit equals the image
        // count, so every page stays attached once created.
        if(imgUrlString.length==0){
            listview.setVisibility(View.GONE);
        }else{
            listview.setOffscreenPageLimit(imgUrlString.length);
            listview.setAdapter(new MyPagerAdapter(data.getImgurls()));
            listview.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    // A single tap opens the full preview, starting at the page currently shown.
                    ImagePreviewActivity.showImagePrivew(OnlineDetailPage.this, listview.getCurrentItem(), data.getImgurls());
                }
            });
        }
        btn_access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serveraddress = data.getAid()+":"+data.getShorttitle()+":"+data.getIp()+":"+data.getPort();
                try {
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    // Ends any background process of the game package, so the launch below starts
                    // a new process instead of resuming an old one.
                    activityManager.killBackgroundProcesses("com.mojang.minecraftpe");
                    // A null launch intent means no launchable package by that name, which leads
                    // to the download notice in the else branch.
                    Intent it = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (it != null) {
                        PackageInfo pInfo = null;
                        PackageManager packageManager = getPackageManager();
                        try {
                            pInfo = packageManager.getPackageInfo("com.mojang.minecraftpe", 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Compares only the first four characters of the server version, or all of
                        // it if shorter: version "0.14.2" gives "0.14", which an installed
                        // versionName "0.14.0" contains. A mismatch shows the download notice with
                        // the installed version.
                        if (pInfo!=null&&pInfo.versionName.contains(data.getVersion().substring(0, Math.min(4, data.getVersion().length())))) {
                            OnlineFileUtils.AddServerPort(serveraddress);
                            startActivity(it);
                        }else{
                            String msg = "您当前游戏的版本为：" + pInfo.versionName + "，跟要进入的服务器版本不匹配,请去下载相应版本的游戏！";
                            GameDownloadManager.getUpdateManager().showDownloadPageNotice(OnlineDetailPage.this, msg, false);
                        }
                    } else {
                        String msg = "请下载安装对应版本我的世界才能进入服务器";
                        GameDownloadManager.getUpdateManager().showDownloadPageNotice(OnlineDetailPage.this, msg, false);
                    }
                } catch (IOException e) {
                    // An IOException from the join block is only printed; no message is shown to
                    // the user.
                    e.printStackTrace();
                }
            }
        });
        // Writes a history row only the first time this id is viewed, stamped with the current
        // date; later visits leave the existing row and its date unchanged.
        List list = OnlineHistoryDao.getInstance(this).queryOnlineData(id);
        if (list.size() == 0) {
            onlineData.setPubdate(StringUtils.getStringDate());
            OnlineHistoryDao.getInstance(this).saveOnlineData(onlineData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // These analytics page-end and pause calls pair with the start and resume calls in
        // onResume.
        MobclickAgent.onPageEnd("OnlineDetailPage");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OnlineDetailPage");
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    /**
     * 图片轮播
     */
    class MyPagerAdapter extends PagerAdapter {

        /**
         * Image URLs, one page per entry, so getCount equals the array length.
         */
        private String[] url;

        public MyPagerAdapter(String[] imgurls) {
            url = imgurls;
        }

        @Override
        public int getCount() {
            return url.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's ImageView itself as the key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView stretched to fill it. The cache is asked to load that
            // position's URL into it, and the placeholder resource is set on the same view.
            ImageView imageView = new ImageView(OnlineDetailPage.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            MainApplication.IMAGE_CACHE.get(url[position], imageView);
            imageView.setImageResource(R.drawable.image_placeholder);
            ((ViewPager) container).addView(imageView, position);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }

    /**
     * 预览图片
     */
    public class JavascriptInterface {
        /**
         * Context used to open the image preview.
         */
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Exposed to WebView JavaScript; it forwards the image URL array and start index to
         * StringUtils.showImagePreview.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String[] img, int i) {
            StringUtils.showImagePreview(context, i, img);
        }

    }
}
