/*
 * Covers the favourites screen reached from home after login. Its type tabs each load their own
 * favourites; a row opens the matching detail screen with the favourite passed in the intent,
 * while a row whose content is gone only shows a toast. Unfavouring from an activity's detail
 * screen removes it from a freshly opened list.
 */
package com.welrerel.phone.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welrerel.phone.R;
import com.welrerel.phone.activity.ActDetailActivity;
import com.welrerel.phone.activity.MyCollectionActivity;
import com.welrerel.phone.activity.VenueDetailActivity;
import com.welrerel.phone.model.MyCollection;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class CollectionTest extends ContentTestBase {

    /**
     * Opens a new list on each call, so a second call loads the favourites again.
     */
    private static MyCollectionActivity open() {
        home().findViewById(R.id.my_collection).performClick();
        return next(MyCollectionActivity.class);
    }

    @Test
    public void favouritesByTypeOpenTheirDetail() {
        login();
        MyCollectionActivity list = open();
        List<String> shown = shownWith(list, "青少年羽毛球馆");
        // The first tab holds venue favourites only, so the activity 周末香山徒步 is absent.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("场馆", "赛事", "活动", "青少年羽毛球馆", "收藏：1",
                "收藏时间：2024-05-03 18:12", "市体育中心体育馆", "收藏：2", "老体育场")));
        assertFalse(shown.contains("周末香山徒步"));

        row(list, R.id.recycler, 1).performClick();
        Intent intent = started();
        assertEquals(VenueDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The favourite travels as a Parcelable inside a bundle stored under intent_key, itself
        // keyed bundle_key.
        MyCollection fav = intent.getBundleExtra("intent_key").getParcelable("bundle_key");
        assertEquals(1, fav.objectId);
        // A favourite whose venue is gone only tells why.
        row(list, R.id.recycler, 2).performClick();
        assertEquals("该内容已下架", ShadowToast.getTextOfLatestToast());

        // Tab 1 has no favourites, so the empty text is shown.
        row(list, R.id.type_recycler, 1).performClick();
        assertTrue(shownWith(list, "暂无收藏").contains("暂无收藏"));
        row(list, R.id.type_recycler, 2).performClick();
        shownWith(list, "周末香山徒步");
        row(list, R.id.recycler, 0).performClick();
        assertEquals(ActDetailActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void unfavouringInTheDetailRemovesItFromTheList() {
        login();
        MyCollectionActivity list = open();
        row(list, R.id.type_recycler, 2).performClick();
        shownWith(list, "周末香山徒步");
        row(list, R.id.recycler, 0).performClick();
        ActDetailActivity detail = next(ActDetailActivity.class);
        // The detail was opened from a favourite, so clicking collection removes it and toasts
        // 已取消收藏.
        detail.findViewById(R.id.collection).performClick();
        waitForHttp();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        MyCollectionActivity again = open();
        row(again, R.id.type_recycler, 2).performClick();
        // A newly opened list on the same tab no longer lists the activity.
        assertFalse(shownWith(again, "暂无收藏").contains("周末香山徒步"));
    }
}
