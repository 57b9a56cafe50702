/*
 * Shows the details of one match registration order. It finds the order id in the model passed
 * from the previous screen, fetches the detail with a GET request, and fills the header text, the
 * registered player list and a row of server-defined action buttons. Each button's btnId picks an
 * action. Pay and discuss open other screens directly. The cancel, delete and refund actions first
 * need confirmation in a bottom sheet, then call the server, and reload the detail on success. The
 * shared fields order_id, model and matchId link the request, the rendering and the click
 * handlers, and the detail is fetched again whenever the activity restarts.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

/**
 * Header views are injected by xUtils, and the player list is built inside a state layout added to
 * the linear container.
 */
@ContentView(R.layout.activity_my_match_detail)
public class MyMatchDetailsActivity extends BaseActivity {

    @Override
    public void initViewHandler() {

    }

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

    @ViewInject(R.id.item_img)
    ImageView item_img;


    @ViewInject(R.id.btn_recycler)
    RecyclerView btn_recycler;

    @ViewInject(R.id.total_money)
    TextView total_money;

    @ViewInject(R.id.linear)
    LinearLayout linear;

    @ViewInject(R.id.order_time)
    TextView order_time;

    @ViewInject(R.id.initanor)
    TextView initanor;

    @ViewInject(R.id.address)
    TextView address;

    @ViewInject(R.id.levy)
    TextView levy;

    @ViewInject(R.id.person_total)
    TextView person_total;

    /**
     * Assigned only when the state layout builds its success view, and used by setData to show the
     * player list.
     */
    RecyclerView recycler;

    BaseViewStateLayout baseView;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The order id can come from any of three model types; if the object is none of them,
        // order_id stays 0 and the request sends "0".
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
        // Uses the empty-registration text for the empty state, which appears when the order has
        // no players.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_regis_person,
                R.mipmap.empty_data) {
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(),
                        OrientationHelper.VERTICAL, false);
                recycler.setLayoutManager(manager);
                return sucessView;
            }

            @Override
            public Object obtionData() {
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    /**
     * The id sent in every detail, cancel, delete and refund request; it is set once in
     * initSucessView.
     */
    int order_id;
    /**
     * The most recently parsed detail; the pay button sets its payType before passing it on.
     */
    MyMatchDetail model;

    private void getData() {
        // The shared request map is overwritten with the same order id each time, so repeated
        // reloads send the same request.
        mapKeys.put("order_id", String.valueOf(order_id));
        AppHttpRequest.showLoadGet(this, "https://sports.api.example/front/matchPersonal/detail", mapKeys, true
                , "", new AppHttpRequest.OnAppHttpListener() {
                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if (isState) {
                            if (JSONTool.isStatus(result)) {
                                model = JSONTool.jsonDefaluTranClazz(result, null, MyMatchDetail.class);
                                // A null parse result makes setData do nothing, so the views keep
                                // their previous content and state.
                                setData(model);
                            } else {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                                baseView.stateView();
                            }
                        } else {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                            baseView.stateView();
                        }
                    }
                });
    }

    /**
     * Stays 0 until a detail loads, and the header click checks it before opening the match page.
     */
    int matchId;

    private void setData(MyMatchDetail model) {
        if (model != null) {
            matchId = model.matchId;
            CommonUtil.textFormatResId(item_order_num, R.string.order_number_r, setAttributeText(model.orderCode));
            item_order_state.setText(setAttributeText(model.signStatusName));
            item_title.setText(setAttributeText(model.matchTitle));
            CommonUtil.textFormatResId(item_match_state, R.string.match_statue_r,
                    setAttributeText(model.matchSignStatusName));
            CommonUtil.textFormatResId(item_match_person_count, R.string.match_sign_time_r,
                    setAttributeText(model.matchStartTime));
            CommonUtil.textFormatResId(item_match_time, R.string.project_type_r,
                    setAttributeText(model.eventName));
            CommonUtil.textFormatResId(order_time, R.string.order_time_r,
                    setAttributeText(model.signDate));
            initanor.setText(setAttributeText(model.sponsor));
            address.setText(setAttributeText(model.address));
            levy.setText(setAttributeText(model.itemName));
            int signStatus = model.signStatus;
            // A signStatus of 1 gives the order-state text the text_main_10 color; other values
            // leave the color untouched.
            if (1 == signStatus) {
                item_order_state.setTextColor(QXApplication.getContext().getResources().getColor(R.color.text_main_10));
            }
            GlideBaseUtils.glideMatch(model.fixImgUrl, item_img);
            // Copies userList into a new list, so a missing list still counts as 0 players and
            // leads to the empty view.
            List<PlayerUser> models = new ArrayList<>();
            List<PlayerUser> users = model.userList;
            if (isRequestList(users)) {
                models.addAll(users);
            }
            // A signType of 1 switches the total label resource and hides the price view; any
            // other value keeps the label for registered players. For example, three users format
            // "3" into whichever label is chosen.
            int signType=model.signType;
            int totalId=R.string.match_detail_regis_person_total;
            if(1==signType){
                totalId=R.string.total_total_person;
                total_money.setVisibility(View.GONE);
            }
            CommonUtil.textFormatResId(person_total, totalId,
                    String.valueOf(models.size()));
            // The price text is still set even when the view was hidden above.
            total_money.setText(setAttributeText(model.totalPrice));
            if (isRequestList(models)) {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                baseView.stateView();
                // Passes false along with the order's itemId and matchId to the player adapter.
                MyMatchDetailPersonAdapter adapter = new MyMatchDetailPersonAdapter(QXApplication.getContext(),
                        models, false, model.itemId, model.matchId);
                recycler.setAdapter(adapter);
            } else {
                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                baseView.stateView();
            }
            List<AppBtnType> btns = model.btnList;
            // Buttons are rebuilt on every load, so after an action the row reflects what the
            // server now allows.
            setBtnData(btns);
        }
    }

    /**
     * An empty or missing button list hides the whole button row.
     */
    private void setBtnData(final List<AppBtnType> models) {
        if (isRequestList(models)) {
            LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(),
                    OrientationHelper.HORIZONTAL, false);
            btn_recycler.setLayoutManager(manager);
            CommonAdapter<AppBtnType> adapter = new CommonAdapter<AppBtnType>(QXApplication.getContext(),
                    R.layout.activity_app_btn_item, models) {
                @Override
                protected void convert(ViewHolder holder, AppBtnType model, int position) {
                    holder.setText(R.id.item_btn, model.btnText);
                    // Each button takes its text, font color, fill color and a 1-unit border in
                    // the border color from the server entry.
                    holder.setTextColorStr(R.id.item_btn, model.fontColor);
                    holder.setTextDrawSolid(R.id.item_btn, model.backgroundColor);
                    holder.setTextDrawStroke(R.id.item_btn, 1, model.borderColor);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Object obj = models.get(position);
                    if (obj instanceof AppBtnType) {
                        final AppBtnType btnType = (AppBtnType) obj;
                        final int btnId = btnType.btnId;
                        // btnId 2 means pay: payType is set to "2" on the loaded detail, which is
                        // then sent to the order confirmation screen.
                        if (2 == btnId) {
                            model.payType = "2";
                            TransformController.transformControllerModel(QXApplication.getContext(),
                                    MatchPlayerOrderSureActivity.class, model);
                        } else if (4 == btnId) {
                            TransformController.transformControllerModel(QXApplication.getContext(),
                                    CreateDiscussActivity.class, new TransMsg(matchId, "1"));
                        } else {
                            // Every other btnId first goes through a bottom sheet that gets the
                            // activity, an anchor view and the btnId; the action runs only when
                            // the sheet reports confirmation.
                            BottomSheetTool.showBottomSheet(MyMatchDetailsActivity.this, item_order_num
                                    , btnId, new BottomSheetTool.OnShowBottomState() {
                                        @Override
                                        public void onShowState(boolean isState) {
                                            if (isState) {
                                                // btnId 1 and 6 share one cancel request, keyed by
                                                // the order id.
                                                if ((1 == btnId)
                                                        || (6 == btnId)) {//取消、撤销报名
                                                    AppHttpRequest.cancelMatchSign(MyMatchDetailsActivity.this
                                                            , String.valueOf(order_id), new AppHttpRequest.OnAppHttpListener() {
                                                                @Override
                                                                public void onAppHttpState(boolean isState, String result) {
                                                                    if (isState) {
                                                                        if (JSONTool.isStatus(result)) {
                                                                            PromptManager.showToast(R.string.canne_sign_sucess);
                                                                            // Reloading after success refreshes the order state
                                                                            // and the buttons from the server.
                                                                            getData();
                                                                        } else {
                                                                            // On a failed status, the server's error hint is
                                                                            // shown; a transport failure shows nothing.
                                                                            PromptManager.showToast(JSONTool.errorHint(result));
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                } else if (3 == btnId) {//删除订单
                                                    // btnId 3 deletes the order, sending "2" together
                                                    // with the order id, as the refund call does.
                                                    AppHttpRequest.deleteMatchSign(MyMatchDetailsActivity.this, "2",
                                                            String.valueOf(order_id), new AppHttpRequest.OnAppHttpListener() {
                                                                @Override
                                                                public void onAppHttpState(boolean isState, String result) {
                                                                    if (isState) {
                                                                        if (JSONTool.isStatus(result)) {
                                                                            PromptManager.showToast(R.string.delete_order_sucess);
                                                                            getData();
                                                                        } else {
                                                                            PromptManager.showToast(JSONTool.errorHint(result));
                                                                        }                                                                    }
                                                                }
                                                            });
                                                } else if (5 == btnId) {//申请退款
                                                    // btnId 5 requests a refund; on success it reloads
                                                    // the detail and shows the refund toast.
                                                    AppHttpRequest.refundOrder(MyMatchDetailsActivity.this, "2",
                                                            String.valueOf(order_id), new AppHttpRequest.OnAppHttpListener() {
                                                                @Override
                                                                public void onAppHttpState(boolean isState, String result) {
                                                                    if (isState) {
                                                                        if (JSONTool.isStatus(result)) {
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
                    return false;
                }
            });
            btn_recycler.setAdapter(adapter);
        } else {
            btn_recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the back button and taps on the match header; the header tap opens the match page
     * only once a positive matchId has loaded.
     */
    @Event({R.id.back, R.id.item_rela})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.item_rela:
                if (matchId>0) {
                    TransformController.transformControllerModel(QXApplication.getContext(),
                            MatchDetailActivity.class, new TransMsg(matchId, "1"));
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }
}
