// Stand-in for Umeng ShareAction: sends nothing; open() and share() are recorded in static lists a test can read.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {

    private static final List<ShareAction> OPENED = new ArrayList<>(), SHARED = new ArrayList<>();

    /** Share boards opened so far (a test may clear it). */
    public static List<ShareAction> opened() { return OPENED; }

    /** Shares sent so far (a test may clear it). */
    public static List<ShareAction> shared() { return SHARED; }

    private List<SHARE_MEDIA> displayList = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private String text, subject;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) { displayList = Arrays.asList(list); return this; }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) { boardListener = listener; return this; }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction setCallback(UMShareListener listener) { callback = listener; return this; }

    public ShareAction withMedia(UMWeb web) { media = web; return this; }

    public ShareAction withMedia(UMImage image) { media = image; return this; }

    public ShareAction withText(String text) { this.text = text; return this; }

    public ShareAction withSubject(String subject) { this.subject = subject; return this; }

    public List<SHARE_MEDIA> getDisplayList() { return displayList; }

    public SHARE_MEDIA getPlatform() { return platform; }

    public BaseMediaObject getMedia() { return media; }

    public String getText() { return text; }

    public String getSubject() { return subject; }

    /**
     * Only records this action; Umeng's ShareAction.open() shows a share board listing the
     * display-list platforms.
     */
    public void open() {
        OPENED.add(this);
    }

    /** The user taps a platform on the opened board. */
    public void choose(SHARE_MEDIA platform) {
        if (boardListener != null) boardListener.onclick(new SnsPlatform(), platform);
    }

    /**
     * Records the share and posts onResult to the main looper, never calling onStart and sending
     * nothing; Umeng's share() hands the content to the chosen platform and reports the outcome.
     */
    public void share() {
        SHARED.add(this);
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onResult(platform));
    }
}
