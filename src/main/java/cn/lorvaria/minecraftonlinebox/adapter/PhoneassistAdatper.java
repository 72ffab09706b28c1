/*
 * Lists downloadable apps, one row each with an icon, a name and a download button. A row view is
 * reused when the ListView offers one. The button opens a market download address built from the
 * app's id and token with ACTION_VIEW, so whatever app handles http links performs the download.
 */
package cn.lorvaria.minecraftonlinebox.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.MainApplication;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.data.AppListItemData;

import java.util.List;

/**
 * - 手机助手
 *
 */
public class PhoneassistAdatper extends BaseAdapter {

	private List<AppListItemData> list;
	private Context context;
	
	public PhoneassistAdatper(Context context, List<AppListItemData> list) {
		this.list = list;
		this.context = context;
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
		final AppListItemData data = list.get(position);
		// Only a missing convertView is inflated; a recycled row is rebound, including a fresh
		// click listener for the current item.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.app_list_item_view, null);
		}
		ImageView icon = ViewHolder.get(convertView,
				R.id.app_list_item_ico_img);
		TextView txtAppNAme = ViewHolder.get(convertView,
				R.id.app_list_item_name_text1);
		txtAppNAme.setText(data.getName());

		Button xiazai = ViewHolder.get(convertView,
				R.id.download_btn_xiazai);

		// With no image address, the icon is not requested and a recycled row keeps its previous
		// icon.
		if (data.getImageUrl() != null) {
			MainApplication.IMAGE_CACHE.get(data.getImageUrl(), icon);
		}
		xiazai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(getDowmloadUrl(data.getId(), data.getToken()));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * The id and token are appended as given; id 42 with token "t" ends the address with
	 * "aid=42&token=t".
	 */
	public static String getDowmloadUrl(int id, String token) {
		return "http://marketapi.example/index.php?m=android&a=download&aid=" + id + "&token=" + token;
	}
}
