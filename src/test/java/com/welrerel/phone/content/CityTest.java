package com.welrerel.phone.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.CityListActivity;
import com.welrerel.phone.model.trans.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityTest extends ContentTestBase {
    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            got.add(e.msg);
        }
    }

    @Test
    public void choosingACitySavesItPostsTheSiteAndCloses() {
        CityListActivity cities = fromHome(R.id.home_city, CityListActivity.class);
        List<String> shown = shownWith(cities, "杭州");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("请选择您所在的城市", "北京", "杭州", "成都", "深圳")));
        Events events = new Events();
        EventBus.getDefault().register(events);

        row(cities, R.id.recycler, 1).performClick();
        waitUntil(cities::isFinishing, 5000);
        assertTrue(cities.isFinishing());
        assertEquals(Arrays.asList("app.qx.site"), events.got);
        assertEquals("杭州", SharePrefUtil.getString("city_name", ""));
        assertEquals("330100", SharePrefUtil.getString("city_id", ""));
        assertEquals("2", SharePrefUtil.getString("site_id", ""));
        assertEquals("30.2741", SharePrefUtil.getString("latitude", ""));
        assertEquals("120.1551", SharePrefUtil.getString("longitude", ""));
    }
}
