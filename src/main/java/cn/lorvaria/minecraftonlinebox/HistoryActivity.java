/*
 * Fetches the logged-in user's rooms and lists them. The request goes through the cookie queue, so
 * the session cookie from login names the user. The response's "data" array is turned into
 * ServerOpenData objects by Gson and handed to ServerHistoryAdapter together with the ListView. A
 * missing or empty array reveals the "none" view. Both callbacks hide the loading view first, so
 * it never stays on screen after an answer or a failure.
 */
package cn.lorvaria.minecraftonlinebox;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.adapter.ServerHistoryAdapter;
import cn.lorvaria.minecraftonlinebox.data.ServerOpenData;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * The rooms the logged-in user created; the session cookie of the login names the user. A tap
 * joins the room through ServerHistoryAdapter.
 */
public class HistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.history_title);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ListView listView = (ListView) findViewById(R.id.history_list);
		String url = "http://api.example/index.php?m=Mcpeonlinebox&a=history";
		// This is the cookie queue that MainApplication keeps for login and for the requests that
		// need its session cookie.
		MainApplication.queuecookies.add(new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						findViewById(R.id.history_loading).setVisibility(View.GONE);
						// A missing "data" array becomes the text "null", which Gson reads as a
						// null list. The check below then treats it like an empty one.
						List<ServerOpenData> list = new Gson().fromJson(String.valueOf(response.optJSONArray("data")),
								new TypeToken<List<ServerOpenData>>() {
								}.getType());
						listView.setAdapter(new ServerHistoryAdapter(HistoryActivity.this, list, listView));
						if (list == null || list.size() == 0) {
							findViewById(R.id.history_none).setVisibility(View.VISIBLE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						findViewById(R.id.history_loading).setVisibility(View.GONE);
						ToastUtils.show(HistoryActivity.this, "请检查网络是否连接正常");
					}
				}));
	}
}
