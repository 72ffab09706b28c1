/*
 * Shows the comment list for one item through the Cyan comment SDK and lets a logged-in user post
 * to it. onCreate reads the "aid" and "title" extras, binds the views and sets the click handlers.
 * Each onResume calls loadSDk, which loads the topic, stores topicId and rebuilds listData through
 * getListItemData before setting a new AppCommentAdapter. Sending checks the text length, the
 * saved "uid" and connectivity in that order, then submits to topicId and reloads the list on
 * success.
 */
package cn.lorvaria.minecraftonlinebox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.minecraftonlinebox.adapter.AppCommentAdapter;
import cn.lorvaria.minecraftonlinebox.usemanager.LoginActivity;
import cn.lorvaria.minecraftonlinebox.util.NetTool;
import com.android.volley.RequestQueue;

import com.baidu.mobstat.StatService;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommentListActivity extends BaseActivity {

	/**
	 * Placeholder the list shows when it has no items; it is attached when a load returns no
	 * top-level comments and again after every send click.
	 */
	private View empeyView;
	private RequestQueue queue;
	private ListView listComment;
	private ImageView btn_back;
	private ProgressBar barComment;
	private String appId, title;
	private Button btnCommit;
	private EditText edtCommentContent;

	/**
	 * Formats each comment's create_time, read as epoch milliseconds by the Date constructor, as
	 * year-month-day hour:minute.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	private CyanSdk sdk;
	private int intScote;
	private ProgressDialog mProDialog;
	/**
	 * Rebuilt in place on every successful load and handed to the adapter, so the adapter and this
	 * activity share one list.
	 */
	private final List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private TextView show;
	/**
	 * The topic of this activity's item; it is 0 until a topic load succeeds, and submitComment
	 * uses whatever value it holds.
	 */
	public long topicId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail_comment_page);
		// Shared application queue; here it is only used by onStop to cancel requests tagged with
		// this activity.
		queue = MainApplication.queue;
		// 初始化畅言sdk
		sdk = CyanSdk.getInstance(this);
		// Item id used as the topic key in loadTopic and passed on to the adapter together with
		// the title.
		appId = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		findView();
		edtCommentContent.requestFocus();

		intView();
		
		
	}



	/**
	 * Without a connection it only hides the progress bar and shows whatever the list already
	 * holds; otherwise the list is refreshed from the topic-load callback.
	 */
	private void loadSDk() {

		if (NetTool.isConnecting(getApplicationContext())) {

			sdk.loadTopic(appId, "", title, null, 50, 1, null, "", 1, 5, new CyanRequestListener<TopicLoadResp>() {

				@Override
				public void onRequestFailed(CyanException e) {

					listComment.setVisibility(View.VISIBLE);
					barComment.setVisibility(View.GONE);

				}

				@Override
				public void onRequestSucceeded(TopicLoadResp data) {

					// Saved so that a later submitComment posts to the same topic that was just
					// loaded.
					topicId = data.topic_id;
					barComment.setVisibility(View.GONE);
					List<Comment> latest = data.comments;

					// Cleared first because this runs on every resume and after every post, and
					// appending would duplicate rows.
					listData.clear();
					if (latest != null) {
						for (Comment comment : latest) {
							// getListItemData returns null for a comment whose nested comments
							// list is non-empty, so those comments are skipped; the map is built
							// twice for each kept comment.
							if (getListItemData(comment) != null) {
								listData.add(getListItemData(comment));
							}
						
						}
					}
					if ((listData == null) || (listData.size() == 0)) {

						// When nothing is kept, only the empty view is set, and any adapter from
						// an earlier load stays attached.
						listComment.setEmptyView(empeyView);

					} else {
						
						AppCommentAdapter appListAdapter = new AppCommentAdapter(CommentListActivity.this, listData, listComment, appId,
								topicId);

						listComment.setAdapter(appListAdapter);
						listComment.setVisibility(View.VISIBLE);
						barComment.setVisibility(View.GONE);
					}

				}
			});
		} else {

			listComment.setVisibility(View.VISIBLE);
			barComment.setVisibility(View.GONE);
		}
	}

	/**
	 * Flattens a comment into the keys the adapter reads; "id" and "commendid" both hold
	 * comment_id. It returns null rather than a map when the comment carries nested comments.
	 */
	private HashMap<String, Object> getListItemData(Comment comment) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		if (comment.comments.size() == 0) {

			item.put("usericon", comment.passport.img_url);
			item.put("id", comment.comment_id);
			item.put("nickname", comment.passport.nickname);
			item.put("score", comment.score);
			item.put("commendid", comment.comment_id);
			item.put("count", comment.support_count);
			item.put("time", sdf.format(new Date(comment.create_time)));
			item.put("content", comment.content);
			item.put("from", comment.ip_location);
			item.put("reply_count", comment.reply_count);

		} else {

			item = null;
		}
		return item;
	}

	private void findView() {
		listComment = (ListView) findViewById(R.id.app_comment_list);
		barComment = (ProgressBar) findViewById(R.id.loading_tishi);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		edtCommentContent = (EditText) findViewById(R.id.et_comment_content);
		btnCommit = (Button) findViewById(R.id.btn_send);
	}

	/**
	 * Must run after findView, because it uses btn_back and btnCommit.
	 */
	private void intView() {

		empeyView = findViewById(R.id.emety);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Fewer than five characters, for example a four-character text, only shows a
				// toast and sends nothing.
				if (edtCommentContent.getText().toString().length() < 5) {
					Toast.makeText(getApplicationContext(), "评论最少5个字哦", Toast.LENGTH_SHORT).show();
				
				}else {
				
					CommitCommentSdk();
					
				}

				// Runs after every click, whether or not anything was sent.
				listComment.setEmptyView(empeyView);
			}
		});
		
	}



	/**
	 * Shows a cancelable progress dialog and hides the keyboard before branching. Each branch
	 * dismisses the dialog: no saved uid (the default is -1) opens LoginActivity, no network shows
	 * a toast, and otherwise the comment is submitted.
	 */
	private void CommitCommentSdk() {
		mProDialog = ProgressDialog.show(this, null, "正在发送,请稍等...", true, true);
		
		mProDialog.setCancelable(true);
		mProDialog.setCanceledOnTouchOutside(true);
		
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtCommentContent.getWindowToken(), 0);

		

		if (getSharedPreferences("minecraftonlinebox", Context.MODE_PRIVATE).getInt("uid", -1) != -1) {

			try {
				if (NetTool.isConnecting(getApplicationContext())) {

					// Posts the current text to topicId, which is still 0 if no topic load has
					// succeeded.
					sdk.submitComment(topicId, edtCommentContent.getText().toString(), 0, "", 42, (float) 5.0, "metadata",
							new CyanRequestListener<SubmitResp>() {

								@Override
								public void onRequestSucceeded(SubmitResp resp) {

									mProDialog.dismiss();
									Toast.makeText(CommentListActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
									// Reloads so the new comment appears, then clears the input
									// for the next comment.
									loadSDk();
									edtCommentContent.setText("");

								}

								@Override
								public void onRequestFailed(CyanException e) {

									mProDialog.dismiss();
									Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();

								}
							});
				} else {
					mProDialog.dismiss();
					Toast.makeText(getApplicationContext(), "网络断开啦", Toast.LENGTH_SHORT).show();
				}
			} catch (CyanException e) {
				
				
				// A CyanException thrown by the call itself, rather than reported to the listener,
				// is shown as a prompt to check the phone's time and time zone.
				mProDialog.dismiss();
				Toast.makeText(CommentListActivity.this, "请检查手机时间和时区是否正确", Toast.LENGTH_SHORT).show();
				
			}
		} else {
			mProDialog.dismiss();
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels any requests on the shared queue that are tagged with this activity.
		queue.cancelAll(this);
	}

	private void showData() {
		
			loadSDk();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume also refreshes the list when the user returns from
		// LoginActivity.
		showData();
		
		// Page tracking is started here and ended in onPause, so the two stay paired.
		MobclickAgent.onPageStart("CommentListActivity");
		StatService.onResume(this); // 统计时长
	
			
	}



	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("CommentListActivity");
		StatService.onPause(this); // 统计时长
	
		
	}

}
