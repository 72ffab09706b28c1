/*
 * Base fragment with a back-press hook returning false, a no-op click handler and a load-state
 * field.
 */
package cn.lorvaria.minecraftonlinebox.data;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnClickListener {
	
	public boolean onBackPressed() {
		return false;
	}
	
	protected static final int STATE_NONE = 0;
	protected static final int STATE_REFRESH = 1;
	protected static final int STATE_LOADMORE = 2;
	/**
	 * Starts at STATE_NONE.
	 */
	protected int mState = STATE_NONE ;

	@Override
	public void onClick(View v) {
		
	}
}
