/*
 * Supplies a list view with one row per MapData, showing the map's name and showing the flag view
 * only for the chosen map. getView reuses a recycled row when one is given and fetches the row's
 * name and flag children through ViewHolder, which keeps them in the row's tag so later binds skip
 * findViewById.
 */
package cn.lorvaria.minecraftonlinebox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.data.MapData;

import java.util.List;

/**
 * Rows of maps by name; the chosen map (its flag set) carries a mark.
 */
public class MapListAdapter extends BaseAdapter {

    private Context context;
    private List<MapData> list;

    public MapListAdapter(Context context, List<MapData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows; getItem and getView
        // still read from the list directly.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MapData item = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.map_list_item, null);
        }
        TextView name = ViewHolder.get(convertView, R.id.map_list_item_name);
        View flag = ViewHolder.get(convertView, R.id.map_list_item_flag);
        name.setText(item.getName());
        // Both states are set on every bind because a recycled row may still carry the previous
        // map's flag; INVISIBLE keeps the flag's space in the row even when it is hidden.
        flag.setVisibility(item.isFlag() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
