/*
 * Builds full-screen popup dialogs from a layout, fills in a title, a hint and two button labels,
 * and sends button taps through the OnClickState callback. Every builder stores its popup in the
 * static popupWindow, so the click handlers always act on the popup built most recently. The short
 * overloads look up the default quit and sure labels and pick a layout, then hand off to the
 * builder that takes a layout id. showInvalidateToken and setPopuAppDetele inflate and wire their
 * own popups. A callback that returns true keeps the popup open.
 */
package com.welrerel.phone.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.welrerel.phone.R;

/**
 * APP更新
 */
public class PopuUpdateApp {

    /**
     * Holds the popup most recently built by any method here. Each build reassigns it, and
     * onSureClicked and onQuickClicked read it to decide what to dismiss.
     */
    public static PopupWindow popupWindow;
    /** 软件更新相关（内容，可选）*/
    public static PopupWindow setPopuAppUpdate(View view, String head, String content, OnClickState onClickState){
        // Uses the popu_app_info layout with canBack true, and content becomes the hint text.
        return setPopuAppUpdate(view, R.layout.popu_app_info, head, content ,
                QXApplication.getContext().getResources().getString(R.string.quit),
                QXApplication.getContext().getResources().getString(R.string.sure), true,
                onClickState);
    }

    /** 删除窗口*/
    public static PopupWindow setPopuAppDelete(View view, String head, String hint, OnClickState onClickState){
        return setPopuAppDelete(view, head, hint,
                QXApplication.getContext().getResources().getString(R.string.quit),
                QXApplication.getContext().getResources().getString(R.string.sure), true,
                onClickState);
    }

    /**
     * 提示窗口（只能点击）
     *
     * @param canBack 点击窗口外时 false 需要点击选项  true 直接消失
     */
    public static PopupWindow setPopuAppDelete(View view, String head, String hint,
                                               String quit, String sure, boolean canBack,
                                               OnClickState onClickState){
        // The returned popup is read from the static field this call has just assigned, which is
        // the same instance the called method returns.
        setPopuAppUpdate(view, R.layout.popu_app_detele,
                head, hint, quit,
                sure, canBack, onClickState);
        return popupWindow;
    }

    /**
     * 添加 layout 软件更新相关（内容，可选）
     *
     * @param canBack 点击窗口外时 false 需要点击选项  true 直接消失
     */
    public static PopupWindow setPopuAppUpdate(View view, int layouId, String head, String hint,
                                               String quit, String sure, boolean canBack,
                                               OnClickState onClickState){
        // The layout is inflated with a null parent, so it gets no layout params from a parent;
        // the popup itself is sized MATCH_PARENT on both axes instead.
        LayoutInflater li = (LayoutInflater) QXApplication.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View lay = li.inflate(layouId, null);
        popupWindow = new PopupWindow(lay, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置点击窗口外部窗口是否可消失
        if(canBack){
            // With canBack true the popup is focusable and outside-touchable. With false both are
            // off, so neither outside taps nor the Back key close it directly.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }else{
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
        }
        // Turning clipping off lets the window extend past the screen bounds.
        popupWindow.setClippingEnabled(false);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置窗口位置
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, -1, -1);

        // The layout must contain delete_quit and delete_sure, because both are used without a
        // null check. delete_content_text is needed only when head passes isRequestStr.
        TextView delete_content_text = (TextView) lay.findViewById(R.id.delete_content_text);
        TextView delete_msg_text = (TextView) lay.findViewById(R.id.delete_msg_text);
        final TextView delete_quit = (TextView) lay.findViewById(R.id.delete_quit);
        final TextView delete_sure = (TextView) lay.findViewById(R.id.delete_sure);

        // The title view is made visible only for an accepted head; otherwise the layout's own
        // visibility stands.
        if (CommonUtil.isRequestStr(head)) {
            delete_content_text.setVisibility(View.VISIBLE);
            delete_content_text.setText(CommonUtil.setAttributeText(head));
        }

        // findViewById returns null when the inflated layout lacks this id, so the hint is set
        // only in layouts that have it.
        if(delete_msg_text != null){
            delete_msg_text.setText(CommonUtil.setAttributeText(hint));
        }

        delete_quit.setText(CommonUtil.setAttributeText(quit));
        delete_sure.setText(CommonUtil.setAttributeText(sure));

        delete_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quit button reports isSure false and passes no view.
                onQuickClicked(onClickState);
            }
        });

        delete_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the sure button lets onSureClicked disable it when the popup stays open.
                onSureClicked(onClickState, delete_sure);
            }
        });
        return popupWindow;
    }

    /** 展示数据校验失效布局*/
    public static void showInvalidateToken(View view, String errMsg, OnClickState onClickState){
        LayoutInflater li = (LayoutInflater) QXApplication.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View lay = li.inflate(R.layout.popu_token_invalidate, null);
        popupWindow = new PopupWindow(lay, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // 点击窗口外部窗口不消失
        popupWindow.setOutsideTouchable(false);
        // Both flags are off, so this popup offers only the login_out button as its way out.
        popupWindow.setFocusable(false);
        popupWindow.setClippingEnabled(false);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView login_info = (TextView) lay.findViewById(R.id.login_info);
        // An empty errMsg keeps the layout's default text.
        if(!TextUtils.isEmpty(errMsg)){
            login_info.setText(errMsg);
        }
        // 设置窗口位置
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, -1, -1);
        lay.findViewById(R.id.login_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is null here, so nothing gets disabled even when the callback reports
                // the tap as handled.
                onSureClicked(onClickState, null);
            }
        });
    }

    /**
     * 添加 layout
     */
    public static PopupWindow setPopuAppDetele(View view, int layouId, String head, String hint,
                                               String quit, String sure, OnClickState onClickState){
        LayoutInflater li = (LayoutInflater) QXApplication.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View lay = li.inflate(layouId, null);
        popupWindow = new PopupWindow(lay, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike setPopuAppUpdate, this method takes no canBack flag and always makes the popup
        // focusable and outside-touchable. It is shown before those flags are set.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, -1, -1);
        // 设置点击窗口外部窗口可消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Uses the same view lookups and button wiring as setPopuAppUpdate, with the same need for
        // delete_quit and delete_sure to exist.
        TextView delete_content_text = (TextView) lay.findViewById(R.id.delete_content_text);
        TextView delete_msg_text = (TextView) lay.findViewById(R.id.delete_msg_text);
        final TextView delete_quit = (TextView) lay.findViewById(R.id.delete_quit);
        final TextView delete_sure = (TextView) lay.findViewById(R.id.delete_sure);

        if (CommonUtil.isRequestStr(head)) {
            delete_content_text.setVisibility(View.VISIBLE);
            delete_content_text.setText(CommonUtil.setAttributeText(head));
        }

        if(delete_msg_text != null){
            delete_msg_text.setText(CommonUtil.setAttributeText(hint));
        }

        delete_quit.setText(CommonUtil.setAttributeText(quit));
        delete_sure.setText(CommonUtil.setAttributeText(sure));

        delete_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onQuickClicked(onClickState);
            }
        });

        delete_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSureClicked(onClickState, delete_sure);
            }
        });
        return popupWindow;
    }

    /**
     * Asks the callback first. If there is no callback, or it returns false, the stored popup is
     * dismissed when it is showing. In every other case the passed view is disabled so it can't be
     * tapped again, and that includes a popup that is already gone. Example: the callback returns
     * true while the popup shows, so the popup stays and the sure button is disabled.
     */
    private static void onSureClicked(OnClickState onClickState, TextView view) {
        boolean isHandleClickEvent = false;
        if(onClickState != null){
            isHandleClickEvent = onClickState.OnItemClick(view, true);
        }
        if(!isHandleClickEvent && popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }else if(view != null){
            view.setEnabled(false);
        }
    }

    /**
     * Follows the same rule but has no view to disable, so a handled tap leaves the popup as it
     * is.
     */
    private static void onQuickClicked(OnClickState onClickState) {
        boolean isHandleClickEvent = false;
        if(onClickState != null){
            isHandleClickEvent = onClickState.OnItemClick(null, false);
        }
        if(!isHandleClickEvent && popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /** 点击事件*/
    public interface OnClickState{
        /**
         * Return true to keep the popup open and leave closing to the caller; return false to let
         * the tool dismiss it. isSure tells which button was tapped.
         */
        boolean OnItemClick(TextView view, boolean isSure);
    }
}
