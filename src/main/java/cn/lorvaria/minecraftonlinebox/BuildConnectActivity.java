/*
 * Lets a signed-in user set up and create an online game room, then share or join it. onCreate
 * binds the views, shows the default mode, style and player count, wires the listeners and fetches
 * the recommended map list. The first map, or the one matching an already chosen name, becomes the
 * selection. The BuildconnectListener setters update the fields that createServer later reads.
 * Create checks the stored uid and the installed game version, sends the request, and on success
 * records the server entry, reveals the share panel and locks the inputs.
 */
package cn.lorvaria.minecraftonlinebox;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.lorvaria.minecraftonlinebox.data.MapData;
import cn.lorvaria.minecraftonlinebox.data.ServerData;
import cn.lorvaria.minecraftonlinebox.fragment.BuildconnectListener;
import cn.lorvaria.minecraftonlinebox.fragment.ChoseGameModeFragment;
import cn.lorvaria.minecraftonlinebox.fragment.ChoseMapFragment;
import cn.lorvaria.minecraftonlinebox.fragment.ChoseMapPeopleFragment;
import cn.lorvaria.minecraftonlinebox.fragment.ChoseMapStyleFragment;
import cn.lorvaria.minecraftonlinebox.usemanager.LoginActivity;
import cn.lorvaria.minecraftonlinebox.util.GameDownloadManager;
import cn.lorvaria.minecraftonlinebox.util.OnlineFileUtils;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.gc.materialdesign.views.ScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildConnectActivity extends AppCompatActivity implements BuildconnectListener, UMShareListener {


    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.roomname)
    TextView roomname;
    @Bind(R.id.edit_choseroomname)
    EditText editChoseroomname;

    @Bind(R.id.chosemap)
    TextView chosemap;
    @Bind(R.id.mapname)
    TextView mapname;

    @Bind(R.id.chosemapstyle)
    TextView chosemapstyle;
    @Bind(R.id.stylename)
    TextView stylename;

    @Bind(R.id.roomnumber)
    TextView roomnumber;
    @Bind(R.id.chosenumber)
    TextView chosenumber;

    @Bind(R.id.gamemod)
    TextView gamemod;
    @Bind(R.id.chosegamemod)
    TextView chosegamemod;

    @Bind(R.id.inviotetitle)
    TextView inviotetitle;
    @Bind(R.id.sharecontent)
    TextView sharecontent;

    @Bind(R.id.qq)
    ImageView qq;
    @Bind(R.id.qqclick)
    RelativeLayout qqclick;

    @Bind(R.id.wx)
    ImageView wx;
    @Bind(R.id.wxclick)
    RelativeLayout wxclick;
    @Bind(R.id.share)
    LinearLayout share;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.rel_share)
    RelativeLayout relShare;
    @Bind(R.id.activity_build_connect)
    RelativeLayout activityBuildConnect;
    @Bind(R.id.mapnamelayout)
    RelativeLayout mapnamelayout;
    @Bind(R.id.stylenamelayout)
    RelativeLayout stylenamelayout;
    @Bind(R.id.chosegamemodlayout)
    RelativeLayout chosegamemodlayout;
    @Bind(R.id.chosenumberlayout)
    RelativeLayout chosenumberlayout;
    @Bind(R.id.create)
    Button create;
    @Bind(R.id.scollview)
    ScrollView scollview;
    @Bind(R.id.progressBarCircularIndeterminate)
    ProgressBarCircularIndeterminate progressBarCircularIndeterminate;
    @Bind(R.id.entergame)
    Button entergame;
    @Bind(R.id.title)
    RelativeLayout title;


    /**
     * Current room settings. These defaults are shown in onCreate and replaced by the setters;
     * createServer sends peoplenumber as playernum, mod as gamemode and gamestylenum as type.
     */
    String peoplenumber = "2";
    String gmod = "生存模式";
    int mod = 0;
    String gameStyle = "解密";
    int gamestylenum = 1;
    /**
     * Id of the selected map as a string. It stays null until the map list loads or a map is
     * picked, and createServer passes it on unchanged.
     */
    String mapid;
    String map = "xxx";
    /**
     * Room name sent as servername. It is filled from the first or matching loaded map, from
     * setMapName, or from the edit text, which falls back to the shown map name when cleared.
     */
    String chosemapname = "";
    /**
     * Tag id from the last successful create response. The share title and link append it, and it
     * is 0 before any room exists.
     */
    private int tager_Id;

    /**
     * Map list from the server, replaced whole on each successful load and handed to the map
     * picker.
     */
    private List<MapData> datalist = new ArrayList<>();
    /**
     * Shared queue taken from the application; the create request goes through it, while the map
     * list uses OkHttpUtils.
     */
    private RequestQueue queue;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_connect);
        // Binding must come before every view access below, including the default labels and the
        // listeners.
        ButterKnife.bind(this);
        queue = MainApplication.queuecookies;
        stylename.setText(gameStyle);
        chosegamemod.setText(gmod);
        // The initial count label is the default value plus a unit suffix.
        chosenumber.setText(peoplenumber + "人");
        preferences = getSharedPreferences("minecraftonlinebox", MODE_PRIVATE);
        // Listeners are set before the map request starts, so the room-name watcher is already
        // attached when the load callback writes the name into the edit text.
        loadlisten();
        loadmaplist();
    }

    private void loadlisten() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chosegamemodlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoseGameStyle();
            }
        });
        mapnamelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoseMap();
            }
        });
        stylenamelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoseMapStyle();
            }
        });
        chosenumberlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChosepeople();
            }
        });


        // Put the cursor at the end of whatever text the room-name field starts with.
        Editable etext = editChoseroomname.getText();
        Selection.setSelection(etext, etext.length());


        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A uid of -1, the default when none is stored, means not signed in. The user is
                // sent to LoginActivity and no request is made.
                if (preferences.getInt("uid", -1) == -1) {
                    ToastUtils.show(getApplicationContext(), "请先登陆再开服");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        // Any running game process is stopped first, then its launch intent is
                        // looked up; a null intent means the game is not installed.
                        ActivityManager activityManger = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                        activityManger.killBackgroundProcesses("com.mojang.minecraftpe");
                        Intent it = getApplication().getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                        if (it != null) {
                            PackageInfo pInfo = null;
                            PackageManager packageManager = getApplication().getPackageManager();
                            try {
                                pInfo = packageManager.getPackageInfo("com.mojang.minecraftpe", 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (pInfo.versionName.contains("16")) {
                                createServer(chosemapname, mapid, "16", peoplenumber);
                            } else if (pInfo.versionName.startsWith("1.0.3") ||
                                    pInfo.versionName.startsWith("1.0.4")) {
                                createServer(chosemapname, mapid, "100", peoplenumber);
                            } else {
                                //用户的版本 不是 1.0.3 也不是1.0.4

                                GameDownloadManager.getUpdateManager().showDownloadPageNotice(BuildConnectActivity.this, "版本不匹配请下载推荐版本", true);
                            }

                        } else {
                            String msg = "请下载安装对应版本我的世界才能进入服务器";
                            GameDownloadManager.getUpdateManager().showDownloadPageNotice(BuildConnectActivity.this, msg, true);
                        }
                    } catch (Exception e) {
                        // Any exception in the checks above lands here and shows the same download
                        // notice, including one raised by reading versionName after the package
                        // lookup failed.
                        e.printStackTrace();
                        String msg = "请下载安装对应版本我的世界才能进入服务器";
                        GameDownloadManager.getUpdateManager().showDownloadPageNotice(getApplicationContext(), msg, true);
                    }

                }
            }
        });
        editChoseroomname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field makes the room name the displayed map name again.
                if (s.toString().equals("")) {
                    chosemapname = mapname.getText().toString();
                } else {
                    chosemapname = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        qqclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ();

            }
        });
        wxclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixin();
            }
        });


        // Launches the game after the same install and version checks as create, but sends no
        // request and needs no sign-in.
        entergame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ActivityManager activityManger = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                    activityManger.killBackgroundProcesses("com.mojang.minecraftpe");
                    Intent it = getApplication().getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (it != null) {
                        PackageInfo pInfo = null;
                        PackageManager packageManager = getApplication().getPackageManager();
                        try {
                            pInfo = packageManager.getPackageInfo("com.mojang.minecraftpe", 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (pInfo.versionName.contains("16")) {
                            startActivity(it);
                        } else if (pInfo.versionName.startsWith("1.0.3") ||
                                pInfo.versionName.startsWith("1.0.4")) {
                            startActivity(it);
                        } else {
                            //用户的版本 不是 1.0.3 也不是1.0.4
                            GameDownloadManager.getUpdateManager().showDownloadPageNotice(BuildConnectActivity.this, "版本不匹配请下载推荐版本", true);
                        }

                    } else {
                        String msg = "请下载安装对应版本我的世界才能进入服务器";
                        GameDownloadManager.getUpdateManager().showDownloadPageNotice(BuildConnectActivity.this, msg, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "请下载安装对应版本我的世界才能进入服务器";
                    GameDownloadManager.getUpdateManager().showDownloadPageNotice(getApplicationContext(), msg, true);
                }

            }
        });
    }

    /**
     * QQ分享点击事件
     */
    private void shareQQ() {
        // The same drawable serves as both image and thumbnail; SCALE compression applies to the
        // shared image.
        UMImage image = new UMImage(this, R.drawable.i140);
        UMImage thumb = new UMImage(this, R.drawable.i140);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.setThumb(thumb);
        // The title and target link carry tager_Id, so they point at a room only after a create
        // has set it. This activity receives the share callbacks.
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.QQ)
                .withText("手机开服,一键联机,赶紧和小伙伴一起联机玩我的世界吧")
                .withTitle("欢迎加入游戏房间" + tager_Id)
                .withTargetUrl("http://api.example/index.php?m=Wdsjhz&a=share&id=" + tager_Id)
                .setCallback(this)
                .withMedia(image)
                .share();
    }

    /**
     * 微信分享点击事件
     */
    private void shareWeixin() {
        // Same content and callbacks as shareQQ, sent to the WEIXIN platform instead.
        UMImage image = new UMImage(this, R.drawable.i140);
        UMImage thumb = new UMImage(this, R.drawable.i140);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.setThumb(thumb);
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withText("手机开服,一键联机,赶紧和小伙伴一起联机玩我的世界吧")
                .withTitle("欢迎加入游戏房间" + tager_Id)
                .withTargetUrl("http://api.example/index.php?m=Wdsjhz&a=share&id=" + tager_Id)
                .setCallback(this)
                .withMedia(image).share();
    }

    private void showChoseMap() {
        // The picker gets the current name and the loaded list, which is empty until loadmaplist
        // succeeds.
        ChoseMapFragment fragment = ChoseMapFragment.newInstance(chosemapname, datalist);
        fragment.show(getSupportFragmentManager(), "map");
    }

    private void showChoseMapStyle() {
        ChoseMapStyleFragment fragment = ChoseMapStyleFragment.newInstance(gameStyle);
        fragment.show(getSupportFragmentManager(), "style");
    }

    private void showChosepeople() {
        ChoseMapPeopleFragment fragment = ChoseMapPeopleFragment.newInstance(peoplenumber);
        fragment.show(getSupportFragmentManager(), "people");
    }

    private void showChoseGameStyle() {
        ChoseGameModeFragment fragment = ChoseGameModeFragment.newInstance(gmod);
        fragment.show(getSupportFragmentManager(), "mod");
    }

    /**
     * 开服成功显示分享列表
     */
    private void showShare() {
        // onPreExecute shows the share panel on the UI thread. The background step only waits 500
        // ms, so the create button is hidden and fullScroll runs after the newly visible panel has
        // had time to lay out.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                relShare.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                create.setVisibility(View.GONE);
                scollview.fullScroll(View.FOCUS_DOWN);
            }
        }.execute();
    }

    @Override
    public void setMapName(MapData mapData) {
        // Name, label and id are updated together. Writing the edit text fires its watcher, which
        // stores the same name again.
        this.chosemapname = mapData.getName();
        this.mapname.setText(chosemapname);
        // The numeric id becomes the string form that is appended to the create URL.
        this.mapid = mapData.getId() + "";
        editChoseroomname.setText(chosemapname);
    }

    @Override
    public void setMapStyle(String mapStyle, int stylenum) {
        this.gameStyle = mapStyle;
        this.stylename.setText(gameStyle);
        // The label is for display and stylenum is what createServer sends as type, so both must
        // be passed.
        this.gamestylenum = stylenum;
    }

    @Override
    public void setGameMod(String gameMod, int modnum) {
        this.gmod = gameMod;
        this.chosegamemod.setText(gameMod);
        // modnum is what createServer sends as gamemode; the label is only shown.
        mod = modnum;
    }

    @Override
    public void setPeople(String people) {
        this.peoplenumber = people;
        // Shows the value as passed, with no unit suffix added here.
        this.chosenumber.setText(peoplenumber + "");
    }

    /**
     * 设置功能部分不可点击
     */
    private void enableview() {
        // Locks every setting input after a successful create, so the shown settings stay those of
        // the room just made. The share and enter-game controls stay usable.
        editChoseroomname.setEnabled(false);
        chosegamemodlayout.setEnabled(false);
        mapnamelayout.setEnabled(false);
        stylenamelayout.setEnabled(false);
        chosenumberlayout.setEnabled(false);
    }

    /**
     * 开服方法
     */
    private void createServer(String mapname, String mapid, String mapversion, String people) {
        // Both the response listener and the error listener hide the spinner again.
        progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
        try {
            // servername comes from the chosemapname field, URL-encoded as UTF-8; mapid, version,
            // type, gamemode and playernum are appended without encoding.
            String url = "http://api.example/index.php?m=Mcpeonlinebox&a=create&servername=" + URLEncoder.encode(chosemapname, "UTF-8") + "&mapid=" +
                    mapid + "&version=" + mapversion + "&type=" + gamestylenum + "&gamemode=" + mod + "&playernum=" + people;
            JsonObjectRequest jor = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject js) {
                    try {
                        // Status 1 means the room was made and data holds its details. Any other
                        // status shows the server's msg text as a toast.
                        int status = js.getInt("status");
                        if (status == 1) {
                            JSONObject object = js.getJSONObject("data");
                            Gson gson = new Gson();
                            ServerData data = gson.fromJson(object.toString(), ServerData.class);
                            // The stored entry joins tag, room name, server ip and port with
                            // colons. For example, tag 42, room Sky and port 19132 give 42:Sky:,
                            // then the ip, then :19132.
                            String serveraddress = data.getTagID() + ":" + chosemapname + ":" + data.getServerip() + ":" +
                                    data.getPort();
                            tager_Id = data.getTagID();
                            // AddServerPort can throw IOException; when it does, the share panel
                            // and the input lock below are skipped and a failure toast is shown.
                            OnlineFileUtils.AddServerPort(serveraddress);
                            showShare();
                            enableview();
                        } else {

                            Toast.makeText(getApplication(), js.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show(getApplicationContext(), "创服失败");
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.show(getApplicationContext(), "创服失败");
                    }
                    // Runs after every outcome of onResponse, since both exception types are
                    // caught above.
                    progressBarCircularIndeterminate.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBarCircularIndeterminate.setVisibility(View.GONE);
                    ToastUtils.show(getApplicationContext(), "创服失败");
                }
            }) {
                @Override
                public RetryPolicy getRetryPolicy() {
                    // A create is sent once, since each one makes a room: a server that never
                    // answers is waited for 22 s before the error listener runs.
                    return new DefaultRetryPolicy(22000, 0, 1.0f);
                }
            };
            // Caching is off so each create reaches the server.
            jor.setShouldCache(false);
            queue.add(jor);
        } catch (UnsupportedEncodingException e) {
            // On this path no request is queued and the spinner shown above stays visible.
            e.printStackTrace();
        }
    }

    /**
     * 加载推荐地图表
     */
    private void loadmaplist() {
        // Fetched with no cache, so each opening of the activity asks the server again.
        String url = "http://api.example/index.php?m=Mcpeonlinebox&a=map";
        ((GetRequest) OkHttpUtils
                .get(url)
                .cacheMode(CacheMode.NO_CACHE))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {

                        try {
                            Gson gson = new Gson();
                            // Replaces the whole list. A parse error, or an empty list at get(0),
                            // throws into the catch below and leaves the previous selection
                            // unchanged.
                            datalist = gson.fromJson(s, new TypeToken<List<MapData>>() {
                            }.getType());
                            // With no name chosen yet, the first map is flagged and selected.
                            // Otherwise the entry whose name equals the current name is flagged,
                            // and with duplicate names the last match sets mapid.
                            if (chosemapname.equals("")) {
                                datalist.get(0).setFlag(true);
                                chosemapname = datalist.get(0).getName();
                                mapname.setText(chosemapname);
                                mapid = datalist.get(0).getId() + "";
                                editChoseroomname.setText(datalist.get(0).getName());
                            } else {
                                int size = datalist.size();
                                // If no entry matches, nothing is flagged and mapid keeps its
                                // earlier value.
                                for (int i = 0; i < size; i++) {
                                    if (datalist.get(i).getName().equals(chosemapname)) {
                                        datalist.get(i).setFlag(true);
                                        chosemapname = datalist.get(i).getName();
                                        mapname.setText(chosemapname);
                                        mapid = datalist.get(i).getId() + "";
                                        editChoseroomname.setText(datalist.get(i).getName());
                                    }
                                }
                            }
                            // The spinner is also hidden in onAfter, so it goes away even when
                            // this block throws.
                            progressBarCircularIndeterminate.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Shown before the request is sent; onAfter and onError hide it.
                        progressBarCircularIndeterminate.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        progressBarCircularIndeterminate.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        progressBarCircularIndeterminate.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from activities opened by the share SDK back to it, so it can report
        // through the callbacks below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享回调方法
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Success callback: logs the platform and shows a toast naming it.
        Log.d("plat", "platform" + platform);
        Toast.makeText(this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The throwable's message is appended to the toast and logged only when one is supplied.
        Toast.makeText(this, platform + " 分享失败啦" + (t != null ? t.getMessage() : ""), Toast.LENGTH_SHORT).show();
        if (t != null) {
            Log.d("throw", "throw:" + t.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Cancel callback: a short toast naming the platform.
        Toast.makeText(this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }
}
