/*
 * Builds one star Path in the constructor inside a 14 dp box, then draws it five times with 3 dp
 * gaps. Each star is drawn grey, then overlaid in orange and clipped to its filled share. setStar
 * clamps its value and requests a redraw. onMeasure asks for the row's exact size plus padding.
 */
package com.qx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars, of which setStar(n) fills n (fractions fill part of a star).
 */
public class RatingBar extends View {

    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final int size;
    private final int gap;
    private float stars;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        size = (int) (14 * density);
        gap = (int) (3 * density);
        float r = size / 2f;
        // Ten points alternate between outer radius r and inner radius 0.4r, 36 degrees apart.
        // They start straight up at -90 degrees, which gives a five-pointed star centred at (r,
        // r).
        for (int i = 0; i < 10; i++) {
            double a = Math.toRadians(-90 + 36 * i);
            float len = i % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (len * Math.cos(a)), y = r + (float) (len * Math.sin(a));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    public void setStar(float stars) {
        // setStar(7) draws five full stars, and a negative value draws none.
        this.stars = Math.max(0, Math.min(COUNT, stars));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize(COUNT * size + (COUNT - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save/restore pair undoes the padding shift and the per-star translations, so the
        // next frame starts at the origin.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(0xffdddddd);
            canvas.drawPath(star, paint);
            // This is the filled share of star i. With stars 3.5, stars 0 to 2 get 1, star 3 gets
            // 0.5 and star 4 gets -0.5, so it is skipped.
            float fill = Math.min(1f, stars - i);
            if (fill > 0) {
                canvas.save();
                // Clipping to the left size × fill pixels turns only that part orange, so 0.5
                // shows the left half over the grey star.
                canvas.clipRect(0, 0, size * fill, size);
                paint.setColor(0xfffe7e00);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
            canvas.translate(size + gap, 0);
        }
        canvas.restore();
    }
}
