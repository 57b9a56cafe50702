/*
 * Loads an invite QR image URL from the server and shows it, then lets the user share that URL
 * through ShareOtherUtils or download it to local storage. imgUrl is the shared state: it stays
 * null until the request in initData succeeds, and each share or save action checks it first.
 * Saving needs both storage permissions, requested through EasyPermissions. A grant reruns
 * getSaveLoadImg, and a permanent denial offers a route to the app settings, after which
 * onActivityResult retries the download.
 */
package com.welrerel.phone.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.cocosw.bottomsheet.BottomSheet;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.glide.GlideBaseUtils;
import com.welrerel.phone.R;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.DownloadImgTool;
import com.welrerel.phone.utils.ShareOtherUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@ContentView(value = R.layout.activity_inviat_code)
public class InviationCodeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @Override
    public void initSucessView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs without a loading message. A non-success status shows the server's error hint and
        // leaves imgUrl unset, so the buttons keep showing the not-ready toast.
        AppHttpRequest.showLoadGet(this, "https://backend.example/front/invite/inviteQRCode", mapKeys, false,
                "", new AppHttpRequest.OnAppHttpListener() {

                    @Override
                    public void onAppHttpState(boolean isrequestState, String requestString) {
                        if (isrequestState) {
                            if (JSONTool.isStatus(requestString)) {
                                imgUrl = JSONTool.jsonDefaluTranString(requestString, "imgUrl");
                                GlideBaseUtils.glideInviatCode(imgUrl, img);
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(requestString));
                            }
                        }
                    }
                });

    }

    @Override
    public void initViewHandler() {

    }

    @ViewInject(R.id.img)
    ImageView img;
    @Event(value = {R.id.back, R.id.weixin_friend, R.id.weixin_circle, R.id.save_local})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.weixin_friend:
                if (isRequestStr(imgUrl)) {
                    ShareOtherUtils.shareWXFriend(this,imgUrl);
                } else {
                    PromptManager.showToast(R.string.show_user_delayed_init);
                }
                break;
            case R.id.weixin_circle:
                if (isRequestStr(imgUrl)) {
                    ShareOtherUtils.shareWXCir(this,imgUrl);
                } else {
                    PromptManager.showToast(R.string.show_user_delayed_init);
                }
                break;
            case R.id.save_local:
                if (isRequestStr(imgUrl)) {
                    // Saving also needs a network connection, checked before any permission prompt
                    // so storage access is not requested when the download cannot start.
                    if (CommonUtil.isNetWork()) {
                        getSaveLoadImg();
                    } else {
                        PromptManager.showToast(R.string.begin_network_error);
                    }
                } else {
                    PromptManager.showToast(R.string.show_user_delayed_init);
                }
                break;
            default:
                break;
        }
    }

    private static final int RC_WRITE = 100;

    /**
     * Called directly from the save button, and again by EasyPermissions once every permission in
     * the RC_WRITE request is granted. With read and write storage both held, it downloads imgUrl
     * through DownloadImgTool on the UI thread. Otherwise it asks for both with the rationale
     * string, and the answer arrives through onRequestPermissionsResult.
     */
    @AfterPermissionGranted(RC_WRITE)
    public void getSaveLoadImg() {
        String[] mPerms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, mPerms)) {
            CommonUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    DownloadImgTool.downloadImg(imgUrl);
                }
            });
        } else {
            EasyPermissions.requestPermissions(this, QXApplication.getContext().getResources()
                    .getString(R.string.show_image_permissionget_title), RC_WRITE, mPerms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // RC_WRITE is the only request, and its @AfterPermissionGranted method downloads once both
        // permissions are held.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial gets the sheet, because the system prompt can no longer be
        // shown; after a plain denial the user can tap save again. Item 0 does nothing in the
        // listener, and item 1 opens this package's details screen in system settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            BottomSheet.Builder builder = new BottomSheet.Builder(this, R.style.BottomSheet_Dialog)
                    .title(getString(R.string.show_camera_permissionget_content));
            builder.sheet(0, QXApplication.getContext().getResources()
                    .getText(R.string.quit).toString());
            builder.sheet(1, QXApplication.getContext().getResources()
                    .getText(R.string.go_setting).toString());
            builder.listener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:

                            break;
                        case 1:
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                            break;

                        default:
                            break;
                    }

                }
            });
            builder.build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted,
        // onPermissionsDenied and the method annotated with RC_WRITE.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // The outcome is read from the permissions now held, not from resultCode. The download
        // runs only when both storage permissions are granted.
        switch (requestCode) {
            // returning from the app settings screen
            case 16061:
                String[] mPerms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(this, mPerms)) {
                    DownloadImgTool.downloadImg(imgUrl);
                }
                break;
        }
    }

    /**
     * Set only by the successful request in initData, and read by every share and save path.
     */
    String imgUrl;
}
