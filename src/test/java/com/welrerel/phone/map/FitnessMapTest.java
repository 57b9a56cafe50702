/*
 * Drives the fitness map screens end to end under Robolectric. places() plants a fixed device
 * location and four searchable places before each test, and noPlaces() removes them after, so each
 * test starts from the same data. Each test reaches its screen the way a user does, building every
 * activity from the intent the previous one started, so steps must run in tap order. The map
 * helpers read overlays back through the FitnessMap parcelled under "PARCELABLE_FITNESS" in each
 * overlay's extra info, which lets tests compare markers by title and tap them by title.
 */
package com.welrerel.phone.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.qx.application.QXApplication;
import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AppHtmlActivity;
import com.welrerel.phone.activity.CityListActivity;
import com.welrerel.phone.activity.VenueDetailActivity;
import com.welrerel.phone.activity.map.FindAddressActivity;
import com.welrerel.phone.activity.map.FintnessLineMapActivity;
import com.welrerel.phone.activity.map.FitnessMapActivity;
import com.welrerel.phone.activity.map.LineActivity;
import com.welrerel.phone.activity.map.PeripheryActivity;
import com.welrerel.phone.model.FitnessMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FitnessMapTest extends AppTestBase {
    /**
     * The location is one string, latitude then longitude; the first test checks the map centre
     * against its latitude, 39.9042.
     */
    static final String HERE = "39.9042,116.4074";

    @Before
    public void places() {
        LocationClient.setLocation(HERE, "北京市东城区正义路");
        // These places feed the places-around screens at the end. The third lies about 0.07
        // degrees of latitude north of the sports centre (39.98 against 39.908, roughly 8 km), so
        // a 2 km search there leaves it out. The shop is what the typed suggestion finds.
        PoiSearch.addPlace("朝阳篮球公园", "东三环中路1号", new LatLng(39.9100, 116.4120));
        PoiSearch.addPlace("东单篮球场", "东单北大街", new LatLng(39.9000, 116.4150));
        PoiSearch.addPlace("海淀篮球馆", "中关村大街", new LatLng(39.9800, 116.3100));
        PoiSearch.addPlace("物美超市", "新华大街12号", new LatLng(39.9085, 116.4105));
    }

    @After
    public void noPlaces() {
        // Clearing both the location and every planted place keeps one test's data out of the
        // next; withNoFixTheChosenCityIsUsed depends on there being no location at all.
        LocationClient.setLocation(null, null);
        PoiSearch.clearPlaces();
    }

    /**
     * Every map screen here hosts its map in R.id.bmapView, so this one lookup serves the fitness
     * map, the route step screen and the places-around screen.
     */
    static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    /** The fitness places marked on the map, by title. */
    static List<String> marked(BaiduMap map) {
        List<String> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            // Overlays that are not markers, or that carry no parcelled FitnessMap, are skipped:
            // in the first test 5 overlays reduce to 3 titles. The order is that of getOverlays(),
            // which is why tests compare whole lists.
            FitnessMap f = o.getExtraInfo() == null ? null : (FitnessMap) o.getExtraInfo().getParcelable("PARCELABLE_FITNESS");
            if (o instanceof Marker && f != null) out.add(f.title);
        }
        return out;
    }

    static Marker marker(BaiduMap map, String title) {
        for (Overlay o : map.getOverlays())
            if (o instanceof Marker && o.getExtraInfo() != null && o.getExtraInfo().getParcelable("PARCELABLE_FITNESS") != null
                    && title.equals(((FitnessMap) o.getExtraInfo().getParcelable("PARCELABLE_FITNESS")).title)) return (Marker) o;
        // Failing with the title names the missing place in the report instead of handing null to
        // performMarkerClick.
        throw new AssertionError("no marker " + title);
    }

    /** Home → fitness map, waiting for the first places (asked 2 s after the first fix). */
    static FitnessMapActivity openFitnessMap(int places) {
        SharePrefUtil.saveBoolean("app_enter_already", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForHttp();
        main.findViewById(R.id.home_fitness_map).performClick();
        // Built from the intent the home click started, so the map gets whatever extras the home
        // screen put there.
        FitnessMapActivity fit = Robolectric.buildActivity(FitnessMapActivity.class, started()).setup().get();
        // The count is the caller's expectation for this run: 3 with the planted location, or 2
        // around the chosen city. The wait holds only once exactly that many places are marked.
        until(() -> marked(map(fit)).size() == places);
        return fit;
    }

    static FitnessMapActivity tapPlace(String title) {
        // Always opens with the planted location, so only the three places of that run can be
        // tapped.
        FitnessMapActivity fit = openFitnessMap(3);
        assertTrue(map(fit).performMarkerClick(marker(map(fit), title)));
        return fit;
    }

    @Test
    public void placesNearMeAreMarkedAndATapFillsTheCard() {
        FitnessMapActivity fit = openFitnessMap(3);
        BaiduMap map = map(fit);
        assertEquals(Arrays.asList("市体育中心体育馆", "全民健身游泳馆", "天坛东路健身路径"), marked(map));
        assertEquals(39.9042, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(5, map.getOverlays().size()); // with the 2 km circle and the pin on the centre
        // The sports centre's address, seen in the route test, is nowhere on screen before a tap,
        // so the card starts without content.
        assertFalse(texts(fit.findViewById(android.R.id.content)).contains("新华大街10号"));

        assertTrue(map.performMarkerClick(marker(map, "全民健身游泳馆")));
        List<String> card = texts(fit.findViewById(R.id.map_botoom));
        assertTrue(card.toString(), card.containsAll(Arrays.asList("全民健身游泳馆", "免费", "地址：中山路88号", "服务人数：600人")));
        // A tap on bare map, away from any marker, hides the card again.
        map.performMapClick(new LatLng(39.9, 116.4));
        assertEquals(View.GONE, fit.findViewById(R.id.map_botoom).getVisibility());
    }

    @Test
    public void withNoFixTheChosenCityIsUsed() {
        // Removes the location planted by places(), so the map has to fall back to the city stored
        // below.
        LocationClient.setLocation(null, null);
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        waitForHttp();
        RecyclerView list = cities.findViewById(R.id.recycler);
        // The index into the texts doubles as a child index, which holds only while each row shows
        // exactly one text.
        list.getChildAt(texts(list).indexOf("杭州")).performClick();
        until(() -> cities.isFinishing());
        // The pick is stored as a latitude string, and the map opened next centres on it
        // (30.2741).
        assertEquals("30.2741", SharePrefUtil.getString("latitude", ""));

        FitnessMapActivity fit = openFitnessMap(2);
        assertEquals(Arrays.asList("青少年羽毛球馆", "西湖健身步道"), marked(map(fit)));
        assertEquals(30.2741, map(fit).getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void categoryAndNameReplaceTheMarkers() {
        FitnessMapActivity fit = openFitnessMap(3);
        RecyclerView grid = fit.findViewById(R.id.fitnes_recyc);
        assertEquals(Arrays.asList("场馆", "健身路径"), texts(grid));
        // Tapping the second of the two categories narrows the markers to the one path-type place.
        grid.getChildAt(1).performClick();
        until(() -> marked(map(fit)).size() == 1);
        assertEquals(Arrays.asList("天坛东路健身路径"), marked(map(fit)));

        TextView find = fit.findViewById(R.id.find);
        find.setText("游泳");
        // The button and the keyboard's search action both run the name search. A match replaces
        // the markers, while a miss keeps the previous ones and only shows a toast.
        fit.findViewById(R.id.find_end).performClick();
        until(() -> marked(map(fit)).contains("全民健身游泳馆"));
        assertEquals(Arrays.asList("全民健身游泳馆"), marked(map(fit)));

        find.setText("保龄球");
        find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForHttp();
        assertEquals("暂无符合条件的健身点", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("全民健身游泳馆"), marked(map(fit)));

        // Clearing toasts makes the next assertion prove that a new toast appeared, rather than
        // reading the no-match one again.
        ShadowToast.reset();
        // Spaces only count as empty input, which has a toast of its own; it is read without
        // waiting on HTTP.
        find.setText("  ");
        fit.findViewById(R.id.find_end).performClick();
        assertEquals("未找到相关内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCardOpensTheVenueOrThePlacePage() {
        FitnessMapActivity fit = tapPlace("市体育中心体育馆");
        // The card opens a screen by kind: the venue leads to its detail with object id 1, and the
        // fitness path leads to a web page from its "more" link.
        fit.findViewById(R.id.map_botoom).performClick();
        Intent venue = started();
        assertEquals(VenueDetailActivity.class.getName(), venue.getComponent().getClassName());
        assertEquals(1, ((FitnessMap) model(venue)).objectId);

        map(fit).performMarkerClick(marker(map(fit), "天坛东路健身路径"));
        fit.findViewById(R.id.map_botoom).performClick();
        Intent page = started();
        assertEquals(AppHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/fitmap/path/11.html", ((FitnessMap) model(page)).more);
    }

    static Object model(Intent i) {
        Bundle b = i.getBundleExtra("intent_key");
        // The class loader must be set before get(), so the bundle can rebuild the parcelled
        // FitnessMap.
        b.setClassLoader(FitnessMap.class.getClassLoader());
        return b.get("bundle_key");
    }

    /** From the card of the sports centre, "到这去" (me → there). */
    static FintnessLineMapActivity route() {
        // R.id.one_rela is the card's route action; the route screen is then built from the intent
        // it started.
        tapPlace("市体育中心体育馆").findViewById(R.id.one_rela).performClick();
        FintnessLineMapActivity line = Robolectric.buildActivity(FintnessLineMapActivity.class, started()).setup().get();
        // The recycler and its adapter may appear only after the route search returns, so both are
        // checked before callers read rows.
        until(() -> line.findViewById(R.id.recycler) != null && ((RecyclerView) line.findViewById(R.id.recycler)).getAdapter() != null);
        return line;
    }

    @Test
    public void aRouteListsTransitAndDrivingAndOpensItsSteps() {
        FintnessLineMapActivity line = route();
        List<String> shown = texts(line.findViewById(android.R.id.content));
        // 477 m straight: walked at 5 km/h, driven at 40 km/h.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("北京市东城区正义路", "新华大街10号", "5分钟", "0.477公里", "步行477米")));
        // At the speeds in the note above, walking 477 m takes 477 / 83.3 m per minute, about 5.7
        // minutes, and driving takes 477 / 666.7, about 0.7. These show as 5 and 0, so minutes are
        // cut down, not rounded.
        line.findViewById(R.id.two_key).performClick();
        RecyclerView rows = line.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("时间最短", "0分钟", "0.477公里"), texts(rows));

        rows.getChildAt(0).performClick();
        LineActivity steps = Robolectric.buildActivity(LineActivity.class, started()).setup().get();
        ((ViewGroup) steps.findViewById(R.id.panel)).getChildAt(0).performClick();
        List<String> detail = texts(steps.findViewById(android.R.id.content));
        assertTrue(detail.toString(), detail.containsAll(Arrays.asList("时间最短", "0.477公里", "从起点驾车477米到达终点")));
        assertEquals(2, map(steps).getOverlays().size());
    }

    @Test
    public void aRouteOpensInAnInstalledMapApp() {
        // Registering a package record makes the package manager report this map app as installed;
        // the sheet then lists it and leaves out the app that is not installed.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(QXApplication.getContext().getPackageManager()).installPackage(gaode);
        FintnessLineMapActivity line = route();
        line.findViewById(R.id.two_key).performClick();
        RecyclerView rows = line.findViewById(R.id.recycler);
        texts(rows);
        rows.getChildAt(1).findViewById(R.id.local_host).performClick();

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Idling the main looper lets work posted for the sheet run before its views are walked.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> apps = new ArrayList<>();
        shown(sheet, apps);
        assertTrue(apps.toString(), apps.contains("高德地图"));
        assertFalse(apps.contains("百度地图"));
        AbsListView list = find(sheet, AbsListView.class);
        // Position 0 is taken as the installed app's entry. The intent it starts targets that
        // package with a route URI whose start latitude is the location (39.9042) and whose
        // destination latitude starts with 39.908.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent go = started();
        assertEquals("com.autonavi.minimap", go.getPackage());
        String uri = go.getData().toString();
        assertTrue(uri, uri.startsWith("amapuri://route/plan/") && uri.contains("slat=39.9042") && uri.contains("dlat=39.908"));
    }

    /** The texts of the visible views (a dialog's window is not laid out as texts() expects). */
    static void shown(View v, List<String> out) {
        // A hidden view stops the walk for its whole subtree, so texts under a hidden parent are
        // never collected, even if they are VISIBLE themselves.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // Children are visited depth-first in index order, so the output follows the order of the
        // view tree.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void placesAroundFromAHotWordATypedWordOrASuggestion() {
        // R.id.three_rela is the card's "around" action; its started intent is kept and reused to
        // open three fresh search screens.
        tapPlace("市体育中心体育馆").findViewById(R.id.three_rela).performClick();
        Intent around = started();
        FindAddressActivity hot = Robolectric.buildActivity(FindAddressActivity.class, around).setup().get();
        waitForHttp();
        RecyclerView grid = hot.findViewById(R.id.hot_find_recycler);
        List<String> words = texts(grid);
        assertTrue(words.toString(), words.containsAll(Arrays.asList("运动健身", "篮球", "乒乓球", "生活服务", "地铁站")));
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.item_title);
            // The hot word is matched by its item_title text, not by its position in the grid.
            if ("篮球".contentEquals(t.getText())) t.performClick();
        }
        PeripheryActivity near = Robolectric.buildActivity(PeripheryActivity.class, started()).setup().get();
        waitForHttp();
        BaiduMap map = map(near);
        // the place itself, then the two basketball places within 2 km, nearest first
        assertEquals(3, map.getOverlays().size());
        // Overlay 0 is the place itself, so index 1 is the nearer basketball place; its info
        // window is read only after the HTTP wait.
        assertTrue(map.performMarkerClick((Marker) map.getOverlays().get(1)));
        waitForHttp();
        View window = (View) map.getInfoWindow().getBitmapDescriptor().getSource();
        assertEquals("朝阳篮球公园", ((TextView) window.findViewById(R.id.name)).getText().toString());
        assertEquals("东三环中路1号", ((TextView) window.findViewById(R.id.address)).getText().toString());

        // An empty keyboard search is ignored: the screen neither finishes nor starts anything.
        FindAddressActivity typed = Robolectric.buildActivity(FindAddressActivity.class, around).setup().get();
        ((TextView) typed.findViewById(R.id.find_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(typed.isFinishing());
        assertNull(started());
        ((TextView) typed.findViewById(R.id.find_edit)).setText("游泳池");
        ((TextView) typed.findViewById(R.id.find_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // No planted place matches the typed word around the centre, hence the not-found toast.
        Robolectric.buildActivity(PeripheryActivity.class, started()).setup();
        waitForHttp();
        assertEquals("未搜索到相关地点", ShadowToast.getTextOfLatestToast());

        FindAddressActivity sug = Robolectric.buildActivity(FindAddressActivity.class, around).setup().get();
        ((TextView) sug.findViewById(R.id.find_edit)).setText("超市");
        RecyclerView list = sug.findViewById(R.id.recycler);
        // Typing alone, without a search action, fills the suggestions; only the shop's name
        // contains the word.
        until(() -> texts(list).contains("物美超市"));
        assertEquals(Arrays.asList("物美超市"), texts(list));
        list.getChildAt(0).performClick();
        PeripheryActivity shop = Robolectric.buildActivity(PeripheryActivity.class, started()).setup().get();
        waitForHttp();
        // The two overlays are the place and the chosen shop; the shop is at index 1, on its
        // planted latitude 39.9085.
        assertEquals(2, map(shop).getOverlays().size());
        assertEquals(39.9085, ((Marker) map(shop).getOverlays().get(1)).getPosition().latitude, 1e-9);
    }
}
