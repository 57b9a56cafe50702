/*
 * Draws a light-grey full ring, then an orange arc over it from 12 o'clock clockwise, sized by the
 * progress clamped to 0..100. setProgress stores the value and requests a redraw.
 */
package com.qx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc of progress percent; values above 100 draw the full ring.
 */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the thick stroke inside the view. The square of
        // side min(width, height) is then shifted to the centre.
        float half = paint.getStrokeWidth() / 2;
        float d = Math.min(getWidth(), getHeight());
        oval.set(half, half, d - half, d - half);
        oval.offset((getWidth() - d) / 2, (getHeight() - d) / 2);
        paint.setColor(0xffeeeeee);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xfffe7e00);
        // The arc covers 3.6 degrees per percent: progress 25 sweeps 90 degrees, a quarter ring. A
        // negative value sweeps 0 and draws no arc.
        canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(100, progress)) / 100, false, paint);
    }
}
