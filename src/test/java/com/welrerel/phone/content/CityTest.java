/*
 * Opens the city list from the home screen's city entry, whose label starts as 选择城市, and taps a
 * row. Choosing 杭州 closes the list, shows the name on the home entry and saves its name, id, site
 * id and coordinates in shared preferences.
 */
package com.welrerel.phone.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.CityListActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class CityTest extends ContentTestBase {

    @Test
    public void choosingACitySavesItShowsItOnTheHomePageAndCloses() {
        TextView entry = home().findViewById(R.id.home_city);
        assertEquals("选择城市", entry.getText().toString());
        entry.performClick();
        CityListActivity cities = next(CityListActivity.class);
        List<String> shown = shownWith(cities, "杭州");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("请选择您所在的城市", "北京", "杭州", "成都", "深圳")));

        // Row 1 is expected to be 杭州, since every later assertion reads that city.
        row(cities, R.id.recycler, 1).performClick();
        // The list closes asynchronously, so the test waits up to 5000 ms first.
        waitUntil(cities::isFinishing, 5000);
        assertTrue(cities.isFinishing());
        // Both the view held from before and a fresh lookup on home show the new name.
        assertEquals("杭州", entry.getText().toString());
        assertEquals("杭州", ((TextView) home().findViewById(R.id.home_city)).getText().toString());
        assertEquals("杭州", SharePrefUtil.getString("city_name", ""));
        // Every saved value, including the coordinates, is stored and read back as a string.
        assertEquals("330100", SharePrefUtil.getString("city_id", ""));
        assertEquals("2", SharePrefUtil.getString("site_id", ""));
        assertEquals("30.2741", SharePrefUtil.getString("latitude", ""));
        assertEquals("120.1551", SharePrefUtil.getString("longitude", ""));
    }
}
