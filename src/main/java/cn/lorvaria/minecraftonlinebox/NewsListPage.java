/*
 * Shows a paged list of news items for one category named in the launching intent, fetched as JSON
 * pages of 20 through the shared Volley queue. Each load runs a GetDataTask whose background step
 * only enqueues the request. The response and error callbacks wrap their UI work in a
 * HandlerMission and send it to a handler bound to the main looper. A pull-down refresh resets
 * pageNo to 1 and replaces the list and adapter. The bottom button installed after a refresh
 * appends the next page to the same list. Every task and callback shares pageNo, next and
 * newsList.
 */
package cn.lorvaria.minecraftonlinebox;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.adapter.NewsRaidersAdapter;
import cn.lorvaria.minecraftonlinebox.data.NewsRaiders;
import cn.lorvaria.minecraftonlinebox.util.AppManager;
import cn.lorvaria.minecraftonlinebox.util.MessageHandler;
import cn.lorvaria.minecraftonlinebox.util.NetAddress;
import cn.lorvaria.minecraftonlinebox.util.ToastUtils;
import cn.lorvaria.minecraftonlinebox.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 新闻列表
 * 
 */
public class NewsListPage extends BaseActivity {

	private RequestQueue mQueue;
	private DropDownListView listView;
	private ImageView btn_back;
	private ImageView btn_search;
	private List<NewsRaiders> newsList;
	private TextView tvTitle;
	private ProgressBar proLoading;
	private String title;
	/**
	 * type is used as the query parameter name and typeid as its value; both are also forwarded to
	 * the search screen.
	 */
	private int typeid;
	private String type;
	/**
	 * Page to request next. It starts at 1, a refresh resets it to 1, and it advances only after a
	 * page arrives with more pages flagged and at least one item.
	 */
	private int pageNo = 1;
	/**
	 * Taken from element 0 of the parsed response; true means the server reports further pages.
	 */
	private boolean next = false;
	private RelativeLayout layoutNoresult;
	private Handler messageHandler;
	private NewsRaidersAdapter newsRaidersAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.news_list);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();
		// The launching intent must carry extras with typeid, title and type. They are read before
		// intView because intView shows the title, and type and typeid feed the URL and the search
		// intent.
		Bundle bundle = this.getIntent().getExtras();
		typeid = bundle.getInt("typeid");
		title = bundle.getString("title");
		type = bundle.getString("type");
		intView();
		intData();
		// The first load counts as a refresh, so it builds the adapter and installs the
		// bottom-load listener.
		new GetDataTask(true).execute();
		AppManager.getAppManager().addActivity(this);

	}

	private void intView() {
		listView = (DropDownListView) findViewById(R.id.listview);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		layoutNoresult = (RelativeLayout) findViewById(R.id.news_none_result_layout);
		tvTitle.setText(title);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsListPage.this, SearchPage.class);
				intent.putExtra("typeid", typeid);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}

	private void intData() {
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				// Resetting pageNo before starting the task makes a refresh fetch the first page,
				// whatever was loaded before.
				pageNo = 1;
				new GetDataTask(true).execute();
			}
		});
	}

	/**
	 * Uses type as the parameter name and typeid as its value after the current pageNo; for
	 * example, pageNo 3, type "t" and typeid 5 end the query in page=3&t=5.
	 */
	private String getUrl(int typeid) {
		return "http://api.example/index.php?m=Article&a=lists&pageSize=20&page=" + pageNo + "&" + type
				+ "=" + typeid;
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {

		/**
		 * True for a refresh that replaces the list, false for a bottom load that appends to it.
		 */
		private boolean isDropDown;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected List<NewsRaiders> doInBackground(Void... params) {

			// The URL is built when the task runs, so it carries pageNo as it stands at that
			// moment.
			String raidersURL = getUrl(typeid);

			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, raidersURL, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							// Element 0 is the more-pages flag and element 1 is the page's item
							// list; the mission reads element 1 again when it runs.
							final Object[] object = NetAddress.getNewsRaidersData(response);

							next = (Boolean) object[0];
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {

								@Override
								public void exec() {
									layoutNoresult.setVisibility(View.GONE);
									if (next) {
										if (object[1] != null && ((List<?>) object[1]).size() > 0) {

											// Incremented before the bottom listener can fire, so
											// the next bottom load asks for the following page:
											// after a refresh of page 1, pageNo is 2 and the first
											// bottom load requests page 2.
											pageNo++;
											if (isDropDown) {
												listView.setDropDownStyle(true);
												listView.setOnBottomStyle(true);
												listView.setOnBottomListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														new GetDataTask(false).execute();
													}
												});
												// A refresh swaps in the response list and a new
												// adapter rather than clearing the old list, so the
												// adapter always wraps the current newsList object.
												newsList = (List<NewsRaiders>) object[1];
												newsRaidersAdapter = new NewsRaidersAdapter(NewsListPage.this,
														newsList, listView, 1);
												listView.setAdapter(newsRaidersAdapter);
												SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(
														"MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于" + dateFormat.format(new Date()));
											} else {
												// Appends to the list the adapter already holds, so
												// notifyDataSetChanged is enough; this depends on an
												// earlier refresh having created newsRaidersAdapter.
												newsList.addAll(((List<NewsRaiders>) object[1]));
												newsRaidersAdapter.notifyDataSetChanged();
												listView.onBottomComplete();
											}

										} else {
											// A page flagged as having more but holding no items
											// ends bottom loading and shows the empty-result
											// layout.
											listView.setHasMore(false);
											listView.onBottomComplete();
											layoutNoresult.setVisibility(View.VISIBLE);
										}

									} else {
										// When there are no further pages, a refresh shows exactly
										// this response's items and a bottom load appends them;
										// bottom loading is turned off.
										if (isDropDown) {
											newsList = (List<NewsRaiders>) object[1];
											newsRaidersAdapter = new NewsRaidersAdapter(NewsListPage.this, newsList,
													listView, 1);
											listView.setAdapter(newsRaidersAdapter);
											listView.onDropDownComplete("更新于"
													+ new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
										} else {
											newsList.addAll((List<NewsRaiders>) object[1]);
											newsRaidersAdapter.notifyDataSetChanged();
										}
										listView.setHasMore(false);
										listView.onBottomComplete();
									}
									// The spinner is hidden on both success paths, whether or not
									// more pages follow.
									proLoading.setVisibility(View.GONE);

								}
							};
							messageHandler.sendMessage(message);

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure, pageNo is left unchanged and the list keeps what it
							// already showed; the empty-result layout shows only over an empty list.
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {

								@Override
								public void exec() {
									proLoading.setVisibility(View.GONE);
									if (isDropDown) {
										listView.onDropDownComplete();
									} else {
										listView.onBottomComplete();
									}
									if (newsList.isEmpty()) {
										layoutNoresult.setVisibility(View.VISIBLE);
									}
									ToastUtils.show(NewsListPage.this, "请检查网络是否连接正常");
								}
							};
							messageHandler.sendMessage(message);
						}
					}) {

				@Override
				public RetryPolicy getRetryPolicy() {
					// Volley's DefaultRetryPolicy with a 2000 ms initial timeout and up to 10
					// retries.
					return new DefaultRetryPolicy(2000, 10, 1.0f);
				}

			};

			// Volley may cache the response, keyed by the URL, which includes the page number.
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);

			// Returns right after queueing; the fetched page arrives later through the callbacks,
			// not through this return value.
			return newsList;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the AppManager registry it joined in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports page start and resume to both analytics agents, paired with the page end and
		// pause calls in onPause.
		MobclickAgent.onPageStart("NewsListPage");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsListPage");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
