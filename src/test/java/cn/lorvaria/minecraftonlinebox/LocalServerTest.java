/*
 * Exercises the local server screen on the launcher's second page. It covers installing a PHP
 * build through the php7 and php5 tiles, downloading a plugin from the plugin list with pause and
 * resume, and running the server console. The start tile takes different paths by device state. A
 * phar at MainActivityContact.Address opens the console. An installed game version that has a
 * plugin opens the plugin list. Otherwise a confirm dialog offers the newest game or the console.
 * Every test starts with that phar deleted. The PHP install is tracked through the toast count and
 * the plugin download through its row's button text.
 */
package cn.lorvaria.minecraftonlinebox;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.lorvaria.minecraftonlinebox.Service.ServerUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local PocketMine server of the launcher's second page. */
public class LocalServerTest extends AppTestBase {

	private static final String PHAR_URL = "http://downloads.example/data/pe/plugins/server-0.16.phar";

	/**
	 * Points at the same file MainActivityContact.Address names; it is deleted before each test
	 * and read back after a plugin is used.
	 */
	private File phar;

	@Before
	public void noPhar() {
		// Address is fixed when the class loads; each test starts without a phar there.
		phar = new File(MainActivityContact.Address);
		// File.delete just returns false when nothing is there, so this step also works on fresh
		// storage.
		phar.delete();
	}

	/** Launcher, second page, first tile. */
	private static MainActivityContact localServer() {
		MainActivity main = launcher();
		tap(main.findViewById(R.id.layout_ssbd));
		return follow(main, MainActivityContact.class);
	}

	/** Taps a PHP tile and waits for the download and unpacking to end (the second toast). */
	private static File installPhp(MainActivityContact contact, int tile) throws Exception {
		// The install counts as done once two toasts have been shown in total, so no toast may
		// appear earlier in the test. The returned directory is ServerUtils.getAppDirectory(),
		// where busybox and php must end up.
		tap(contact.findViewById(tile));
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		return new File(ServerUtils.getAppDirectory());
	}

	private static int colour(MainActivityContact contact, int tile) {
		// Tiles show their state through a plain ColorDrawable background; the cast fails if a
		// tile gets any other kind of drawable.
		return ((ColorDrawable) contact.findViewById(tile).getBackground()).getColor();
	}

	private static int res(int colour) {
		// Resolves a color resource id to its ARGB value, so it compares directly with
		// ColorDrawable.getColor.
		return RuntimeEnvironment.getApplication().getResources().getColor(colour);
	}

	private static void assertOnConsole(final TextView console, final String text) throws Exception {
		// Console output arrives asynchronously, so tests wait for a substring instead of checking
		// once.
		waitFor(() -> console.getText().toString().contains(text));
	}

	@Test
	public void php7TileInstallsBusyboxAndUnpackedPhp() throws Exception {
		MainActivityContact contact = localServer();
		File dir = installPhp(contact, R.id.layout_php7);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog is still the latest dialog after the install, already closed, and
		// named the php7 archive.
		assertTrue(texts(progress.getWindow().getDecorView()).contains("正在下载 php7.tar.gz"));
		assertFalse(progress.isShowing());
		assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(dir, "busybox").canExecute());
		// php came out of the tarball through ./busybox tar: it has the archive's time, not the copy's
		File php = new File(dir, "php");
		// Times are compared in whole seconds, so precision below a second lost in unpacking or by
		// the file system does not matter. The archive itself must be gone afterwards.
		assertEquals(new File("stubs/assets/php").lastModified() / 1000, php.lastModified() / 1000);
		assertTrue(php.canExecute());
		assertFalse(new File(dir, "php7.tar.gz").exists());
		// After php7 is chosen, its tile must be chocolate and the php5 tile limegreen.
		assertEquals(res(R.color.chocolate), colour(contact, R.id.layout_php7));
		assertEquals(res(R.color.limegreen), colour(contact, R.id.layout_php5));

		// the choice is kept: the screen opened again shows it
		assertTrue(contact.getSharedPreferences("minecraft", 0).getBoolean("downphp7", false));
		MainActivityContact again = localServer();
		assertEquals(res(R.color.chocolate), colour(again, R.id.layout_php7));
		assertEquals(res(R.color.limegreen), colour(again, R.id.layout_php5));
	}

	@Test
	public void pluginDownloadedPausedResumedAndUsedRunsOnConsole() throws Exception {
		MainActivityContact contact = localServer();
		installPhp(contact, R.id.layout_php7);
		tap(contact.findViewById(R.id.layout_list));
		PlugListActivity plugins = follow(contact, PlugListActivity.class);
		final ListView list = (ListView) plugins.findViewById(R.id.plug_list);
		// Three plugin rows are expected, and the first row is downloaded. Its button text tracks
		// state: 下载, then 暂停 while downloading, 继续 when paused, 使用 when done.
		waitFor(() -> list.getChildCount() == 3);
		assertTrue(texts(list).contains("版本：0.16 支持：php7"));
		assertTrue(texts(list).contains("版本：0.15 支持：php5"));
		final View row = list.getChildAt(0);
		final TextView button = (TextView) row.findViewById(R.id.start);
		assertEquals("下载", button.getText().toString());

		tap(row.findViewById(R.id.start_btn_layout));
		waitFor(() -> "暂停".equals(button.getText().toString()));
		// While downloading, the row shows received/total size, a speed line ending in /s and a
		// percentage; (?s) lets .* run across newlines.
		assertTrue(texts(row).matches("(?s).*kB/65\\.54 kB\n.*/s\n[0-9.]+%\n.*"));
		tap(row.findViewById(R.id.start_btn_layout));
		assertEquals("继续", button.getText().toString());
		assertTrue(texts(row).contains("暂停中"));
		// Two snapshots 300 ms apart must be equal, so a paused download must not advance.
		settle(300);
		String paused = texts(row);
		settle(300);
		assertEquals(paused, texts(row));

		tap(row.findViewById(R.id.start_btn_layout));
		waitFor(() -> "使用".equals(button.getText().toString()));
		assertTrue(texts(row).contains("65.54 kB/65.54 kB\n下载完成\n100.0%"));
		// Tapping 使用 must put the plugin at the phar path, toast 操作成功 and set the downphar flag in
		// the "minecraft" preferences.
		tap(row.findViewById(R.id.start_btn_layout));
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new String(Files.readAllBytes(phar.toPath()), StandardCharsets.UTF_8).startsWith("<?php // stand-in phar server-0.16"));
		assertTrue(contact.getSharedPreferences("minecraft", 0).getBoolean("downphar", false));

		// Using the plugin leads on to the console, which reports the server started with the
		// phar's path. A sent command must clear the input field and be echoed with a "> " prefix.
		MainContactActivity console = follow(plugins, MainContactActivity.class);
		TextView out = (TextView) console.findViewById(R.id.main_contact_console);
		assertOnConsole(out, "Server started with " + phar.getPath());
		EditText command = (EditText) console.findViewById(R.id.main_contact_command);
		command.setText("say hello");
		tap(console.findViewById(R.id.main_contact_send));
		assertEquals("", command.getText().toString());
		assertOnConsole(out, "> say hello");
		// Stopping must print the stop line followed by a line ending in (0), after which
		// ServerUtils.isRunning is false.
		tap(console.findViewById(R.id.main_contact_stop));
		assertOnConsole(out, "Server stopped\n服务器已停止 (0)");
		assertFalse(ServerUtils.isRunning());
	}

	@Test
	public void startWithPharOpensConsoleWhichReportsMissingPhp() throws Exception {
		// A bare "<?php" file is enough to take the console path. No PHP was installed in this
		// test, so the console reports a failed start and no server is running.
		phar.getParentFile().mkdirs();
		Files.write(phar.toPath(), "<?php".getBytes(StandardCharsets.UTF_8));
		MainActivityContact contact = localServer();
		tap(contact.findViewById(R.id.layout_zxxw));
		MainContactActivity console = follow(contact, MainContactActivity.class);
		assertOnConsole((TextView) console.findViewById(R.id.main_contact_console), "服务器启动失败");
		assertFalse(ServerUtils.isRunning());
	}

	@Test
	public void versionWithPluginOpensPluginList() throws Exception {
		// With game 0.16.0 installed and no phar, the start tile must lead to the plugin list. The
		// wait covers a start that happens after asynchronous work.
		installGame("0.16.0");
		MainActivityContact contact = localServer();
		tap(contact.findViewById(R.id.layout_zxxw));
		waitFor(() -> shadowOf(contact).peekNextStartedActivity() != null);
		follow(contact, PlugListActivity.class);
	}

	@Test
	public void versionWithoutPluginOffersNewestGameOrConsole() throws Exception {
		// 0.14.3 has no plugin, so the dialog says so and shows v:0.14.3. Cancel leads to the
		// console. Confirm must download the newest game apk to MinecraftContact/minecraftpe.apk,
		// start its install and toast 下载完成.
		installGame("0.14.3");
		MainActivityContact contact = localServer();
		Dialog dialog = confirmDialog(contact);
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("当前版本号暂时无对应插件"));
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("v:0.14.3"));
		tap(dialog.findViewById(R.id.confirm_dialog_cancel));
		assertFalse(dialog.isShowing());
		assertEquals(MainContactActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());

		// A second confirmDialog call works because the helper waits for a dialog other than the
		// one that was latest before its tap.
		tap(confirmDialog(contact).findViewById(R.id.confirm_dialog_confirm));
		waitFor(() -> shadowOf(contact).peekNextStartedActivity() != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "MinecraftContact/minecraftpe.apk");
		assertInstall(shadowOf(contact).getNextStartedActivity(), apk);
		assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("stand-in apk com.mojang.minecraftpe 1.1.0"));
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutGameOffersGameAndInstallsOneAlreadyDownloaded() throws Exception {
		// With no game installed but an apk already in MinecraftContact, confirm installs that
		// file untouched. Its content stays "apk" and no toast appears, so no download ran.
		File apk = new File(Environment.getExternalStorageDirectory(), "MinecraftContact/minecraftpe.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
		MainActivityContact contact = localServer();
		Dialog dialog = confirmDialog(contact);
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("手机中无我的世界应用"));
		assertEquals("", ((TextView) dialog.findViewById(R.id.confirm_dialog_subtitle)).getText().toString());
		tap(dialog.findViewById(R.id.confirm_dialog_confirm));
		waitFor(() -> shadowOf(contact).peekNextStartedActivity() != null);
		assertInstall(shadowOf(contact).getNextStartedActivity(), apk);
		assertEquals("apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** Taps 启动服务器 (no phar) and waits for the ConfirmDialog. */
	private static Dialog confirmDialog(MainActivityContact contact) throws Exception {
		// Lets the wait tell a new dialog from one a previous tap left behind; the latest dialog
		// must be both different and showing.
		final Dialog before = ShadowDialog.getLatestDialog();
		tap(contact.findViewById(R.id.layout_zxxw));
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Compares getPath of the intent's data with apk.getPath(), so callers build the apk from an
	 * absolute base such as the external storage directory.
	 */
	private static void assertInstall(Intent intent, File apk) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(apk.getPath(), intent.getData().getPath());
	}
}
