/*
 * Exercises the map used to pick a place for a circle's invite. openMap builds the invite form
 * from a MotionHead, follows its place field to the map, and keeps both the invite and the intent
 * that opened the map in fields. confirm presses the map's release button, hands the map's result
 * back to that invite and returns the text the form then shows, so confirm must follow an openMap
 * in the same test. A place is chosen by a long press, or by a suggestion or free text from the
 * search screen, and a FitnessMap given to the map opens it on that spot.
 */
package com.welrerel.phone.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.qx.application.QXApplication;
import com.qx.utils.TransformController;
import com.welrerel.phone.AppTestBase;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.map.FindAddressActivity;
import com.welrerel.phone.activity.map.MapActivity;
import com.welrerel.phone.activity.motion.ReleaseInviteActivity;
import com.welrerel.phone.model.FitnessMap;
import com.welrerel.phone.model.MotionHead;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PickPlaceTest extends AppTestBase {
    private ReleaseInviteActivity invite;
    private Intent toMap;

    @After
    public void noPlaces() {
        // Only planted places are cleared; this class never sets a device location, which the
        // long-press test relies on for its default city.
        PoiSearch.clearPlaces();
    }

    /** The invite form of a circle, as the circle's page opens it; then its place field opens the map. */
    private MapActivity openMap() {
        MotionHead head = new MotionHead();
        head.id = 1;
        head.title = "周末篮球圈";
        // The head becomes the invite screen's model, and its title later shows as the map's back
        // text.
        TransformController.transformControllerModel(QXApplication.getContext(), ReleaseInviteActivity.class, head);
        invite = Robolectric.buildActivity(ReleaseInviteActivity.class, started()).setup().get();
        invite.findViewById(R.id.aggregate_address).performClick();
        toMap = started();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
        waitForHttp();
        return map;
    }

    /** Confirms the place on the map and hands the result to the invite form; returns what the form shows. */
    private String confirm(MapActivity map) {
        map.findViewById(R.id.release).performClick();
        assertTrue(map.isFinishing());
        // Separately built activities do not pass results to each other here, so the map's result
        // code and intent go to the invite by hand.
        shadowOf(invite).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        return ((TextView) invite.findViewById(R.id.aggregate_address)).getText().toString();
    }

    @Test
    public void aLongPressPicksThePlace() {
        MapActivity map = openMap();
        BaiduMap baidu = FitnessMapTest.map(map);
        assertEquals("周末篮球圈", ((TextView) map.findViewById(R.id.back)).getText().toString());
        assertEquals(View.GONE, map.findViewById(R.id.linear_type).getVisibility());
        // no fix and no city chosen: the default city
        assertEquals(40.842001, baidu.getMyLocationData().latitude, 1e-9);

        // The pressed point becomes a coordinate text with six decimals: 40.85 shows as 40.850000
        // and 111.7 as 111.700000, both in the toast and in the form.
        baidu.performMapLongClick(new LatLng(40.85, 111.7));
        waitForHttp();
        assertEquals("北纬40.850000° 东经111.700000°", ShadowToast.getTextOfLatestToast());
        assertEquals("北纬40.850000° 东经111.700000°", confirm(map));
    }

    @Test
    public void aPlaceOpensTheMapOnItsMarker() {
        // The FitnessMap's latitude and longitude strings place the map's first overlay, parsed to
        // exactly those values.
        TransformController.transformControllerModel(QXApplication.getContext(), MapActivity.class, new FitnessMap("39.9110", "116.4170"));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started()).setup().get();
        Marker pin = (Marker) FitnessMapTest.map(map).getOverlays().get(0);
        assertEquals(39.9110, pin.getPosition().latitude, 1e-9);
        assertEquals(116.4170, pin.getPosition().longitude, 1e-9);
    }

    @Test
    public void aSearchPicksASuggestionOrTheTypedText() {
        PoiSearch.addPlace("东单篮球场", "东单北大街", new LatLng(39.9000, 116.4150));
        PoiSearch.addPlace("东单体育中心", "东单三条", new LatLng(39.9110, 116.4170));
        MapActivity map = openMap();
        map.findViewById(R.id.find_edit).performClick();
        Intent toFind = started();
        FindAddressActivity find = Robolectric.buildActivity(FindAddressActivity.class, toFind).setup().get();
        TextView edit = find.findViewById(R.id.find_edit);
        // An empty search leaves the search screen open.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(find.isFinishing());

        edit.setText("东单");
        waitForHttp();
        RecyclerView list = find.findViewById(R.id.recycler);
        // The suggestions are asserted in the order the places were planted; the second carries
        // the planted position 39.9110.
        assertEquals(Arrays.asList("东单篮球场", "东单体育中心"), texts(list));
        list.getChildAt(1).performClick();
        // The chosen suggestion's name fills the map's field and moves the pin onto its position.
        shadowOf(map).receiveResult(toFind, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        assertEquals("东单体育中心", ((TextView) map.findViewById(R.id.find_edit)).getText().toString());
        Marker pin = (Marker) FitnessMapTest.map(map).getOverlays().get(0);
        assertEquals(39.9110, pin.getPosition().latitude, 1e-9);
        assertEquals("东单体育中心", confirm(map));

        // A second round opens a new invite and map, replacing both fields, so the next confirm
        // reports to the new form.
        map = openMap();
        map.findViewById(R.id.find_edit).performClick();
        toFind = started();
        find = Robolectric.buildActivity(FindAddressActivity.class, toFind).setup().get();
        ((TextView) find.findViewById(R.id.find_edit)).setText("西单路口");
        ((TextView) find.findViewById(R.id.find_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Text matching no place is still accepted: the search screen returns RESULT_OK with the
        // typed text, which the map shows and the form takes as the place.
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        shadowOf(map).receiveResult(toFind, Activity.RESULT_OK, shadowOf(find).getResultIntent());
        assertEquals("西单路口", ((TextView) map.findViewById(R.id.find_edit)).getText().toString());
        assertEquals("西单路口", confirm(map));
    }
}
