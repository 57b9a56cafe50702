/*
 * Shows the result screen for a paid order and routes the user onward from it. The OrderPay model
 * is taken from the transferred object in initSucessView and read later by the click handler. Back
 * just closes the screen, home opens MainActivity, and detail picks a detail screen from the
 * order's type and hands it the same model.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.view.View;

import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.TransformController;
import com.welrerel.phone.MainActivity;
import com.welrerel.phone.R;
import com.welrerel.phone.model.OrderPay;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_order_sucess)
public class OrderSucessActivity extends BaseActivity {
    /**
     * Holds the paid order and is set only when the transferred object is an OrderPay; otherwise
     * it stays null.
     */
    OrderPay model;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj = getTransModels();
        if (obj instanceof OrderPay) {
            model = (OrderPay) obj;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Event({R.id.back, R.id.detail, R.id.home})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.home:
                TransformController.transformController(QXApplication.getContext(), MainActivity.class);
                finish();
                break;
            // The detail screen is chosen from orderType: "1" opens MyVenueDetailActivity, "2"
            // opens MyMatchDetailsActivity and "activity" opens MyActOrderRegisInfoListActivity.
            // For example, an order of type "2" opens the match details screen with this model.
            case R.id.detail:
                Class clazz = null;
                String type = model.orderType;
                if ("1".equals(type)) {
                    clazz = MyVenueDetailActivity.class;
                } else if ("2".equals(type)) {
                    clazz = MyMatchDetailsActivity.class;
                } else if ("activity".equals(type)) {
                    clazz = MyActOrderRegisInfoListActivity.class;
                }

                // For any other type clazz stays null, so the tap does nothing and this screen
                // stays open.
                if (clazz != null) {
                    TransformController.transformControllerModel(QXApplication.getContext(), clazz, model);
                    finish();
                }
                break;
        }
    }


    @Override
    public void initViewHandler() {

    }
}
