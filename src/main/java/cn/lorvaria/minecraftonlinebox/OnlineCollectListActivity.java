/*
 * Lists the servers the user has saved as favorites. Every onResume starts a GetDataTask that
 * reads the whole list from OnlineCollectDao off the main thread. The task then sends a
 * HandlerMission to a main-looper handler, which hides the spinner, sets a fresh adapter and shows
 * the no-result text when the list is empty. Because the list reloads on resume, changes made on
 * other screens appear when the user returns.
 */
package cn.lorvaria.minecraftonlinebox;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.adapter.CollectOnlineRecAdapter;
import cn.lorvaria.minecraftonlinebox.dao.OnlineCollectDao;
import cn.lorvaria.minecraftonlinebox.data.OnlineData;
import cn.lorvaria.minecraftonlinebox.util.AppManager;
import cn.lorvaria.minecraftonlinebox.util.MessageHandler;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OnlineCollectListActivity extends BaseActivity {

	private ListView listView;
	private ImageView btn_back;
	private TextView tvTitle;
	private ProgressBar proLoading;
	private Handler messageHandler;
	private List<OnlineData> collectList;
	private CollectOnlineRecAdapter collectAdapter;
	private TextView tv_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.collect_list);
		// Bound to the main looper, so missions sent from the background task update views on the
		// UI thread.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		collectList = new ArrayList<OnlineData>();
		intView();
	}

	private void intView() {
		listView = (ListView) findViewById(R.id.listview);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		proLoading = (ProgressBar) findViewById(R.id.progress_list);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tvTitle.setText("收藏夹");
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				OnlineCollectListActivity.this.finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each resume, including the first one after onCreate, so onCreate starts no
		// load of its own.
		new GetDataTask().execute();
		MobclickAgent.onPageStart("OnlineCollectListFragment");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OnlineCollectListFragment");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<OnlineData>> {

		@Override
		protected List<OnlineData> doInBackground(Void... params) {
			// The DAO query runs here, off the main thread; collectList is replaced rather than
			// appended to, so a reload never duplicates entries.
			collectList = OnlineCollectDao.getInstance(OnlineCollectListActivity.this).getCollectList();
			Message message = Message.obtain();
			message.obj = new MessageHandler.HandlerMission() {

				@Override
				public void exec() {
					proLoading.setVisibility(View.GONE);
					// A new adapter is built on each reload around the list just read.
					collectAdapter = new CollectOnlineRecAdapter(OnlineCollectListActivity.this, collectList,
							listView, 0);
					listView.setAdapter(collectAdapter);
					if (collectList.size() > 0) {
						tv_result.setVisibility(View.GONE);
					} else {
						tv_result.setVisibility(View.VISIBLE);
					}

				}
			};
			messageHandler.sendMessage(message);
			return collectList;
		}

	}
}
