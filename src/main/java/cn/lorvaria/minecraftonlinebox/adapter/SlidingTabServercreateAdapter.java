/*
 * Supplies three tab pages, each an onlineServerFragment created lazily and cached in a field.
 * Positions 0, 1 and 2 get a version argument of empty, 16 and 100. Unlike the online adapter, it
 * sets no type argument.
 */
package cn.lorvaria.minecraftonlinebox.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.minecraftonlinebox.fragment.onlineServerFragment;

public class SlidingTabServercreateAdapter extends FragmentPagerAdapter {
	/**
	 * These three labels drive getCount, so the pager requests positions 0, 1 and 2, which match
	 * the three cases in getItem.
	 */
	private final String[] titles = { "全部", "0.16版","1.0版" };

	private onlineServerFragment allFragment ;
	private onlineServerFragment v16Fragment ;
	private onlineServerFragment v100Fragment ;
	private onlineServerFragment v15Fragment ;
	private onlineServerFragment v14Fragment ;
	private onlineServerFragment v13Fragment ;
	private onlineServerFragment v12Fragment ;


	public SlidingTabServercreateAdapter(FragmentManager fm) {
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

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			if (allFragment == null) {
				allFragment = new onlineServerFragment();
				Bundle bundle = new Bundle();
				// The first tab passes an empty version, while the other two pass numeric strings
				// without a dot, 16 and 100.
				bundle.putString("version", "");
				allFragment.setArguments(bundle);
			}
			return allFragment;
		case 1:
			if (v16Fragment == null) {
				v16Fragment = new onlineServerFragment();
				Bundle bundle = new Bundle();
				bundle.putString("version", "16");
				v16Fragment.setArguments(bundle);
			}
			return v16Fragment;
		case 2:
			if (v100Fragment == null) {
				v100Fragment = new onlineServerFragment();
				Bundle bundle = new Bundle();
				bundle.putString("version", "100");
				v100Fragment.setArguments(bundle);
			}
			return v100Fragment;
		}

		return null;
	}

}
