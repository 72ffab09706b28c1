/*
 * Pages through an array of image URLs, one ImageView per page, each loaded through
 * MainApplication.IMAGE_CACHE. The pager starts at a chosen index. showImagePrivew is the entry
 * point: it packs the index and the array into the Intent, and onCreate reads them back.
 */
package cn.lorvaria.minecraftonlinebox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows a set of images one page each, starting at the given one.
 */
public class ImagePreviewActivity extends BaseActivity {

	/**
	 * position is an index into urls. For example, 2 with three urls opens on the third image.
	 */
	public static void showImagePrivew(Context context, int position, String[] urls) {
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("urls", urls);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		final String[] urls = getIntent().getStringArrayExtra("urls");
		ViewPager pager = (ViewPager) findViewById(R.id.image_preview_pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own ImageView, so identity comparison matches a
				// page to its view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImagePreviewActivity.this);
				MainApplication.IMAGE_CACHE.get(urls[position], imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Called after setAdapter so the pager has pages to move to. A missing "position" extra
		// opens the first image.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
