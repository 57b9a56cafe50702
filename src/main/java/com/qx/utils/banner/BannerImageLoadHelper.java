/*
 * Adapts the banner library's image loader to Glide: each path object is turned into a string with
 * String.valueOf and loaded with rounded corners.
 */
package com.qx.utils.banner;

import android.content.Context;
import android.widget.ImageView;

import com.qx.utils.glide.GlideBaseUtils;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoadHelper extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideBaseUtils.glideBanner(String.valueOf(path),imageView);
    }
}
