/*
 * Drives the signed-in user's profile tab. A lazy HTTP fetch and cached preferences fill the
 * avatar, name, real-name badge, version label and update dot. A per-second scheduler refreshes a
 * step counter. SharePrefUtil's login flag decides which header views show. Sticky EventBus
 * MessageEvents either re-fetch user info or re-render the login state. One click handler routes
 * taps to screens, sending some of them to login when signed out, and reads version and document
 * links from a config JSON cached in dataValue. The real-name entry first needs camera, audio and
 * storage permissions through EasyPermissions, with a bottom sheet that offers system settings
 * when a permission is permanently denied.
 */
package com.welrerel.phone.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.qx.application.QXApplication;
import com.qx.base.BaseFragment;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.qx.utils.glide.GlideBaseUtils;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AppFeedbackActivity;
import com.welrerel.phone.activity.AppHtmlActivity;
import com.welrerel.phone.activity.CommonUserListActivity;
import com.welrerel.phone.activity.InviationCodeActivity;
import com.welrerel.phone.activity.LoginActivity;
import com.welrerel.phone.activity.MotionActivity;
import com.welrerel.phone.activity.MyActOrderListActivity;
import com.welrerel.phone.activity.MyCollectionActivity;
import com.welrerel.phone.activity.MyMatchOrderListActivity;
import com.welrerel.phone.activity.MyVenueListActivity;
import com.welrerel.phone.activity.MyVolunOrderListActivity;
import com.welrerel.phone.activity.RealNameActivityTwo;
import com.welrerel.phone.activity.SettingActivity;
import com.welrerel.phone.activity.UpdateInfoActivity;
import com.welrerel.phone.activity.UserInviatListActivity;
import com.welrerel.phone.model.AppUpdate;
import com.welrerel.phone.model.AppUserInfo;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.trans.MessageEvent;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.MotionUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MyFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    private static final int RC_CAMERA = 100;

    boolean isVisible;

    @ViewInject(R.id.person_head_user_img)
    ImageView user_img;

    @ViewInject(R.id.person_user_name)
    TextView user_name;

    @ViewInject(R.id.person_user_integal)
    TextView user_integal;

    @ViewInject(R.id.person_head_default_img)
    TextView default_img;

    @ViewInject(R.id.person_user_count_key)
    TextView count_key;

    @ViewInject(R.id.person_user_count_value)
    TextView count_value;

    @ViewInject(R.id.login_or_regis)
    TextView login_or_regis;

    @ViewInject(R.id.my_code_real)
    TextView my_code_real;

    @ViewInject(R.id.my_app_update_version)
    TextView my_app_update_version;

    @ViewInject(R.id.my_app_update_red)
    TextView my_app_update_red;

    /**
     * Set by setLoginData from identifyStatus and read by the my_code_sure tap. It stays false
     * until user data has been rendered, so a tap before that starts the permission flow.
     */
    boolean isRealName;

    /**
     * Cached preferences string stored under "Authorization". It is re-read each time the tab
     * becomes visible, and re-read by the click cases and isAppUpdate whenever isRequestStr
     * rejects it.
     */
    String dataValue;

    /**
     * Scheduler for the step counter. timeRunService replaces it and onDestroy shuts it down and
     * clears it.
     */
    private ScheduledExecutorService stepService;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = View.inflate(QXApplication.getContext(), R.layout.fragment_my, null);
        // Fills the @ViewInject fields and binds the @Event click handler. It must run before any
        // view field is touched.
        x.view().inject(this, view);
        // EventBus refuses to register the same subscriber twice, so the check keeps a second
        // initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    protected void lazyLoad(boolean isFirst) {
        super.lazyLoad(isFirst);
        // The fetched detail only updates the views. Unlike getUserInfo, it does not save the
        // result to preferences. A failed request, a failed status check or a null model leaves
        // the views unchanged.
        AppHttpRequest.showLoadGet(getContext(), "https://sports.example/front/user/detail", null, false, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState && JSONTool.isStatus(result)) {
                    AppUserInfo model = JSONTool.jsonDefaluTranClazz(result, null, AppUserInfo.class);
                    if (model != null) {
                        setLoginData(model);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        // On each show, the header is re-rendered from preferences and dataValue is re-read before
        // isAppUpdate runs, so the red dot reflects the latest stored config.
        if (isVisibleToUser) {
            setLoginStatus();
            dataValue = SharePrefUtil.getString("Authorization", "");
            my_app_update_version.setText(CommonUtil.applicationVersion());
            my_app_update_red.setVisibility(isAppUpdate() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sticky delivery hands the last posted MessageEvent to this method as soon as initView
     * registers, not just events posted afterwards.
     */
    @Subscribe(sticky = true)
    public void Event(MessageEvent event) {
        String msg = event.msg;
        // When isRequestStr accepts the message, only "real_head_img" triggers a re-fetch and any
        // other text is ignored. Otherwise the login state is re-rendered.
        if (isRequestStr(msg)) {
            if ("real_head_img".equals(msg)) {
                getUserInfo();
            }
        } else {
            // The subscriber uses EventBus's default posting thread, which may not be the UI
            // thread, so view changes are posted to it.
            CommonUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    setLoginStatus();
                }
            });
        }
    }

    /**
     * Logged in: the placeholder and login button are hidden and the avatar, name and step count
     * are shown. user_integal is hidden in both branches.
     */
    private void setLoginStatus() {
        boolean isAppUserLogin = SharePrefUtil.isAppUserLogin();
        if (isAppUserLogin) {
            default_img.setVisibility(View.GONE);
            login_or_regis.setVisibility(View.GONE);
            user_img.setVisibility(View.VISIBLE);
            user_name.setVisibility(View.VISIBLE);
            user_integal.setVisibility(View.GONE);
            count_key.setVisibility(View.VISIBLE);
            count_value.setVisibility(View.VISIBLE);
            // Reading resources and rendering data is skipped while the fragment is detached,
            // leaving only the visibility changes applied.
            if (isAdded()) {
                String result = SharePrefUtil.getString("app_user_info", "");
                // Renders only when the cached "app_user_info" JSON passes the status check. An
                // empty or failed cache leaves the name and avatar as they were.
                if (JSONTool.isStatus(result)) {
                    AppUserInfo model = JSONTool.jsonDefaluTranClazz(result, null, AppUserInfo.class);
                    setLoginData(model);
                }
            }
        } else {
            setQuitVisi();
        }
    }

    /**
     * Logged-out layout: it shows the placeholder and login entry, hides the profile and step
     * views, and resets the badge icon to the not-verified drawable.
     */
    private void setQuitVisi() {
        default_img.setVisibility(View.VISIBLE);
        login_or_regis.setVisibility(View.VISIBLE);
        CommonUtil.setTextViewDrawableDirection(my_code_real, 4, R.mipmap.fragement_code_no_real);
        user_img.setVisibility(View.GONE);
        user_name.setVisibility(View.GONE);
        user_integal.setVisibility(View.GONE);
        count_key.setVisibility(View.GONE);
        count_value.setVisibility(View.GONE);
    }

    /**
     * The name prefers nick_name and falls back to setAttributeText(userName). The badge counts as
     * verified only when identifyStatus is exactly 1, so a status of 0 or 2 shows the not-verified
     * icon.
     */
    private void setLoginData(AppUserInfo model) {
        GlideBaseUtils.glideCircleHead(model.fixImgUrl, user_img);
        String nickName = model.nick_name;
        user_name.setText(isRequestStr(nickName) ? nickName : setAttributeText(model.userName));
        isRealName = 1 == model.identifyStatus;
        CommonUtil.setTextViewDrawableDirection(my_code_real, 4, isRealName ? R.mipmap.fragement_code_yes_real : R.mipmap.fragement_code_no_real);
    }

    @Event({R.id.login_or_regis,
            R.id.person_user_count_key, R.id.person_user_count_value,
            R.id.person_head_user_img, R.id.person_user_name,
            R.id.my_app_update_version, R.id.signl,
            R.id.fragment_my_venue_order, R.id.fragment_my_match_regis, R.id.fragment_my_act_regis, R.id.fragment_my_volunteer,
            R.id.usually_user_list, R.id.my_help, R.id.my_about,
            R.id.user_agreement, R.id.my_feedback, R.id.fragment_home_find, R.id.my_privacy, R.id.my_code_sure,
            R.id.my_collection, R.id.user_inviation, R.id.my_inviation,
    })
    private void viewOnClick(View v) {
        int viewId = v.getId();
        // When signed out, only the ids listed here are sent to LoginActivity. Unlisted ones still
        // work, so tapping the step count while signed out opens MotionActivity, and help, about,
        // agreement, privacy, settings and update also run.
        if (!SharePrefUtil.isAppUserLogin() && (
                viewId == R.id.login_or_regis ||
                        viewId == R.id.signl ||
                        viewId == R.id.fragment_my_venue_order ||
                        viewId == R.id.fragment_my_match_regis ||
                        viewId == R.id.fragment_my_act_regis ||
                        viewId == R.id.fragment_my_volunteer ||
                        viewId == R.id.usually_user_list ||
                        viewId == R.id.my_feedback ||
                        viewId == R.id.my_code_sure ||
                        viewId == R.id.person_head_user_img ||
                        viewId == R.id.person_user_name ||
                        viewId == R.id.my_collection ||
                        viewId == R.id.user_inviation ||
                        viewId == R.id.my_inviation
        )) {
            TransformController.transformController(QXApplication.getContext(), LoginActivity.class);
        } else {
            // Holds the plain navigation target for a case. Cases that navigate on their own, show
            // a toast or return early leave it null, so the final launch is skipped.
            Class clazz = null;
            switch (v.getId()) {
                case R.id.signl:
                    PromptManager.showToast("敬请期待");
                    break;
                case R.id.login_or_regis:
                    clazz = LoginActivity.class;
                    break;
                case R.id.person_user_name:
                case R.id.person_head_user_img:
                    clazz = UpdateInfoActivity.class;
                    break;
                case R.id.person_user_count_key:
                case R.id.person_user_count_value:
                    clazz = MotionActivity.class;
                    break;
                case R.id.fragment_my_venue_order://我的约单
                    clazz = MyVenueListActivity.class;
                    break;
                case R.id.fragment_my_match_regis://我的比赛
                    clazz = MyMatchOrderListActivity.class;
                    break;
                case R.id.fragment_my_act_regis://我的活动
                    clazz = MyActOrderListActivity.class;
                    break;
                case R.id.fragment_my_volunteer://我的志愿
                    clazz = MyVolunOrderListActivity.class;
                    break;
                case R.id.usually_user_list://常用联系人
                    clazz = CommonUserListActivity.class;
                    break;
                case R.id.my_app_update_version://版本升级
                    // Falls back to preferences when the cached config is empty, as isAppUpdate
                    // does.
                    if (!isRequestStr(dataValue)) {
                        dataValue = SharePrefUtil.getString("Authorization", "");
                    }
                    // The "appVersion" entry is itself a JSON string, parsed into AppUpdate. A
                    // missing entry skips the block silently.
                    String appInfoValue = JSONTool.requestJSONStringKey(dataValue, "appVersion");
                    if (CommonUtil.isRequestStr(appInfoValue)) {
                        AppUpdate model = JSONTool.requestJSONClazz(appInfoValue, AppUpdate.class);
                        if (model == null) {
                            return;
                        }
                        String lineVersion = model.version;
                        String appVersion = CommonUtil.getVersion();
                        if (isRequestStr(lineVersion) && isRequestStr(appVersion)) {
                            // Same part-by-part comparison as isAppUpdate. Only a strictly larger
                            // server version opens the update dialog; an equal or lower one shows
                            // the up-to-date hint.
                            if (compareVersion(lineVersion, appVersion) > 0) {
                                // The download URL is model.url plus a separator and the current
                                // millisecond time, so each attempt builds a different address.
                                CommonUtil.updateApp(getActivity(), my_app_update_version, model.title, model.message, new StringBuffer(model.url).append(File.separator).append(String.valueOf(System.currentTimeMillis())).toString());
                            } else {
                                PromptManager.showToast(R.string.show_app_version_hint);
                            }
                        } else {
                            return;
                        }
                    }
                    break;
                case R.id.my_privacy://隐私政策
                case R.id.user_agreement://用户协议
                    if (!isRequestStr(dataValue)) {
                        dataValue = SharePrefUtil.getString("Authorization", "");
                    }
                    // Privacy and agreement share one path. The flag picks both the JSON key and
                    // the page title.
                    boolean isMyPrivacy = v.getId() == R.id.my_privacy;
                    String url = isMyPrivacy ?
                            JSONTool.requestJSONfindName(dataValue, "privacyPolicy") :
                            JSONTool.requestJSONfindName(dataValue, "userAgreement");
                    String s = isMyPrivacy ? QXApplication.getContext().getResources().getString(R.string.my_privacy) : QXApplication.getContext().getResources().getString(R.string.user_agreement);
                    // Without a link in the config the tap does nothing. Otherwise AppHtmlActivity
                    // opens with the link and the localized title.
                    if (isRequestStr(url)) {
                        TransformController.transformControllerModel(QXApplication.getContext(), AppHtmlActivity.class, new TransMsg(url, s));
                    } else {
                        return;
                    }
                    break;
                case R.id.my_help://帮助
                    if (!isRequestStr(dataValue)) {
                        dataValue = SharePrefUtil.getString("Authorization", "");
                    }
                    // Help and about follow the same pattern as the privacy case, with keys "help"
                    // and "aboutUs".
                    String helpUrl = JSONTool.requestJSONfindName(dataValue, "help");
                    if (isRequestStr(helpUrl)) {
                        TransformController.transformControllerModel(QXApplication.getContext(), AppHtmlActivity.class, new TransMsg(helpUrl, QXApplication.getContext().getResources().getString(R.string.help)));
                    } else {
                        return;
                    }
                    break;
                case R.id.my_about://关于应用
                    if (!isRequestStr(dataValue)) {
                        dataValue = SharePrefUtil.getString("Authorization", "");
                    }
                    String aboutUrl = JSONTool.requestJSONfindName(dataValue, "aboutUs");
                    if (isRequestStr(aboutUrl)) {
                        TransformController.transformControllerModel(QXApplication.getContext(), AppHtmlActivity.class, new TransMsg(aboutUrl, QXApplication.getContext().getResources().getString(R.string.about)));
                    } else {
                        return;
                    }
                    break;
                case R.id.my_feedback://意见反馈
                    TransformController.transformController(QXApplication.getContext(), AppFeedbackActivity.class);
                    break;
                case R.id.fragment_home_find://设置
                    clazz = SettingActivity.class;
                    break;
                case R.id.my_code_sure://群众身份
                    // Verified users only get a toast. Everyone else goes through the permission
                    // check before the real-name screen.
                    if (isRealName) {
                        PromptManager.showToast(R.string.user_ifno_real_name);
                    } else {
                        getRealHeadImg();
                    }
                    break;
                case R.id.my_collection://我的收藏
                    clazz = MyCollectionActivity.class;
                    break;
                case R.id.user_inviation://推荐好友
                    // The invitation-code screen is opened only when CommonUtil reports a network.
                    // Otherwise a toast is shown and nothing opens.
                    if (!CommonUtil.isNetWork()) {
                        PromptManager.showToast(R.string.begin_network_error);
                        return;
                    }
                    TransformController.transformController(QXApplication.getContext(), InviationCodeActivity.class);
                    break;
                case R.id.my_inviation://我的邀请
                    TransformController.transformController(QXApplication.getContext(), UserInviatListActivity.class);
                    break;
            }
            if (clazz != null) {
                TransformController.transformController(QXApplication.getContext(), clazz);
            }
        }
    }

    /**
     * Returns true only if the config has an "appVersion" entry that parses, both version strings
     * pass isRequestStr, and the server version is strictly greater. Every other path returns
     * false.
     */
    private boolean isAppUpdate() {
        boolean isAppUpdate = false;
        if (!isRequestStr(dataValue)) {
            dataValue = SharePrefUtil.getString("Authorization", "");
        }
        String appInfoValue = JSONTool.requestJSONStringKey(dataValue, "appVersion");
        if (CommonUtil.isRequestStr(appInfoValue)) {
            AppUpdate model = JSONTool.requestJSONClazz(appInfoValue, AppUpdate.class);
            if (model == null) {
                return false;
            }
            String lineVersion = model.version;
            String appVersion = CommonUtil.getVersion();
            if (isRequestStr(lineVersion) && isRequestStr(appVersion)) {
                // Versions are compared part by part, using the leading digits of each
                // dot-separated part. For example, "1.2.10" counts as newer than "1.2.9".
                if (compareVersion(lineVersion, appVersion) > 0) {
                    isAppUpdate = true;
                }
            } else {
                return false;
            }
        }
        return isAppUpdate;
    }

    /**
     * Returns 1, -1 or 0 from the first differing part. The shorter version is padded with zeros,
     * so "1.2" equals "1.2.0", and "2.0" beats "1.9.9" at the first part.
     */
    private int compareVersion(String line, String local) {
        String[] l = line.split("\\.");
        String[] c = local.split("\\.");
        // The loop runs to the longer length so a trailing nonzero part decides: "1.2.1" against
        // "1.2" compares 1 with the padded 0 and returns 1.
        for (int i = 0; i < Math.max(l.length, c.length); i++) {
            long a = i < l.length ? versionPart(l[i]) : 0;
            long b = i < c.length ? versionPart(c[i]) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Reads leading digits after trimming and stops at the first non-digit, so "10-beta" gives 10
     * while "rc1" and an empty part give 0.
     */
    private long versionPart(String part) {
        long value = 0;
        for (char ch : part.trim().toCharArray()) {
            if (ch < '0' || ch > '9') {
                break;
            }
            value = value * 10 + (ch - '0');
        }
        return value;
    }

    /**
     * Signed in, it re-fetches the detail, saves the raw response as "app_user_info", and
     * re-renders from that cache through setLoginStatus. Signed out, it shows the logged-out
     * layout without any request.
     */
    private void getUserInfo() {
        boolean isAppUserLogin = SharePrefUtil.isAppUserLogin();
        if (isAppUserLogin) {
            AppHttpRequest.showLoadGet(ct, "https://sports.example/front/user/detail", null, false, "", new AppHttpRequest.OnAppHttpListener() {
                @Override
                public void onAppHttpState(boolean isState, String result) {
                    if (isState && JSONTool.isStatus(result)) {
                        SharePrefUtil.saveString("app_user_info", result);
                        setLoginStatus();
                    }
                }
            });
        } else {
            setQuitVisi();
        }
    }

    /**
     * Delegates to getUserInfo, so the profile is reloaded and re-cached.
     */
    public void onRestart() {
        getUserInfo();
    }

    @Override
    public void onDestroy() {
        // Unregistering and stopping the scheduler keep events and per-second ticks from reaching
        // this fragment's views after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (stepService != null) {
            stepService.shutdownNow();
            stepService = null;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the per-second step ticker.
        timeRunService();
    }

    //每秒刷新一次步数
    private void timeRunService() {
        // Each initData call replaces the previous scheduler with a new single-thread one. It runs
        // the task immediately and then once a second.
        if (stepService != null) {
            stepService.shutdownNow();
        }
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        stepService = service;
        // With scheduleAtFixedRate, a run that throws cancels all later runs, so an exception in
        // defalutStepCount would stop the counter.
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                defalutStepCount();
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    //当前步数
    private void defalutStepCount() {
        // The tick fires on the scheduler thread, so reading the count and setting the text are
        // posted to the UI thread.
        CommonUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                int currentStepCount = MotionUtil.getCurrentStepCount();
                String compay = QXApplication.getContext().getString(R.string.step);
                // Appends the localized unit string directly to the number, so 1234 steps shows as
                // "1234" followed by that unit with no space.
                count_value.setText(String.valueOf(currentStepCount) + compay);
            }
        });
    }

    @AfterPermissionGranted(RC_CAMERA)
    public void getRealHeadImg() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // All three permissions must be held. If any is missing, the whole set is requested along
        // with the rationale string.
        if (EasyPermissions.hasPermissions(ct, perms)) {
            CommonUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TransformController.transformController(QXApplication.getContext(), RealNameActivityTwo.class);
                }
            });
        } else {
            EasyPermissions.requestPermissions(this, QXApplication.getContext().getResources().getString(R.string.show_camera_permissionget_title),
                    RC_CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // RC_CAMERA is the only request, and its @AfterPermissionGranted method opens the screen.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // The sheet only appears when a denied permission cannot be asked for again. Ordinary
        // denials end silently, and the user can tap again to be asked again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            BottomSheet.Builder codeBuilder = new BottomSheet.Builder(ct, R.style.BottomSheet_Dialog).title(getString(R.string.show_camera_permissionget_content));
            codeBuilder.sheet(0, QXApplication.getContext().getResources().getText(R.string.quit).toString());
            codeBuilder.sheet(1, QXApplication.getContext().getResources().getText(R.string.go_setting).toString());
            codeBuilder.listener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choice 1 opens this package's system app-details settings page. Choice 0 has
                    // no handler.
                    if (which == 1) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", ct.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });
            codeBuilder.build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions dispatch to onPermissionsGranted,
        // onPermissionsDenied and the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // On returning with this request code, the three permissions are checked again and the
        // real-name screen opens only if all are now held.
        if (requestCode == 16061) {
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(ct, perms)) {
                TransformController.transformController(QXApplication.getContext(), RealNameActivityTwo.class);
            }
        }
    }
}
