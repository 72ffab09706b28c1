/*
 * Covers the public server flows: submitting a server through the contribution form, listing
 * servers by type and by tab with pull-down refresh and load-more, opening a detail page,
 * favouriting, and entering a server. Entering checks the installed game version and writes the
 * server into the game's external_servers.txt. Every test starts from a new launcher. The helpers
 * navigate by tapping tiles: online() goes through tile 2, favourites() through its collect entry,
 * history() through tile 4 and submit() through tile 6. Lists load asynchronously, so shown()
 * waits for the progress spinner to go before column() reads rows through the adapter.
 */
package cn.lorvaria.minecraftonlinebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cn.lorvaria.minecraftonlinebox.dao.OnlineCollectDao;
import cn.lorvaria.minecraftonlinebox.dao.OnlineHistoryDao;
import cn.lorvaria.minecraftonlinebox.data.OnlineData;
import cn.lorvaria.minecraftonlinebox.fragment.JoinpublicServerFragment;
import cn.lorvaria.minecraftonlinebox.view.DropDownListView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PublicServersTest extends AppTestBase {

	/**
	 * Sets the order of the form fields that submit() fills; its values must follow this order.
	 * The refusal test indexes fields the same way, from 0 for the name to 6 for the intro.
	 */
	private static final int[] FIELDS = {R.id.edt_service_name, R.id.edt_service_id, R.id.edt_service_port,
			R.id.edt_service_version, R.id.edt_service_type, R.id.edt_service_surpport, R.id.edt_service_intro};

	private MainActivity main;

	@Before
	public void start() {
		main = launcher();
	}

	@Test
	public void submittedServerIsFoundFavouritedEnteredAndRemembered() throws Exception {
		// The submitted server must then appear in the first tab of the survival list. The collect
		// button adds a favourite on the first tap and removes it on the second.
		TextView commit = submit("测试生存服", "198.51.100.7", "19132", "1.2", "生存", "20", "一个测试服务器");
		waitFor(() -> "提交成功".equals(commit.getText().toString()));
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		OnlineActivity sc = online(R.id.public_server_sc);
		OnlineDetailPage detail = detail(sc, tab(sc, 0), "测试生存服");
		tap(detail.findViewById(R.id.iv_collect));
		assertTrue(column(favourites(), R.id.tv_title).contains("测试生存服"));
		tap(detail.findViewById(R.id.iv_collect));
		assertFalse(column(favourites(), R.id.tv_title).contains("测试生存服"));
		// Game 1.1.0 does not match the server's 1.2 and gets the mismatch notice. 1.2.0 does
		// match, and the line written for this server starts with an empty field before its first
		// colon.
		installGame("1.1.0");
		tap(detail.findViewById(R.id.btn_jinru_server));
		assertNotice("您当前游戏的版本为：1.1.0，跟要进入的服务器版本不匹配,请去下载相应版本的游戏！");
		installGame("1.2.0");
		tap(detail.findViewById(R.id.btn_jinru_server));
		assertGameStarted(":测试生存服:198.51.100.7:19132");
		assertTrue(column(history(), R.id.tv_title).contains("测试生存服"));
	}

	@Test
	public void slowSubmissionAddsOneServer() throws Exception {
		// The saved port goes back in finally, and try-with-resources closes the socket from
		// slowProxy. While it runs, the submission is sent to that socket's port.
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket slow = slowProxy(Integer.parseInt(port))) {
			System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
			TextView commit = submit("慢速生存服", "198.51.100.8", "19132", "1.2", "生存", "20", "一个慢速服务器");
			waitFor(() -> "提交成功".equals(commit.getText().toString()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		OnlineActivity sc = online(R.id.public_server_sc);
		// Exactly one row with that name may appear, so a slow reply must not add the server
		// twice.
		assertEquals(1, Collections.frequency(column(tab(sc, 0), R.id.tv_title), "慢速生存服"));
	}

	@Test
	public void eachTypeListsItsServersByVersionWithRefreshAndMore() throws Exception {
		// entries[i] and types[i] pair each list entry with its type. Every row in tab 0 must show
		// that type, and the title is the type followed by 服.
		int[] entries = {R.id.public_server_sc, R.id.public_server_pvp, R.id.public_server_xyx, R.id.public_server_zh};
		String[] types = {"生存", "PVP", "小游戏", "综合"};
		OnlineActivity online = null;
		for (int i = 0; i < 4; i++) {
			online = online(entries[i]);
			assertEquals(types[i] + "服", text(online.getWindow().getDecorView(), R.id.tv_title));
			List<String> shown = column(tab(online, 0), R.id.tv_type);
			assertFalse(shown.isEmpty());
			assertEquals(Collections.nCopies(shown.size(), types[i]), shown);
		}
		// After the loop, online holds the last type's screen. Every version shown in its tab 1
		// must start with 0.16.
		for (String version : column(tab(online, 1), R.id.tv_versions)) {
			assertTrue(version, version.startsWith("0.16."));
		}
		DropDownListView all = tab(online, 0);
		// The first page has 10 rows; onBottom loads 2 more for 12, after which the footer says
		// there is nothing more. onDropDown reloads back to the first 10, and loading more works
		// again afterwards.
		assertEquals(10, column(all, R.id.tv_title).size());
		all.onBottom();
		waitFor(() -> column(all, R.id.tv_title).size() == 12);
		assertEquals("没有更多了", text(all.getAdapter().getView(all.getCount() - 1, null, all), R.id.drop_down_list_footer_text));
		all.onDropDown();
		waitFor(() -> column(all, R.id.tv_title).size() == 10);
		all.onBottom();
		waitFor(() -> column(all, R.id.tv_title).size() == 12);

		OnlineActivity sc = online(R.id.public_server_sc);
		// Tab 4 of the survival list starts empty with its no-result view shown. After a server
		// with version 0.13.0 is submitted, a refresh must show that one row and hide the view.
		DropDownListView none = tab(sc, 4);
		assertTrue(column(none, R.id.tv_title).isEmpty());
		View noresult = ((View) none.getParent()).findViewById(R.id.tv_noresult);
		assertEquals(View.VISIBLE, noresult.getVisibility());
		none.onDropDown();
		settle(500);
		TextView commit = submit("新生存服", "198.51.100.10", "19132", "0.13.0", "生存", "10", "简介");
		waitFor(() -> "提交成功".equals(commit.getText().toString()));
		none.onDropDown();
		waitFor(() -> column(none, R.id.tv_title).size() == 1);
		assertEquals(View.GONE, noresult.getVisibility());
	}

	@Test
	public void failedListEndsItsSpinnerAndRefresh() throws Exception {
		// With the network cut, the first load toasts 没有数据 and a refresh fails too. Once the port
		// is restored, one more refresh must fill the list, so the failures must not leave the
		// list unable to refresh.
		String port = cutNetwork();
		DropDownListView list;
		try {
			list = tab(online(R.id.public_server_pvp), 0);
			assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
			list.onDropDown();
			settle(500);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		list.onDropDown();
		waitFor(() -> column(list, R.id.tv_title).size() > 0);
	}

	@Test
	public void rowEnterNeedsAMatchingGameAndCopiesTheAddressFor11() throws Exception {
		// Entering is checked in order. No game gives the download notice, a mismatching version
		// gives the mismatch notice, and a match starts the game. With 1.1.0 installed, the first
		// server's host:port must also be on the clipboard.
		OnlineActivity zh = online(R.id.public_server_zh);
		DropDownListView all = tab(zh, 0);
		enter(all, "新世界综合");
		assertNotice("请下载安装对应版本我的世界才能进入服务器");
		installGame("0.16.0");
		enter(all, "新世界综合");
		assertNotice("您当前游戏的版本为：0.16.0，跟要进入的服务器版本不匹配,请去下载相应版本的游戏！");
		enter(all, "黄金时代综合");
		assertGameStarted("121:黄金时代综合:192.0.2.40:19132");
		installGame("1.1.0");
		enter(all, "新世界综合");
		assertGameStarted("112:新世界综合:192.0.2.31:19132");
		ClipboardManager clip = (ClipboardManager) zh.getSystemService(Activity.CLIPBOARD_SERVICE);
		assertEquals("192.0.2.31:19132", clip.getText().toString());
	}

	@Test
	public void detailShowsTheServerItsImagesAndLinks() throws Exception {
		OnlineActivity xyx = online(R.id.public_server_xyx);
		OnlineDetailPage detail = detail(xyx, tab(xyx, 0), "跑酷小游戏");
		String shown = texts(detail.getWindow().getDecorView());
		// The expected day is formatted from the same millisecond value at run time, so it follows
		// the default time zone of the machine running the test.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1479007200000L));
		for (String part : new String[]{"跑酷小游戏服务器", "小游戏", "0.16.0系列", "14/50", date, "10103", "欢迎加入"}) {
			assertTrue(part + " in " + shown, shown.contains(part));
		}
		ViewPager images = (ViewPager) detail.findViewById(R.id.listview);
		// After moving to page 1, a down and an up at the same point 50 ms apart must count as a
		// tap on the second image. The preview must open with both image URLs and page 1 selected.
		images.setCurrentItem(1);
		images.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		images.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 20, 0));
		ImagePreviewActivity preview = follow(detail, ImagePreviewActivity.class);
		assertEquals(2, preview.getIntent().getStringArrayExtra("urls").length);
		assertEquals(1, ((ViewPager) preview.findViewById(R.id.image_preview_pager)).getCurrentItem());

		// The tutorial button and the contribution link each open a news article, identified by
		// its aid extra.
		tap(detail.findViewById(R.id.btn_tutorial));
		assertEquals("1371867", follow(detail, NewsDetailActivity.class).getIntent().getStringExtra("aid"));
		tap(detail.findViewById(R.id.tv_tougao));
		assertEquals("1274607", follow(detail, NewsDetailActivity.class).getIntent().getStringExtra("aid"));
		installGame("0.15.10");
		tap(detail.findViewById(R.id.btn_jinru_server));
		assertNotice("您当前游戏的版本为：0.15.10，跟要进入的服务器版本不匹配,请去下载相应版本的游戏！");
	}

	@Test
	public void favouritesListOpensTheDetailAndEmptiesWhenRemoved() throws Exception {
		ListView list = favourites();
		assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.tv_result).getVisibility());
		OnlineActivity pvp = online(R.id.public_server_pvp);
		OnlineDetailPage detail = detail(pvp, tab(pvp, 0), "竞技场");
		tap(detail.findViewById(R.id.iv_collect));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Saving the same aid again directly through the DAO must not add a row; the favourites
		// list still holds exactly one title.
		OnlineCollectDao.getInstance(detail).saveOnlineData(sameServer(detail));
		list = favourites();
		assertEquals(Arrays.asList("竞技场服务器"), column(list, R.id.tv_title));
		assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.tv_result).getVisibility());
		// Removing the favourite from the detail page opened from the favourites list must empty
		// the list and show the no-result view again.
		tap(detail((Activity) list.getContext(), list, "竞技场服务器").findViewById(R.id.iv_collect));
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		list = favourites();
		assertTrue(column(list, R.id.tv_title).isEmpty());
		assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.tv_result).getVisibility());
	}

	@Test
	public void viewedServersShowOnceUnderPublicHistory() throws Exception {
		OnlineActivity sc = online(R.id.public_server_sc);
		detail(sc, tab(sc, 0), "空岛生存");
		OnlineDetailPage detail = detail(sc, tab(sc, 0), "空岛生存");
		// Two views plus a direct save of the same aid must still list the server only once in
		// history.
		OnlineHistoryDao.getInstance(detail).saveOnlineData(sameServer(detail));
		List<String> shown = column(history(), R.id.tv_title);
		assertTrue(shown.contains("空岛生存服务器"));
		assertEquals(shown.indexOf("空岛生存服务器"), shown.lastIndexOf("空岛生存服务器"));
	}

	@Test
	public void contributionRefusesEachMissingOrTooLongFieldWithoutSending() throws Exception {
		// long21 has 21 characters, one over the name's limit of 20, and twice it gives 42, over
		// the intro's limit of 40. Each case replaces one field of a valid set. Every refusal must
		// show its toast, keep the button enabled and open no dialog.
		String long21 = "一二三四五六七八九十一二三四五六七八九十一";
		String[][] bad = {{"0", " ", "请填写服务器名称！"}, {"0", long21, "名称不能超过20字数限制！"}, {"1", "", "请填写服务器ID或域名！"},
				{"2", "", "请填写服务器端口！"}, {"3", "", "请填写服务器版本！"}, {"4", "", "请填写服务器类型！"},
				{"5", "", "请填写服务器支持人数！"}, {"6", "", "请填写服务器简介！"}, {"6", long21 + long21, "简介不能超过40字数限制！"}};
		for (String[] field : bad) {
			String[] values = {"名", "198.51.100.8", "19132", "0.16.0", "生存", "10", "简介"};
			values[Integer.parseInt(field[0])] = field[1];
			TextView commit = submit(values);
			assertEquals(field[2], ShadowToast.getTextOfLatestToast());
			assertTrue(commit.isEnabled());
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void contributionShowsTheServersRefusal() throws Exception {
		// A support count given as text is refused by the server. The button is enabled again,
		// with its label back to 提交.
		TextView commit = submit("测试服", "198.51.100.9", "19132", "0.16.0", "生存", "二十", "简介");
		waitFor(() -> commit.isEnabled());
		assertEquals("支持人数须为数字,提交失败！", ShadowToast.getTextOfLatestToast());
		assertEquals("提交", commit.getText().toString());
	}

	/**
	 * Taps a view by id on the current activity and follows to the expected screen, so nested
	 * calls walk a path of screens.
	 */
	private <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		tap(from.findViewById(id));
		return follow(from, screen);
	}

	private OnlineActivity online(int entry) {
		return open(open(main, R.id.layout_2, PublicServerPage.class), entry, OnlineActivity.class);
	}

	private ListView favourites() throws Exception {
		return shown(open(open(main, R.id.layout_2, PublicServerPage.class), R.id.public_server_collect,
				OnlineCollectListActivity.class).getWindow().getDecorView());
	}

	/** Tile 4, tab 公共服. */
	private ListView history() throws Exception {
		OnlineHistoryListActivity history = open(main, R.id.layout_4, OnlineHistoryListActivity.class);
		ArrayList<View> tab = new ArrayList<View>();
		// The tab is found by its visible text, and its list is taken from the
		// JoinpublicServerFragment among the activity's fragments.
		history.findViewById(R.id.tabs).findViewsWithText(tab, "公共服", View.FIND_VIEWS_WITH_TEXT);
		tap(tab.get(0));
		for (Fragment f : history.getSupportFragmentManager().getFragments()) {
			if (f instanceof JoinpublicServerFragment) {
				return shown(f.getView());
			}
		}
		throw new AssertionError("no 公共服 tab");
	}

	private static DropDownListView tab(OnlineActivity online, int tab) throws Exception {
		// FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + item id,
		// which by default is the position, so this finds the fragment for a tab index.
		Fragment f = online.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		return (DropDownListView) shown(f.getView());
	}

	/** The list under root, once its loading spinner is gone. */
	private static ListView shown(View root) throws Exception {
		waitFor(() -> root.findViewById(R.id.progress_list).getVisibility() == View.GONE);
		return (ListView) root.findViewById(R.id.listview);
	}

	/** Texts of one view of every row, as the list's adapter draws them. */
	private static List<String> column(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// Rows are built through the adapter's getView with no convertView, so rows off screen
		// count too. Rows without the view are skipped, and a null adapter gives an empty list.
		for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
			View row = list.getAdapter().getView(p, null, list);
			if (row.findViewById(id) != null) {
				texts.add(text(row, id));
			}
		}
		return texts;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int position(ListView list, String title) {
		int p = column(list, R.id.tv_title).indexOf(title);
		// Fails with the missing title in the message when no row shows it.
		assertTrue(title + " not listed", p >= 0);
		return p + list.getHeaderViewsCount();
	}

	private static void enter(ListView list, String title) {
		// The enter button is tapped on a row view freshly built by the adapter, not on an
		// on-screen child.
		tap(list.getAdapter().getView(position(list, title), null, list).findViewById(R.id.btn_jinru_server));
	}

	/** Taps a row and waits for the detail page it opens to load. */
	private static OnlineDetailPage detail(Activity from, ListView list, String title) throws Exception {
		int p = position(list, title);
		// performItemClick with a null view runs the list's item click listener for that position.
		// The collect button becoming enabled is then taken as the sign that the page has loaded.
		list.performItemClick(null, p, list.getItemIdAtPosition(p));
		OnlineDetailPage detail = follow(from, OnlineDetailPage.class);
		waitFor(() -> detail.findViewById(R.id.iv_collect).isEnabled());
		return detail;
	}

	/** The server a detail page shows, as the page saves it again. */
	private static OnlineData sameServer(OnlineDetailPage detail) {
		// Only the aid is set; the tests save this object through the DAOs to store the same
		// server a second time.
		OnlineData server = new OnlineData();
		server.setAid(detail.getIntent().getStringExtra("aid"));
		return server;
	}

	/** Tile 6: fills the form's seven fields (not the QQs) and taps submit. */
	private TextView submit(String... values) {
		ContributionsActivity form = open(main, R.id.layout_6, ContributionsActivity.class);
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
		}
		tap(form.findViewById(R.id.btn_commit));
		return (TextView) form.findViewById(R.id.btn_commit);
	}

	private static void assertNotice(String message) {
		Dialog notice = ShadowDialog.getLatestDialog();
		// The text is read from tv_msg, and the dialog is then dismissed so it does not stay open
		// across later taps in the same test.
		assertEquals(message, text(notice.getWindow().getDecorView(), R.id.tv_msg));
		notice.dismiss();
	}

	private void assertGameStarted(String line) throws Exception {
		// The game's external_servers.txt must contain the line followed by a newline. The next
		// activity started from the launcher, which this call consumes, must belong to the GAME
		// package.
		File list = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/external_servers.txt");
		assertTrue(new String(Files.readAllBytes(list.toPath()), "UTF-8").contains(line + "\n"));
		assertEquals(GAME, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
	}
}
