package com.qx.base;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.qx.utils.CommonUtil;
import com.qx.utils.TransformController;

import org.xutils.x;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every screen. onCreate injects the @ContentView layout and @ViewInject fields, then
 * runs initSucessView, initData and initViewHandler in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** Request parameters shared by every screen; MyCallBack.onFinished clears it. */
    public static Map<String, String> mapKeys = new HashMap<>();
    protected Context mContext;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        ActivityStackManager.getActivityStackManager().pushActivity(this);
        initSucessView(savedInstanceState);
        initData(savedInstanceState);
        initViewHandler();
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getActivityStackManager().popActivity(this);
        super.onDestroy();
    }

    public abstract void initSucessView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initViewHandler();

    /**
     * The model a TransformController call passed to this screen, or null when there is none.
     */
    public Object getTransModels() {
        Bundle bundle = getIntent().getBundleExtra(TransformController.ChangeKEY.INTENT_KEY);
        if (bundle == null) {
            return null;
        }
        bundle.setClassLoader(getClassLoader());
        return bundle.get(TransformController.ChangeKEY.BUNDLE_KEY);
    }

    public boolean isRequestStr(String str) {
        return CommonUtil.isRequestStr(str);
    }

    public boolean isRequestList(List<?> list) {
        return CommonUtil.isRequestList(list);
    }

    public boolean isRequestMap(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public String setAttributeText(String str) {
        return CommonUtil.setAttributeText(str);
    }

    /** The view's text, trimmed ("" for none). */
    public String getEditToString(TextView view) {
        return view.getText().toString().trim();
    }

    /** True when the view holds text other than the hint string hintRes. */
    public boolean isFilledIn(TextView view, int hintRes) {
        String text = getEditToString(view);
        return text.length() > 0 && !text.equals(getString(hintRes));
    }

    public void textViewSetText(TextView view, String text) {
        CommonUtil.textViewSetText(view, text);
    }

    /** Shows text that carries HTML tags such as font colours. */
    public void textViewHTTPText(TextView view, String html) {
        view.setText(Html.fromHtml(setAttributeText(html)));
    }

    public void closeKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Guards against double taps: false for a tap within one second of the last accepted one. */
    public boolean onClickTime(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
