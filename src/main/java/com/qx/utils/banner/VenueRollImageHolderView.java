/*
 * Banner page holder. createView builds a centre-cropped ImageView, and UpdateUI then loads each
 * position's image URL into it through GlideBaseUtils.
 */
package com.qx.utils.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.qx.utils.glide.GlideBaseUtils;

/**
 * One page of the venue detail banner: an image loaded from its URL.
 */
public class VenueRollImageHolderView implements Holder<String> {

    /**
     * Set by createView, so UpdateUI relies on createView having run first on the same holder.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        GlideBaseUtils.glideVenueDetailBanner(data, imageView);
    }
}
