package com.qx.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qx.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the main tabs. onCreateView calls initView, then initData runs once the view exists.
 * lazyLoad runs each time the tab is visible with its view created (isFirst on the first time).
 */
public abstract class BaseFragment extends Fragment {
    /** Request parameters shared by every tab; MyCallBack.onFinished clears it. */
    public static Map<String, String> fMapKeys = new HashMap<>();
    /** The hosting activity, set in onAttach. */
    protected Context ct;
    private boolean isPrepared;
    private boolean isFirst = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ct = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        isPrepared = true;
        onVisible();
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        }
    }

    private void onVisible() {
        if (isPrepared && getUserVisibleHint()) {
            lazyLoad(isFirst);
            isFirst = false;
        }
    }

    public abstract View initView(LayoutInflater inflater);

    public abstract void initData(Bundle savedInstanceState);

    /** Called when the tab becomes visible with its view created. */
    protected void lazyLoad(boolean isFirst) {
    }

    public boolean isRequestStr(String str) {
        return CommonUtil.isRequestStr(str);
    }

    public boolean isRequestList(List<?> list) {
        return CommonUtil.isRequestList(list);
    }

    public String setAttributeText(String str) {
        return CommonUtil.setAttributeText(str);
    }
}
