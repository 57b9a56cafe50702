/*
 * Robolectric tests for circle invites: signing up and cancelling from the list and from the
 * detail, posting a comment, the owner's view of an invite, deleting an invite, and sharing one.
 * Tests find rows by title with rowWith, open the started screen with open, confirm popups with
 * confirm, and then check button labels, tab counts and toasts.
 */
package com.welrerel.phone.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AppHtmlActivity;
import com.welrerel.phone.activity.motion.CreateMotionDiscussActivity;
import com.welrerel.phone.activity.motion.InviteDetialsActivity;
import com.welrerel.phone.activity.motion.MotionDetailActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class InviteTest extends MotionTestBase {

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Clicks the invite's row in the circle and returns a controller for the detail screen it
     * starts.
     */
    private static ActivityController<InviteDetialsActivity> invite(MotionDetailActivity circle, String title) {
        rowWith(circle, title).performClick();
        return open(InviteDetialsActivity.class);
    }

    @Test
    public void signUpAndCancelFromTheList() {
        login();
        MotionDetailActivity circle = circle("跑步圈").get();
        // The same button view is kept across the clicks below, because its label changes in
        // place, from sign up to cancel and back.
        View sign = rowWith(circle, "周末奥森10公里").findViewById(R.id.item_regis_btn);
        assertEquals("报名", text(sign));
        sign.performClick();
        waitForHttp();
        assertEquals("报名成功", toast());
        assertEquals("取消报名", text(sign));
        sign.performClick();
        // Cancelling a sign-up asks for confirmation first; signing up does not.
        confirm();
        assertEquals("取消报名成功", toast());
        assertEquals("报名", text(sign));

        // An invite whose time has passed is refused at the list, with a toast.
        rowWith(circle, "元旦迎新跑").findViewById(R.id.item_regis_btn).performClick();
        assertEquals("该邀约已结束", toast());
    }

    @Test
    public void detailShowsRegistrantsAndCommentsAndSignsUp() {
        login();
        ActivityController<InviteDetialsActivity> c = invite(circle("跑步圈").get(), "周末奥森10公里");
        InviteDetialsActivity detail = c.get();
        // The registrant tab is empty and counts zero, while the comment tab counts two; the wait
        // is keyed on the empty-state text.
        List<String> shown = shownWith(detail, "暂无报名人员");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("李四", "周末奥森10公里", "配速6分，跑完一起早餐", "（0）", "（2）", "报名")));
        // item_two switches the detail to its comments.
        detail.findViewById(R.id.item_two).performClick();
        assertTrue(texts(detail.findViewById(R.id.linear)).containsAll(Arrays.asList("跑步达人", "算我一个", "欢迎欢迎")));

        detail.findViewById(R.id.quit_regis).performClick();
        waitForHttp();
        assertEquals("报名成功", toast());
        assertEquals("取消报名", text(detail.findViewById(R.id.quit_regis)));
        back(c);
        detail.findViewById(R.id.item_one).performClick();
        // After back(c), the registrant tab counts one, and it lists the signed-in user who just
        // signed up.
        assertTrue(shownWith(detail, "（1）").contains("跑步达人"));

        detail.findViewById(R.id.quit_regis).performClick();
        confirm();
        assertEquals("取消报名成功", toast());
        assertEquals("报名", text(detail.findViewById(R.id.quit_regis)));
    }

    @Test
    public void commentOnAnInviteShowsInItsComments() {
        login();
        ActivityController<InviteDetialsActivity> c = invite(circle("跑步圈").get(), "周末奥森10公里");
        shownWith(c.get(), "（2）");
        c.get().findViewById(R.id.discuss).performClick();
        CreateMotionDiscussActivity write = open(CreateMotionDiscussActivity.class).get();
        // An empty comment is refused before any request is sent.
        write.findViewById(R.id.submit).performClick();
        assertEquals("请填写评论内容", toast());
        ((TextView) write.findViewById(R.id.content)).setText("几点集合？");
        write.findViewById(R.id.submit).performClick();
        waitForHttp();
        assertEquals("评论成功", toast());
        assertTrue(write.isFinishing());

        back(c);
        c.get().findViewById(R.id.item_two).performClick();
        // The comment count goes from two to three, and the new text appears under the comments
        // tab.
        assertTrue(shownWith(c.get(), "（3）").contains("几点集合？"));
    }

    @Test
    public void ownInviteShowsRegistrantsWhoOpenTheirPageAndCannotBeDeleted() {
        login();
        MotionDetailActivity circle = circle("跑步圈").get();
        View own = rowWith(circle, "夜跑约伴");
        // On the user's own invite the row offers delete and hides the sign-up button.
        assertEquals(View.VISIBLE, own.findViewById(R.id.item_delete).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.item_regis_btn).getVisibility());
        own.performClick();
        InviteDetialsActivity detail = open(InviteDetialsActivity.class).get();
        shownWith(detail, "李四");
        // The detail of one's own invite shows no sign-up action in its registration area.
        assertFalse(texts(detail.findViewById(R.id.regis_rela)).contains("报名"));
        rowWith(detail, "李四").performClick();
        AppHtmlActivity page = open(AppHtmlActivity.class).get();
        // Tapping a registrant opens the in-app web page; the member page address travels in the
        // memberInfo field of the SignUser parcelable, inside the bundle extra.
        assertEquals("https://h5.example/h5/member.html?userId=2", page.getIntent().getBundleExtra("intent_key").<com.welrerel.phone.model.motion.SignUser>getParcelable("bundle_key").memberInfo);

        detail.findViewById(R.id.delete_invite).performClick();
        // An invite that already has registrants cannot be deleted, and the refusal comes as a
        // toast.
        assertEquals("已有用户报名，不能删除", toast());
    }

    @Test
    public void ownInviteWithoutRegistrantsIsDeletedFromTheListAfterConfirming() {
        login();
        MotionDetailActivity circle = circle("跑步圈").get();
        rowWith(circle, "半马拉练").findViewById(R.id.item_delete).performClick();
        // The confirmation text is read from the popup that PopuUpdateApp keeps in its static
        // popupWindow field.
        assertEquals("确定删除该邀约吗？", text(com.welrerel.phone.utils.PopuUpdateApp.popupWindow.getContentView().findViewById(R.id.delete_content_text)));
        confirm();
        // After confirming, the deleted invite drops out of the circle's list while the user's
        // other own invite stays.
        waitUntil(() -> !texts(circle.findViewById(R.id.linear)).contains("半马拉练"), 5000);
        assertFalse(texts(circle.findViewById(R.id.linear)).contains("半马拉练"));
        assertTrue(texts(circle.findViewById(R.id.linear)).contains("夜跑约伴"));
    }

    @Test
    public void shareOpensTheBoardWithTheInviteLink() {
        // No login is needed; the share flow runs for a guest.
        InviteDetialsActivity detail = invite(circle("跑步圈").get(), "周末奥森10公里").get();
        // The count of boards opened before the click marks the index at which the new board will
        // appear.
        int opened = ShareAction.opened().size();
        detail.findViewById(R.id.shard).performClick();
        assertEquals(opened + 1, ShareAction.opened().size());
        // Choosing a platform on the new board records a share action; the last one recorded
        // carries the invite's link and title.
        ShareAction.opened().get(opened).choose(SHARE_MEDIA.WEIXIN);
        ShareAction sent = ShareAction.shared().get(ShareAction.shared().size() - 1);
        assertEquals("https://h5.example/h5/invite.html?inviteId=1", sent.getMedia().toUrl());
        assertEquals("周末奥森10公里", sent.getMedia().getTitle());
    }
}
