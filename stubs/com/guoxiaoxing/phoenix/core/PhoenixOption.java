// Stand-in for Phoenix picker's PhoenixOption: start() asks for a pick with an Intent (limits and current picks as extras).
package com.guoxiaoxing.phoenix.core;

import android.app.Activity;
import android.content.Intent;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public class PhoenixOption {

    public static final int THEME_DEFAULT = 0;
    public static final String ACTION_PICK = "com.guoxiaoxing.phoenix.PICK";
    public static final String EXTRA_MAX = "maxPickNumber", EXTRA_PICKED = "pickedMediaList";

    private int maxPickNumber = 1;
    private ArrayList<MediaEntity> picked = new ArrayList<>();

    /**
     * Here and in most setters below the argument is ignored, whereas the Phoenix picker applies
     * it.
     */
    public PhoenixOption theme(int theme) { return this; }

    public PhoenixOption fileType(int type) { return this; }

    public PhoenixOption maxPickNumber(int n) { maxPickNumber = n; return this; }

    public PhoenixOption minPickNumber(int n) { return this; }

    public PhoenixOption spanCount(int n) { return this; }

    public PhoenixOption enablePreview(boolean b) { return this; }

    public PhoenixOption enableCamera(boolean b) { return this; }

    public PhoenixOption enableAnimation(boolean b) { return this; }

    public PhoenixOption enableCompress(boolean b) { return this; }

    public PhoenixOption compressPictureFilterSize(int kb) { return this; }

    public PhoenixOption compressVideoFilterSize(int kb) { return this; }

    public PhoenixOption thumbnailHeight(int px) { return this; }

    public PhoenixOption thumbnailWidth(int px) { return this; }

    public PhoenixOption enableClickSound(boolean b) { return this; }

    public PhoenixOption pickedMediaList(List<MediaEntity> list) {
        picked = list == null ? new ArrayList<>() : new ArrayList<>(list);
        return this;
    }

    public PhoenixOption videoFilterTime(int seconds) { return this; }

    public PhoenixOption mediaFilterSize(int kb) { return this; }

    /**
     * The type is ignored and no library screen opens; some activity must answer ACTION_PICK.
     */
    public void start(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION_PICK).putExtra(EXTRA_MAX, maxPickNumber)
                .putParcelableArrayListExtra(EXTRA_PICKED, picked), requestCode);
    }
}
