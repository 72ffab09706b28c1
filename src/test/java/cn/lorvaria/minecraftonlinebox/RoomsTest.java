/*
 * Drives the app's room screens end to end under Robolectric: launcher tiles open the room list,
 * login, room creation, online history and own-server history. Each test checks visible text,
 * toasts, notice dialogs and started intents. The room list is a ViewPager of tab fragments: tab()
 * taps a title in the tab strip and reads the current page's list, and rows() counts its rows
 * without the loading footer. A join is checked two ways: the started activity must be in the GAME
 * package, and servers() must read back a line added to the game's external servers file. Tests
 * that change http.proxyPort put the saved value back in a finally block.
 */
package cn.lorvaria.minecraftonlinebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.usemanager.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoomsTest extends AppTestBase {

	/**
	 * The first page shows 10 rows with 1012 in the top row. Dragging at the end loads a second
	 * page, for 12 rows. The 0.16 tab then holds 6 rows, each with the version on a line of its
	 * own.
	 */
	@Test
	public void roomListPagesOnScrollAndFiltersByVersionTab() throws Exception {
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_1));
		ServerActivity rooms = follow(main, ServerActivity.class);
		ListView all = tab(rooms, "全部");
		assertEquals(10, rows(all));
		assertTrue(texts(all.getChildAt(0)).contains("1012"));
		// The loop stops once the last row is visible, so it drags only as often as needed, at
		// most eight times.
		for (int i = 0; i < 8 && all.getLastVisiblePosition() < all.getCount() - 1; i++) {
			drag(all);
		}
		waitFor(() -> rows(all) == 12);
		ListView v16 = tab(rooms, "0.16版");
		assertEquals(6, rows(v16));
		// Only laid-out children can be read, so the check stops at the child count or at the
		// sixth row, whichever comes first.
		for (int i = 0; v16.getFirstVisiblePosition() + i < 6 && i < v16.getChildCount(); i++) {
			assertTrue(texts(v16.getChildAt(i)).contains("\n0.16\n"));
		}
	}

	/** 21 rooms, three pages; a drag at the end of the list changes the scroll state twice. */
	@Test
	public void roomPagesLoadOnceEachWhenDraggedAtTheEnd() throws Exception {
		// Nine rooms are created through the HTTP API before launch: 12 rooms plus 9 gives 21,
		// which loads as pages of 10, 10 and 1.
		for (int i = 0; i < 9; i++) {
			new URL("http://api.example/index.php?m=Mcpeonlinebox&a=create&servername=r" + i
					+ "&mapid=1&version=16&type=2&gamemode=0&playernum=2").openStream().close();
		}
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_1));
		ListView all = tab(follow(main, ServerActivity.class), "全部");
		// After each drag the count must reach 20, then 21, and still equal it 300 ms later. A
		// duplicate page load would push the count past the target and fail the equality check.
		for (int rows : new int[]{20, 21}) {
			for (int i = 0; i < 30; i++) {
				// Thirty half-height scrolls bring the end of the list into view before the drag.
				all.scrollListBy(all.getHeight() / 2);
			}
			drag(all);
			waitFor(() -> rows(all) >= rows);
			settle(300);
			assertEquals(rows, rows(all));
		}
	}

	@Test
	public void failedRoomListHidesTheSpinner() throws Exception {
		// cutNetwork returns the previous proxy port, which the finally block restores so later
		// tests reach the network again.
		String port = cutNetwork();
		try {
			MainActivity main = launcher();
			tap(main.findViewById(R.id.layout_1));
			ViewPager pager = (ViewPager) follow(main, ServerActivity.class).findViewById(R.id.pager);
			View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
			// On failure the first tab's spinner must end up GONE, and a toast must report that
			// there is no data.
			waitFor(() -> page.findViewById(R.id.progress_list).getVisibility() == View.GONE);
			assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void loginRefusesEmptyFieldsThenStoresUid() throws Exception {
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_8));
		LoginActivity login = follow(main, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_name)).setText("steve");
		// Only the name is filled, so the tap must be refused with a toast and the activity must
		// stay open.
		tap(login.findViewById(R.id.login_button));
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		logIn(login);
		// A successful login stores a uid above 10000 in the app's private preferences.
		assertTrue(login.getSharedPreferences("minecraftonlinebox", Context.MODE_PRIVATE).getInt("uid", -1) > 10000);
	}

	/** Resolved-when: log in, create "my map" for 3 in PVP, list, join, then 在线历史 and 开服记录. */
	@Test
	public void createdRoomIsSharedListedJoinedAndRecorded() throws Exception {
		// Version 1.0.3 passes the create screen's version gate, which the later test shows
		// refusing 1.1.0.
		installGame("1.0.3");
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_8));
		logIn(follow(main, LoginActivity.class));

		tap(main.findViewById(R.id.layout_3));
		BuildConnectActivity build = follow(main, BuildConnectActivity.class);
		TextView map = (TextView) build.findViewById(R.id.mapname);
		// The default map name is set asynchronously, so the test waits for it before opening the
		// chooser.
		waitFor(() -> map.getText().toString().equals("空岛生存"));
		tap(build.findViewById(R.id.mapnamelayout));
		ListView maps = (ListView) dialog(build, "map").findViewById(R.id.list);
		assertEquals(View.VISIBLE, maps.getChildAt(0).findViewById(R.id.map_list_item_flag).getVisibility());
		// Picking row 3 of the map dialog must set the map name to the PVP arena.
		maps.performItemClick(maps.getChildAt(3), 3, 3);
		assertEquals("PVP竞技场", map.getText().toString());
		((EditText) build.findViewById(R.id.edit_choseroomname)).setText("my map");
		tap(build.findViewById(R.id.stylenamelayout));
		tap(dialog(build, "style").findViewById(R.id.pvplayout));
		tap(build.findViewById(R.id.chosenumberlayout));
		tap(dialog(build, "people").findViewById(R.id.threelayout));
		tap(build.findViewById(R.id.chosegamemodlayout));
		tap(dialog(build, "mod").findViewById(R.id.czlayout));
		assertEquals("PVP 3 创造模式", text(build, R.id.stylename) + " " + text(build, R.id.chosenumber) + " " + text(build, R.id.chosegamemod));

		tap(build.findViewById(R.id.create));
		waitFor(() -> build.findViewById(R.id.rel_share).getVisibility() == View.VISIBLE);
		tap(build.findViewById(R.id.qqclick));
		Intent share = shadowOf(build).getNextStartedActivity();
		// Both share buttons put room id 1013 in the subject, and the QQ text ends with it as the
		// id parameter.
		assertEquals("欢迎加入游戏房间1013", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("&id=1013"));
		tap(build.findViewById(R.id.wxclick));
		assertEquals("欢迎加入游戏房间1013", shadowOf(build).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
		tap(build.findViewById(R.id.entergame));
		assertGameStarted(build);
		// Every join appends this id:name:host:port line, so after the third join the file holds
		// three copies.
		String line = "1013:my map:192.0.2.10:19145\n";
		assertEquals(line, servers());

		tap(main.findViewById(R.id.layout_1));
		ServerActivity rooms = follow(main, ServerActivity.class);
		String row = texts(tab(rooms, "全部").getChildAt(0));
		// The new room is first in the "all" tab with name, id, style, version and 0/3 players,
		// and the 1.0 tab shows the same row first.
		assertTrue(row, row.matches("(?s)my map\n.*1013\nPVP\n1\\.0\n.*\n0/3\n"));
		ListView v100 = tab(rooms, "1.0版");
		assertEquals(row, texts(v100.getChildAt(0)));
		tapRow(v100, 0);
		assertGameStarted(rooms);
		assertEquals(line + line, servers());

		tap(main.findViewById(R.id.layout_4));
		OnlineHistoryListActivity joined = follow(main, OnlineHistoryListActivity.class);
		assertTrue(texts(joined.findViewById(R.id.tabs)).startsWith("联机服\n"));
		ViewPager pages = (ViewPager) joined.findViewById(R.id.pagertype);
		ListView joinedList = (ListView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.listview);
		waitFor(() -> joinedList.getChildCount() > 0);
		assertEquals(row, texts(joinedList.getChildAt(0)));

		tap(main.findViewById(R.id.layout_8));
		HistoryActivity history = follow(main, HistoryActivity.class);
		ListView mine = (ListView) history.findViewById(R.id.history_list);
		waitFor(() -> mine.getChildCount() > 0);
		// Own-server history must hold exactly the one created room; joining from it adds the
		// third line.
		assertEquals(1, mine.getCount());
		assertTrue(texts(mine.getChildAt(0)).startsWith("my map\n"));
		tapRow(mine, 0);
		assertGameStarted(history);
		assertEquals(line + line + line, servers());
	}

	@Test
	public void roomTapGivesNoticeForOfflineMissingOrMismatchedGame() throws Exception {
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_1));
		ServerActivity rooms = follow(main, ServerActivity.class);
		ListView all = tab(rooms, "全部");
		// Row 2 is offline: its notice's OK button must start nothing. Row 0 has no game
		// installed: OK opens the version chooser with isServer set.
		tapRow(all, 2);
		assertEquals("当前服务器已经离线，请更换服务器", notice());
		tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure));
		assertNull(shadowOf(rooms).getNextStartedActivity());
		tapRow(all, 0);
		assertEquals("请下载安装对应版本我的世界才能进入服务器", notice());
		tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure));
		Intent versions = shadowOf(rooms).getNextStartedActivity();
		assertEquals(MCVersionActivity.class.getName(), versions.getComponent().getClassName());
		assertTrue(versions.getBooleanExtra("isServer", false));
		// Both 0.16.0 and 1.1.0 must fail the version match for row 0.
		installGame("0.16.0");
		tapRow(all, 0);
		assertEquals("版本不匹配请下载推荐版本", notice());
		installGame("1.1.0");
		tapRow(all, 0);
		assertEquals("版本不匹配请下载推荐版本", notice());
		// No tap got through to a join, so the servers file was never created.
		assertFalse(new File(Environment.getExternalStorageDirectory(), SERVERS).exists());
	}

	@Test
	public void mapChooserKeepsItsMapsWhenRecreated() throws Exception {
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_3));
		ActivityController<BuildConnectActivity> build = Robolectric.buildActivity(BuildConnectActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		waitFor(() -> text(build.get(), R.id.mapname).equals("空岛生存"));
		tap(build.get().findViewById(R.id.mapnamelayout));
		// The activity is recreated while the map dialog is open, and the restored dialog must
		// still list all 5 maps.
		ListView maps = (ListView) dialog(build.recreate().get(), "map").findViewById(R.id.list);
		assertEquals(5, maps.getCount());
	}

	@Test
	public void createAsksForLoginFirstAndAppliesVersionGate() throws Exception {
		installGame("1.1.0");
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_3));
		BuildConnectActivity build = follow(main, BuildConnectActivity.class);
		// Without a login, create must give a toast and open the login screen; after login, 1.1.0
		// fails the gate and enter-game starts nothing.
		tap(build.findViewById(R.id.create));
		assertEquals("请先登陆再开服", ShadowToast.getTextOfLatestToast());
		logIn(follow(build, LoginActivity.class));
		tap(build.findViewById(R.id.create));
		assertEquals("版本不匹配请下载推荐版本", notice());
		tap(build.findViewById(R.id.entergame));
		assertNull(shadowOf(build).getNextStartedActivity());
	}

	@Test
	public void slowCreateMakesOneRoom() throws Exception {
		installGame("1.0.3");
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_8));
		logIn(follow(main, LoginActivity.class));
		tap(main.findViewById(R.id.layout_3));
		BuildConnectActivity build = follow(main, BuildConnectActivity.class);
		waitFor(() -> text(build, R.id.mapname).equals("空岛生存"));
		String port = System.getProperty("http.proxyPort");
		// While create is tapped, HTTP goes through slowProxy, which is given the saved port.
		// Afterwards the history must hold exactly one room.
		try (ServerSocket slow = slowProxy(Integer.parseInt(port))) {
			System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
			tap(build.findViewById(R.id.create));
			waitFor(() -> build.findViewById(R.id.rel_share).getVisibility() == View.VISIBLE);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		tap(main.findViewById(R.id.layout_8));
		ListView mine = (ListView) follow(main, HistoryActivity.class).findViewById(R.id.history_list);
		waitFor(() -> mine.getCount() > 0);
		assertEquals(1, mine.getCount());
	}

	/**
	 * Path under external storage where a join records the server.
	 */
	private static final String SERVERS = "games/com.mojang/minecraftpe/external_servers.txt";

	/**
	 * Reads the whole file as UTF-8; it fails if no join has created the file.
	 */
	private static String servers() throws Exception {
		return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), SERVERS).toPath()), "UTF-8");
	}

	private static void logIn(LoginActivity login) throws Exception {
		((EditText) login.findViewById(R.id.login_name)).setText("steve");
		((EditText) login.findViewById(R.id.login_password)).setText("secret");
		tap(login.findViewById(R.id.login_button));
		// The login activity finishing is the sign that the login succeeded.
		waitFor(login::isFinishing);
	}

	/** Taps a tab title of the rooms screen and returns its loaded room list. */
	private static ListView tab(ServerActivity rooms, String title) throws Exception {
		// The strip's TextViews are the tab titles, and every one that matches is tapped. If none
		// matches, the current page is used.
		ViewGroup strip = (ViewGroup) ((ViewGroup) rooms.findViewById(R.id.tabs)).getChildAt(0);
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (title.equals(((TextView) strip.getChildAt(i)).getText().toString())) {
				tap(strip.getChildAt(i));
			}
		}
		ViewPager pager = (ViewPager) rooms.findViewById(R.id.pager);
		ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.listview);
		// The list is returned only after it has at least one row.
		waitFor(() -> rows(list) > 0);
		return list;
	}

	/** Rows of a room list, the footer left out. */
	private static int rows(ListView list) {
		// For example, 11 adapter items with one footer give 10 rows; a list with no adapter
		// counts 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private static void tapRow(ListView list, int position) throws Exception {
		// getChildAt takes an index among the visible children, so position 3 with first visible
		// position 1 uses child 2. The row must be laid out.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		settle(0);
	}

	private static View dialog(BuildConnectActivity build, String tag) {
		return build.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String notice() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Fails unless the latest dialog is showing, then returns its message text.
		return ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
	}

	private static void assertGameStarted(Activity from) {
		// The next started intent must target the game package; if nothing was started, this fails
		// with a null dereference.
		assertEquals(GAME, shadowOf(from).getNextStartedActivity().getComponent().getPackageName());
	}

	/** A slow finger drag up over the list: it scrolls, with no fling. */
	private static void drag(ListView list) throws Exception {
		// Down 5 px above the bottom, then ten moves 100 ms apart up to y=5, then the lift at 2000
		// ms. With a height of 805, y is 800 and each step moves 79.5 px. The long gap before the
		// lift keeps the velocity low so there is no fling.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = list.getHeight() - 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * (y - 5) / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, 5, 0));
		settle(50);
	}
}
