package cn.lorvaria.minecraftonlinebox;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import standin.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server, points the JVM's HTTP proxy at it and reloads its data before each
 * test; helpers to wait for network answers, follow started activities and stand in for the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	public static final String GAME = "com.mojang.minecraftpe";

	@BeforeClass
	public static void startServer() throws Exception {
		ApiServer.useAsProxy();
	}

	@Before
	public void resetServer() throws Exception {
		ApiServer.reset();
	}

	/** Runs the main looper until the condition holds, letting background threads answer. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Lets pending network answers and posted work run for a while. */
	public static void settle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Taps a view and runs the click animation to its end. */
	public static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowLooper.idleMainLooper();
	}

	/** Starts, as the system would, the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!intent.getComponent().getClassName().equals(expected.getName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Points the HTTP proxy at a closed port, so every request fails; returns the port to restore. */
	public static String cutNetwork() throws Exception {
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		return port;
	}

	public static MainActivity launcher() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Registers the game, as a host program, with a launcher activity and this versionName. */
	public static void installGame(String versionName) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = GAME;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = GAME;
		pm.installPackage(info);
		ComponentName game = new ComponentName(GAME, GAME + ".MainActivity");
		pm.addActivityIfNotPresent(game);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(game, filter);
	}

	/** All the text shown below a view, for finding labels. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** A proxy that passes each connection on to the stand-in server after 3 s. */
	public static ServerSocket slowProxy(int target) throws Exception {
		ServerSocket slow = new ServerSocket(0);
		new Thread(() -> {
			while (true) {
				try {
					Socket in = slow.accept();
					new Thread(() -> {
						try (Socket client = in; Socket out = new Socket("127.0.0.1", target)) {
							Thread.sleep(3000);
							new Thread(() -> pipe(client, out)).start();
							pipe(out, client);
						} catch (Exception e) {
							// the client gave up
						}
					}).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
		return slow;
	}

	private static void pipe(Socket from, Socket to) {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = from.getInputStream().read(buffer)) > 0; ) {
				to.getOutputStream().write(buffer, 0, n);
			}
		} catch (IOException e) {
			// closed
		}
	}
}
