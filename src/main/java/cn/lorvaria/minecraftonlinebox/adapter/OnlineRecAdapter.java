/*
 * Lists game servers in a ListView: tapping a row opens OnlineDetailPage with the server's aid.
 * Each row shows the icon, short title, type, players out of capacity, version series and a
 * coloured online or offline badge. The row's enter button looks up the installed Minecraft
 * package, com.mojang.minecraftpe, and compares its versionName with the server's version text. On
 * a match, it writes an "aid:shorttitle:ip:port" entry through OnlineFileUtils.AddServerPort and
 * launches the game. When there is no match, or the game is not installed, it shows the game
 * download notice instead.
 */
package cn.lorvaria.minecraftonlinebox.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.minecraftonlinebox.MainApplication;
import cn.lorvaria.minecraftonlinebox.OnlineDetailPage;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.data.OnlineData;
import cn.lorvaria.minecraftonlinebox.util.GameDownloadManager;
import cn.lorvaria.minecraftonlinebox.util.OnlineFileUtils;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;

import java.io.IOException;
import java.util.List;

/**
 * 联机大厅推荐
 */

public class OnlineRecAdapter extends BaseAdapter {
    private List<OnlineData> list;
    private Context context;

    private int type;

    public OnlineRecAdapter(final Activity context, final List<OnlineData> list,
                            final ListView listView, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Header and footer rows report id -1, so taps on them are ignored.
                if (id == -1) {
                    return;
                }
                OnlineData onlinedata = new OnlineData();
                // A header shifts every row down by one, so position 1 then maps to item 0.
                if (listView.getHeaderViewsCount() == 0) {
                    onlinedata = list.get(position);
                } else {
                    onlinedata = list.get(position - 1);
                }
                Intent intent = new Intent(OnlineRecAdapter.this.context,
                        OnlineDetailPage.class);
                Bundle bundle = new Bundle();
                bundle.putString("aid", onlinedata.getAid());

                intent.putExtras(bundle);
                OnlineRecAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is final because the enter button's listener below reads it when clicked.
        final OnlineData item = list.get(position);
        View rooview = View.inflate(context, R.layout.online_adapter_item, null);
        //icon
        ImageView iv_icon = ViewHolder.get(rooview, R.id.iv_icon);
        //title
        TextView tv_title = ViewHolder.get(rooview, R.id.tv_title);
        //在线人数on_num
        TextView tv_people = ViewHolder.get(rooview, R.id.tv_people);
        //类型type
        TextView tv_type = ViewHolder.get(rooview, R.id.tv_type);
        //版本ver
        TextView tv_versions = ViewHolder.get(rooview, R.id.tv_versions);
        //在线
        TextView tv_status = ViewHolder.get(rooview, R.id.status);
        //进入服务器
        Button btn_jinru = ViewHolder.get(rooview, R.id.btn_jinru_server);
        // The icon is requested only for a non-null, non-empty picture address.
        if (item.getLitpic() != null && !item.getLitpic().equals("")) {
            MainApplication.IMAGE_CACHE.get(item.getLitpic(), iv_icon);
        }

        int a = (int) (1 + Math.random() * (((item.getSupport() * 2 / 3) - (item
                .getSupport() / 3)) + 1));
        tv_title.setText(item.getShorttitle());
        tv_type.setText(item.getType());
        //设置人数
        if (item != null) {
            // A missing player count is written back into the list item as "0", so a server with
            // capacity 20 shows "0/20".
            if (item.getPlayers() == null) {
                item.setPlayers("0");
            }
        }
        tv_people.setText(item.getPlayers() + "/" + item.getSupport());
        tv_versions.setText(item.getVersion() + "系列");
        // Only status "1" counts as online and gets a green badge; any other value shows the grey
        // offline badge.
        if (item.getStatus().equals("1")) {
            tv_status.setText("在线");
            tv_status.setBackgroundColor(0xFF008000);
        } else {
            tv_status.setText("离线");
            tv_status.setBackgroundColor(0xFFA9A9A9);
        }
        btn_jinru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry has four colon-separated fields in the order aid, short title, ip,
                // port.
                String serveraddress = item.getAid() + ":" + item.getShorttitle() + ":" + item.getIp() + ":" + item.getPort();
                try {
                    //  前置处理
                    ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Any background process of the game package is stopped before the launch
                    // below; this call needs the KILL_BACKGROUND_PROCESSES permission.
                    manager.killBackgroundProcesses("com.mojang.minecraftpe");
                    // A null launch intent means the package is not installed or has no launcher
                    // activity, which leads to the download notice in the outer else.
                    Intent it = context.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (it != null) {
                        PackageInfo pInfo = null;
                        PackageManager packageManager = context.getPackageManager();
                        try {
                            pInfo = packageManager.getPackageInfo("com.mojang.minecraftpe", 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Log.e("~~~~~!!!!!", pInfo.versionName + "!!!!!" + item.getVersion());
                        // Versions match by substring: the installed versionName must occur inside
                        // the server's version text. Installs of 1.1 ("1.1" or "1.1.x", not
                        // "1.10.0") also get ip:port copied to the clipboard for manual entry.
                        // The entry is still written and the game still launched.
                        if (pInfo != null && item.getVersion().contains(pInfo.versionName) && (pInfo.versionName + ".").startsWith("1.1.")) {
                            ToastUtils.show(context, "1.1版本处于安全性考虑请手动输入IP和端口", Toast.LENGTH_LONG);
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // From API 11 the framework clipboard is used; older releases fall
                            // back to android.text.ClipboardManager.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                cm.setText(item.getIp() + ":" + item.getPort());
                                Toast.makeText(context, "复制成功，启动游戏",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                android.text.ClipboardManager textClipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                textClipboard.setText(item.getIp() + ":" + item.getPort());
                            }
                            // The 1.1 path still records the server entry and launches the game
                            // after copying the address.
                            OnlineFileUtils.AddServerPort(serveraddress);
                            context.startActivity(it); //启动程序
                        } else if (pInfo != null && item.getVersion().contains(pInfo.versionName)) {
                            //写入文件文件
                            OnlineFileUtils.AddServerPort(serveraddress);
                            context.startActivity(it); //启动程序
                        } else {
                            // When the versions differ, the message includes the installed
                            // versionName so the user knows which version they have.
                            String msg = "您当前游戏的版本为：" + pInfo.versionName + "，跟要进入的服务器版本不匹配,请去下载相应版本的游戏！";
                            GameDownloadManager.getUpdateManager().showDownloadPageNotice(context, msg, false);
                        }
                    } else {
                        //没有找到安装包
                        String msg = "请下载安装对应版本我的世界才能进入服务器";
                        GameDownloadManager.getUpdateManager().showDownloadPageNotice(context, msg, false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });


        return rooview;
    }

}
