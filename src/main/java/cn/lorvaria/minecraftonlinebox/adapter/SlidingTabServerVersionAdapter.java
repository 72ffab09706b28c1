/*
 * Backs a ten-tab pager whose labels come from titles and pairs each tab position with a plain
 * Fragment field. getCount and getPageTitle read the same array, so the switch in getItem must
 * cover every index of titles. No arguments are set on the pages, so nothing tells them apart
 * except the tab they sit under.
 */
package cn.lorvaria.minecraftonlinebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SlidingTabServerVersionAdapter extends FragmentPagerAdapter {
	/**
	 * Ten labels at indexes 0 to 9. Index 7 is served by v016Fragment, so reordering the array
	 * means reordering the cases too.
	 */
	private final String[] titles = { "全部版本", "1.2","1.1", "1.0.9","1.0.7", "1.0.5","1.0版本", "0.16版", "0.15版","0.14版"};
	private Fragment allFragment ;
	private Fragment v12Fragment ;
	private Fragment v11Fragment ;
	private Fragment v109Fragment ;
	private Fragment v107Fragment ;
	private Fragment v105Fragment ;
	private Fragment v10Fragment ;
	private Fragment v016Fragment ;
	private Fragment v015Fragment ;
	private Fragment v014Fragment ;

	public SlidingTabServerVersionAdapter(FragmentManager fm) {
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
	 * Creation is lazy and cached per field, one field per tab.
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
			if (v12Fragment == null) {
				v12Fragment = new Fragment();
			}
			return v12Fragment;
		case 2:
			if (v11Fragment == null) {
				v11Fragment = new Fragment();
			}
			return v11Fragment;
		case 3:
			if (v109Fragment == null) {
				v109Fragment = new Fragment();
			}
			return v109Fragment;
		case 4:
			if (v107Fragment == null) {
				v107Fragment = new Fragment();
			}
			return v107Fragment;
		case 5:
			if (v105Fragment == null) {
				v105Fragment = new Fragment();
			}
			return v105Fragment;
		case 6:
			if (v10Fragment == null) {
				v10Fragment = new Fragment();
			}
			return v10Fragment;
		case 7:
			if (v016Fragment == null) {
				v016Fragment = new Fragment();
			}
			return v016Fragment;
		case 8:
			if (v015Fragment == null) {
				v015Fragment = new Fragment();
			}
			return v015Fragment;
		case 9:
			if (v014Fragment == null) {
				v014Fragment = new Fragment();
			}
			return v014Fragment;

		}

		// Reached only for a negative position or one of 10 or more, since cases 0 to 9 cover
		// every tab.
		return null;
	}

}
