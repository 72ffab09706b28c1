package cn.lorvaria.minecraftonlinebox;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import org.litepal.LitePalApplication;

/**
 * Holds the app-wide Volley queues and the image cache.
 */
public class MainApplication extends LitePalApplication {

	public static RequestQueue queue;
	/**
	 * For login and the requests that need its session cookie: HttpURLConnection, under Volley's
	 * HurlStack, keeps and sends cookies through the default CookieHandler set in onCreate.
	 */
	public static RequestQueue queuecookies;
	public static ImageCache IMAGE_CACHE;

	@Override
	public void onCreate() {
		super.onCreate();
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		queue = newQueue("volley");
		queuecookies = newQueue("volley_cookies");
		IMAGE_CACHE = new ImageCache(queue);
	}

	/**
	 * A started queue over HttpURLConnection. Built by hand: Volley.newRequestQueue also refers to
	 * the Apache HTTP client, which current platforms no longer carry.
	 */
	private RequestQueue newQueue(String cacheDir) {
		RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), cacheDir)),
				new BasicNetwork(new HurlStack()));
		requestQueue.start();
		return requestQueue;
	}

	/**
	 * Loads images over HTTP into ImageViews, keeping the last 40 in memory.
	 */
	public static class ImageCache implements ImageLoader.ImageCache {

		private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
		private final ImageLoader loader;

		public ImageCache(RequestQueue queue) {
			loader = new ImageLoader(queue, this);
		}

		/**
		 * The image arrives after the caller's own setup, even from memory, so that a placeholder
		 * set right after this call never covers it.
		 */
		public void get(final String url, final ImageView view) {
			view.post(new Runnable() {
				@Override
				public void run() {
					loader.get(url, ImageLoader.getImageListener(view, 0, 0));
				}
			});
		}

		@Override
		public Bitmap getBitmap(String url) {
			return cache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			cache.put(url, bitmap);
		}
	}
}
