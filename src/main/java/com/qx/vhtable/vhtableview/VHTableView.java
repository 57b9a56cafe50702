/*
 * setAdapter rebuilds the whole table on each call. It adds a header TableRow with one title view
 * per column, then one TableRow per content row with cells from getTableCellView. The TableLayout
 * is wrapped in a HorizontalScrollView inside this vertical ScrollView, so both directions scroll.
 * Each row passes clicks to the adapter with its row index.
 */
package com.qx.vhtable.vhtableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * A table scrolling both ways: a header row of title views, then one row per content row, with
 * every view taken from the VHBaseAdapter.
 */
public class VHTableView extends ScrollView {

    public VHTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final VHBaseAdapter adapter) {
        // A ScrollView takes only one direct child, so the previous scroller must be removed
        // before a new one is added.
        removeAllViews();
        Context context = getContext();
        // This is a 2 dp margin, applied only to content cells; header cells get default layout
        // params.
        int margin = (int) (getResources().getDisplayMetrics().density * 2);
        TableLayout table = new TableLayout(context);
        TableRow head = new TableRow(context);
        int columns = adapter.getContentColumn();
        for (int c = 0; c < columns; c++) {
            head.addView(adapter.getTitleView(c, head));
        }
        table.addView(head);
        for (int r = 0; r < adapter.getContentRows(); r++) {
            TableRow row = new TableRow(context);
            for (int c = 0; c < columns; c++) {
                TableRow.LayoutParams params = new TableRow.LayoutParams();
                params.setMargins(margin, margin, margin, margin);
                // null is passed as the convertView, so no older cell view is offered for reuse.
                row.addView(adapter.getTableCellView(r, c, null, row), params);
            }
            // The lambda cannot capture the changing loop variable, so a final copy holds this
            // row's index.
            final int index = r;
            row.setOnClickListener((View v) -> adapter.OnClickContentRowItem(index, v));
            table.addView(row);
        }
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        horizontal.addView(table);
        addView(horizontal);
    }
}
