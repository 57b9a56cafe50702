/*
 * Shows the detail of one registration order: its header fields, the list of registered people and
 * a row of server-defined action buttons. initSucessView takes the order id from the model passed
 * in and builds a state layout that holds the people list. initData and onRestart both call
 * getData, which fills the screen through setData and setBtnData. Buttons either open another
 * screen or, after a bottom-sheet confirmation, call cancel, delete or refund endpoints and then
 * reload. The fields order_id, model, matchId and recycler carry state between these steps.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.utils.glide.GlideBaseUtils;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.adapter.MyMatchDetailPersonAdapter;
import com.welrerel.phone.model.AppBtnType;
import com.welrerel.phone.model.MatchRegisPerson;
import com.welrerel.phone.model.MyMatchDetail;
import com.welrerel.phone.model.OrderPay;
import com.welrerel.phone.model.PlayerUser;
import com.welrerel.phone.model.TransMsg;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.BottomSheetTool;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_volun_detail)
public class MyVolunDetailsActivity extends BaseActivity {
    /**
     * Not injected like the fields below. It is assigned only inside baseView's obtionView, so
     * setData relies on that view having been built before it sets an adapter.
     */
    RecyclerView recycler;
    @ViewInject(R.id.btn_recycler)
    RecyclerView btn_recycler;
    @ViewInject(R.id.item_order_num)
    TextView item_order_num;
    @ViewInject(R.id.item_order_state)
    TextView item_order_state;
    @ViewInject(R.id.item_title)
    TextView item_title;
    @ViewInject(R.id.item_match_state)
    TextView item_match_state;
    @ViewInject(R.id.item_match_person_count)
    TextView item_match_person_count;
    @ViewInject(R.id.item_match_time)
    TextView item_match_time;
    @ViewInject(R.id.order_time)
    TextView order_time;
    @ViewInject(R.id.item_img)
    ImageView item_img;
    @ViewInject(R.id.initanor)
    TextView initanor;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.person_total)
    TextView person_total;
    @ViewInject(R.id.total_money)
    TextView total_money;
    @ViewInject(R.id.linear)
    LinearLayout linear;

    /**
     * Latest parsed detail, replaced on every successful getData. The pay button hands this same
     * object to the next screen.
     */
    MyMatchDetail model;
    /**
     * Stays 0 when the passed object is none of the three handled types; the request then sends
     * "0" as the order id.
     */
    int order_id;
    BaseViewStateLayout baseView;
    /**
     * Copied from the loaded detail. It stays 0 until the first successful load, so the match link
     * and the discussion button have no real id before then.
     */
    int matchId;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The previous screen can pass any of three model types, and each keeps the order id in
        // its own field (orderId or id).
        Object obj = getTransModels();
        if (obj instanceof MatchRegisPerson) {
            MatchRegisPerson model = (MatchRegisPerson) obj;
            order_id = model.orderId;
        } else if (obj instanceof TransMsg) {
            TransMsg model = (TransMsg) obj;
            order_id = model.id;
        } else if (obj instanceof OrderPay) {
            OrderPay model = (OrderPay) obj;
            order_id = model.orderId;
        }
        // Wraps the people list with empty and error states, using the empty_regis_person text and
        // empty_data image. obtionData returns null because loading is done by getData, which sets
        // the state itself.
        baseView = new BaseViewStateLayout(QXApplication.getContext(),
                R.string.empty_regis_person, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(),
                        R.layout.base_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);
                return sucessView;
            }

            @Override
            public Object obtionData() {
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    @Override
    public void initViewHandler() {

    }

    /**
     * The first load relies on order_id having already been set in initSucessView.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }


    private void getData() {
        // put replaces the previous value under the same key, so repeated reloads through
        // onRestart or after an action never stack parameters.
        mapKeys.put("order_id", String.valueOf(order_id));
        AppHttpRequest.showLoadGet(this, "https://api.example/front/matchPersonal/detail", mapKeys, true, "",
                new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        // Success needs both a transport success and a positive JSONTool.isStatus.
                        // Either failure only switches the list area to its error state, while
                        // header texts keep whatever an earlier load put there.
                        if (isState && JSONTool.isStatus(result)) {
                            // If parsing yields null, setData skips everything, leaving the list
                            // area in its current state.
                            model = JSONTool.jsonDefaluTranClazz(result, null, MyMatchDetail.class);
                            setData(model);
                        } else {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                            baseView.stateView();
                        }
                    }
                });
    }

    private void setData(MyMatchDetail model) {
        // A null detail leaves every view untouched.
        if (model != null) {//=======购买订单
            matchId = model.matchId;
            CommonUtil.textFormatResId(item_order_num, R.string.order_number_r, setAttributeText(model.orderCode));
            item_order_state.setText(setAttributeText(model.signStatusName));
            item_title.setText(setAttributeText(model.matchTitle));
            CommonUtil.textFormatResId(item_match_state, R.string.match_statue_r, setAttributeText(model.matchSignStatusName));
            CommonUtil.textFormatResId(item_match_person_count, R.string.match_sign_time_r, setAttributeText(model.matchStartTime));
            CommonUtil.textFormatResId(item_match_time, R.string.project_type_r, setAttributeText(model.eventName));
            CommonUtil.textFormatResId(order_time, R.string.order_regis_time_r, setAttributeText(model.signDate));
            initanor.setText(setAttributeText(model.sponsor));
            address.setText(setAttributeText(model.address));
            int signStatus = model.signStatus;
            // Only status 1 changes the color. No other value sets it back, so after a reload the
            // color set earlier stays on this view.
            if (1 == signStatus) {
                item_order_state.setTextColor(QXApplication.getContext().getResources().getColor(R.color.text_main_10));
            }
            GlideBaseUtils.glideMatch(model.fixImgUrl, item_img);
            // Copying into a fresh list turns a null userList into an empty one, so the count
            // below shows 0 instead of failing.
            List<PlayerUser> models = new ArrayList<>();
            List<PlayerUser> users = model.userList;
            if (isRequestList(users)) {
                models.addAll(users);
            }
            // signType 1 swaps the label to total_total_person and hides the price. For example, 3
            // users with signType 1 show the count 3 under that label and no amount. Any other
            // type keeps the default label and leaves the price visible, since nothing here makes
            // it visible again.
            int signType = model.signType;
            int totalId = R.string.match_detail_regis_person_total;
            if (1 == signType) {
                totalId = R.string.total_total_person;
                total_money.setVisibility(View.GONE);
            }
            // The count is the size of the returned user list, not a total sent by the server.
            CommonUtil.textFormatResId(person_total, totalId, String.valueOf(models.size()));
            total_money.setText(setAttributeText(model.totalPrice));
            // Each successful load builds a new adapter over the fresh list instead of updating
            // the old one. An empty list shows the empty state with the configured text and image.
            if (isRequestList(models)) {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                baseView.stateView();
                MyMatchDetailPersonAdapter adapter = new MyMatchDetailPersonAdapter(QXApplication.getContext(), models, false, model.itemId, model.matchId);
                adapter.setIsVolunState(true);
                recycler.setAdapter(adapter);
            } else {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                baseView.stateView();
            }
            // Buttons are rebuilt from the server list on every load, so the actions offered
            // follow the order's current status.
            List<AppBtnType> btns = model.btnList;
            setBtnData(btns);
        }
    }

    //获取按钮数据
    private void setBtnData(List<AppBtnType> models) {
        // An empty or missing list hides the button row. This branch only sets GONE, so a later
        // load that returns buttons fills the adapter without making the row visible again.
        if (isRequestList(models)) {
            LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
            btn_recycler.setLayoutManager(manager);

            // Each button is styled entirely from server values: text, font color, solid fill and
            // a border of width 1 in borderColor.
            CommonAdapter<AppBtnType> adapter = new CommonAdapter<AppBtnType>(QXApplication.getContext(), R.layout.activity_app_btn_item, models) {
                @Override
                protected void convert(ViewHolder holder, AppBtnType model, int position) {
                    holder.setText(R.id.item_btn, model.btnText);
                    holder.setTextColorStr(R.id.item_btn, model.fontColor);
                    holder.setTextDrawSolid(R.id.item_btn, model.backgroundColor);
                    holder.setTextDrawStroke(R.id.item_btn, 1, model.borderColor);
                }
            };

            // Dispatch by btnId: 2 goes to payment and 4 to a new discussion, with no
            // confirmation. Every other id first opens a bottom sheet. After confirmation, 1 or 6
            // cancels the registration, 3 deletes the order and 5 requests a refund. Any other id
            // does nothing after confirmation.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // models here is the button list passed to setBtnData, so position indexes the
                    // same list the adapter renders.
                    Object obj = models.get(position);
                    if (obj instanceof AppBtnType) {
                        AppBtnType btnType = (AppBtnType) obj;
                        int btnId = btnType.btnId;
                        if (2 == btnId) {//===去支付
                            // model here is the activity's detail field, not a button. It is
                            // marked with payType "2" before being passed on, and the change stays
                            // on the object this screen holds.
                            model.payType = "2";
                            TransformController.transformControllerModel(QXApplication.getContext(), MatchPlayerOrderSureActivity.class, model);
                        } else if (4 == btnId) {
                            // Opens the discussion screen with the same TransMsg(matchId, "1")
                            // form used by the match link below.
                            TransformController.transformControllerModel(QXApplication.getContext(), CreateDiscussActivity.class,
                                    new TransMsg(matchId, "1"));
                        } else {
                            // The request runs only when the sheet reports true through isState.
                            // btnId is captured from the clicked button, so the branch below
                            // matches the button that opened the sheet.
                            BottomSheetTool.showBottomSheet(MyVolunDetailsActivity.this, item_order_num, btnId, new BottomSheetTool.OnShowBottomState() {
                                @Override
                                public void onShowState(boolean isState) {
                                    if (isState) {
                                        if (1 == btnId || 6 == btnId) {//===取消报名
                                            // On server success this shows a toast and reloads,
                                            // which brings back the new status and button set. A
                                            // server rejection shows JSONTool.errorHint, and a
                                            // transport failure shows nothing.
                                            AppHttpRequest.cancelMatchSign(MyVolunDetailsActivity.this, String.valueOf(order_id),
                                                    new AppHttpRequest.OnAppHttpListener() {
                                                        @Override
                                                        public void onAppHttpState(boolean isState, String result) {
                                                            if (isState) {
                                                                if (JSONTool.isStatus(result)) {
                                                                    PromptManager.showToast(R.string.canne_sign_sucess);
                                                                    getData();
                                                                } else {
                                                                    PromptManager.showToast(JSONTool.errorHint(result));
                                                                }
                                                            }
                                                        }
                                                    });
                                        } else if (3 == btnId) {//====删除订单
                                            // Delete and refund both send "2" before the order id,
                                            // as a fixed first argument. Both follow the same
                                            // reload-on-success pattern as cancel.
                                            AppHttpRequest.deleteMatchSign(MyVolunDetailsActivity.this, "2", String.valueOf(order_id),
                                                    new AppHttpRequest.OnAppHttpListener() {
                                                        @Override
                                                        public void onAppHttpState(boolean isState, String result) {
                                                            if (isState) {
                                                                if (JSONTool.isStatus(result)) {
                                                                    PromptManager.showToast(R.string.delete_order_sucess);
                                                                    getData();
                                                                } else {
                                                                    PromptManager.showToast(JSONTool.errorHint(result));
                                                                }
                                                            }
                                                        }
                                                    });
                                        } else if (5 == btnId) {//===退款申请
                                            AppHttpRequest.refundOrder(MyVolunDetailsActivity.this, "2", String.valueOf(order_id),
                                                    new AppHttpRequest.OnAppHttpListener() {
                                                        @Override
                                                        public void onAppHttpState(boolean isState, String result) {
                                                            if (isState) {
                                                                if (JSONTool.isStatus(result)) {
                                                                    // Here the reload starts before the toast. getData
                                                                    // is asynchronous, so the toast still appears right
                                                                    // away.
                                                                    getData();
                                                                    PromptManager.showToast(R.string.refund_order_sucess);
                                                                } else {
                                                                    PromptManager.showToast(JSONTool.errorHint(result));
                                                                }
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
            btn_recycler.setAdapter(adapter);
        } else {
            btn_recycler.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils binds this method to clicks on the back view and the match header.
     */
    @Event({R.id.back, R.id.item_rela})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.item_rela://===选手参与的赛事
                // The guard skips navigation until a loaded detail has supplied a positive match
                // id.
                if (matchId > 0) {
                    TransformController.transformControllerModel(QXApplication.getContext(),
                            MatchDetailActivity.class, new TransMsg(matchId, "1"));
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading here refreshes status and buttons after returning from the payment, discussion
        // or match screens opened above.
        getData();
    }
}
