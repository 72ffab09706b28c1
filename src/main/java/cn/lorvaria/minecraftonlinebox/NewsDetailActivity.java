/*
 * Shows one article. The title and the optional picture come straight from the Intent extras; the
 * body and the video link arrive from the article request keyed by aid. aid and title are kept in
 * fields because the comments button forwards both to CommentListActivity. The video button stays
 * hidden unless the response carries a non-empty "video" string. In that case the button opens
 * FullScreenVideo with that URL.
 */
package cn.lorvaria.minecraftonlinebox;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * One article, chosen by the "aid" extra: its picture, title and body, a button to its comments
 * and, where the article has one, a button to its video.
 */
public class NewsDetailActivity extends BaseActivity {

	/**
	 * Read once in onCreate; the comments button and loadArticle both use it.
	 */
	private String aid;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		aid = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		String litpic = getIntent().getStringExtra("litpic");
		((TextView) findViewById(R.id.tv_title)).setText(title);
		// Without a "litpic" extra the picture view keeps what the layout gives it.
		if (litpic != null) {
			MainApplication.IMAGE_CACHE.get(litpic, (ImageView) findViewById(R.id.news_detail_pic));
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.news_detail_comments).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsDetailActivity.this, CommentListActivity.class);
				intent.putExtra("aid", aid);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		loadArticle();
	}

	private void loadArticle() {
		// The article is fetched again on every onCreate, through the plain queue.
		String url = "http://api.example/index.php?m=Article&a=view&aid=" + aid;
		MainApplication.queue.add(new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						findViewById(R.id.news_detail_loading).setVisibility(View.GONE);
						((TextView) findViewById(R.id.news_detail_body)).setText(Html.fromHtml(response.optString("body")));
						final String video = response.optString("video");
						// optString returns "" for a missing key, so an article without a video
						// never shows the button.
						if (!video.equals("")) {
							View btnVideo = findViewById(R.id.news_detail_video);
							btnVideo.setVisibility(View.VISIBLE);
							btnVideo.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(NewsDetailActivity.this, FullScreenVideo.class);
									intent.putExtra("url", video);
									startActivity(intent);
								}
							});
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure only the spinner goes away; the body stays empty and the
						// video button stays hidden.
						findViewById(R.id.news_detail_loading).setVisibility(View.GONE);
						ToastUtils.show(NewsDetailActivity.this, "加载数据失败");
					}
				}));
	}
}
