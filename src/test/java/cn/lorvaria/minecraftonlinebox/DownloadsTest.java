/*
 * Drives tile 7 of the launcher. Which screen it opens depends on the channel meta-data. On the
 * version screen, a tap on a row either opens a confirm dialog, then a progress dialog and a
 * download, or goes straight to an install intent when the apk is already in external storage. The
 * helpers chain launcher, tile7, waitForRows and tapVersion, and assertInstalls reads the next
 * activity a screen started. Tests that stop ApiServer or cut the network restore it in finally.
 * http.proxyPort is a JVM-wide system property and ApiServer is used statically, so both outlive a
 * single test.
 */
package cn.lorvaria.minecraftonlinebox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tile 7: game versions and their download, the download notices, the channel screens. */
public class DownloadsTest extends AppTestBase {

	/**
	 * Builds the path where a version's apk is expected; "1.0.4" gives
	 * minecraftonlinebox/download/minecraft_1.0.4.apk under external storage. Tests create files
	 * here in advance and check that a failed download leaves nothing here.
	 */
	private File apk(String version) {
		return new File(Environment.getExternalStorageDirectory(), "minecraftonlinebox/download/minecraft_" + version + ".apk");
	}

	/** The phone's external storage is there. */
	@Before
	public void mountStorage() {
		// Runs before every test, so every path built by apk() lies on storage that is reported as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Sets the UMENG_CHANNEL meta-data (manifest default "default") as the package manager reports it. */
	private static void channel(String value) {
		// Edits the package info that Robolectric's shadow package manager keeps for this app, so
		// later meta-data reads see the new value. It must run before launcher(), as the channel
		// tests do, for the launcher's tiles to reflect the channel.
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		info.applicationInfo.metaData.putString("UMENG_CHANNEL", value);
	}

	/** Taps tile 7 of the launcher and follows it to the expected screen. */
	private static <T extends android.app.Activity> T tile7(Class<T> expected) throws Exception {
		MainActivity main = launcher();
		// settle(300) lets work queued by the tap run before follow checks that the expected
		// activity was started.
		tap(main.findViewById(R.id.layout_7));
		settle(300);
		return follow(main, expected);
	}

	/**
	 * Lists fill asynchronously, so this polls until an adapter exists and holds at least the
	 * given number of items. populateItems then makes the ListView create its child views, so
	 * getChildAt and performItemClick find real rows.
	 */
	private static void waitForRows(final ListView list, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
			}
		});
		shadowOf(list).populateItems();
	}

	/** The version screen with its rows, and a tap on the row of version. */
	private static MCVersionActivity tapVersion(String version) throws Exception {
		MCVersionActivity screen = tile7(MCVersionActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.mc_version_list);
		// The version list must hold exactly four versions. A version not among them fails with an
		// AssertionError that names it, rather than returning a screen where nothing was tapped.
		waitForRows(list, 4);
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).equals(version)) {
				shadowOf(list).performItemClick(i);
				return screen;
			}
		}
		throw new AssertionError("no row " + version);
	}

	/**
	 * Takes the next started activity intent, so each call checks a separate start. The intent
	 * must match the VIEW action, the apk MIME type and the absolute path of the file.
	 */
	private static void assertInstalls(android.app.Activity from, File apk) {
		Intent install = shadowOf(from).getNextStartedActivity();
		assertNotNull("no install intent", install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void downloadsAVersionAndInstallsIt() throws Exception {
		MCVersionActivity screen = tapVersion("1.0.4");
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要下载我的世界1.0.4版本？", shadowOf(confirm).getMessage().toString());
		// The positive button starts the download, and the latest dialog is then the progress
		// dialog titled with the version.
		tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(texts(progress.getWindow().getDecorView()).contains("正在下载我的世界1.0.4"));
		final File apk = apk("1.0.4");
		// The progress dialog closes when the download ends, so its disappearance is the signal;
		// the finished values stay readable on the closed dialog's views.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		assertEquals(100, ((NumberProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
		// 256 * 1024 = 262144 bytes, and 262144 / (1024 * 1024) = 0.25, hence "0.25MB/0.25MB" with
		// the bar at 100 and the file length matching exactly.
		assertEquals("0.25MB/0.25MB", ((TextView) progress.findViewById(R.id.update_progress_text)).getText().toString());
		assertEquals(256 * 1024, apk.length());
		assertInstalls(screen, apk);
	}

	@Test
	public void aDownloadThatCannotConnectClosesItsDialogAndSaysSo() throws Exception {
		MCVersionActivity screen = tapVersion("0.15.10");
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The network is cut only after the confirm dialog exists, so the version list still
		// loads. cutNetwork returns the previous http.proxyPort, which is put back in finally so a
		// failed wait does not leave later tests offline.
		String port = cutNetwork();
		try {
			tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
			final Dialog progress = ShadowDialog.getLatestDialog();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !progress.isShowing();
				}
			});
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// A failed download must show the failure toast, leave no partial apk on disk and start no
		// install activity.
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(apk("0.15.10").exists());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void anApkAlreadyThereInstallsAtOnceAndLaterCloses() throws Exception {
		// An empty file is enough. An existing apk goes straight to install without any dialog, so
		// ShadowDialog has no latest dialog.
		File apk = apk("0.16.0");
		apk.getParentFile().mkdirs();
		new FileOutputStream(apk).close();
		MCVersionActivity screen = tapVersion("0.16.0");
		assertNull(ShadowDialog.getLatestDialog());
		assertInstalls(screen, apk);

		// Uses a fresh path through tile 7. Tapping the negative button on the 1.1.0 confirm must
		// close the dialog, and after a pause no file must exist, so cancelling starts no
		// download.
		tapVersion("1.1.0");
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		tap(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(confirm.isShowing());
		settle(200);
		assertFalse(apk("1.1.0").exists());
	}

	@Test
	public void versionsWithoutTheServerAskToCheckTheNetwork() throws Exception {
		// With ApiServer stopped, the version list never gets an adapter. The test waits for the
		// network toast instead of a fixed time, then checks that the loading view is hidden.
		ApiServer.stop();
		try {
			final MCVersionActivity screen = tile7(MCVersionActivity.class);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "请检查网络是否连接正常".equals(ShadowToast.getTextOfLatestToast());
				}
			});
			assertEquals(View.GONE, screen.findViewById(R.id.mc_version_loading).getVisibility());
			assertNull(((ListView) screen.findViewById(R.id.mc_version_list)).getAdapter());
		} finally {
			// Restored in finally so later tests reach the API through the proxy again, even when
			// an assertion above fails.
			ApiServer.useAsProxy();
		}
	}

	@Test
	public void mismatchNoticeOfAPublicServerOpensTheVersions() throws Exception {
		// The installed game version 0.15.10 does not match the public server's version, so
		// entering that server shows the mismatch notice.
		installGame("0.15.10");
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_2));
		settle(300);
		PublicServerPage types = follow(main, PublicServerPage.class);
		tap(types.findViewById(R.id.public_server_sc));
		OnlineActivity servers = follow(types, OnlineActivity.class);
		ListView list = (ListView) servers.findViewById(R.id.listview);
		waitForRows(list, 3);
		View row = null;
		// Rows are matched on the server name followed by a newline, so a longer name that only
		// starts the same does not match; the last matching child wins.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).startsWith("方块生存\n")) {
				row = list.getChildAt(i);
			}
		}
		tap(row.findViewById(R.id.btn_jinru_server));
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(texts(notice.getWindow().getDecorView()).contains("您当前游戏的版本为：0.15.10，跟要进入的服务器版本不匹配"));
		// Confirming the notice must start the version screen with no isServer extra.
		tap(notice.findViewById(R.id.btn_sure));
		Intent versions = shadowOf(servers).getNextStartedActivity();
		assertEquals(MCVersionActivity.class.getName(), versions.getComponent().getClassName());
		assertFalse(versions.hasExtra("isServer"));
	}

	@Test
	public void lenovoChannelOpensTheAppCollection() throws Exception {
		// Set before launcher() so the launcher is built with this channel. The yxtj tile must be
		// shown, tile 9 must be gone, and tile 7 must open the app collection.
		channel("lenovo");
		MainActivity main = launcher();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_yxtj).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_9).getVisibility());
		PhoneassistCollection apps = tile7(PhoneassistCollection.class);
		ListView list = (ListView) apps.findViewById(R.id.listview);
		waitForRows(list, 3);
		assertTrue(texts(list).contains("皮肤编辑器"));
		// Positions for performItemClick count header views, so header count + 1 is the second
		// data row. Its tap starts a VIEW intent for that app's download link.
		shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
		Intent open = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://market.example/index.php?m=android&a=download&aid=3002&token=mk3002", open.getDataString());
		// The download button of the third data row, header count + 2, opens its own link. It is
		// read as the next started activity after the first intent was consumed.
		tap(list.getChildAt(list.getHeaderViewsCount() + 2).findViewById(R.id.download_btn_xiazai));
		open = shadowOf(apps).getNextStartedActivity();
		assertEquals("http://marketapi.example/index.php?m=android&a=download&aid=3003&token=mk3003", open.getDataString());
	}

	@Test
	public void appCollectionWithoutTheServerAsksToCheckTheNetwork() throws Exception {
		// Same channel, but with ApiServer stopped. The wait ends when the list's progress view is
		// gone, and only then is the toast checked.
		channel("lenovo");
		ApiServer.stop();
		try {
			final PhoneassistCollection apps = tile7(PhoneassistCollection.class);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return apps.findViewById(R.id.progress_list).getVisibility() == View.GONE;
				}
			});
			assertEquals("请检查网络是否连接正常", ShadowToast.getTextOfLatestToast());
		} finally {
			ApiServer.useAsProxy();
		}
	}

	@Test
	public void jifengChannelOpensTheWebPage() throws Exception {
		// With this channel tile 9 stays visible. Tile 7 opens a web screen whose title and last
		// loaded URL are checked through the WebView shadow.
		channel("jifeng");
		MainActivity main = launcher();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_9).getVisibility());
		GGWebActivity web = tile7(GGWebActivity.class);
		assertEquals("游戏推荐", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		WebView view = (WebView) web.findViewById(R.id.gg_web_view);
		assertEquals("http://h5game.gfan.com/html.php?gid=7", shadowOf(view).getLastLoadedUrl());
	}
}
