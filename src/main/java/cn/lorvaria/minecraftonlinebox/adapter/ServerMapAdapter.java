/*
 * Lists ServerCreateData entries as rows and starts the game on the tapped server. The constructor
 * attaches the click listener to the passed ListView, so list rendering and click handling share
 * one list. On a click, the adapter resolves the entry past any header and ends the game's
 * background process. It checks the installed version name, sends a colon-joined id:name:ip:port
 * string to OnlineFileUtils.AddServerPort and calls save() on the entry before launching. If the
 * game is missing or its version doesn't match, GameDownloadManager shows a download notice
 * instead.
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

public class ServerMapAdapter extends BaseAdapter {

	private Activity activity;
	private List<ServerCreateData> list;
    private ListView listview;
	public ServerMapAdapter(Activity activity, List<ServerCreateData> list,ListView listview) {
		this.activity = activity;
		this.list = list;
		this.listview=listview;
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, final long id) {
				// Header and footer rows report id -1 in a ListView with headers; data rows carry
				// their position as id, so only they proceed.
				if (id != -1) {

					ServerCreateData serverData = new ServerCreateData();
					// The click position counts headers, so one is subtracted when any header
					// exists; with one header, position 3 reads list index 2.
					if (listview.getHeaderViewsCount() == 0) {
						serverData = list.get(position);
					} else {

						serverData = list.get(position - 1);
					}

					try {
						ActivityManager activityManger = (ActivityManager) activity
								.getSystemService(Context.ACTIVITY_SERVICE);
						// Any background process of the game package is ended before the launch
						// intent is fetched and started.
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
							if (pInfo.versionName.contains("16")) {

								// Tag id, server name, ip and port are joined by colons in that
								// order and passed to AddServerPort.
								String serveraddress = serverData.getTagID()
										+ ":" + serverData.getServerName()
										+ ":" + serverData.getServerip() + ":"
										+ serverData.getPort();
								OnlineFileUtils
										.AddServerPort(serveraddress);
								// save() runs on the chosen entry after AddServerPort and before
								// the game activity is started.
								serverData.save();
								activity.startActivity(it);

							} else if (pInfo.versionName.startsWith("1.0.3")
									|| pInfo.versionName.startsWith("1.0.4")) {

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

							// With no launch intent for the game, the notice asks the user to
							// install the matching game version.
							String msg = "请下载安装对应版本我的世界才能进入服务器";
							GameDownloadManager.getUpdateManager()
									.showDownloadPageNotice(activity,
											msg, true);

						}
					} catch (Exception e) {
						// Any failure while launching ends in the same install notice that a
						// missing game gets.
						e.printStackTrace();
						String msg = "请下载安装对应版本我的世界才能进入服务器";
						GameDownloadManager.getUpdateManager()
								.showDownloadPageNotice(activity, msg,
										true);
					}
				}

			}
		});
	}

	@Override
	public int getCount() {
		// A null list reports zero rows rather than throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids equal positions, which keeps them apart from the -1 id that headers get.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerCreateData item = list.get(position);

		// Every call inflates a new servercreate_item row, and convertView is never reused.
		View rooview = View.inflate(activity, R.layout.servercreate_item, null);
		try {

			TextView number = ViewHolder.get(rooview, R.id.number);

			TextView mapname = ViewHolder.get(rooview, R.id.mapname);
			TextView roomid = ViewHolder.get(rooview, R.id.roomid);

			ImageView typeicon = ViewHolder.get(rooview,
					R.id.type_icon);
			TextView type = ViewHolder.get(rooview, R.id.type);
			TextView version = ViewHolder.get(rooview, R.id.version);
			TextView time = ViewHolder.get(rooview, R.id.time);
			// Shows current and maximum player counts as "cur/max", such as "3/10".
			number.setText(item.getCur_player_num() + "/"
					+ item.getMax_player_num());
			mapname.setText(item.getServerName());
			roomid.setText(item.getTagID());

			version.setText(item.getVersion());
			time.setText(item.getTime());
			// Codes "1" to "5" select the icon and label (puzzle, survival, stages, building,
			// PVP); any other code shows the parkour icon and label.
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

		} catch (Exception e) {
		}

		// An exception in the block above is swallowed, and the possibly half-filled row is
		// returned.
		return rooview;
	}

}
