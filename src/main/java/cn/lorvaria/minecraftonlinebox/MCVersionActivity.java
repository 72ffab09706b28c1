/*
 * Loads the game's versions with their download links, shows the version names, and on a tap hands
 * the chosen pair to GameDownloadManager's dialog. versions and wlinks are parallel lists filled
 * in the same loop. Index i of one matches index i of the other and the list row at position i;
 * the click listener relies on this. The request uses the plain queue, not the cookie queue.
 */
package cn.lorvaria.minecraftonlinebox;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.util.GameDownloadManager;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game's versions; a tap offers to download that version.
 */
public class MCVersionActivity extends BaseActivity {

	/**
	 * Both lists are filled only in onResponse, with one entry per element of "data". A row
	 * position indexes both.
	 */
	private final List<String> versions = new ArrayList<String>();
	private final List<String> wlinks = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mc_version);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.mc_version_title);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ListView listView = (ListView) findViewById(R.id.mc_version_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only after onResponse sets the adapter, so by the time of a tap both
				// lists hold an entry at this position.
				GameDownloadManager.getUpdateManager().showNoticegameDialog(MCVersionActivity.this,
						versions.get(position), wlinks.get(position));
			}
		});
		String url = "http://api.example/index.php?m=Android&a=lists&did=10413&pageSize=20&page=1";
		MainApplication.queue.add(new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						findViewById(R.id.mc_version_loading).setVisibility(View.GONE);
						JSONArray data = response.optJSONArray("data");
						// A missing "data" array ends the loop at once and leaves the list empty.
						// optString gives "" for a missing field, so the two lists still grow
						// together.
						for (int i = 0; data != null && i < data.length(); i++) {
							versions.add(data.optJSONObject(i).optString("version"));
							wlinks.add(data.optJSONObject(i).optString("wlink"));
						}
						// Each version string is shown in the platform's one-line row.
						listView.setAdapter(new ArrayAdapter<String>(MCVersionActivity.this,
								android.R.layout.simple_list_item_1, versions));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						findViewById(R.id.mc_version_loading).setVisibility(View.GONE);
						ToastUtils.show(MCVersionActivity.this, "请检查网络是否连接正常");
					}
				}));
	}
}
