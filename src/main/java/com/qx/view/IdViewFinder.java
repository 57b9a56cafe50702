/*
 * Draws a white rounded-rectangle outline for the scanner. Its width is 80% of the view, its
 * height keeps the card's 54 : 85.6 ratio, and it is centred both ways.
 */
package com.qx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.bradero.scanner.IViewFinder;

/**
 * Scanner overlay: the outline of an ID card (85.6 x 54 mm) centred at 80% of the view's width.
 */
public class IdViewFinder extends View implements IViewFinder {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IdViewFinder(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // On a 1000 px wide view, w is 800 and h is 800 × 54 / 85.6, about 504.7.
        float w = getWidth() * 0.8f, h = w * 54f / 85.6f;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        // The corner radius is 8 dp, so it scales with screen density like the 3 dp stroke.
        float radius = 8 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(new RectF(left, top, left + w, top + h), radius, radius, paint);
    }
}
