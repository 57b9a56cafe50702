package com.qx.adapter.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space/2 around every item, so neighbours are space apart; the gaps are painted when a
 * color is given.
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {

    private final int space;
    private Paint paint;
    private int colorRes;

    public RecyclerSpace(int space) {
        this.space = space;
    }

    /** color is an ARGB value (-1 is white). */
    public RecyclerSpace(int space, int color) {
        this(space);
        paint = new Paint();
        paint.setColor(color);
    }

    public void setColor(int colorRes) {
        this.colorRes = colorRes;
        paint = new Paint();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, space - half, space - half);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint != null) {
            if (colorRes != 0) {
                paint.setColor(ContextCompat.getColor(parent.getContext(), colorRes));
            }
            drawGaps(c, parent, paint, 0, 0);
        }
    }

    /** Paints each child's offset area (its decorated bounds less the child), inset left and right. */
    static void drawGaps(Canvas c, RecyclerView parent, Paint paint, int insetLeft, int insetRight) {
        Rect r = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(v, r);
            int left = r.left + insetLeft, right = r.right - insetRight;
            c.drawRect(left, r.top, right, v.getTop(), paint);
            c.drawRect(left, v.getBottom(), right, r.bottom, paint);
            c.drawRect(left, v.getTop(), v.getLeft(), v.getBottom(), paint);
            c.drawRect(v.getRight(), v.getTop(), right, v.getBottom(), paint);
        }
    }
}
