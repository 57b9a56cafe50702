/*
 * Builds Glide RequestOptions that can be passed to GlideBaseUtils.glideBean: launcher icon as
 * placeholder and error image, memory cache skipped, only the transformed resource kept on disk,
 * and high load priority.
 */
package com.qx.utils.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.welrerel.phone.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class OptionImageUtils{

    public static RequestOptions glideBanner(boolean playC,int dp) {
        RequestOptions options = new RequestOptions();
        options = options.placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .fitCenter()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH);
        // When playC is true, dp is converted to pixels and used as the corner radius; when false
        // the image is only fit-centered.
        if(playC){
            int to = CommonUtil.dip2px(QXApplication.getContext(),dp);
            options = options.transform(new RoundedCornersTransformation(to,0, RoundedCornersTransformation.CornerType.ALL));
        }
        return options;
    }
    
    /**
     * Same caching, priority and fallback image as glideBanner, but with no scaling or rounding.
     */
    public static RequestOptions glideCourse( ) {
        RequestOptions options = new RequestOptions();
        options = options.placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH);
        return options;
    }
}
