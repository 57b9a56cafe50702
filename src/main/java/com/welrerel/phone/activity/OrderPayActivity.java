/*
 * Handles paying for one order. It reads the order id, type and code from whichever model was
 * passed in, fetches the payment details, and shows the amount, a countdown and the payment
 * methods. initSucessView must fill order_id and orderType before initData sends them. setData
 * fills the views, starts timeRunService and preselects a method. The confirm button calls pay,
 * which either completes a free order or fetches payParam and hands it to CcbPayPlatform or
 * CcbPayWechatPlatform. The shared listener calls paySuccess, which opens OrderSucessActivity with
 * the fetched model. remainTime is written by the timer thread and read by the click handler, and
 * onDestroy stops the timer.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.RecycleViewDivider;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.welrerel.phone.R;
import com.welrerel.phone.model.MatchRegisPerson;
import com.welrerel.phone.model.MyActOrder;
import com.welrerel.phone.model.MyMatchDetail;
import com.welrerel.phone.model.MyVenueDetail;
import com.welrerel.phone.model.MyVenueOrder;
import com.welrerel.phone.model.Order;
import com.welrerel.phone.model.OrderPay;
import com.welrerel.phone.model.PayType;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单支付
 */
@ContentView(R.layout.activity_order_pay)
public class OrderPayActivity extends BaseActivity {

    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.title_hint)
    TextView title_hint;
    @ViewInject(R.id.payment_amount)
    TextView payment_amount;
    @ViewInject(R.id.recycler)
    RecyclerView recycler;
    @ViewInject(R.id.determine_payment)
    TextView determine_payment;


    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Each supported model maps its own fields. MyVenueOrder and MyActOrder give no orderCode,
        // so it stays unset until the detail reply fills it. For MyActOrder the id sent is act_id.
        // Any other object leaves order_id at 0.
        Object object=getTransModels();
        if(object instanceof Order){
            Order model=(Order)object;
            order_id=model.orderId;
            orderCode=model.orderCode;
            orderType=model.type;
        }else if(object instanceof MyVenueOrder){
            MyVenueOrder model=(MyVenueOrder)object;
            order_id=model.id;
            orderType=model.payType;
        }else if(object instanceof MyVenueDetail){
            MyVenueDetail detail=(MyVenueDetail)object;
            order_id=detail.id;
            orderCode=detail.orderCode;
            orderType=detail.payType;
        } else if(object instanceof MatchRegisPerson){
            MatchRegisPerson model=(MatchRegisPerson)object;
            order_id=model.orderId;
            orderCode=model.orderCode;
            orderType=model.payType;
        }else if(object instanceof MyMatchDetail){
            MyMatchDetail model=(MyMatchDetail)object;
            order_id=model.orderId;
            orderCode=model.orderCode;
            orderType=model.payType;
        }else if(object instanceof MyActOrder){
            MyActOrder model=(MyActOrder)object;
            order_id=model.act_id;
            orderType=model.payType;
        }
    }

    int order_id;
    String orderType;
    String orderCode;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The same mapKeys map is written to again by pay when a paid order is submitted.
        mapKeys.put("order_id",String.valueOf(order_id));
        mapKeys.put("type",String.valueOf(orderType));
        AppHttpRequest.showLoadGet(this, "https://app-server.example/front/getOrderDetail",mapKeys,true,"", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if(isState){
                    if(JSONTool.isStatus(result)){
                        // The whole reply is parsed from its root into OrderPay, and its orderCode
                        // replaces whatever the passed-in model gave.
                        model= JSONTool.jsonDefaluTranClazz(result,null,OrderPay.class);
                        orderCode=model.orderCode;
                        setData();
                    }else{
                        // A reply with a failed status shows the server's error text; a request
                        // that fails outright shows nothing here.
                        PromptManager.showToast(JSONTool.errorHint(result));
                    }
                }
            }
        });
    }

    OrderPay model;

    /**
     * orderFree chooses the free-pay path in pay. remainTime is the number of seconds left to pay,
     * counted down by timeRunService.
     */
    boolean orderFree;
    long remainTime;
    ScheduledFuture scheduledFuture;
    ScheduledExecutorService scheduledExecutorService;

    private void setData(){
        if(model!=null){
            title.setText(model.title);
            payment_amount.setText(String.valueOf(model.totalPrice));
            orderFree=model.orderFree;
            remainTime=model.remainTime;
            // With no time left, no timer starts, the confirm button is made unclickable and
            // greyed, and the overtime text is shown.
            if(remainTime>0){
                timeRunService();
            }else{
                title_hint.setText(R.string.order_overtime);
                determine_payment.setClickable(false);
                determine_payment.setBackgroundResource(R.drawable.ash_btn_frame);
            }
            payTypes = model.payType;
            if(isRequestList(payTypes)){
                for(int i=0,j=payTypes.size();i<j;i++){
                    PayType type=payTypes.get(i);
                    // Preselects the first method whose selected is 0 and whose isOpen is not "1".
                    // If none matches, itemSelect stays -1 and the confirm button asks the user to
                    // pick one.
                    if(type.selected==0 && !"1".equals(type.isOpen)){
                        type.isClick=true;
                        itemSelect=i;
                        payType=type;
                        break;
                    }
                }
                setPays(payTypes);
                // Copies orderType into the model that paySuccess passes on. This only happens
                // when the reply lists payment methods.
                model.orderType = orderType;
            }
        }
    }

    /**
     * Formats the countdown as highlighted HTML. Under an hour, 125 seconds shows as 2 minutes 5
     * seconds. Otherwise 3725 seconds gives 3725/3600 = 1 hour, then (3725%3600)/60 = 2 minutes
     * and 125%60 = 5 seconds.
     */
    private void setTimeHint(long remainTime){
        StringBuffer buffer=new StringBuffer("");
        if(remainTime/3600==0){
            buffer
                    .append("<font color='#00a3ea'>")
                    .append(remainTime/60)
                    .append("</font>")
                    .append("分")
                    .append("<font color='#00a3ea'>")
                    .append(remainTime%60)
                    .append("</font>")
                    .append("秒")
                    .append("内完成付款,否则订单自动取消.");
        }else{
            buffer
                    .append("<font color='#00a3ea'>")
                    .append(remainTime/3600)
                    .append("</font>")
                    .append("小时")
                    .append("<font color='#00a3ea'>")
                    .append((remainTime%3600)/60)
                    .append("</font>")
                    .append("分")
                    .append("<font color='#00a3ea'>")
                    .append((remainTime%3600)%60)
                    .append("</font>")
                    .append("秒")
                    .append("内完成付款,否则订单自动取消.");
        }
        textViewHTTPText(title_hint,buffer.toString());
    }


    List<PayType> payTypes;

    /**
     * Each row shows the method's image and a selected or normal icon chosen by isClick, so
     * itemOnClick only has to flip isClick and notify.
     */
    private void  setPays(List<PayType> models){
        CommonAdapter adapter=new CommonAdapter<PayType>(QXApplication.getContext(),R.layout.activity_order_pay_item,models) {
            @Override
            protected void convert(ViewHolder holder, PayType model, int position) {
                    holder.setImage(R.id.item_img,model.fixImgUrl);
                    holder.setTextDrawableLeft(R.id.item_click,model.isClick?R.mipmap.activity_match_regis_item_select:R.mipmap.activity_match_regis_item_normal);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                itemOnClick(adapter,position);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recycler.setAdapter(adapter);
    }

    int itemSelect=-1;

    /**
     * A method with isOpen "1" only shows its msg and cannot be chosen. Otherwise payType and
     * itemSelect follow the tap, and exactly one entry keeps isClick true.
     */
    private void itemOnClick(CommonAdapter adapter,int pos){
        if(isRequestList(payTypes)){
            PayType item=payTypes.get(pos);
            String isOpen = item.isOpen;
            if ("1".equals(isOpen)) {
                PromptManager.showToast(setAttributeText(item.msg));
            } else {
                payType = item;
                itemSelect=pos;
                for (int i = 0, j = payTypes.size(); i < j; i++) {
                    PayType p = payTypes.get(i);
                    p.isClick = pos == i;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Event({R.id.determine_payment,R.id.back})
    private void viewOnClick(View v){
        switch (v.getId()){
            case R.id.determine_payment:
                // Checks run in order: time left, then that a method was chosen, then that payType
                // exists; only then is pay called.
                if(remainTime>0){
                    if(itemSelect>=0){
                        if(payType!=null){
                            pay(payType);
                        }
                    }else{
                        PromptManager.showToast(R.string.show_select_pay_type);
                    }
                }else{
                    PromptManager.showToast(R.string.order_overtime);
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void pay(PayType payType){
        if(payType!=null){
            // Free orders skip the payment gateway and go straight to the free-pay request.
            if(orderFree){
                AppHttpRequest.appFreePay(this, orderType,String.valueOf(order_id), new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if(isState){
                            if(JSONTool.isStatus(result)){
                                paySuccess();
                            }else{
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }
                        }
                    }
                });
            }else {
                final int type=payType.type;
                mapKeys.put("order_id",String.valueOf(order_id));
                mapKeys.put("pay_type",String.valueOf(type));
                // orderType "1" is sent as venue, "2" as match, and any other value as activity.
                mapKeys.put("business_type","1".equals(orderType)?"venue":"2".equals(orderType)?"match":"activity");
                AppHttpRequest.showLoadGet(this, "https://app-server.example/front/pay/getAppPayParam", mapKeys, false,"", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if (isState) {
                            if (JSONTool.isStatus(result)) {
                                String payParam=JSONTool.jsonDefaluTranString(result,"payParam");
                                // Method type 1 goes through CcbPayPlatform; every other type goes
                                // through CcbPayWechatPlatform.
                                if(1==type){
                                    jhPay(payParam);
                                }else{
                                    wxPay(payParam);
                                }
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }
                        }
                    }
                });
            }
        }
    }

    private void jhPay(String params){
        // Built with APP_OR_H5_PAY and the server-issued params; results arrive at the shared
        // listener.
        Platform ccbPay = new CcbPayPlatform
                .Builder()
                .setActivity(this)
                .setListener(listener)
                .setParams(params)
                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                .build();
        ccbPay.pay();
    }

    private void wxPay(String params){
        Platform ccbPay = new CcbPayWechatPlatform
                .Builder()
                .setActivity(this)
                .setListener(listener)
                .setParams(params)
                .build();
        ccbPay.pay();
    }

    /**
     * Handles results from both platforms. An empty or null map is ignored, and type defaults to 1
     * if no method is set. Type 1 succeeds on SUCCESS "Y" and type 3 on STATUS "Y". Any other case
     * only shows ERRMSG when it is present.
     */
    CcbPayResultListener listener=new CcbPayResultListener() {
        @Override
        public void onSuccess(Map<String, String> map) {
            if (map == null || map.isEmpty()) {
                return;
            }
            int type = 1;
            if (payType != null) {
                type = payType.type;
            }
            if (1 == type && "Y".equals(map.get("SUCCESS"))) {
                paySuccess();
            } else if(3==type && "Y".equals(map.get("STATUS"))){
                paySuccess();
            }
            else if(isRequestStr(map.get("ERRMSG"))){
                PromptManager.showToast(map.get("ERRMSG"));
            }
        }
        @Override
        public void onFailed(String s) {
            // Falls back to the generic pay-error string when the SDK gives no message.
            PromptManager.showToast(!isRequestStr(s)? QXApplication.getContext().getString(R.string.show_pay_error):s);
        }
    };


    /**
     * Ticks every second, starting at once, on a single background thread, and posts view changes
     * to the UI thread. Starting from remainTime 3, the ticks show 2, then 1, and the third tick
     * sees 1, shuts the executor down and disables the confirm button.
     */
    private void timeRunService(){
        scheduledExecutorService=Executors.newSingleThreadScheduledExecutor();
       scheduledFuture=scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if(remainTime>1){
                    remainTime--;
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            setTimeHint(remainTime);
                        }
                    });
                }else{
                    scheduledExecutorService.shutdown();
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            title_hint.setText(R.string.order_overtime);
                            determine_payment.setClickable(false);
                            determine_payment.setBackgroundResource(R.drawable.ash_btn_frame);
                        }
                    });
                }
            }
        },0,1, TimeUnit.SECONDS);
    }

    @Override
    public void initViewHandler() {
        LinearLayoutManager layoutVerManager=new LinearLayoutManager(QXApplication.getContext());
        layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Puts a white 20-unit divider between payment method rows.
        recycler.addItemDecoration(new RecycleViewDivider(QXApplication.getContext(), LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.white)));
        recycler.setLayoutManager(layoutVerManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(scheduledFuture!=null)
            scheduledFuture.cancel(true);
        if(scheduledExecutorService!=null)
            scheduledExecutorService.shutdownNow();
    }


    /**
     * Passes the fetched OrderPay model to the success screen and closes this one.
     */
    private void paySuccess(){
        TransformController.transformControllerModel(QXApplication.getContext(),OrderSucessActivity.class,model);
        finish();
    }


    /**
     * The chosen payment method, set by preselection or a tap; the result listener reads its type
     * to know which success key to check.
     */
    PayType payType;

}
