/*
 * Supplies the pages of a tabbed pager. There is one page per entry in titles, and each page is an
 * OnlineRecFragment built on first request and then kept in its own field. Every page receives the
 * adapter's type string plus a version string, so the pages differ only in the version they pass
 * on. getCount and getPageTitle both read titles, so position n in titles must be served by case n
 * in getItem.
 */
package cn.lorvaria.minecraftonlinebox.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.minecraftonlinebox.fragment.OnlineRecFragment;

public class SlidingTabOnlineAdapter extends FragmentPagerAdapter {
	/**
	 * Seven labels at positions 0 to 6; the trailing comma adds no element. A label added without
	 * a matching case makes getItem return null for that position.
	 */
	private final String[] titles = { 
			"全部", 
			"0.16版",
			"0.15版",
			"0.14版",
			"0.13版",
			"0.12版",
			"0.11版", 
			 
			};

	private OnlineRecFragment allFragment ;
	private OnlineRecFragment v016Fragment ;
	private OnlineRecFragment v015Fragment ;
	private OnlineRecFragment v014Fragment ;
	private OnlineRecFragment v013Fragment ;
	private OnlineRecFragment v012Fragment ;
	private OnlineRecFragment v011Fragment ;

	/**
	 * Set once in the constructor and passed unchanged as the type argument to every page.
	 */
	private String type;

	public SlidingTabOnlineAdapter(FragmentManager fm ,String type) {
		super(fm);
		this.type = type;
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
		// Position 0 passes an empty version, while every other page passes a version number such
		// as 0.16.
		case 0:
			if (allFragment == null) {
				allFragment = new OnlineRecFragment();
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putString("version", "");
				allFragment.setArguments(bundle);
			}
			return allFragment;
		case 1:
			if (v016Fragment == null) {
				v016Fragment = new OnlineRecFragment();
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putString("version", "0.16");
				v016Fragment.setArguments(bundle);
			}
			return v016Fragment;
		case 2:
			if (v015Fragment == null) {
				v015Fragment = new OnlineRecFragment();
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putString("version", "0.15");
				v015Fragment.setArguments(bundle);
			}
			return v015Fragment;
		case 3:
			if (v014Fragment == null) {
				v014Fragment = new OnlineRecFragment();
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putString("version", "0.14");
				v014Fragment.setArguments(bundle);
			}
			return v014Fragment;
		case 4:
			if (v013Fragment == null) {
				v013Fragment = new OnlineRecFragment();
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putString("version", "0.13");
				v013Fragment.setArguments(bundle);
			}
			return v013Fragment;
		case 5:
			if (v012Fragment == null) {
				v012Fragment = new OnlineRecFragment();
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putString("version", "0.12");
				v012Fragment.setArguments(bundle);
			}
			return v012Fragment;
		case 6:
			if (v011Fragment == null) {
				v011Fragment = new OnlineRecFragment();
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putString("version", "0.11");
				v011Fragment.setArguments(bundle);
			}
			return v011Fragment;

		}

		// Reached only for positions outside 0 to 6, and the pager asks only for positions below
		// getCount, which is 7.
		return null;
	}

}
