/*
 * Searches the articles of one list by keyword. The button trims the input and refuses an empty
 * keyword with a toast. Otherwise it calls search, which builds the query, shows the spinner and
 * replaces the ListView's adapter with the results. type and typeid come from the Intent and form
 * one extra query pair, so the search stays within the list that opened this screen.
 * NetAddress.getNewsRaidersData parses the response; element 1 of its result is the article list.
 */
package cn.lorvaria.minecraftonlinebox;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.adapter.NewsRaidersAdapter;
import cn.lorvaria.minecraftonlinebox.data.NewsRaiders;
import cn.lorvaria.minecraftonlinebox.util.NetAddress;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Searches the articles of one list ("type" = "typeid", as NewsListPage passes them) by keyword.
 */
public class SearchPage extends BaseActivity {

	private EditText edtKeyword;
	private ListView listView;
	private View proLoading;
	private int typeid;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// With no "typeid" extra this is 0, and 0 is sent.
		typeid = getIntent().getIntExtra("typeid", 0);
		type = getIntent().getStringExtra("type");
		edtKeyword = (EditText) findViewById(R.id.search_keyword);
		listView = (ListView) findViewById(R.id.search_list);
		proLoading = findViewById(R.id.search_loading);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.search_title);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = edtKeyword.getText().toString().trim();
				if (keyword.equals("")) {
					ToastUtils.show(SearchPage.this, "请输入搜索关键字");
				} else {
					search(keyword);
				}
			}
		});
	}

	private void search(String keyword) {
		String url;
		try {
			// Only the keyword is URL-encoded, since it can hold spaces or Chinese text. For
			// example, type "typeid" with id 3 ends the query with "page=1&typeid=3".
			url = "http://api.example/index.php?m=Article&a=search&keyword=" + URLEncoder.encode(keyword, "UTF-8")
					+ "&pageSize=20&page=1&" + type + "=" + typeid;
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not reached
			// in practice.
			throw new RuntimeException(e);
		}
		proLoading.setVisibility(View.VISIBLE);
		MainApplication.queue.add(new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						proLoading.setVisibility(View.GONE);
						List<NewsRaiders> list = (List<NewsRaiders>) NetAddress.getNewsRaidersData(response)[1];
						// Every search builds a new adapter, so earlier results are replaced, not
						// appended.
						listView.setAdapter(new NewsRaidersAdapter(SearchPage.this, list, listView, 1));
						// An empty result still sets the adapter, which clears the old rows before
						// the toast appears.
						if (list == null || list.size() == 0) {
							ToastUtils.show(SearchPage.this, "没有找到相关内容");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						proLoading.setVisibility(View.GONE);
						ToastUtils.show(SearchPage.this, "请检查网络是否连接正常");
					}
				}));
	}
}
