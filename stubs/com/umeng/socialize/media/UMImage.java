// Stand-in for Umeng share's UMImage: an image to share, by URL or by resource (kept as an android.resource:// URL).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.url = "android.resource://" + context.getPackageName() + "/" + resId;
    }
}
