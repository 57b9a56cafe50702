/*
 * Shown after a successful sign-up; it takes a TransMsg from the incoming transfer and offers
 * back, home, or a details link whose target depends on the model's type.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.view.View;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.TransformController;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.model.TransMsg;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 报名成功的界面
 */
@ContentView(R.layout.activity_sign_sucess)
public class SignSucessActivity extends BaseActivity {
    @Event({R.id.back,
            R.id.home, // 返回首页
            R.id.detail})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                finish();
                break;

            case R.id.detail: // 查看详情

                Class clazz = null;
                String type = model.type;
                // Types 0 and 1 both open MyMatchDetailsActivity and 2 opens
                // MyActOrderRegisInfoListActivity; any other type leaves clazz null, so the tap
                // neither navigates nor closes the screen.
                if ("0".equals(type)) {
                    clazz = MyMatchDetailsActivity.class;
                } else if ("1".equals(type)) {
                    clazz = MyMatchDetailsActivity.class;
                } else if ("2".equals(type)) {
                    clazz = MyActOrderRegisInfoListActivity.class;
                }
                if (clazz != null) {
                    // The same TransMsg received by this screen is passed on to the details
                    // screen.
                    TransformController.transformControllerModel(QXApplication.getContext(),
                            clazz, model);
                    finish();
                }
                break;

            case R.id.home: // 首页
                TransformController.transformController(QXApplication.getContext(),
                        MainActivity.class);
                finish();
                break;
        }
    }

    TransMsg model;

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {


        // model is assigned only when the transferred object is a TransMsg; otherwise it keeps its
        // previous value, which starts as null.
        Object obj = getTransModels();
        if (obj instanceof TransMsg) {
            model = (TransMsg) obj;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {


    }
}
