/*
 * Drives the article screens end to end under Robolectric: tutorial paging and pull-down refresh,
 * search, article detail, comments and full-screen video. Screens are reached by tapping through
 * from MainActivity with follow, or by building an activity from a hand-made Intent. Loads are
 * awaited by polling with waitFor or waitUntil. Tests that cut the network restore the proxy port
 * in finally, so later tests are not left offline.
 */
package cn.lorvaria.minecraftonlinebox;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.usemanager.LoginActivity;
import cn.lorvaria.minecraftonlinebox.util.StringUtils;
import cn.lorvaria.minecraftonlinebox.view.DropDownListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticlesTest extends AppTestBase {

	/**
	 * A home tile opens MainActivityContact, whose btn_search opens NewsListPage; follow fails the
	 * test if a tap starts any other activity.
	 */
	private NewsListPage tutorials() throws Exception {
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_ssbd));
		MainActivityContact contact = follow(main, MainActivityContact.class);
		tap(contact.findViewById(R.id.btn_search));
		return follow(contact, NewsListPage.class);
	}

	/** The rows of an article list, without the pull-down header and the "more" footer. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Once a header or footer is added, ListView wraps its adapter in a HeaderViewListAdapter;
		// search_list, which has neither, returns its adapter unchanged.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static String rowTexts(ListView list) {
		StringBuilder out = new StringBuilder();
		ListAdapter rows = rows(list);
		// Each row is built afresh with getView; before an adapter is set, the null check yields
		// an empty string.
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			out.append(texts(rows.getView(i, null, list)));
		}
		return out.toString();
	}

	/**
	 * Passes only on an exact count, so both an empty list and one grown past the page keep
	 * waitFor polling until it times out.
	 */
	private static Callable<Boolean> hasRows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) != null && rows(list).getCount() == count;
			}
		};
	}

	private static NewsDetailActivity tileFive() throws Exception {
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_5));
		NewsDetailActivity detail = follow(main, NewsDetailActivity.class);
		waitUntil(detail.findViewById(R.id.news_detail_loading), View.GONE);
		return detail;
	}

	/** Waits until the view (e.g. a loading spinner) has the visibility. */
	private static void waitUntil(final View view, final int visibility) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getVisibility() == visibility;
			}
		});
	}

	/**
	 * Goes through dispatchTouchEvent at x 10, so DropDownListView.onTouchEvent sees it as it
	 * would a finger.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	@Test
	public void tutorialsArePagedRefreshedAndOpen() throws Exception {
		NewsListPage page = tutorials();
		assertEquals("教程", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		final DropDownListView list = (DropDownListView) page.findViewById(R.id.listview);
		// Page 1 holds 20 rows and lacks the last tutorial, which only the footer's next page
		// brings.
		waitFor(hasRows(list, 20));
		assertTrue(rowTexts(list).contains("我的世界PE服务器联机注册实况教学"));
		assertFalse(rowTexts(list).contains("地图导入教程"));
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		// Adapter position 0 is the pull-down header; its second text is the label
		// onDropDownComplete(label) writes, expected already set by the first load.
		final TextView updated = (TextView) all.getView(0, null, list).findViewById(R.id.drop_down_list_header_second_text);
		assertTrue(updated.getText().toString().startsWith("更新于"));

		// Pulled down and let go: page 1 again.
		updated.setText("");
		// With the label just cleared, the wait passes only once this refresh writes it again, and
		// the count must be exactly 20, not page 1 twice.
		pullDown(list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return updated.getText().toString().startsWith("更新于");
			}
		});
		waitFor(hasRows(list, 20));

		// Position 1 counts the header at 0, so this is the first data row.
		list.performItemClick(null, 1, 0);
		Intent row = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("1371867", row.getStringExtra("aid"));
		assertEquals("我的世界PE服务器联机注册实况教学", row.getStringExtra("title"));
		assertEquals("http://img1.lorvaria.cn/article/1371867.jpg", row.getStringExtra("litpic"));

		// More at the bottom: the last tutorial.
		tap(all.getView(all.getCount() - 1, null, list));
		// The tap above hit the footer, the last adapter position, running onBottom; the page-1
		// check afterwards shows the next page was appended, not swapped in.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowTexts(list).contains("地图导入教程");
			}
		});
		assertTrue(rowTexts(list).contains("我的世界PE服务器联机注册实况教学"));
	}

	@Test
	public void searchFindsATutorialByAWordOfItsTitle() throws Exception {
		NewsListPage page = tutorials();
		tap(page.findViewById(R.id.btn_search));
		SearchPage search = follow(page, SearchPage.class);
		((EditText) search.findViewById(R.id.search_keyword)).setText("中继器");
		tap(search.findViewById(R.id.search_button));
		final ListView list = (ListView) search.findViewById(R.id.search_list);
		waitFor(hasRows(list, 1));
		assertTrue(texts(list.getAdapter().getView(0, null, list)).startsWith("红石中继器的用法\n"));
		// search_list has no header, so position 0 is the first result.
		list.performItemClick(null, 0, 0);
		NewsDetailActivity detail = follow(search, NewsDetailActivity.class);
		assertEquals("1371002", detail.getIntent().getStringExtra("aid"));
		assertEquals("红石中继器的用法", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void tileFiveShowsTheArticleWithCommentsAndVideo() throws Exception {
		NewsDetailActivity detail = tileFive();
		assertEquals("我的世界PE服务器联机注册实况教学", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.news_detail_body)).getText().toString().contains("联机注册实况教学的详细图文说明"));
		tap(detail.findViewById(R.id.news_detail_comments));
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals("1371867", comments.getStringExtra("aid"));
		assertEquals("我的世界PE服务器联机注册实况教学", comments.getStringExtra("title"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.news_detail_video).getVisibility());
	}

	@Test
	public void commentIsPostedAfterLoggingInAndListed() throws Exception {
		NewsDetailActivity detail = tileFive();
		tap(detail.findViewById(R.id.news_detail_comments));
		// The controller is kept so the lifecycle can be driven by hand after login.
		ActivityController<CommentListActivity> controller = Robolectric.buildActivity(CommentListActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		final CommentListActivity comments = controller.get();
		final ListView list = (ListView) comments.findViewById(R.id.app_comment_list);
		waitUntil(comments.findViewById(R.id.loading_tishi), View.GONE);
		assertEquals(View.VISIBLE, comments.findViewById(R.id.emety).getVisibility());

		EditText field = (EditText) comments.findViewById(R.id.et_comment_content);
		field.setText("联机教程很有用");
		// No uid is stored yet, so this send opens LoginActivity instead of posting.
		tap(comments.findViewById(R.id.btn_send));
		final LoginActivity login = follow(comments, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText("steve");
		((EditText) login.findViewById(R.id.login_password)).setText("secret");
		tap(login.findViewById(R.id.login_button));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// Runs the callbacks an activity gets when LoginActivity closes over it, so the comment
		// screen can take up the new login.
		controller.pause().stop().restart().start().resume();

		tap(comments.findViewById(R.id.btn_send));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("联机教程很有用"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", field.getText().toString());
		assertEquals(View.GONE, comments.findViewById(R.id.emety).getVisibility());
	}

	@Test
	public void commentOnAnItemOpenedOfflineIsNotPostedToTheItemBefore() throws Exception {
		// With a uid stored, sends in this test post without opening LoginActivity.
		RuntimeEnvironment.getApplication().getSharedPreferences("minecraftonlinebox", 0).edit().putInt("uid", 10001).commit();
		NewsDetailActivity detail = tileFive();
		tap(detail.findViewById(R.id.news_detail_comments));
		Intent first = shadowOf(detail).getNextStartedActivity();
		CommentListActivity before = Robolectric.buildActivity(CommentListActivity.class, first).setup().get();
		waitUntil(before.findViewById(R.id.loading_tishi), View.GONE);

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = shadowOf(manager);
		NetworkInfo online = manager.getActiveNetworkInfo();
		// Article 1371001's comment list is created with no active network; the saved info is put
		// back right after, so the send itself is online.
		network.setActiveNetworkInfo(null);
		Intent other = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
		other.putExtra("aid", "1371001").putExtra("title", "红石电路入门：拉杆与红石灯");
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, other).setup().get();
		network.setActiveNetworkInfo(online);
		((EditText) comments.findViewById(R.id.et_comment_content)).setText("拉杆教程很清楚");
		tap(comments.findViewById(R.id.btn_send));
		settle(100);
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());

		// Reopening the first article's comments checks the failed comment did not land there.
		CommentListActivity again = Robolectric.buildActivity(CommentListActivity.class, first).setup().get();
		waitUntil(again.findViewById(R.id.loading_tishi), View.GONE);
		assertFalse(rowTexts((ListView) again.findViewById(R.id.app_comment_list)).contains("拉杆教程很清楚"));
	}

	@Test
	public void fullScreenVideoMovesTheCustomViewInAndBack() throws Exception {
		NewsDetailActivity detail = tileFive();
		tap(detail.findViewById(R.id.news_detail_video));
		FullScreenVideo video = follow(detail, FullScreenVideo.class);
		android.webkit.WebView web = (android.webkit.WebView) video.findViewById(R.id.webView);
		assertEquals("http://downloads.example/data/video/1371867.mp4", shadowOf(web).getLastLoadedUrl());

		// Calling the WebView's own chrome client stands for the page entering full screen with
		// player as its custom view.
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		ViewGroup videoLayout = (ViewGroup) video.findViewById(R.id.videoLayout);
		View player = new View(video);
		// A one-element array lets the anonymous callback record that it ran.
		final boolean[] hidden = {false};
		chrome.onShowCustomView(player, new WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		});
		// Showing needs the masked flags to equal the mask: FLAG_FULLSCREEN alone would keep only
		// that bit and fail; hiding needs both cleared, giving 0.
		int fullFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		assertEquals(player, videoLayout.getChildAt(0));
		assertEquals(View.VISIBLE, videoLayout.getVisibility());
		assertEquals(View.GONE, video.findViewById(R.id.nonVideoLayout).getVisibility());
		assertEquals(fullFlags, video.getWindow().getAttributes().flags & fullFlags);

		chrome.onHideCustomView();
		assertTrue(hidden[0]);
		assertEquals(0, videoLayout.getChildCount());
		assertEquals(View.GONE, videoLayout.getVisibility());
		assertEquals(View.VISIBLE, video.findViewById(R.id.nonVideoLayout).getVisibility());
		assertEquals(0, video.getWindow().getAttributes().flags & fullFlags);
	}

	@Test
	public void articleWithoutVideoHasNoVideoButton() throws Exception {
		// This article has no video, so news_detail_video must stay hidden after the body loads.
		Intent intent = new Intent().putExtra("aid", "1371003").putExtra("title", "活塞门的做法");
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		waitUntil(detail.findViewById(R.id.news_detail_loading), View.GONE);
		assertTrue(((TextView) detail.findViewById(R.id.news_detail_body)).getText().toString().contains("活塞门"));
		assertEquals(View.GONE, detail.findViewById(R.id.news_detail_video).getVisibility());
	}

	@Test
	public void emptyOrUnmatchedKeywordAndShortCommentAreRefused() throws Exception {
		SearchPage search = Robolectric.buildActivity(SearchPage.class,
				new Intent().putExtra("typeid", 38302).putExtra("type", "typeid")).setup().get();
		((EditText) search.findViewById(R.id.search_keyword)).setText("  ");
		// A keyword of spaces only is refused with a toast and the loading view never shows.
		tap(search.findViewById(R.id.search_button));
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, search.findViewById(R.id.search_loading).getVisibility());

		// Only this list's type is searched: an update note (typeid 38303) is not a tutorial.
		((EditText) search.findViewById(R.id.search_keyword)).setText("0.16.0");
		tap(search.findViewById(R.id.search_button));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
				new Intent().putExtra("aid", "1371004").putExtra("title", "自动农场搭建教程")).setup().get();
		waitUntil(comments.findViewById(R.id.loading_tishi), View.GONE);
		RuntimeEnvironment.getApplication().getSharedPreferences("minecraftonlinebox", 0).edit().putInt("uid", 10001).commit();
		((EditText) comments.findViewById(R.id.et_comment_content)).setText("好教程");
		// The three-character comment is refused by the five-character minimum, and the list still
		// has no adapter.
		tap(comments.findViewById(R.id.btn_send));
		assertEquals("评论最少5个字哦", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) comments.findViewById(R.id.app_comment_list)).getAdapter());
	}

	/**
	 * Moving from y 5 to 805 opens the header by 800 / PULL_RATE 2 = 400 px, enough for any header
	 * up to 400 px tall, so the up event finds HEADER_RELEASE and calls onDropDown; the list must
	 * be at its top when ACTION_DOWN arrives.
	 */
	private static void pullDown(ListView list) {
		touch(list, MotionEvent.ACTION_DOWN, 5);
		touch(list, MotionEvent.ACTION_MOVE, 5 + 2 * 400);
		touch(list, MotionEvent.ACTION_UP, 5 + 2 * 400);
	}

	/**
	 * Like hasRows, for a TextView whose text begins with the prefix.
	 */
	private static Callable<Boolean> shows(final TextView view, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getText().toString().startsWith(text);
			}
		};
	}

	@Test
	public void failedListShowsTheNoResultLayoutUntilARefreshLoads() throws Exception {
		String port = cutNetwork();
		NewsListPage page;
		try {
			page = tutorials();
			// A failed first load shows the no-result layout and a network toast and hides
			// progress_list.
			waitUntil(page.findViewById(R.id.news_none_result_layout), View.VISIBLE);
			assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, page.findViewById(R.id.progress_list).getVisibility());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		DropDownListView list = (DropDownListView) page.findViewById(R.id.listview);
		// With the network back, a pull-down refresh fills the list and hides the no-result
		// layout.
		pullDown(list);
		waitFor(hasRows(list, 20));
		assertEquals(View.GONE, page.findViewById(R.id.news_none_result_layout).getVisibility());
	}

	@Test
	public void failedLoadsOverTheListAndLastPageRefreshesEndLoading() throws Exception {
		NewsListPage page = tutorials();
		DropDownListView list = (DropDownListView) page.findViewById(R.id.listview);
		waitFor(hasRows(list, 20));
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		TextView header = (TextView) all.getView(0, null, list).findViewById(R.id.drop_down_list_header_text);
		TextView footer = (TextView) all.getView(all.getCount() - 1, null, list).findViewById(R.id.drop_down_list_footer_text);
		String port = cutNetwork();
		try {
			pullDown(list);
			// No wait is needed: onDropDown sets the loading text inside the touch handling,
			// before any request is made.
			assertEquals("正在加载…", header.getText().toString());
			waitFor(shows(header, "下拉刷新"));
			// A failed next-page load must put the footer back to its more text, keep the 20 rows
			// and not cover them with the no-result layout.
			list.onBottom();
			waitFor(shows(footer, "更多"));
			assertEquals(View.GONE, page.findViewById(R.id.news_none_result_layout).getVisibility());
			assertEquals(20, rows(list).getCount());
		} finally {
			System.setProperty("http.proxyPort", port);
		}

		// Articles of type 38303 fit on one page: the refresh reports no further pages.
		Intent news = new Intent(RuntimeEnvironment.getApplication(), NewsListPage.class);
		news.putExtra("title", "资讯").putExtra("typeid", 38303).putExtra("type", "typeid");
		DropDownListView one = (DropDownListView) Robolectric.buildActivity(NewsListPage.class, news).setup().get()
				.findViewById(R.id.listview);
		waitFor(hasRows(one, 4));
		TextView oneHeader = (TextView) ((HeaderViewListAdapter) one.getAdapter()).getView(0, null, one)
				.findViewById(R.id.drop_down_list_header_second_text);
		oneHeader.setText("");
		pullDown(one);
		// A refresh of a list with one page, 4 rows, must still end and write the label again.
		waitFor(shows(oneHeader, "更新于"));
	}

	@Test
	public void articleDatesReadAsFriendlyTimes() {
		long now = System.currentTimeMillis() / 1000;
		// friendly_time2 takes Unix seconds as a string: 5 seconds ago reads as just now, 300 as
		// five minutes ago; a date-time string keeps only its date, and text that is no time comes
		// back unchanged.
		assertEquals("刚刚", StringUtils.friendly_time2(String.valueOf(now - 5)));
		assertEquals("5分钟前", StringUtils.friendly_time2(String.valueOf(now - 5 * 60)));
		assertEquals("2015-05-25", StringUtils.friendly_time2("2015-05-25 10:31:25"));
		assertEquals("不是时间", StringUtils.friendly_time2("不是时间"));
	}
}
