/*
 * Shows ServerOpenData entries as list rows and, when a row is tapped, tries to open that server
 * in the installed game. The constructor registers the item-click listener on the given ListView,
 * so creating the adapter also wires up the click path. Row rendering and click lookup read the
 * same list. A click finds the entry and ends any background game process. It then checks the
 * installed version, passes an id:name:ip:port string to OnlineFileUtils.AddServerPort and starts
 * the game, or else shows a download notice through GameDownloadManager.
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
import cn.lorvaria.minecraftonlinebox.data.ServerOpenData;
import cn.lorvaria.minecraftonlinebox.util.GameDownloadManager;
import cn.lorvaria.minecraftonlinebox.util.OnlineFileUtils;

import java.util.List;

public class ServerHistoryAdapter extends BaseAdapter {

	private Activity activity;
	private List<ServerOpenData> list;
    private ListView listview;
	public ServerHistoryAdapter(Activity activity, List<ServerOpenData> list,ListView listview) {
		this.activity = activity;
		this.list = list;
		this.listview=listview;
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, final long id) {
				// In a ListView with header views, header and footer rows report id -1, while data
				// rows get their position as id from getItemId, so only data rows continue.
				if (id != -1) {

					ServerOpenData serverData = new ServerOpenData();
					// Click positions include header views, so one is subtracted whenever any
					// header exists; with one header, position 1 maps to list index 0.
					if (listview.getHeaderViewsCount() == 0) {
						serverData = list.get(position);
					} else {

						serverData = list.get(position - 1);
					}

					try {
						ActivityManager activityManger = (ActivityManager) activity
								.getSystemService(Context.ACTIVITY_SERVICE);
						// Ends a background instance of the game package before its launch intent
						// is looked up and started.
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
							// Version gate: a version name containing "16", such as "0.16.0", is
							// accepted first; otherwise only names starting with "1.0.3" or
							// "1.0.4" are accepted; any other name gets the version-mismatch
							// notice.
							if (pInfo.versionName.contains("16")) {

								// Joins id, server name, ip and port with colons in that order,
								// and hands the result to AddServerPort before the launch intent
								// is started.
								String serveraddress = serverData.getId()
										+ ":" + serverData.getServername()
										+ ":" + serverData.getServerip() + ":"
										+ serverData.getPort();

								OnlineFileUtils
										.AddServerPort(serveraddress);
								activity.startActivity(it);

							} else if (pInfo.versionName.startsWith("1.0.3")
									|| pInfo.versionName.startsWith("1.0.4")) {

								String serveraddress = serverData.getId()
										+ ":" + serverData.getServername()
										+ ":" + serverData.getServerip() + ":"
										+ serverData.getPort();
								OnlineFileUtils
										.AddServerPort(serveraddress);
								activity.startActivity(it);
							} else {

								// The notice asks the user to download the recommended game
								// version.
								String msg = "版本不匹配请下载推荐版本";
								GameDownloadManager.getUpdateManager()
										.showDownloadPageNotice(activity,
												msg, true);
							}
						} else {

							// Reached when the game package has no launch intent; the notice asks
							// the user to install the matching game version.
							String msg = "请下载安装对应版本我的世界才能进入服务器";
							GameDownloadManager.getUpdateManager()
									.showDownloadPageNotice(activity,
											msg, true);

						}
					} catch (Exception e) {
						// Any exception in the launch path falls back to the same install notice
						// that a missing game gets.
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
		// A null list counts as empty, so the ListView shows no rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so data rows never carry the -1 id that the click listener
		// filters out.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerOpenData item = list.get(position);

		// A fresh row is inflated on every call, and convertView is never reused.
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
			number.setText(item.getPlayernum() + "/"
					+ item.getSurplus_player_num());
			mapname.setText(item.getServername());
			roomid.setText(item.getId());

			version.setText(item.getVersion());
			time.setText(item.getTime());
			// Type codes "1" to "5" pick the icon and label (puzzle, survival, stages, building,
			// PVP); any other value gets the parkour icon and label.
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

		// If any lookup or setter throws, the empty catch leaves the row partly filled, and the
		// row is still returned.
		return rooview;
	}

}
