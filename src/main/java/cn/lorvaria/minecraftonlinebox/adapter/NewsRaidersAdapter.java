/*
 * Shows news items in a ListView and, from the constructor, makes a tap on a row open the detail
 * screen for that item. getView builds each row from scratch with a title, a friendly publish date
 * and a thumbnail loaded through the shared image cache. The click listener maps the tapped
 * position back into the list, shifting by one when the ListView has header views. It then passes
 * the item's id, title and picture address to NewsDetailActivity as Intent extras.
 */
package cn.lorvaria.minecraftonlinebox.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.MainApplication;
import cn.lorvaria.minecraftonlinebox.NewsDetailActivity;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.data.NewsRaiders;
import cn.lorvaria.minecraftonlinebox.util.StringUtils;

import java.util.List;

public class NewsRaidersAdapter extends BaseAdapter {
	private List<NewsRaiders> list;
	private Context context;
	/**
	 * A value of 1 shows the full title; any other value shows the short title.
	 */
	private int type;

	public NewsRaidersAdapter(final Activity context, final List<NewsRaiders> list,
							  final ListView listView, int type) {
		this.context = context;
		this.list = list;
		this.type = type;

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Taps on header or footer rows arrive with id -1 and are ignored.
				if (id == -1) {
					return;
				}
				NewsRaiders newsany = new NewsRaiders();
				// With a header present, list position 1 maps to item 0; the offset of one assumes
				// a single header.
				if (listView.getHeaderViewsCount() == 0) {
					newsany = list.get(position);
				} else {
					newsany = list.get(position - 1);
				}
				Intent intent = new Intent(NewsRaidersAdapter.this.context,
						NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("aid", newsany.getAid());// 资讯ID
				bundle.putString("title", newsany.getTitle());// 标题
				bundle.putString("litpic", newsany.getLitpic());// 图片地址

				intent.putExtras(bundle);

				NewsRaidersAdapter.this.context.startActivity(intent);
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
		NewsRaiders news = list.get(position);
		// A new row is inflated on every call, and convertView is not reused.
		View rooview = View.inflate(context, R.layout.news_list_item, null);
		TextView tvtitle = ViewHolder.get(rooview, R.id.tv_newsraiders_title);
		TextView tvdate = ViewHolder.get(rooview, R.id.tv_newsraiders_date);
		ImageView iv_icon = ViewHolder.get(rooview, R.id.iv_icon);
		if (type == 1) {
			tvtitle.setText(news.getTitle());
		} else {
			tvtitle.setText(news.getShortTitle());
		}
		tvdate.setText(StringUtils.friendly_time2(news.getPubdate()));
		// The thumbnail request is skipped when the item has no picture address, so the layout's
		// default image stays.
		if (news.getLitpic() != null) {
			MainApplication.IMAGE_CACHE.get(news.getLitpic(), iv_icon);
		}
		return rooview;
	}

}
