/*
 * Shows game rooms in a ViewPager whose pages come from SlidingTabServercreateAdapter. A
 * PagerSlidingTabStrip is bound to the pager for the tab headers. The rest of onCreate only styles
 * the strip.
 */
package cn.lorvaria.minecraftonlinebox;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.adapter.SlidingTabServercreateAdapter;
import cn.lorvaria.minecraftonlinebox.view.PagerSlidingTabStrip;

/**
 * The game rooms, in the version tabs of SlidingTabServercreateAdapter.
 */
public class ServerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.server_title);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new SlidingTabServercreateAdapter(getSupportFragmentManager()));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// The strip builds its tabs from the pager's adapter, so the adapter must be set first.
		tabs.setViewPager(pager);
		// Same tab look as OnlineActivity and OnlineHistoryListActivity.
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.TRANSPARENT);
		tabs.setTextColor(Color.BLACK);
		tabs.setUnderlineHeight(0);
		// 16sp is converted to pixels using the screen's density and font scale, because
		// setTextSize here takes pixels.
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		tabs.setIndicatorColor(Color.parseColor("#ff56ba22"));
		tabs.setSelectedTextColor(Color.parseColor("#ff56ba22"));
		// The indicator height is given in raw pixels, unlike the text size, so it is not scaled
		// by density.
		tabs.setIndicatorHeight(5);
		tabs.setTabBackground(0);
	}
}
