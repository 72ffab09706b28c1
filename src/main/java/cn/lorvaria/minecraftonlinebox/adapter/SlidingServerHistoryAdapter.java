/*
 * Supplies a two-page pager with titled tabs: page 0 holds a JoinServerFragment and page 1 a
 * JoinpublicServerFragment. Each fragment is created lazily the first time its position is
 * requested and is kept in a field, so later requests for the same position return that same
 * instance.
 */
package cn.lorvaria.minecraftonlinebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.minecraftonlinebox.fragment.JoinServerFragment;
import cn.lorvaria.minecraftonlinebox.fragment.JoinpublicServerFragment;

public class SlidingServerHistoryAdapter extends FragmentPagerAdapter {

	/**
	 * Tab titles, read as online servers and public servers, in page order; their count sets
	 * getCount.
	 */
	private final String[] titles = { "联机服", "公共服" };
	private JoinServerFragment joinServerFragment;
	private JoinpublicServerFragment joinpublicServerFragment;

	public SlidingServerHistoryAdapter(FragmentManager fm) {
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
		// FragmentPagerAdapter asks for a page only when it holds no fragment for that position,
		// and the cached fields make repeat calls return the same object.
		switch (position) {

		case 0:
			if (joinServerFragment == null) {
				joinServerFragment = new JoinServerFragment();
			}
			return joinServerFragment;
		case 1:

			if (joinpublicServerFragment == null) {
				joinpublicServerFragment = new JoinpublicServerFragment();
			}
			return joinpublicServerFragment;

		default:
			break;
		}
		// Only positions 0 and 1 have fragments; getCount returns 2, so the pager never asks for
		// another position.
		return null;

	}

}
