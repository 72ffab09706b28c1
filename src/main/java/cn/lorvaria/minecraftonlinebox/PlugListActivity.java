/*
 * Downloads the plug-in list from URl.URL_PLUGLIST, parses it with Gson into PlugInfo objects and
 * hands them to PlugListAdapter. Both callbacks hide the loading view. A failed request shows a
 * network toast and leaves the list empty.
 */
package cn.lorvaria.minecraftonlinebox;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.Service.URl;
import cn.lorvaria.minecraftonlinebox.adapter.PlugListAdapter;
import cn.lorvaria.minecraftonlinebox.data.PlugInfo;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The server plug-ins; PlugListAdapter downloads them and puts the chosen one in place.
 */
public class PlugListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plug_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.plug_list_title);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ListView listView = (ListView) findViewById(R.id.plug_list);
		// A StringRequest rather than a JsonObjectRequest, because the body is a top-level JSON
		// array, not an object.
		MainApplication.queue.add(new StringRequest(Request.Method.GET, URl.URL_PLUGLIST,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						findViewById(R.id.plug_list_loading).setVisibility(View.GONE);
						// An empty body makes Gson return null, and the adapter is then given that
						// null.
						List<PlugInfo> list = new Gson().fromJson(response, new TypeToken<List<PlugInfo>>() {
						}.getType());
						// The adapter starts MainContactActivity from this context once a plug-in
						// is in place.
						listView.setAdapter(new PlugListAdapter(PlugListActivity.this, list));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						findViewById(R.id.plug_list_loading).setVisibility(View.GONE);
						ToastUtils.show(PlugListActivity.this, "请检查网络是否连接正常");
					}
				}));
	}
}
