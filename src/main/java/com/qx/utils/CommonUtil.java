package com.qx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.qx.application.QXApplication;
import com.qx.config.ApplicationConfig;
import com.welrerel.phone.R;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.PopuUpdateApp;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Static helpers shared by every screen: text checks, formatting, dates, sizes and small UI jobs.
 */
public class CommonUtil {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    /** Folder for images the app writes (mkdirs before use). */
    public static String IMG_PATH_FILE = ROOT + ApplicationConfig.SD_FIEL_NAME_FILE;
    /** File the head image bytes are written to before upload. */
    public static String IMG_PATH = IMG_PATH_FILE + File.separator + "head.jpg";
    /** Save path of the downloaded update package. */
    public static String DOC_DIR = IMG_PATH_FILE + File.separator + "update.apk";

    private static final int PRICE_COLOR = 0xfffe7e00;
    private static final int MEM_PRICE_COLOR = 0xff999999;

    /** True for non-null, non-empty text. */
    public static boolean isRequestStr(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isRequestList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** The text to show: "" for null. */
    public static String setAttributeText(String str) {
        return str == null ? "" : str;
    }

    public static String randomStr(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** ["a","b"] with ',' gives "a,b". */
    public static String listToString(List<String> list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /** The list's items joined by commas, without brackets or spaces: [1, 2] gives "1,2". */
    public static String listDelHeadEndChangeStr(List<?> list) {
        String str = list.toString();
        return str.substring(1, str.length() - 1).replace(" ", "");
    }

    /** CSS for rich text in a WebView: padding px1, font size px2. */
    public static String htmlCss(int px1, int px2) {
        return "<style type=\"text/css\">body{margin:0;padding:" + px1 + "px;font-size:" + px2
                + "px;color:#333333;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>";
    }

    /** A hint text from the app config stored under "Authorization" ("" when absent). */
    public static String appHintMsg(String key) {
        String config = SharePrefUtil.getString("Authorization", "");
        return isRequestStr(config) ? setAttributeText(JSONTool.requestJSONStringKey(config, key)) : "";
    }

    public static boolean judgePhoneNums(String phone) {
        return isRegex(ApplicationConfig.MOBLIE_FORMAT, phone);
    }

    /** Passwords have 6 to 16 characters. */
    public static boolean isPassLenght(String pass) {
        return pass != null && pass.length() >= 6 && pass.length() <= 16;
    }

    /** Passwords are letters and digits and contain at least one of each. */
    public static boolean isPassNO(String pass) {
        return isRegex("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$", pass);
    }

    /** True when the whole value matches regex; false for a null value. */
    public static boolean isRegex(String regex, String value) {
        return value != null && Pattern.matches(regex, value);
    }

    public static boolean isNetWork() {
        ConnectivityManager cm = (ConnectivityManager) QXApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "yyyy-MM-dd". */
    public static String getDateToString(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String getDateHintToString(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    /** The installed versionName, such as "1.0.1". */
    public static String getVersion() {
        Context context = QXApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : ApplicationConfig.APP_VSERSION;
        } catch (PackageManager.NameNotFoundException e) {
            return ApplicationConfig.APP_VSERSION;
        }
    }

    /** The version row text, such as "V1.0.1". */
    public static String applicationVersion() {
        return "V" + getVersion();
    }

    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The sp value that renders as dip density-independent pixels, for setTextSize. */
    public static float dip2sp(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Puts drawableRes on the side dir names as on a keypad: 4 left, 8 top, 6 right, 2 bottom. */
    public static void setTextViewDrawableDirection(TextView view, int dir, int drawableRes) {
        Drawable d = ContextCompat.getDrawable(view.getContext(), drawableRes);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        view.setCompoundDrawables(dir == 4 ? d : null, dir == 8 ? d : null, dir == 6 ? d : null, dir == 2 ? d : null);
    }

    /** Fills the view's background shape with colorRes (a rounded shape if it has none). */
    public static void setTextDrawSolid(TextView view, int colorRes) {
        int color = ContextCompat.getColor(view.getContext(), colorRes);
        Drawable bg = view.getBackground();
        if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg.mutate()).setColor(color);
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dip2px(view.getContext(), 3));
            shape.setColor(color);
            view.setBackground(shape);
        }
    }

    /** Sets the string resource formatted with MessageFormat, value as {0}. */
    public static void textFormatResId(TextView view, int stringRes, String value) {
        view.setText(MessageFormat.format(view.getContext().getString(stringRes), setAttributeText(value)));
    }

    /** Shows text that may carry HTML tags (font colours, paragraphs), as textViewHTTPText does. */
    public static void textViewSetText(TextView view, String text) {
        view.setText(Html.fromHtml(setAttributeText(text)));
    }

    /** "￥price" large and orange, then the member price "会员￥memPrice" small and grey. */
    public static CharSequence setPriceSpann(float price, float memPrice, int memTime) {
        return priceSpan(price, memPrice, memTime);
    }

    public static CharSequence setOrderPriceSpann(float total, float memTotal, int memTotalTime) {
        return priceSpan(total, memTotal, memTotalTime);
    }

    /** "￥price" with a small yuan sign. */
    public static CharSequence setVenueSpannAddCout(String price) {
        SpannableStringBuilder sb = new SpannableStringBuilder("￥" + setAttributeText(price));
        sb.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(PRICE_COLOR), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /** memTime, when positive, is the member hours the member price covers. */
    private static CharSequence priceSpan(float price, float memPrice, int memTime) {
        SpannableStringBuilder sb = new SpannableStringBuilder("￥" + money(price));
        sb.setSpan(new AbsoluteSizeSpan(18, true), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(PRICE_COLOR), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = sb.length();
        sb.append("  会员￥").append(money(memPrice));
        if (memTime > 0) {
            sb.append("(").append(String.valueOf(memTime)).append("小时)");
        }
        sb.setSpan(new AbsoluteSizeSpan(12, true), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(MEM_PRICE_COLOR), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private static String money(float value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /** Asks title/msg; the sure button opens the dialer with phone. */
    public static void showAlertDialog(final Activity activity, String title, String msg, final String phone) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(R.string.quit, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                })
                .show();
    }

    /**
     * Shows the update popup over anchor. Sure downloads url to DOC_DIR and opens the package
     * installer on it.
     */
    public static void updateApp(final Activity activity, TextView anchor, String title, String message, final String url) {
        PopuUpdateApp.setPopuAppUpdate(anchor, title, message, new PopuUpdateApp.OnClickState() {
            @Override
            public boolean OnItemClick(TextView view, boolean isSure) {
                if (isSure) {
                    AppHttpRequest.showFileDownload(activity, url, true, "", new AppHttpRequest.OnAppHttpListener() {
                        @Override
                        public void onAppHttpState(boolean isState, String result) {
                            if (isState) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(new File(result)), "application/vnd.android.package-archive");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            } else {
                                PromptManager.showToast(R.string.service_error);
                            }
                        }
                    });
                }
                return false;
            }
        });
    }
}
