/*
 * Base result callback for xUtils requests that logs each outcome through SystemPrintl; subclasses
 * override the methods they need.
 */
package com.qx.xutils;

import com.qx.base.BaseActivity;
import com.qx.base.BaseFragment;
import com.qx.utils.SystemPrintl;

import org.xutils.common.Callback;

/**
 * 网络请求结果回调基类
 */
public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {
    @Override
    public void onSuccess(ResultType result) {
        SystemPrintl.systemPrintl("onSuccess" + result.toString());
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        SystemPrintl.systemPrintl("请求onError" + ex.getMessage());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        SystemPrintl.systemPrintl("请求onCancelled");
    }

    @Override
    public void onFinished() {
        SystemPrintl.systemPrintl("请求onFinished");
        // Clears the shared key maps of BaseActivity and BaseFragment when a request finishes, so
        // a subclass overriding onFinished must call super to keep this.
        BaseActivity.mapKeys.clear();
        BaseFragment.fMapKeys.clear();
    }
}
