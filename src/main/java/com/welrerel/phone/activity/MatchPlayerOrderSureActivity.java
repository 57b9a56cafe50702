/*
 * Shows a match-registration order for confirmation, loads its details from the server, and lets
 * the user pay for it or cancel the registration. initSucessView reads the order id from the
 * transferred model, initData requests the order, and setData fills the header, the participant
 * list and the payment-method list from the parsed MatchOrderSure. setData and taps on the payment
 * list set payType, itemSelect, orderFree, isShowPay and isShowCancel, which the click handler and
 * pay then read. A free order is settled by one server call; otherwise payment parameters are
 * fetched and handed to a Ccb pay platform, whose listener opens the success screen.
 */
package com.welrerel.phone.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.utils.glide.GlideBaseUtils;
import com.welrerel.phone.R;
import com.welrerel.phone.model.MatchOrderSure;
import com.welrerel.phone.model.MatchRegisPerson;
import com.welrerel.phone.model.MyMatchDetail;
import com.welrerel.phone.model.OrderPay;
import com.welrerel.phone.model.PayType;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.model.trans.MatchOrderUser;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and every view field annotated below are bound through the xUtils annotations, so the
 * lifecycle hooks can use the views directly.
 */
@ContentView(R.layout.activity_match_player_order_sure)
public class MatchPlayerOrderSureActivity extends BaseActivity {

    @ViewInject(R.id.item_city)
    TextView item_city;
    @ViewInject(R.id.itme_img)
    ImageView itme_img;
    @ViewInject(R.id.item_date)
    TextView item_date;
    @ViewInject(R.id.item_state)
    TextView item_state;
    @ViewInject(R.id.item_title)
    TextView item_title;
    @ViewInject(R.id.project_title)
    TextView project_title;
    @ViewInject(R.id.project_content)
    TextView project_content;
    @ViewInject(R.id.project_price)
    TextView project_price;
    @ViewInject(R.id.project_person_total)
    TextView project_person_total;

    @ViewInject(R.id.recycler)
    RecyclerView recycler;

    @ViewInject(R.id.total_price)
    TextView total_price;
    @ViewInject(R.id.quit_regis)
    TextView quit_regis;
    @ViewInject(R.id.pay_recycler)
    RecyclerView pay_recycler;
    @ViewInject(R.id.go_pay)
    TextView go_pay;

    /**
     * -1 means no payment method is chosen; go_pay refuses to pay until setData's default pick or
     * a tap in itemOnClick stores a list index here.
     */
    int itemSelect = -1;
    /**
     * Stays 0 when the transferred model is none of the three handled types, and that 0 is then
     * sent as order_id in every request.
     */
    int order_id;
    String orderCode;
    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // Each accepted model gives the order id under its own field; TransMsg carries no order
        // code, so orderCode stays null until setData replaces it with the server's value.
        Object obj = getTransModels();
        if (obj instanceof TransMsg) {
            TransMsg msg = (TransMsg) obj;
            order_id = msg.id;
        } else if (obj instanceof MatchRegisPerson) {
            MatchRegisPerson moder = (MatchRegisPerson) obj;
            order_id = moder.orderId;
            orderCode = moder.orderCode;
        }else if(obj instanceof MyMatchDetail){
            MyMatchDetail moder = (MyMatchDetail) obj;
            order_id = moder.orderId;
            orderCode = moder.orderCode;
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    private void getData() {
        // The request carries only the order id; when isState is false the callback does nothing,
        // so the screen stays unfilled with no message.
        mapKeys.put("order_id", String.valueOf(order_id));
        AppHttpRequest.showLoadGet(this, "https://app.example/front/matchPersonal/orderConfirm", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    // Kept in the model field because paySuccess later reads the order id from it.
                    model = JSONTool.jsonDefaluTranClazz(result, null, MatchOrderSure.class);
                    setData(model);
                }
            }
        });
    }


    private void paySuccess() {
        // Passes the loaded model's order id with the same "2" tag that appFreePay sends; finish
        // removes this screen from the back stack after a paid order.
        TransformController.transformControllerModel(QXApplication.getContext(), OrderSucessActivity.class, new OrderPay(model.orderId, "2"));
        finish();
    }

    private void setData(MatchOrderSure model) {
        if (model != null) {
            orderCode = model.orderCode;
           item_city.setText(setAttributeText(model.matchCityName));
            item_date.setText(setAttributeText(model.matchStartTime));
            item_state.setText(setAttributeText(model.matchSignStatusName));
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // both colour fields must hold valid values such as "#FF0000".
            item_state.setTextColor(Color.parseColor(model.matchSignStatusNameFontColor));
            // The cast requires the state label's background to be a GradientDrawable; setColor
            // then fills that shape with the server's background colour.
            GradientDrawable item_stateBg = (GradientDrawable) item_state.getBackground();
            item_stateBg.setColor(Color.parseColor(model.matchSignStatusNameBackColor));

            item_title.setText(setAttributeText(model.matchTitle));
            project_title.setText(setAttributeText(model.itemName));
            project_content.setText(setAttributeText(model.itemDesc));
            project_price.setText(setAttributeText(model.itemPrice));
            total_price.setText(setAttributeText(model.totalPrice));
            orderFree=model.orderFree;
            GlideBaseUtils.glideMatch(model.fixImgUrl,itme_img);
            List<MatchOrderUser> users = model.userList;
            // The count is shown in parentheses, so three users give "(3)".
            if (isRequestList(users)) {
                int userSize = users.size();
                project_person_total.setText(new StringBuffer("(").append(userSize).append(")").toString());
                setUserData(users);
            }
            payTypes = model.payType;
            if(isRequestList(payTypes)){
                int size = payTypes.size();
                // The default pick is the first entry with selected 0 and isOpen not "1". For
                // example, [selected 1], [selected 0, isOpen "1"], [selected 0, isOpen "0"] gives
                // itemSelect 2. If nothing matches, itemSelect stays -1 and payType stays null.
                for (int index=0;index<size;index++){
                    PayType temp = payTypes.get(index);
                    if(temp.selected==0&&!"1".equals(temp.isOpen)){
                        temp.isClick=true;
                        itemSelect=index;
                        payType=temp;
                        break;
                    }
                }
                setPays(payTypes);
            }
            // A flag of 0 allows the action. A disallowed pay button is only recoloured with
            // cover_10 and still takes clicks, which the click handler answers with a message.
            isShowPay=model.showPay==0;
            isShowCancel=model.showCancel==0;
            go_pay.setBackgroundResource(isShowPay?R.color.cover_1:R.color.cover_10);
            quit_regis.setVisibility(isShowCancel?View.VISIBLE:View.GONE);

        }
    }
    private void setUserData(List<MatchOrderUser> models) {
        LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        // The last row's index; for three users size is 2, so rows 0 and 1 show the divider and
        // row 2 hides it.
        int size=models.size()-1;
        CommonAdapter<MatchOrderUser> adapter = new CommonAdapter<MatchOrderUser>(QXApplication.getContext(), R.layout.activity_match_player_order_sure_user_item, models) {
            @Override
            protected void convert(ViewHolder holder, MatchOrderUser model, int position) {
                holder.setText(R.id.item_name, model.user_name);
                // Joins the id type name and the id code with a full-width colon.
                holder.setText(R.id.item_code,new StringBuffer(model.id_type_name).append("：").append(model.id_code).toString());
                holder.setTextReplace(R.id.item_moblie, R.string.venue_phone_r, setAttributeText(model.mobile));
                holder.setVisible(R.id.item_divide,position!=size);
            }
        };
        recycler.setAdapter(adapter);
    }





    @Override
    public void initViewHandler() {
        LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
        layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A 20-unit white divider between payment rows is added once here, so setPays only has to
        // swap in a new adapter.
        pay_recycler.addItemDecoration(new RecycleViewDivider(QXApplication.getContext(), LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.white)));
        pay_recycler.setLayoutManager(layoutVerManager);
    }

    @Event(value = {R.id.back, R.id.go_pay, R.id.quit_regis}, type = View.OnClickListener.class)
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.quit_regis:
                // Cancelling is allowed only when showCancel was 0. On success it shows a toast,
                // opens MyMatchDetailsActivity with the order id and "2", and closes this screen.
                if(isShowCancel){
                    AppHttpRequest.cancelMatchSign(MatchPlayerOrderSureActivity.this, String.valueOf(order_id),new AppHttpRequest.OnAppHttpListener(){

                        @Override
                        public void onAppHttpState(boolean isState, String result) {
                            if (isState) {
                                if (JSONTool.isStatus(result)) {
                                    PromptManager.showToast(R.string.canne_sign_sucess);
                                    TransformController.transformControllerModel(QXApplication.getContext(), MyMatchDetailsActivity.class, new TransMsg(order_id,"2"));
                                    finish();
                                } else {
                                    PromptManager.showToast(JSONTool.errorHint(result));
                                }
                            }
                        }
                    });
                }else{
                    PromptManager.showToast(R.string.begin_match_no_quit_regis);
                }

                break;
            case R.id.go_pay:
                // Checks run in order: a method must be selected, paying must be allowed, and
                // payType must be non-null. Every path that sets itemSelect also sets payType.
                if(itemSelect<0){
                    PromptManager.showToast(R.string.show_select_pay_type);
                }else{
                    if(isShowPay){
                        if(payType!=null){
                            pay(payType);
                        }
                    }else{
                        PromptManager.showToast(R.string.begin_match_no_pay);
                    }
                }

                break;
        }
    }

    /**
     * This state is shared by setData, payment-row taps, the click handler and the payment
     * listener.
     */
    List<PayType> payTypes;
    boolean orderFree;
    PayType payType;
    boolean isShowPay;
    boolean isShowCancel;
    private void pay(PayType payType){
        if(payType!=null){
            // A free order skips the payment parameters and the Ccb SDK; once the server confirms
            // it, paySuccess runs directly.
            if (orderFree) {
                AppHttpRequest.appFreePay(this, "2", String.valueOf(order_id), new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if (isState) {
                            if (JSONTool.isStatus(result)) {
                                paySuccess();
                            } else {
                                PromptManager.showToast(JSONTool.errorHint(result));
                            }
                        }
                    }
                });

            } else {
                int type = payType.type;
                // The query holds the order id, the selected method's type and the business type
                // "match".
                mapKeys.put("order_id", String.valueOf(order_id));
                mapKeys.put("pay_type", String.valueOf(type));
                mapKeys.put("business_type", "match");
                AppHttpRequest.showLoadGet(this, "https://app.example/front/pay/getAppPayParam", mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if (isState) {
                            if (JSONTool.isStatus(result)) {
                                // The payParam string is taken from the response and passed
                                // unchanged to the SDK builder.
                                String payParam = JSONTool.jsonDefaluTranString(result, "payParam");
                                // type is read when the button is tapped. Type 1 goes to
                                // CcbPayPlatform in APP_OR_H5_PAY style, and any other type goes
                                // to CcbPayWechatPlatform.
                                if (1 == type) {
                                    jhPay(payParam);
                                } else {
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

    private void jhPay(String payParam) {
        // The shared listener below receives the result of this payment.
        Platform platform = new CcbPayPlatform.Builder()
                .setActivity(this)
                .setListener(listener)
                .setParams(payParam)
                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                .build();
        platform.pay();
    }

    private void wxPay(String payParam) {
        // Uses the same listener as jhPay, so the result check there picks the branch by the
        // selected payType.
        Platform platform = new CcbPayWechatPlatform.Builder()
                .setActivity(this)
                .setListener(listener)
                .setParams(payParam)
                .build();
        platform.pay();
    }

    CcbPayResultListener listener = new CcbPayResultListener() {
        //    回调接口，=成功执行onSuccess方法，失败执行onFailed方法
        @Override
        public void onSuccess(Map<String, String> map) {
            if (map != null && !map.isEmpty()) {
                // Defaults to 1 when no method is stored, so the SUCCESS key is checked.
                int type=1;
                if(payType!=null){
                    type=payType.type;
                }
                // Type 1 reads SUCCESS and type 3 reads STATUS; either set to "Y" leads to
                // paySuccess. Any other type or value falls through to ERRMSG, which is toasted
                // only when present. A null or empty map is ignored.
                if (1 == type && "Y".equals(map.get("SUCCESS"))) {
                    paySuccess();
                } else if (3 == type && "Y".equals(map.get("STATUS"))) {
                    paySuccess();
                } else {
                    if (isRequestStr(map.get("ERRMSG"))) {
                        PromptManager.showToast(map.get("ERRMSG"));
                    }
                }
            }
        }

        @Override
        public void onFailed(String msg) {
            // Shows the SDK's message, or the generic payment-error string when that message is
            // rejected by isRequestStr.
            PromptManager.showToast(isRequestStr(msg)?msg:QXApplication.getContext().getString(R.string.show_pay_error));
        }
    };
    MatchOrderSure model;

    private void setPays(final List<PayType> models) {
        // convert draws each row's icon and marks it selected or normal from isClick, so the
        // selection state lives in the PayType objects themselves.
        CommonAdapter<PayType> adapter = new CommonAdapter<PayType>(QXApplication.getContext(), R.layout.activity_order_pay_item, models) {
            @Override
            protected void convert(ViewHolder holder, PayType model, int position) {
                holder.setImage(R.id.item_img, model.fixImgUrl);
                holder.setTextDrawableLeft(R.id.item_click,model.isClick?R.mipmap.activity_match_regis_item_select:R.mipmap.activity_match_regis_item_normal);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // setPays is given payTypes itself, so the row position is also the index into
                // payTypes that itemOnClick reads.
                itemOnClick(adapter,position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        pay_recycler.setAdapter(adapter);
    }
    private void itemOnClick(CommonAdapter adapter,int position){
        if(isRequestList(payTypes)){
            PayType temp = payTypes.get(position);
            String isOpen = temp.isOpen;
            // An entry with isOpen "1" only shows its msg, and the previous selection stays in
            // effect.
            if("1".equals(isOpen)){
                PromptManager.showToast(setAttributeText(temp.msg));
            }else{
                payType=temp;
                itemSelect=position;
                int size = payTypes.size();
                // Afterwards only the tapped entry has isClick true, which the redraw turns into a
                // single selected mark.
                for (int index=0;index<size;index++){
                    PayType model = payTypes.get(index);
                    model.isClick=position==index;
                }
                adapter.notifyDataSetChanged();
            }
        }

    }
}
