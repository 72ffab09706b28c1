/*
 * Lists ServerCreateData entries in the servercreate_item_white row layout, marking offline and
 * full servers, and joins the tapped server in the game. The constructor installs the click
 * handler on the passed ListView, and that handler reads the same list as getView. A click on an
 * entry with status "0" only shows an offline notice. Otherwise the installed game version and the
 * server's version must agree. Then the colon-joined address goes to
 * OnlineFileUtils.AddServerPort, save() runs on the entry and the game starts. Every failure path
 * shows a GameDownloadManager notice.
 */
package cn.lorvaria.minecraftonlinebox.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.data.ServerCreateData;
import cn.lorvaria.minecraftonlinebox.util.GameDownloadManager;
import cn.lorvaria.minecraftonlinebox.util.OnlineFileUtils;

import java.util.List;

public class ServerMapwhiteAdapter extends BaseAdapter {

	private Activity activity;
	private List<ServerCreateData> list;
    private ListView listview;
	public ServerMapwhiteAdapter(Activity activity, List<ServerCreateData> list,ListView listview) {
		this.activity = activity;
		this.list = list;
		this.listview=listview;
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, final long id) {
				// In a ListView with header views, only data rows have an id other than -1,
				// because getItemId returns the position.
				if (id != -1) {

					ServerCreateData serverData = new ServerCreateData();
					// Headers shift click positions, so one is subtracted whenever a header
					// exists; with one header, position 1 is list index 0.
					if (listview.getHeaderViewsCount() == 0) {
						serverData = list.get(position);
					} else {

						serverData = list.get(position - 1);
					}
					// Status "0" marks the server offline: the notice asks the user to pick
					// another server, and no process is ended and no launch happens.
					if(serverData.getStatus().equals("0")){
						String msg = "当前服务器已经离线，请更换服务器";
						GameDownloadManager.getUpdateManager()
						.showDownloadPageNotice(activity,
								msg, true);
						
					}else{
					try {
						ActivityManager activityManger = (ActivityManager) activity
								.getSystemService(Context.ACTIVITY_SERVICE);
						activityManger
								.killBackgroundProcesses("com.mojang.minecraftpe");
						Intent it = activity.getPackageManager()
								.getLaunchIntentForPackage(
										"com.mojang.minecraftpe");

						if (it != null) {
							PackageInfo pInfo = null;
							PackageManager packageManager = activity
									.getPackageManager();
							try {
								pInfo = packageManager.getPackageInfo(
										"com.mojang.minecraftpe", 0);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							// Both sides must match. An installed name containing "16" needs a
							// server version containing "16". Installed "1.0.3…" or "1.0.4…" needs
							// a server version containing "1.0". Installed "1.0.4" with server
							// "0.16.0" fails both checks and gets the mismatch notice.
							if (pInfo.versionName.contains("16")&&serverData.getVersion().contains("16")) {

								String serveraddress = serverData.getTagID()
										+ ":" + serverData.getServerName()
										+ ":" + serverData.getServerip() + ":"
										+ serverData.getPort();
								OnlineFileUtils
										.AddServerPort(serveraddress);
								// save() runs on the entry after its address is passed to
								// AddServerPort and before the game activity starts.
								serverData.save();

								activity.startActivity(it);

							} else if ((pInfo.versionName.startsWith("1.0.3")
									|| pInfo.versionName.startsWith("1.0.4"))&&serverData.getVersion().contains("1.0")) {

								String serveraddress = serverData.getTagID()
										+ ":" + serverData.getServerName()
										+ ":" + serverData.getServerip() + ":"
										+ serverData.getPort();
								OnlineFileUtils
										.AddServerPort(serveraddress);
								serverData.save();
								activity.startActivity(it);
								
							} else {

								String msg = "版本不匹配请下载推荐版本";
								GameDownloadManager.getUpdateManager()
										.showDownloadPageNotice(activity,
												msg, true);
							}
						} else {

							// Without a launch intent for the game package, the notice asks the
							// user to install the matching version.
							String msg = "请下载安装对应版本我的世界才能进入服务器";
							GameDownloadManager.getUpdateManager()
									.showDownloadPageNotice(activity,
											msg, true);

						}
					} catch (Exception e) {
						// Exceptions anywhere in the launch path fall back to the install notice.
						e.printStackTrace();
						String msg = "请下载安装对应版本我的世界才能进入服务器";
						GameDownloadManager.getUpdateManager()
								.showDownloadPageNotice(activity, msg,
										true);
					}
					}
				}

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
		ServerCreateData item = list.get(position);

		// A new white-style row is inflated on every call, and convertView is not reused.
		View rooview = View.inflate(activity, R.layout.servercreate_item_white,
				null);
		try {

			TextView number = ViewHolder.get(rooview, R.id.number);

			TextView mapname = ViewHolder.get(rooview, R.id.mapname);
			TextView roomid = ViewHolder.get(rooview, R.id.roomid);

			ImageView typeicon = ViewHolder.get(rooview,
					R.id.type_icon);
			ImageView img_status = ViewHolder.get(rooview,
					R.id.status_img);

			TextView type = ViewHolder.get(rooview, R.id.type);
			TextView version = ViewHolder.get(rooview, R.id.version);
			TextView time = ViewHolder.get(rooview, R.id.time);
			number.setText(item.getCur_player_num() + "/"
					+ item.getMax_player_num());
			mapname.setText(item.getServerName());
			roomid.setText(item.getTagID());

			version.setText(item.getVersion());
			time.setText(item.getTime());
			switch (item.getType()) {
			case "1":
				typeicon.setImageResource(R.drawable.jiemi_icon);
				type.setText("解密");
				break;
			case "2":
				typeicon.setImageResource(R.drawable.sc_icon);
				type.setText("生存");
				break;
			case "3":
				typeicon.setImageResource(R.drawable.cg_icon);
				type.setText("闯关");
				break;
			case "4":
				typeicon.setImageResource(R.drawable.jz_icon);
				type.setText("建筑");
				break;
			case "5":
				typeicon.setImageResource(R.drawable.pvp_icon);
				type.setText("PVP");
				break;
			default:
				typeicon.setImageResource(R.drawable.pk_icon);
				type.setText("跑酷");
				break;

			}
			// Offline status "0" swaps in the offline background and ping icon and replaces the
			// "cur/max" text with the word for offline.
			if (item.getStatus().equals("0")) {
				number.setBackgroundResource(R.drawable.liubianxing_diaoxian);
				img_status.setImageResource(R.drawable.ping_icon_diaoxian);
				number.setText("离线");
			} else {
				number.setBackgroundResource(R.drawable.liubianxing);
				img_status.setImageResource(R.drawable.ping_icon);
				

			}
			// Runs after the status check, so a server whose current count equals its maximum gets
			// the full background even when it is offline, while the offline text stays.
			if(item.getCur_player_num().equals(item.getMax_player_num())){
				number.setBackgroundResource(R.drawable.liubianxing_man);
				
			}

		} catch (Exception e) {
		}

		// Exceptions from the view lookups or setters are swallowed, and the row is returned as
		// far as it was filled.
		return rooview;
	}

}
