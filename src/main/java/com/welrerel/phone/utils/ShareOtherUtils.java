/*
 * Shares links and images to WeChat through the Umeng ShareAction API. shareTool returns a share
 * board limited to WeChat friends and Moments. Picking a platform on that board calls
 * shareContentTool, which builds a web card and sends it. shareWXFriend and shareWXCir send a
 * single image instead, through shareImgTool. Every share reports back to a CustomShareListener,
 * which shows success or failure toasts for most platforms.
 */
package com.welrerel.phone.utils;

import android.app.Activity;

import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.qx.utils.PromptManager;
import com.qx.utils.SystemPrintl;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.welrerel.phone.R;

/**
 * 分享类工具
 */
public class ShareOtherUtils {
    /**
     * Only builds and returns the action; nothing is shared until a platform on the board is
     * clicked. The url, title, content and image are captured for that click.
     */
    public static ShareAction shareTool(final Activity activity, final String url, final String title, final String content, final String fixImgUrl){
        ShareAction mShareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                shareContentTool(activity, url, title, content, fixImgUrl, share_media);
            }
        });
        return mShareAction;
    }

    /** 微信好友图片分享*/
    public static void shareWXFriend(Activity activity, String fixImgUrl){
        shareImgTool(activity, fixImgUrl, SHARE_TYPE.WEIXIN);
    }

    /** 微信朋友圈图片分享*/
    public static void shareWXCir(Activity activity, String fixImgUrl){
        shareImgTool(activity, fixImgUrl, SHARE_TYPE.WEIXIN_CIRCLE);
    }

    /**
     * Chooses the WeChat target for image shares. shareImgTool maps WEIXIN to SHARE_MEDIA.WEIXIN
     * and any other value to WEIXIN_CIRCLE.
     */
    public enum SHARE_TYPE{
        WEIXIN,
        WEIXIN_CIRCLE;
    }

    /** 分享*/
	private static void shareContentTool(final Activity activity, final String url,
                                         final String title, final String content, final String fixImgUrl,
                                         SHARE_MEDIA share_media) {
        // 分享的url
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // A description longer than 130 characters is cut to its first 130; for example, a
        // 200-character content keeps only characters 0 to 129.
        String survey = content;
        if (CommonUtil.isRequestStr(survey)) {
            if (survey.length() > 130) {
                survey = survey.substring(0, 130);
            }
        }
        web.setDescription(CommonUtil.setAttributeText(survey));

        // Every platform except SINA gets a web card with a thumbnail. SINA gets an image, with
        // the description and the url joined as text.
        if(!share_media.equals(SHARE_MEDIA.SINA)){
            // The thumbnail falls back to the bundled about_shard_img when fixImgUrl fails
            // isRequestStr.
            if (CommonUtil.isRequestStr(fixImgUrl)) {
                web.setThumb(new UMImage(activity, fixImgUrl)); // 缩略图
            } else {
                web.setThumb(new UMImage(activity, R.mipmap.about_shard_img)); // 缩略图
            }
            new ShareAction(activity).withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(new CustomShareListener(activity))
                    .share();
        }else{
            UMImage umImage;
            if (!CommonUtil.isRequestStr(fixImgUrl)) {
                umImage = new UMImage(QXApplication.getContext(), R.mipmap.about_shard_img);
            } else {
                umImage = new UMImage(QXApplication.getContext(), fixImgUrl);
            }
            // In this branch the thumbnail is always the bundled image whatever fixImgUrl is; only
            // the main image uses the url.
            UMImage thumb = new UMImage(activity, R.mipmap.about_shard_img);
            umImage.setThumb(thumb);
            umImage.setTitle(title);
            // The url is appended directly after the truncated description, with no separator.
            new ShareAction(activity).withMedia(umImage).withText(survey + url).withSubject(title)
                    .setPlatform(share_media).setCallback(new CustomShareListener(activity)).share();
        }
    }

    /** 微信分享图片*/
    private static void shareImgTool(Activity activity, String fixImgUrl, SHARE_TYPE type){
        UMImage image;
        if (!CommonUtil.isRequestStr(fixImgUrl)) {
            image = new UMImage(QXApplication.getContext(), R.mipmap.about_shard_img);
        } else {
            image = new UMImage(QXApplication.getContext(), fixImgUrl);
        }
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        // Any type other than WEIXIN goes to Moments, including a null type, since the comparison
        // is by reference.
        new ShareAction(activity)
                .setPlatform(SHARE_TYPE.WEIXIN == type ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText("邀请你一同加入示例运动")
                .withMedia(image)
                .setCallback(new CustomShareListener(activity))
                .share();
    }

    /**
     * The activity argument is accepted but not stored; the listener only shows toasts and logs.
     */
    private static class CustomShareListener implements UMShareListener{
        private CustomShareListener(Activity activity){}

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // WEIXIN_FAVORITE is matched by enum name and gets its own toast instead of the share
            // success one.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                PromptManager.showToast("收藏成功");
            } else {
                // The listed platforms finish silently; every other platform shows a success
                // toast.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE){
                    PromptManager.showToast("分享成功");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The same platforms are excluded on failure. For the rest, a failure toast is shown
            // and the throwable's message, if there is one, is logged.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                    platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {

                PromptManager.showToast("分享失败啦");
                if(t != null){
                    SystemPrintl.systemPrintl("分享报错-->>" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }
}
