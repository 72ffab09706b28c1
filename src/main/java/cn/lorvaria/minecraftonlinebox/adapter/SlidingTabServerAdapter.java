/*
 * Supplies five tab pages, one per label in titles. Each page is a plain Fragment created on first
 * request and then reused from its field. No arguments are attached, so the pages differ only in
 * their labels.
 */
package cn.lorvaria.minecraftonlinebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SlidingTabServerAdapter extends FragmentPagerAdapter {
	private final String[] titles = { "全部模式", "生存服", "PVP服","小游戏","综合服" };

	private Fragment allFragment ;
	private Fragment survivalFragment ;
	private Fragment pvpFragment ;
	private Fragment miniGameFragment ;
	private Fragment comprehensiveFragment ;

	public SlidingTabServerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	/**
	 * Positions 0 to 4 match the five titles, and any other position falls through to null.
	 */
	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			if (allFragment == null) {
				allFragment = new Fragment();
			}
			return allFragment;
		case 1:
			if (survivalFragment == null) {
				survivalFragment = new Fragment();
			}
			return survivalFragment;
		case 2:
			if (pvpFragment == null) {
				pvpFragment = new Fragment();
			}
			return pvpFragment;
		case 3:
			if (miniGameFragment == null) {
				miniGameFragment = new Fragment();
			}
			return miniGameFragment;

		case 4:
			if (comprehensiveFragment == null) {
				comprehensiveFragment = new Fragment();
			}
			return comprehensiveFragment;

		}

		return null;
	}

}
