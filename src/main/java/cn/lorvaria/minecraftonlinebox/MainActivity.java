/*
 * Sets up the launcher screen: a ViewPager with exactly two fragment pages, GudegFragmentone at
 * index 0 and GudgeFragmentwo at index 1.
 */
package cn.lorvaria.minecraftonlinebox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.lorvaria.minecraftonlinebox.fragment.GudegFragmentone;
import cn.lorvaria.minecraftonlinebox.fragment.GudgeFragmentwo;

/**
 * The launcher: the two menu pages side by side in a ViewPager.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only when it holds no fragment for that
				// position yet, so a new instance here is expected. Any position other than 0
				// yields the second page.
				return position == 0 ? new GudegFragmentone() : new GudgeFragmentwo();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}
}
