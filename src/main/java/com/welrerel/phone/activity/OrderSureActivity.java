/*
 * Confirms an order before payment. It takes an Order from the transferred object, fills the text
 * views with its title, project, date and price, and lists its item strings in a vertical
 * RecyclerView. It also shows a phone string read from shared preferences. The payment button
 * marks the order with type "1", closes this screen and passes the same Order object on to
 * OrderPayActivity.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.RecycleViewDivider;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Order;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_sure)
public class OrderSureActivity extends BaseActivity {

    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.venue_name)
    TextView venue_name;
    @ViewInject(R.id.project)
    TextView project;
    @ViewInject(R.id.date)
    TextView date;
    @ViewInject(R.id.field_money)
    TextView field_money;
    @ViewInject(R.id.immediate_payment)
    TextView immediate_payment;
    @ViewInject(R.id.field)
    RecyclerView field;
    @ViewInject(R.id.venue_phone)
    TextView venue_phone;

    /**
     * Set in initSucessView only when the transferred object is an Order; initData reads its
     * fields directly.
     */
    Order order;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj = getTransModels();
        if (obj instanceof Order) {
            order = (Order) obj;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        venue_name.setText(order.title);
        project.setText(order.project);
        date.setText(order.date);
        // The price text comes from CommonUtil.setOrderPriceSpann, using the total price, the
        // member total price and the member total time. Float.valueOf parses memTotalPrice from
        // its string form, so a non-numeric value throws NumberFormatException here.
        field_money.setText(CommonUtil.setOrderPriceSpann(order.totalPrice, Float.valueOf(order.memTotalPrice), order.memTotalTime));
        setFields(order.items);
        // The phone text is stored under the key "app_moblie", falls back to an empty string, and
        // is passed through setAttributeText before display.
        venue_phone.setText(setAttributeText(SharePrefUtil.getString("app_moblie", "")));
    }


    /**
     * Binds each string to one row of activity_order_sure_item, with the string as its item_title.
     * Each call adds another RecycleViewDivider, built from 10 and the no_color colour, to the
     * RecyclerView's decorations.
     */
    private void setFields(List<String> strs) {
        final LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
        layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
        field.addItemDecoration(new RecycleViewDivider(QXApplication.getContext(), LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.no_color)));
        field.setLayoutManager(layoutVerManager);
        CommonAdapter<String> adapter = new CommonAdapter<String>(QXApplication.getContext(), R.layout.activity_order_sure_item, strs) {
            @Override
            protected void convert(ViewHolder holder, String str, final int position) {
                holder.setText(R.id.item_title, str);
            }
        };
        field.setAdapter(adapter);
    }

    @Event({R.id.back, R.id.immediate_payment})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.immediate_payment:
                // The type is written onto the same Order instance that is handed to
                // OrderPayActivity. finish() only asks for this screen to close, so the start call
                // after it still runs.
                order.type = "1";
                finish();
                TransformController.transformControllerModel(QXApplication.getContext(), OrderPayActivity.class, order);
                break;
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Whenever this screen comes back to the front, the payment button is shown, so the
        // order can still be sent to payment from here.
        immediate_payment.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViewHandler() {

    }
}
