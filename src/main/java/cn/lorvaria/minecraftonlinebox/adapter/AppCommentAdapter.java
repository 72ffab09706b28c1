package cn.lorvaria.minecraftonlinebox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.MainApplication;
import cn.lorvaria.minecraftonlinebox.R;

import java.util.HashMap;
import java.util.List;

/**
 * Comment rows. Each item is the map CommentListActivity builds from a comment: "usericon",
 * "nickname", "time" (already formatted) and "content" are shown.
 */
public class AppCommentAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String, Object>> list;

    /**
     * listView, aid and topicId name the list and the topic the comments belong to.
     */
    public AppCommentAdapter(Context context, List<HashMap<String, Object>> list, ListView listView,
                             String aid, long topicId) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        HashMap<String, Object> item = list.get(position);
        // A fresh row each time, so no row shows another's picture.
        convertView = View.inflate(context, R.layout.comment_list_item, null);
        ImageView icon = ViewHolder.get(convertView, R.id.comment_list_item_icon);
        TextView nickname = ViewHolder.get(convertView, R.id.comment_list_item_nickname);
        TextView time = ViewHolder.get(convertView, R.id.comment_list_item_time);
        TextView content = ViewHolder.get(convertView, R.id.comment_list_item_content);
        String iconUrl = (String) item.get("usericon");
        if (iconUrl != null && !iconUrl.equals("")) {
            MainApplication.IMAGE_CACHE.get(iconUrl, icon);
        }
        nickname.setText((String) item.get("nickname"));
        time.setText((String) item.get("time"));
        content.setText((String) item.get("content"));
        return convertView;
    }
}
