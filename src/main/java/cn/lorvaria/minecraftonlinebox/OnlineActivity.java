/*
 * Shows the servers of one category as swipeable tabs. The category code in the intent's "type"
 * extra chooses both the pager's pages, through SlidingTabOnlineAdapter, and the title text.
 * onCreate inflates the layout, then findView reads the display metrics and wires the pager and
 * tabs, and setTabsValue styles the tab strip with those metrics. A tutorial link opens a fixed
 * article in NewsDetailActivity.
 */
package cn.lorvaria.minecraftonlinebox;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.adapter.SlidingTabOnlineAdapter;
import cn.lorvaria.minecraftonlinebox.view.JazzyViewPager;
import cn.lorvaria.minecraftonlinebox.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class OnlineActivity extends BaseActivity {

	private PagerSlidingTabStrip tabs;
	private ImageView btn_back;
	private TextView tvTitle;
	private TextView tvTutorial;
	private JazzyViewPager viewPaper;
	private SlidingTabOnlineAdapter adapter;
	private String type;
	private DisplayMetrics dm;
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated view is kept so the pager and tab strip can be looked up on it directly.
		contentView = View.inflate(this, R.layout.fragment_online, null);
		setContentView(contentView);
		// type must not be null, because findView calls equals on it; a code other than the four
		// handled leaves the layout's own title in place.
		type = getIntent().getStringExtra("type");
		findView();
		setTabsValue();

	}

	private void findView() {
		// Read first because setTabsValue converts its dip and sp sizes with these metrics.
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) contentView.findViewById(R.id.pager);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTutorial = (TextView) findViewById(R.id.tv_tutorial);
		tabs = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
		adapter = new SlidingTabOnlineAdapter(getSupportFragmentManager(), type);
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPaper.setAdapter(adapter);
		tabs.setViewPager(viewPaper);
		viewPaper.setCurrentItem(0);
		// Keeps up to four pages on each side of the current one alive, so switching between tabs
		// does not recreate their fragments.
		viewPaper.setOffscreenPageLimit(4);
		if (type.equals("sc")) {
			tvTitle.setText("生存服");
		} else if (type.equals("pvp")) {
			tvTitle.setText("PVP服");
		} else if (type.equals("xyx")) {
			tvTitle.setText("小游戏服");
		} else if (type.equals("zh")) {
			tvTitle.setText("综合服");
		}
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnlineActivity.this.finish();
			}
		});
		tvTutorial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OnlineActivity.this,NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				// The article is identified only by these fixed aid, litpic and title extras.
				bundle.putString("aid", "1371867");
				bundle.putString("litpic", "http://img.example/2015/05/25/91-1505251031250.jpg");
				bundle.putString("title", "我的世界PE服务器联机注册实况教学");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.parseColor("#00000000"));
		tabs.setTextColor(Color.BLACK);
		// Zero dip converts to zero pixels at any density, so no underline is drawn.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#ff56ba22"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#ff56ba22"));
		// This later call sets the indicator height to 5 raw pixels, overriding the zero-dip
		// height set above.
		tabs.setIndicatorHeight(5);
		tabs.setTabBackground(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OnlineActivity");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports page start and resume to both analytics agents, matching the end and pause calls
		// in onPause.
		MobclickAgent.onPageStart("OnlineActivity");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
}
