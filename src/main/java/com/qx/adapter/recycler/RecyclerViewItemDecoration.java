package com.qx.adapter.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * type 0 (vertical list): a size px line in color below each item, inset by marginLeft and
 * marginRight. type 1 (horizontal list or grid): size px of space right of and below each item.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int type;
    private final int size;
    private final int marginLeft;
    private final int marginRight;
    private final Paint paint = new Paint();

    public RecyclerViewItemDecoration(int type, int color, int size, int marginLeft, int marginRight) {
        this.type = type;
        this.size = size;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, type == 0 ? 0 : size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerSpace.drawGaps(c, parent, paint, marginLeft, marginRight);
    }
}
