/*
 * Hosts the app's main screen: it inflates the layout, fills a two-page pager with the home and
 * hot fragments, registers for push messages, and sets the analytics channel from a value derived
 * from the package name. The pager's adapter is an inner class that uses the activity's fragment
 * manager and string resources, so it can only be built from a live activity instance.
 */
package com.telrara.livewallpaper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrara.livewallpaper.fragment.HomeFragment;
import com.telrara.livewallpaper.fragment.HotFragment;
import com.telrara.livewallpaper.utils.CommonUtil;
import com.telrara.livewallpaper.view.CustomViewPager;
import com.telrara.lwp.R;
import com.ixintui.pushsdk.PushSdkApi;
import com.umeng.analytics.AnalyticsConfig;

public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * ViewPager
     */

    private CustomViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because the pager is looked up in it by id.
        setContentView(R.layout.activity_main);

        initViews();

        initPush();

        // 统计
        AnalyticsConfig.setChannel(CommonUtil.getPkgNameEnd(this));
    }

    private void initPush(){
        // Registers with the push service using a fixed app key, plus the channel and version name
        // that CommonUtil reads for this app.
        int appkey = 1968314653;
        String channel = CommonUtil.getUmengChannel(this);
        String version = CommonUtil.getVersionName(this);
        PushSdkApi.register(this, appkey, channel, version);
    }

    private void initViews(){
        initViewPager();
    }

    private void initViewPager(){
        mViewPager = (CustomViewPager) findViewById(R.id.pager);

        mViewPager.setAdapter(new SliderAdapter());
        // With only two pages, a limit of 2 keeps both fragments alive, so neither page's view is
        // destroyed when the user swipes between them.
        mViewPager.setOffscreenPageLimit(2);

    }

    public class SliderAdapter extends FragmentPagerAdapter{
        /**
         * Page ids passed to each fragment's launch call; they start at 1, while pager positions
         * start at 0.
         */
        private static final int PAGE_HOME = 1;
        private static final int PAGE_HOT = 2;
        private static final int PAGE_COUNT = 2;

        public SliderAdapter(){
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position){
            Fragment fragment = null;

            // Position 0 is the home page and 1 the hot page; the default branch returns a blank
            // fragment and is not reached while getCount returns 2.
            switch (position){
                case 0:
                    fragment = HomeFragment.launch(PAGE_HOME);
                    break;
                case 1:
                    fragment = HotFragment.launch(PAGE_HOT);
                    break;
                default:
                    fragment = new Fragment();
            }
            return fragment;
        }

        @Override
        public int getCount(){
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position){
            // Positions without a title fall through and return the empty string.
            String text = "";

            switch (position){
                case 0:
                    text = getString(R.string.fragment_home_title);
                    break;
                case 1:
                    text = getString(R.string.fragment_hot_title);
                    break;
            }

            return text;
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
