/*
 * Covers the search screen for news and for matches. A word typed and submitted with the
 * keyboard's search action opens a results screen with rows that match, and each row opens its
 * detail. Searched words are kept as history and shown after the screen comes back, until the
 * clear button hides them, also for screens opened later. Result pages load until the last one, a
 * blank word is refused with a toast, and a hot word starts a search on its own.
 */
package com.welrerel.phone.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.liaoinstan.springview.widget.SpringView;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AppFindActivity;
import com.welrerel.phone.activity.AppFindEndActivity;
import com.welrerel.phone.activity.MatchListActivity;
import com.welrerel.phone.activity.NoticeDetailActivity;
import com.welrerel.phone.activity.NoticeListActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class SearchTest extends ContentTestBase {

    /** Opens the search screen from the notice list's search button (type 资讯). */
    private static ActivityController<AppFindActivity> openSearch() {
        NoticeListActivity list = fromHome(R.id.home_notice, NoticeListActivity.class);
        list.findViewById(R.id.fragment_home_find).performClick();
        return open(AppFindActivity.class);
    }

    private static void search(AppFindActivity find, String word) {
        EditText content = find.findViewById(R.id.content);
        content.setText(word);
        // Firing IME_ACTION_SEARCH on the field stands in for pressing the keyboard's search key.
        content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void typedWordListsMatchesKeepsHistoryAndOpensDetail() {
        ActivityController<AppFindActivity> c = openSearch();
        AppFindActivity find = c.get();
        List<String> shown = texts(find.findViewById(android.R.id.content));
        // The search screen shows its type, 资讯, and the hot words before anything is typed.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("资讯", "篮球", "羽毛球", "马拉松")));
        search(find, "通知");

        AppFindEndActivity end = next(AppFindEndActivity.class);
        shown = shownWith(end, "关于体育馆检修闭馆的通知");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("社会体育指导员培训通知", "全民健身日活动安排通知")));
        // A result has to contain the word, so this notice without 通知 is left out.
        assertFalse(shown.contains("城市马拉松报名启动"));
        row(end, R.id.recycler, 0).performClick();
        NoticeDetailActivity detail = next(NoticeDetailActivity.class);
        assertTrue(texts(detail.findViewById(R.id.title)).contains("关于体育馆检修闭馆的通知"));

        // The word is kept and shown next time; clearing empties the history.
        c.pause().stop().restart().start().resume();
        // The clear button is looked up once and checked again at the end, after the history is
        // cleared and filled again.
        View clear = find.findViewById(R.id.history_clear);
        assertTrue(texts(find.findViewById(R.id.history_flowlayout)).contains("通知"));
        clear.performClick();
        assertEquals(View.GONE, find.findViewById(R.id.history_flowlayout).getVisibility());
        AppFindActivity again = openSearch().get();
        // A newly opened search screen also shows no history, so clearing lasts beyond this
        // screen.
        assertEquals(View.GONE, again.findViewById(R.id.history_flowlayout).getVisibility());
        // A new search after clearing brings the history and its clear button back.
        search(find, "赛事");
        c.pause().stop().restart().start().resume();
        assertTrue(texts(find.findViewById(R.id.history_flowlayout)).contains("赛事"));
        assertEquals(View.VISIBLE, clear.getVisibility());
    }

    @Test
    public void matchResultsLoadTheLastPageThenStop() {
        // The match list's find button opens the same search screen, this time for matches.
        fromHome(R.id.home_match, MatchListActivity.class).findViewById(R.id.find).performClick();
        search(open(AppFindActivity.class).get(), "赛");
        AppFindEndActivity end = next(AppFindEndActivity.class);
        shownWith(end, "全市业余篮球联赛");
        RecyclerView list = end.findViewById(R.id.recycler);
        // The first page has 10 results; load-more brings the single remaining one.
        assertEquals(10, list.getAdapter().getItemCount());
        SpringView spring = end.findViewById(R.id.springview);
        spring.callLoadmore();
        waitForHttp();
        assertEquals(11, list.getAdapter().getItemCount());
        spring.callLoadmore();
        // With all 11 loaded, load-more toasts at once.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotWordSearchesAndEmptyWordIsRefused() {
        AppFindActivity find = openSearch().get();
        // Blank spaces count as no word, so only a toast appears and no screen is started.
        search(find, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started());

        ((android.view.ViewGroup) find.findViewById(R.id.hot_flowlayout)).getChildAt(2).performClick();
        AppFindEndActivity end = next(AppFindEndActivity.class);
        List<String> shown = shownWith(end, "城市马拉松报名启动");
        assertEquals(1, ((android.support.v7.widget.RecyclerView) end.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
