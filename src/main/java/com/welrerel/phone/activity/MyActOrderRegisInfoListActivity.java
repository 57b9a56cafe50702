/*
 * Shows the registered participants of one activity sign-up, without paging or refresh.
 * initSucessView takes the sign-up id from whichever model was passed (MyActOrder.act_sign_id,
 * TransMsg.id or OrderPay.orderId) and builds a state layout around a plain list. initData then
 * makes a single GET request. The response puts the layout into its error, empty or success state,
 * and a fresh adapter colors each row's status by its numeric code.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.MyActOrder;
import com.welrerel.phone.model.MyActRegisPerson;
import com.welrerel.phone.model.OrderPay;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_act_order_regis_info_list)
public class MyActOrderRegisInfoListActivity extends BaseActivity {
    RecyclerView recycler;
    /**
     * Stays 0 if the passed object is none of the three handled types, and that 0 is still sent as
     * the request parameter.
     */
    int act_sign_id;
    BaseViewStateLayout baseView;
    @ViewInject(R.id.linear)
    LinearLayout linear;
    List<MyActOrder> models;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Only the three model types below are recognized; any other object leaves act_sign_id
        // unchanged.
        Object obj = getTransModels();
        if(obj instanceof MyActOrder){
             MyActOrder model = (MyActOrder) obj;
            act_sign_id = model.act_sign_id;
        } else if(obj instanceof TransMsg){
            TransMsg model = (TransMsg) obj;
            act_sign_id = model.id;
        }else if(obj instanceof OrderPay){
            OrderPay model = (OrderPay) obj;
            act_sign_id = model.orderId;
        }
        // The empty text and image show when the request returns no participants; obtionView
        // supplies the plain recycler used on success.
        baseView = new BaseViewStateLayout(QXApplication.getContext(),
                R.string.empty_regis_info, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler, null);
                // recycler is assigned only here, when baseView builds its success view, and is
                // used later by setData.
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(),
                        LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);
                return sucessView;
            }

            @Override
            public Object obtionData() {
                return null;
            }
        };
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    private void getDataList() {
        // The only parameter sent is the sign-up id.
        mapKeys.put("act_sign_id", String.valueOf(act_sign_id));
        AppHttpRequest.showLoadGet(this, "https://sports.example/front/actPersonal/appActSignDetail",
                mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        // A transport failure and a server-side error status both end in the same
                        // error state.
                        if (isState) {
                            if (!JSONTool.isStatus(result)) {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                                baseView.stateView();
                            } else {
                                List<MyActRegisPerson> temps =
                                        JSONTool.jsonDefaluTranClazzs(result, "list", MyActRegisPerson.class);
                                // The list is built only when at least one participant is
                                // returned; otherwise the empty state is shown.
                                if (!isRequestList(temps)) {
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                    baseView.stateView();
                                } else {
                                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                                    baseView.stateView();
                                    setData(temps);
                                }
                            }
                        }else {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                            baseView.stateView();
                        }
                    }
                });
    }

    /**
     * Builds a new adapter on every call; the parameter hides the models field, which is left
     * unassigned.
     */
    private void setData(List<MyActRegisPerson> models) {
        CommonAdapter<MyActRegisPerson> adapter = new CommonAdapter<MyActRegisPerson>(
                QXApplication.getContext(), R.layout.activity_my_act_order_regis_info_item, models) {
            @Override
            protected void convert(ViewHolder holder, MyActRegisPerson model, int position) {
                holder.setText(R.id.item_name, setAttributeText(model.user_name));
                holder.setText(R.id.item_state, setAttributeText(model.status_name));
                int status = model.status;
                // Status 1, 2 and 3 each pick their own color, and any other code keeps
                // text_main_1. For example, status 2 gives text_main_6.
                int statusColor = R.color.text_main_1;
                if(1 == status){
                    statusColor = R.color.text_main_10;
                }else if(2 == status){
                    statusColor = R.color.text_main_6;
                }else if(3 == status){
                    statusColor = R.color.text_main_11;
                }
                holder.setTextColorRes(R.id.item_state, statusColor);//设置颜色
                // The ID line reads the ID type name, a colon, then the ID code.
                StringBuffer codeBuffer = new StringBuffer(setAttributeText(model.id_type_name));
                codeBuffer.append(":").append(setAttributeText(model.id_code));
                holder.setText(R.id.iten_code, codeBuffer.toString());
                holder.setTextReplace(R.id.iten_mobile, R.string.mobile_r, setAttributeText(model.mobile));
                holder.setTextReplace(R.id.iten_birth, R.string.brith_date_r, setAttributeText(model.birth_day));
            }
        };
        recycler.setAdapter(adapter);
    }

    @Event(value = {R.id.back})
    private void viewOnClick(View v) {
        // Only the back button is bound, and it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Loads the participant list once when data setup runs.
        getDataList();
    }

    @Override
    public void initViewHandler() {

    }
}
