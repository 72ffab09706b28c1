/*
 * The second menu page, with three tiles that each log a Umeng event after the click animation.
 * onCreateView inflates second_menu, runs a flip animation on API 14 and later, and initView finds
 * the tiles and registers this fragment as listener. The first two tiles both open
 * MainActivityContact and differ only in the event they log. The third is made visible only on the
 * "lenovo" channel and just logs its event. onResume and onPause report page start and end to
 * Umeng and Baidu, without the Umeng session calls that GudegFragmentone makes.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lorvaria.minecraftonlinebox.MainActivityContact;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.util.ButtonClickAnimationUtil;
import cn.lorvaria.minecraftonlinebox.util.StringUtils;
import cn.lorvaria.minecraftonlinebox.util.SwitchAnimationUtil;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class GudgeFragmentwo extends Fragment implements View.OnClickListener {

	private View secondView;
	private LinearLayout layoutLslb;
	private LinearLayout layoutKptj;
	private LinearLayout layoutYxtj;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		secondView = View.inflate(getActivity(),
				R.layout.second_menu, null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SwitchAnimationUtil util = new SwitchAnimationUtil();
			util.startAnimation(secondView, SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
		}
		initView();
		return secondView;
	}

	private void initView() {
		// layoutLslb is looked up by the id layout_ssbd.
		layoutLslb=(LinearLayout) secondView.findViewById(R.id.layout_ssbd);
		layoutKptj=(LinearLayout) secondView.findViewById(R.id.layout_kptj);
		layoutYxtj=(LinearLayout) secondView.findViewById(R.id.layout_yxtj);
		// On other channels layoutYxtj keeps the visibility the layout declares.
		if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null && StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("lenovo")){
			layoutYxtj.setVisibility(View.VISIBLE);
		}
		layoutLslb.setOnClickListener(this);
		layoutKptj.setOnClickListener(this);
		layoutYxtj.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
			@Override
			public void onClick(View v) {
				// Tiles are told apart by reference against the fields set in initView.
				if (v == layoutLslb) {
					MobclickAgent.onEvent(getActivity(), "survivalwarchinaassist015");
					Intent serverIntent = new Intent(getActivity(), MainActivityContact.class);
					startActivity(serverIntent);
				} else if (v == layoutKptj) {
					MobclickAgent.onEvent(getActivity(), "survivalwarchinaassist016");
					Intent serverIntent = new Intent(getActivity(), MainActivityContact.class);
					startActivity(serverIntent);
				} else if (v == layoutYxtj) {
					// This branch logs its event and starts no activity.
					MobclickAgent.onEvent(getActivity(), "survivalwarchinaassist017");

				}
			}
		});
	}

	/**
	 * The page name string must match the one passed to onPageStart so Umeng can pair the start
	 * and end calls.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GudgeFragmentwo");
		StatService.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GudgeFragmentwo");
		StatService.onResume(this);
	}
}
