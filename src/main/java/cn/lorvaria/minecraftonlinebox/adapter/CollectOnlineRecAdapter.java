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
import cn.lorvaria.minecraftonlinebox.OnlineDetailPage;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.data.OnlineData;

import java.util.List;

/**
 * Rows of saved servers (favourites or viewed ones). A saved server keeps only its aid, title,
 * picture, type and version, so a row shows those; tapping it opens OnlineDetailPage, where the
 * server can be entered.
 */
public class CollectOnlineRecAdapter extends BaseAdapter {

    private List<OnlineData> list;
    private Context context;

    public CollectOnlineRecAdapter(final Activity context, final List<OnlineData> list,
                                   final ListView listView, int type) {
        this.context = context;
        this.list = list;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows have id -1.
                if (id == -1) {
                    return;
                }
                OnlineData onlinedata = list.get(position - listView.getHeaderViewsCount());
                Intent intent = new Intent(CollectOnlineRecAdapter.this.context, OnlineDetailPage.class);
                Bundle bundle = new Bundle();
                bundle.putString("aid", onlinedata.getAid());
                intent.putExtras(bundle);
                CollectOnlineRecAdapter.this.context.startActivity(intent);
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
        OnlineData item = list.get(position);
        // A fresh row each time, as OnlineRecAdapter does, so no row shows another's picture.
        convertView = View.inflate(context, R.layout.online_adapter_item, null);
        ImageView iv_icon = ViewHolder.get(convertView, R.id.iv_icon);
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_type = ViewHolder.get(convertView, R.id.tv_type);
        TextView tv_versions = ViewHolder.get(convertView, R.id.tv_versions);
        // Players, online state and the address are not saved, so their views are hidden.
        ViewHolder.get(convertView, R.id.tv_people).setVisibility(View.GONE);
        ViewHolder.get(convertView, R.id.status).setVisibility(View.GONE);
        ViewHolder.get(convertView, R.id.btn_jinru_server).setVisibility(View.GONE);
        if (item.getLitpic() != null && !item.getLitpic().equals("")) {
            MainApplication.IMAGE_CACHE.get(item.getLitpic(), iv_icon);
        }
        tv_title.setText(item.getTitle());
        tv_type.setText(item.getType());
        tv_versions.setText(item.getVersion() + "系列");
        return convertView;
    }
}
