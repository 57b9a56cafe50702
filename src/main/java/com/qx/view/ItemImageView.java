/*
 * An ImageView whose height is forced to its measured width divided by a width-to-height ratio.
 * The ratio defaults to 1.176 and is replaced by the res-auto attribute img_bl when that value is
 * positive.
 */
package com.qx.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ItemImageView extends ImageView {

	/**
	 * The ratio of width to height
	 */

	private double ratio = 1.176;

	public ItemImageView(Context context) {
		super(context);
	}

	public ItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A zero or negative img_bl keeps the default ratio.
		float ratio_bl = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "img_bl", 0);
		if (ratio_bl > 0) {
			ratio = ratio_bl;
			invalidate();
		}
	}

	/**
	 * This constructor does not read img_bl, so it keeps the default ratio.
	 */
	public ItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	@TargetApi(21)
	public ItemImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		float ratio_bl = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "img_bl", 0);
		if (ratio_bl > 0) {
			ratio = ratio_bl;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		if (ratio != 0.0) {
			// Example: a width of 353 px with ratio 1.176 gives 300.17, which is truncated to a
			// height of 300 px.
			double height = width / ratio;
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) height, View.MeasureSpec.EXACTLY);
		}
		// Only the height spec is forced to EXACTLY, and the width spec is passed on as received.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
