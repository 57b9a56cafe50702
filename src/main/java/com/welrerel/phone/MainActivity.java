/*
 * Builds the main screen as a ViewPager of four fragment tabs that the tab bar switches, and shows
 * the agreement dialog on start until the "app_enter_already" preference holds true.
 * initSucessView does the agreement check, and initData requests the app config and builds the
 * pager. The nested HomeFragment opens one list screen per home entry and keeps its city label in
 * step with the saved "city_name" through EventBus. The MyFragment instance is kept in a field so
 * that onRestart can pass the restart on to it.
 */
package com.welrerel.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.config.ApplicationConfig;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.welrerel.phone.activity.CityListActivity;
import com.welrerel.phone.activity.ClubListActivity;
import com.welrerel.phone.activity.ConductListActivity;
import com.welrerel.phone.activity.LeaderListActivity;
import com.welrerel.phone.activity.MatchListActivity;
import com.welrerel.phone.activity.MsgListActivity;
import com.welrerel.phone.activity.NoticeListActivity;
import com.welrerel.phone.activity.OutDoorActListActivity;
import com.welrerel.phone.activity.map.FitnessMapActivity;
import com.welrerel.phone.activity.motion.MotionListActivity;
import com.welrerel.phone.fragment.MyFragment;
import com.welrerel.phone.fragment.NoticeFragment;
import com.welrerel.phone.fragment.VenueFragment;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.AgreementDialog;
import com.welrerel.phone.utils.AppHttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 启动页与主界面：首次进入先同意协议，启动时拉取应用配置，四个标签页为首页、场馆、资讯、我的。
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /** The app config is stored as the "Authorization" preference by AppHttpRequest.appConfig. */
    public static final String APP_CONFIG_URL = ApplicationConfig.NET_DSN_PATH + "/app/config";

    /**
     * Filled by xUtils view injection from activity_main; initData and the tab clicks both use it.
     */
    @ViewInject(R.id.main_pager)
    ViewPager main_pager;

    /**
     * The same instance that sits at tab index 3, kept so onRestart can reach it.
     */
    private MyFragment myFragment;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The flag defaults to false, so the dialog appears on every start until something stores
        // true under this key.
        if (!SharePrefUtil.getBoolean("app_enter_already", false))
            new AgreementDialog(this).show();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // No listener is passed, so nothing on this screen waits on the config response.
        AppHttpRequest.appConfig(this, APP_CONFIG_URL, null);
        myFragment = new MyFragment();
        // Tab order must match tabIds in viewOnClick: home 0, venue 1, notice 2, my 3.
        final Fragment[] tabs = {new HomeFragment(), new VenueFragment(), new NoticeFragment(), myFragment};
        // A limit of 3 with 4 tabs keeps every tab alive beside the current one, so no tab's view
        // is torn down when switching.
        main_pager.setOffscreenPageLimit(tabs.length - 1);
        main_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances; FragmentPagerAdapter asks for an item only when
                // its fragment manager holds no fragment for that position.
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
    }

    @Override
    public void initViewHandler() {
    }

    @Event({R.id.tab_home, R.id.tab_venue, R.id.tab_notice, R.id.tab_my})
    private void viewOnClick(View view) {
        // The index of the matching id becomes the page: tab_notice matches at i = 2 and shows
        // NoticeFragment, and false makes the jump without the swipe animation.
        int[] tabIds = {R.id.tab_home, R.id.tab_venue, R.id.tab_notice, R.id.tab_my};
        for (int i = 0; i < tabIds.length; i++)
            if (tabIds[i] == view.getId()) main_pager.setCurrentItem(i, false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // myFragment is assigned in initData, and this passes the activity restart on to the "my"
        // tab.
        myFragment.onRestart();
    }

    /** 首页：每个入口打开一个列表页。 */
    public static class HomeFragment extends Fragment {
        /**
         * ENTRY_IDS and ENTRY_SCREENS are parallel arrays, so both must change together:
         * home_fitness_map at index 7 opens FitnessMapActivity, the screen at index 7.
         */
        private static final int[] ENTRY_IDS = {R.id.home_match, R.id.home_act, R.id.home_club, R.id.home_leader,
                R.id.home_notice, R.id.home_conduct, R.id.home_motion, R.id.home_fitness_map, R.id.home_msg, R.id.home_city};
        private static final Class<?>[] ENTRY_SCREENS = {MatchListActivity.class, OutDoorActListActivity.class,
                ClubListActivity.class, LeaderListActivity.class, NoticeListActivity.class, ConductListActivity.class,
                MotionListActivity.class, FitnessMapActivity.class, MsgListActivity.class, CityListActivity.class};

        /**
         * The home_city view is both this label and the entry at index 9 that opens
         * CityListActivity.
         */
        private TextView city;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_home, container, false);
            city = view.findViewById(R.id.home_city);
            showCity();
            // The isRegistered check avoids a second registration when the view is created again;
            // onDestroyView undoes it.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
            for (int i = 0; i < ENTRY_IDS.length; i++) {
                // Copied into a final local so each listener captures its own screen class rather
                // than the changing loop index.
                final Class<?> screen = ENTRY_SCREENS[i];
                view.findViewById(ENTRY_IDS[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TransformController.transformController(QXApplication.getContext(), screen);
                    }
                });
            }
            return view;
        }

        @Override
        public void onDestroyView() {
            // Undoes the registration made in onCreateView, so onSite is not called while city
            // points at a destroyed view.
            EventBus.getDefault().unregister(this);
            super.onDestroyView();
        }

        /** CityListActivity posts this after saving the chosen city. */
        @Subscribe
        public void onSite(MessageEvent event) {
            // Only events whose msg equals APP_QX_SITE reload the label; any other MessageEvent is
            // ignored.
            if (ApplicationConfig.APP_QX_SITE.equals(event.msg)) showCity();
        }

        /** The saved city's name on the city entry, 选择城市 while none is chosen. */
        private void showCity() {
            String name = SharePrefUtil.getString("city_name", "");
            // An empty name, which is also the default when nothing is saved, shows the
            // choose_city string instead.
            city.setText(name.isEmpty() ? getString(R.string.choose_city) : name);
        }
    }
}
