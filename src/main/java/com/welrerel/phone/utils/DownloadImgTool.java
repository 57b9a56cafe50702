/*
 * Downloads an image from a URL with xUtils into the app's image folder, then sends a media scan
 * broadcast and shows a toast naming the folder; on failure it shows a toast instead.
 */
package com.welrerel.phone.utils;

import android.content.Intent;
import android.net.Uri;

import com.qx.application.QXApplication;
import com.qx.utils.CommonUtil;
import com.qx.utils.PromptManager;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Saves a network image into the app's image folder (CommonUtil.IMG_PATH_FILE) and announces it
 * to the media scanner so the gallery shows it. The download runs in the background.
 */
public class DownloadImgTool {

    public static void downloadImg(String url) {
        File dir = new File(CommonUtil.IMG_PATH_FILE);
        // Creates any missing parent folders, and does nothing if the folder already exists.
        dir.mkdirs();
        RequestParams params = new RequestParams(url);
        // With auto-rename off, the file is saved at exactly the path set on the next line, named
        // after the current time in millis with a .jpg ending.
        params.setAutoRename(false);
        params.setSaveFilePath(new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath());
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // The scan broadcast lets the gallery list the new file.
                QXApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(result)));
                PromptManager.showToast("图片已保存到" + result.getParent());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PromptManager.showToast("图片保存失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
