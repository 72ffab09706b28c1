/*
 * Shows the history screen as tabs: a JazzyViewPager backed by SlidingServerHistoryAdapter, with a
 * PagerSlidingTabStrip bound to it and then styled. onCreate calls intView before setTabsValue
 * because the styling needs the strip and the display metrics that intView looks up. onResume and
 * onPause report page start and end to the two analytics SDKs.
 */
package cn.lorvaria.minecraftonlinebox;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.minecraftonlinebox.adapter.CollectOnlineRecAdapter;
import cn.lorvaria.minecraftonlinebox.adapter.SlidingServerHistoryAdapter;
import cn.lorvaria.minecraftonlinebox.util.AppManager;
import cn.lorvaria.minecraftonlinebox.util.MessageHandler;
import cn.lorvaria.minecraftonlinebox.view.JazzyViewPager;
import cn.lorvaria.minecraftonlinebox.view.PagerSlidingTabStrip;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

public class OnlineHistoryListActivity extends AppCompatActivity {
    private ImageView btn_back;
    private TextView tvTitle;
    /**
     * Display metrics used to convert dp and sp values into pixels for the tab strip.
     */
    private DisplayMetrics dm;
    private CollectOnlineRecAdapter collectAdapter;
    private PagerSlidingTabStrip tabsversion;
    private JazzyViewPager viewPaperversion;
    private SlidingServerHistoryAdapter adapterversion;
    private Handler messageHandler;
    private TextView tv_result;
    private ProgressBar proLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collect);
        messageHandler = new MessageHandler(Looper.getMainLooper());
        intView();
        setTabsValue();
    }

    private void intView() {
        dm = getResources().getDisplayMetrics();
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        proLoading = ((ProgressBar) findViewById(R.id.progress_list));
        tv_result = ((TextView) findViewById(R.id.tv_result));

        // The my_collect layout is reused, and only its title text is switched to the history
        // label.
        tvTitle.setText("历史记录");
        tabsversion = ((PagerSlidingTabStrip) findViewById(R.id.tabs));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnlineHistoryListActivity.this.finish();
            }
        });
        viewPaperversion = (JazzyViewPager) findViewById(R.id.pagertype);
        // Fragments come from the support fragment manager; the adapter is set on the pager before
        // the strip is bound to that pager.
        adapterversion = new SlidingServerHistoryAdapter(getSupportFragmentManager());
        viewPaperversion.setAdapter(adapterversion);
        tabsversion.setViewPager(viewPaperversion);
    }

    /**
     * Sizes are converted with applyDimension: 0 dp gives 0 px, and 16 sp on a screen with
     * scaledDensity 2.0 gives 32 px after the int cast.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabsversion.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabsversion.setDividerColor(Color.parseColor("#00000000"));
        // 设置Tab文字的颜色
        tabsversion.setTextColor(Color.BLACK);

        // 设置Tab底部线的高度
        tabsversion.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab Indicator的高度
        tabsversion.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        // 设置Tab标题文字的大小
        tabsversion.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabsversion.setIndicatorColor(Color.parseColor("#ff56ba22"));
        // 设置选中Tab文字的颜色
        tabsversion.setSelectedTextColor(Color.parseColor("#ff56ba22"));
        // This raw pixel value replaces the 0 set a few lines above, so the indicator ends up 5 px
        // tall.
        tabsversion.setIndicatorHeight(5);
        // 取消点击Tab时的背景色
        tabsversion.setTabBackground(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands this activity to AppManager.finishActivity after the normal teardown.
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These page-start and resume calls pair with the page-end and pause calls in onPause.
        MobclickAgent.onPageStart("OnlineHistoryListActivity");
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OnlineHistoryListActivity");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }
}
