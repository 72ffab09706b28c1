/*
 * Plays web video with full-screen support. It loads the "url" extra into a VideoEnabledWebView
 * whose chrome client moves video between nonVideoLayout and videoLayout. A callback switches the
 * window's full-screen and keep-screen-on flags, and the WebView is paused and resumed with the
 * activity.
 */
package cn.lorvaria.minecraftonlinebox;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import cn.lorvaria.minecraftonlinebox.view.VideoEnabledWebChromeClient;
import cn.lorvaria.minecraftonlinebox.view.VideoEnabledWebView;

import com.baidu.mobstat.StatService;

public class FullScreenVideo extends BaseActivity {
	private VideoEnabledWebView webView;
	private VideoEnabledWebChromeClient webChromeClient;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testwebview);

		url = getIntent().getStringExtra("url");
		webView = (VideoEnabledWebView) findViewById(R.id.webView);
		
		Button back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});

		// Initialize the VideoEnabledWebChromeClient and set event handlers
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
		// The client receives both layouts and the WebView, so it can swap the video into
		// videoLayout when the page requests full screen.
		webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, webView)
		{
			// Loading progress is not shown
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		};
		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
			@SuppressLint("NewApi")
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				// Hide the status bar and keep the screen on while in full screen
				if (fullscreen) {
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					// System UI flags need API 14; low profile dims the system bars during
					// playback.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
				} else {
					// Clears the same two flags and restores normal system UI when full screen
					// ends.
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
				}
			}
		});
		webView.setWebChromeClient(webChromeClient);

		// A missing extra leaves the WebView without a page.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			// Resumes the WebView's processing, which onPause stops when the activity leaves the
			// foreground.
			webView.onResume();
		}
		StatService.onResume(this); // 统计时长

	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}

		StatService.onPause(this); // 统计时长
	}


}
