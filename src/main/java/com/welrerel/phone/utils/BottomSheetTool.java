/*
 * Looks up a confirmation message for an action type code and shows it with
 * PopuUpdateApp.setPopuAppDelete, passing a confirmed choice on to the caller.
 */
package com.welrerel.phone.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.welrerel.phone.R;

public class BottomSheetTool {


    public static void showBottomSheet(Activity activity, View view, int type, OnShowBottomState onShowBottomState) {
        int resTitle = 0;
        // Types 2 and 4 return before any popup is shown, so the callback never runs for them.
        if (2 == type || 4 == type)
            return;
        // Only types 1, 3, 5, 6, 37, 44 and 45 set a title resource; any other type leaves
        // resTitle at 0.
        if (1 == type) {
            resTitle = R.string.sure_quit_order;
        } else if (3 == type) {
            resTitle = R.string.sure_delete_order;
        } else if (5 == type) {
            resTitle = R.string.sure_quit_monye;
        } else if (6 == type) {//取消报名
            resTitle = R.string.sure_quit_regis;
        } else if (37 == type) {//删除动态
            resTitle = R.string.sure_delete_dynaimc;
        } else if (44 == type) {
            resTitle = R.string.sure_delete_title;
        } else if (45 == type) {//删除邀请
            resTitle = R.string.delete_invite;
        }
        PopuUpdateApp.setPopuAppDelete(view, QXApplication.getContext().getResources().getString(resTitle), "", new PopuUpdateApp.OnClickState() {
            @Override
            public boolean OnItemClick(TextView view, boolean isState) {
                // The callback runs only when isState is true and a listener is present, so
                // callers only ever receive true.
                if (isState && onShowBottomState != null)
                    onShowBottomState.onShowState(isState);
                return false;
            }
        });
    }


    public interface OnShowBottomState {
        void onShowState(boolean state);
    }
}
