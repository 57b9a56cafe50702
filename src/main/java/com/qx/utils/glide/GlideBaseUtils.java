/*
 * Loads images into ImageViews with Glide, each method fixing its own placeholder and error image
 * and, for some kinds of content, a circle crop or rounded corners. All requests are built on
 * QXApplication.getContext(), so they follow the application's lifecycle rather than that of the
 * screen showing the view. Rounded-corner radii are given in dp and converted to pixels through
 * CommonUtil.dip2px on each call. glideBitmap is the only blocking method; the rest start an
 * asynchronous load and return at once.
 */
package com.qx.utils.glide;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.welrerel.phone.R;

import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideBaseUtils{

    /**
     * 加载首页banner
     * @param imageUrl
     * @param imageView
     */
    public static void glideBanner(String imageUrl, ImageView imageView) {
        // The 10dp radius is recomputed on every call, so it follows the current display density;
        // the margin argument 0 keeps the rounding at the bitmap edge.
        int to = CommonUtil.dip2px(QXApplication.getContext(),10f);
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_banner)
                .error(R.mipmap.default_banner)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(to,0,RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
    }
    
    public static Bitmap glideBitmap(String imageUrl) {
    	Bitmap  income = null;
    	try {
			  // submit(360, 480).get() blocks until the bitmap is decoded at that target size, so
			  // callers must be on a background thread; Glide rejects this blocking call on the
			  // main thread.
			  income=  Glide.with(QXApplication.getContext())
			  .asBitmap()
			  .load(imageUrl)
			  .submit(360, 480)
			  .get();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	return income;
    }

    /**
     * 加载详情页banner
     * @param imageUrl
     * @param imageView
     */
    public static void glideVenueDetailBanner(String imageUrl, ImageView imageView) {
        // Unlike glideBanner, no transformation is applied, so the image keeps square corners
        // while sharing the same placeholder and error image.
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_banner)
                .error(R.mipmap.default_banner)
                .into(imageView);
    }

    /**
     * 加载所有
     * @param imageUrl
     * @param imageView
     * @param t
     */
    public static void glideBean(String imageUrl,
                                                            ImageView imageView,RequestOptions t) {
        // All placeholder, caching and transformation settings come from the caller's
        // RequestOptions t, for example one built by OptionImageUtils.
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .apply(t)
                .into(imageView);
    }
    /**
     * 加载所有
     * @param imageUrl
     * @param imageView
     */
    public static void glideBean(String imageUrl,
                                                            ImageView imageView) {
        // No placeholder or error drawable is set, so the view shows nothing while loading or
        // after a failure.
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .into(imageView);
    }
    
    /**
     * 加载所有
     * @param imageUrl
     * @param imageView
     */
    public static void glideBeanByte(byte[] imageUrl,
                                                            ImageView imageView) {
        // Glide decodes the encoded image bytes passed in imageUrl rather than fetching a URL.
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .into(imageView);
    }
    /**
     * 加载题库图片
     * @param imageUrl
     * @param imageView
     */
    public static void glideExamBean(String imageUrl,
                                     ImageView imageView) {
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .into(imageView);
    }

    /**
     * 加载头像
     * @param imageUrl
     * @param imageView
     */
    public static void glideCircleHead(String imageUrl,
                                       ImageView imageView) {
        // The MultiTransformation wraps only CircleCrop, so the result equals applying CircleCrop
        // alone; the placeholder and error avatar are not cropped by it.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(
                new CircleCrop()
        );
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.fragment_my_person_default_img)
                .error(R.mipmap.fragment_my_person_default_img)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(imageView);
    }
    
    /**
     * 加载头像
     * @param imageUrl
     * @param imageView
     */
    public static void glideCircleHeadUri(Uri imageUrl,
                                       ImageView imageView) {
        // Same circle-cropped avatar as glideCircleHead, but the source is a Uri instead of a
        // string.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(
                new CircleCrop()
        );
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.fragment_my_person_default_img)
                .error(R.mipmap.fragment_my_person_default_img)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(imageView);
    }
    
    /**
     * 加载二维码
     * @param imageUrl
     * @param imageView
     */
    public static void glideInviatCode(String imageUrl, ImageView imageView) {
        // Plain load with no transformation, so the image is shown without cropping or rounding.
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_dynamic)
                .error(R.mipmap.default_dynamic)
                .into(imageView);
    }

    /**
     * 加载矩形
     * @param imageUrl
     * @param imageView
     */
    public static void glideRect(String imageUrl,
                                 ImageView imageView) {
        // Uses a 5dp radius, half of glideBanner's 10dp; the same 5dp rounding is repeated in
        // glideVenue, glideVenueType, glideMatch, glideClub, glideLeader and glideNotice, which
        // differ only in their default image.
        int dp = CommonUtil.dip2px(QXApplication.getContext(),5f);
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_dynamic)
                .error(R.mipmap.default_dynamic)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(dp,0,RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
    }
    
    /**
     * 加载本地图片
     * @param imageUrl
     * @param imageView
     */
    public static void glideLocalUri(Uri imageUrl,ImageView imageView) {
        // Shares glideRect's default image but applies no rounding.
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_dynamic)
                .error(R.mipmap.default_dynamic)
                .into(imageView);
    }

    /**
     * 加载场馆矩形
     * @param imageUrl
     * @param imageView
     */
    public static void glideVenue(String imageUrl,
                                  ImageView imageView) {
        // default_venue is shown both while loading and on failure.
        int dp = CommonUtil.dip2px(QXApplication.getContext(),5f);
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_venue)
                .error(R.mipmap.default_venue)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(dp,0,RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
    }

    /**
     * 加载场馆类型
     * @param imageUrl
     * @param imageView
     */
    public static void glideVenueType(String imageUrl,
                                      ImageView imageView) {
        int dp = CommonUtil.dip2px(QXApplication.getContext(),5f);
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_venue_type)
                .error(R.mipmap.default_venue_type)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(dp,0,RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
    }

    /**
     * 加载赛事
     * @param imageUrl
     * @param imageView
     */
    public static void glideMatch(String imageUrl,
                                  ImageView imageView) {
        int dp = CommonUtil.dip2px(QXApplication.getContext(),5f);
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_match)
                .error(R.mipmap.default_match)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(dp,0,RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
    }

    /**
     * 加载俱乐部
     * @param imageUrl
     * @param imageView
     */
    public static void glideClub(String imageUrl,
                                 ImageView imageView) {
        int dp = CommonUtil.dip2px(QXApplication.getContext(),5f);
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_club)
                .error(R.mipmap.default_club)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(dp,0,RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
    }

    /**
     * 加载领队
     * @param imageUrl
     * @param imageView
     */
    public static void glideLeader(String imageUrl,
                                   ImageView imageView) {
        int dp = CommonUtil.dip2px(QXApplication.getContext(),5f);
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_leader)
                .error(R.mipmap.default_leader)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(dp,0,RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
    }

    /**
     * 加载领队
     * @param imageUrl
     * @param imageView
     */
    public static void glideLeaderBg(String imageUrl,
                                     ImageView imageView) {
        // Shares glideLeader's default image but applies no rounding.
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_leader)
                .error(R.mipmap.default_leader)
                .into(imageView);
    }

    /**
     * 加载告示、公告矩形
     * @param imageUrl
     * @param imageView
     */
    public static void glideNotice(String imageUrl,
                                   ImageView imageView) {
        int dp = CommonUtil.dip2px(QXApplication.getContext(),5f);
        Glide.with(QXApplication.getContext())
                .load(imageUrl)
                .placeholder(R.mipmap.default_notice)
                .error(R.mipmap.default_notice)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(dp,0,RoundedCornersTransformation.CornerType.ALL)))
                .into(imageView);
    }

    /**
     * 加载本地资源
     * @param res
     * @param imageView
     */
    public static void glideRes(int res,ImageView imageView) {
        // res is a resource id; Glide loads it with no placeholder, error image or transformation.
        Glide.with(QXApplication.getContext())
                .load(res)
                .into(imageView);
    }
}
