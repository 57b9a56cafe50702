/*
 * Builds a drop-down of filter titles in code: a half-transparent black LinearLayout fills the
 * popup and holds a white ScrollView with one TextView per Type. Entries that are flagged isSelect
 * or that are the selected object are coloured blue_cover; the others are coloured text_main_1.
 * Tapping an entry sets its flag, dismisses the popup and then calls back. The root's own listener
 * handles taps that no entry takes.
 */
package com.welrerel.phone.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qx.utils.CommonUtil;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Type;

import java.util.List;

/**
 * Drop-down list of filter entries under a filter bar. A tap marks the entry isSelect, closes the
 * popup and reports the entry; the caller clears the old selection. Tapping the dimmed area or
 * Back only closes it.
 */
public class PopuRecycle {

    /**
     * selected is compared by reference, so an equal but distinct Type object is not highlighted.
     * onClickState may be null.
     */
    public static PopupWindow setPopuThemes(Activity activity, View anchor, List<Type> types, Type selected,
                                            final OnClickState onClickState) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0x80000000);
        ScrollView scroll = new ScrollView(activity);
        scroll.setBackgroundColor(0xffffffff);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int padH = CommonUtil.dip2px(activity, 15);
        int padV = CommonUtil.dip2px(activity, 12);
        // Each listener captures its own final type, so the callback receives exactly the object
        // that was tapped.
        for (final Type type : types) {
            TextView item = new TextView(activity);
            item.setText(CommonUtil.setAttributeText(type.title));
            item.setTextSize(14);
            item.setPadding(padH, padV, padH, padV);
            // Either test alone is enough, so a flagged entry and the selected object can both be
            // highlighted at the same time.
            boolean isSelect = type.isSelect || type == selected;
            item.setTextColor(ContextCompat.getColor(activity, isSelect ? R.color.blue_cover : R.color.text_main_1));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the callback runs, so the listener already sees the
                    // tapped entry marked.
                    type.isSelect = true;
                    popupWindow.dismiss();
                    if (onClickState != null) onClickState.OnItemClick(type, EnumType.ITEM);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Taps that no entry handles fall through to the root, such as taps on the dimmed area
        // below the list, and these only close the popup.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background lets the root's own dim colour show through; together with
        // focus and outside touch, it allows Back and outside taps to dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The popup's top edge is placed directly under anchor, so the dim area covers what lies
        // below the filter bar.
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    public interface OnClickState {
        /** model is the tapped Type. */
        void OnItemClick(Object model, EnumType enumType);
    }

    /** What the popup reports: ITEM is a tapped entry. */
    public enum EnumType {
        ITEM
    }
}
