/*
 * The home menu grid: nine tiles, each playing a click animation and then logging a Umeng event
 * and opening a screen. onCreateView inflates first_menu, loads the "minecraftonlinebox"
 * preferences, runs a flip animation on API 14 and later, and then intview finds the tiles and
 * registers this fragment as their click listener. The UMENG_CHANNEL metadata sets from to 1 for
 * "jifeng" and 2 for "lenovo", otherwise leaving it 0; from decides where layoutSeven leads.
 * layoutEight checks the stored uid to choose between the history screen and login, and onResume
 * and onPause report page and session times to Umeng and Baidu.
 */
package cn.lorvaria.minecraftonlinebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lorvaria.minecraftonlinebox.BuildConnectActivity;
import cn.lorvaria.minecraftonlinebox.ContributionsActivity;
import cn.lorvaria.minecraftonlinebox.GGWebActivity;
import cn.lorvaria.minecraftonlinebox.HistoryActivity;
import cn.lorvaria.minecraftonlinebox.MCVersionActivity;
import cn.lorvaria.minecraftonlinebox.NewsDetailActivity;
import cn.lorvaria.minecraftonlinebox.OnlineHistoryListActivity;
import cn.lorvaria.minecraftonlinebox.PhoneassistCollection;
import cn.lorvaria.minecraftonlinebox.PublicServerPage;
import cn.lorvaria.minecraftonlinebox.R;
import cn.lorvaria.minecraftonlinebox.ServerActivity;
import cn.lorvaria.minecraftonlinebox.usemanager.LoginActivity;
import cn.lorvaria.minecraftonlinebox.util.ButtonClickAnimationUtil;
import cn.lorvaria.minecraftonlinebox.util.StringUtils;
import cn.lorvaria.minecraftonlinebox.util.SwitchAnimationUtil;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class GudegFragmentone extends Fragment implements View.OnClickListener{
	
	/**
	 * Root of the inflated menu; intview looks up every tile inside it, so it must be set before
	 * intview runs.
	 */
	private View fristView;
	/**
	 * 开服列表
	 */
	private LinearLayout layoutOne;
	/**
	 * 热门服务器
	 */
	private LinearLayout layoutTwo;
	private LinearLayout layoutThree;
	/**
	 * 在线历史
	 */
	private LinearLayout layoutFour;
	private LinearLayout layoutFive;
	/**
	 * 游戏贡献
	 */
	private LinearLayout layoutSix;
	private LinearLayout layoutSeven;
	/**
	 * 开服记录
	 */
	private LinearLayout layoutEight;
	/**
	 * 渠道相关
	 */
	private LinearLayout layoutNine;
	
	/**
	 * Only read for "uid" when layoutEight is tapped.
	 */
	private SharedPreferences preferences;
	/**
	 * Channel selector for layoutSeven: it stays 0 unless intview sees a known channel, and 0
	 * falls through to MCVersionActivity.
	 */
	int from;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the container's layout params are not applied to the
		// root.
		fristView = View.inflate(getActivity(),
				R.layout.first_menu, null);
		preferences=getActivity().getSharedPreferences("minecraftonlinebox", Context.MODE_PRIVATE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SwitchAnimationUtil util = new SwitchAnimationUtil();
			util.startAnimation(fristView, SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
		}
		intview();
		return fristView;
	}

	private void intview() {
		layoutOne=(LinearLayout) fristView.findViewById(R.id.layout_1);
		layoutTwo=(LinearLayout) fristView.findViewById(R.id.layout_2);
		layoutThree=(LinearLayout) fristView.findViewById(R.id.layout_3);
		layoutFour=(LinearLayout) fristView.findViewById(R.id.layout_4);
		layoutFive=(LinearLayout) fristView.findViewById(R.id.layout_5);
		layoutSix=(LinearLayout) fristView.findViewById(R.id.layout_6);
		layoutSeven=(LinearLayout) fristView.findViewById(R.id.layout_7);
		layoutEight=(LinearLayout) fristView.findViewById(R.id.layout_8);
		layoutNine=(LinearLayout) fristView.findViewById(R.id.layout_9);
		// The null check comes before equals because getMetaValue can return null when no channel
		// is set. "jifeng" also makes the ninth tile visible, while "lenovo" only changes its
		// background.
		if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null && StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("jifeng")) {
			layoutNine.setBackgroundResource(R.drawable.ic_9);
			layoutNine.setVisibility(View.VISIBLE);
			from=1;
		}
		if (StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL") != null && StringUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").equals("lenovo")) {
			layoutNine.setBackgroundResource(R.drawable.ic_9);
			from=2;
		}
		layoutOne.setOnClickListener(this);
		layoutTwo.setOnClickListener(this);
		layoutThree.setOnClickListener(this);
		layoutFour.setOnClickListener(this);
		layoutFive.setOnClickListener(this);
		layoutSix.setOnClickListener(this);
		layoutSeven.setOnClickListener(this);
		layoutEight.setOnClickListener(this);
		// layoutNine gets the shared listener, but onClick has no branch for it, so a tap only
		// plays the animation.
		layoutNine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Navigation happens in the callback given to animateClickView. The view it receives is
		// compared by identity against the cached tile fields.
		ButtonClickAnimationUtil.animateClickView(v, new ButtonClickAnimationUtil.ClickAnimation() {
			@Override
			public void onClick(View v) {
				if (v==layoutOne) {
					MobclickAgent.onEvent(getActivity(),"minecraftonlinebox_1");
					Intent serverIntent = new Intent(getActivity(), ServerActivity.class);
					startActivity(serverIntent);
				}else if (v==layoutTwo) {
					MobclickAgent.onEvent(getActivity(),"minecraftonlinebox_2");
					Intent serverIntent = new Intent(getActivity(), PublicServerPage.class);
					startActivity(serverIntent);
				}else if (v==layoutThree) {
					MobclickAgent.onEvent(getActivity(),"minecraftonlinebox_3");
					Intent adactivityIntent = new Intent(getActivity(),
							BuildConnectActivity.class);
					startActivity(adactivityIntent);
				}else if (v==layoutFour) {
					MobclickAgent.onEvent(getActivity(),"minecraftonlinebox_4");
					Intent adactivityIntent = new Intent(getActivity(),OnlineHistoryListActivity.class);
					startActivity(adactivityIntent);
				}else if (v==layoutFive) {
					// Event ids do not follow tile numbers: layoutFive logs _6, layoutSix _7,
					// layoutSeven _8 and layoutEight _5.
					MobclickAgent.onEvent(getActivity(),"minecraftonlinebox_6");
					Intent intent = new Intent(getActivity(),NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					// The tile always opens the same article, passing a fixed aid, picture URL and
					// title as extras.
					bundle.putString("aid","1371867");
					bundle.putString("litpic","http://img1.lorvaria.cn/2015/05/25/91-1505251031250.jpg");
					bundle.putString("title","我的世界PE服务器联机注册实况教学");
					intent.putExtras(bundle);
					startActivity(intent);
				}else if (v == layoutSix) {
					MobclickAgent.onEvent(getActivity(),"minecraftonlinebox_7");
					Intent even = new Intent(getActivity(),ContributionsActivity.class);
					startActivity(even);
				}else if (v==layoutSeven) {
					MobclickAgent.onEvent(getActivity(),"minecraftonlinebox_8");
					// from picks the target. With 1 (jifeng) it opens a web page in GGWebActivity,
					// with 2 (lenovo) PhoneassistCollection, and otherwise MCVersionActivity.
					if (from==1) {
						Intent intent = new Intent(getActivity(), GGWebActivity.class);
						intent.putExtra("webtitle", "游戏推荐");
						intent.putExtra("weburl", "http://h5game.gfan.com/html.php?gid=7");
						startActivity(intent);
					}else if (from==2) {
						Intent iintent = new Intent(getActivity(), PhoneassistCollection.class);
						startActivity(iintent);
					}else{
						Intent intent = new Intent(getActivity(), MCVersionActivity.class);
						startActivity(intent);
					}
				} else if (v == layoutEight) {
					MobclickAgent.onEvent(getActivity(),"minecraftonlinebox_5");
					// A uid of -1, the default when the key is missing, counts as not logged in
					// and sends the user to LoginActivity.
					if (preferences.getInt("uid",-1)!=-1){//已经登陆
						Intent histroy = new Intent(getActivity(), HistoryActivity.class);
						startActivity(histroy);
					}else{
						Intent histroy = new Intent(getActivity(), LoginActivity.class);
						startActivity(histroy);
					}
				}
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timer before the session pause; onResume starts them in the reverse order,
		// so the two calls stay paired.
		MobclickAgent.onPageEnd("GudegFragmentone");
		MobclickAgent.onPause(getActivity());
		StatService.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GudegFragmentone");
		MobclickAgent.onResume(getActivity());
		StatService.onResume(this);
	}
}
