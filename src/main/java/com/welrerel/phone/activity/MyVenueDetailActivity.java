/*
 * Shows the detail of one venue booking and runs its action buttons. initSucessView takes the
 * order id from the passed model, which may be a MyVenueOrder (its id) or an OrderPay (its
 * orderId). initData then calls getData, which GETs the detail by order_id, stores it in the model
 * field and fills the views in setData. The buttons from btnList are drawn in a horizontal strip.
 * Pay and comment open other screens. Cancel, refund and delete go through a bottom sheet confirm,
 * and each success calls getData again to redraw the same screen. If the passed model is neither
 * type, id stays 0 and that value is requested.
 */
package com.welrerel.phone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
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
import com.qx.view.RatingBar;
import com.welrerel.phone.R;
import com.welrerel.phone.model.AppBtnType;
import com.welrerel.phone.model.KVTheme;
import com.welrerel.phone.model.MyVenueDetail;
import com.welrerel.phone.model.MyVenueOrder;
import com.welrerel.phone.model.OrderPay;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.BottomSheetTool;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_venue_detail)
public class MyVenueDetailActivity extends BaseActivity {

    /**
     * Null until a successful detail response. setData, the button actions and the phone and info
     * clicks all read it.
     */
    MyVenueDetail model;
    /**
     * Order id used for the detail request, cancel and delete. Refund uses model.id instead.
     */
    int id;
    @ViewInject(R.id.item_order_num)
    TextView item_order_num;
    @ViewInject(R.id.order_time)
    TextView order_time;
    @ViewInject(R.id.phone)
    TextView phone;
    @ViewInject(R.id.order_code)
    TextView order_code;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.item_order_state)
    TextView item_order_state;
    @ViewInject(R.id.time)
    TextView time;
    @ViewInject(R.id.rating_bar)
    RatingBar rating_bar;
    @ViewInject(R.id.money)
    TextView money;
    @ViewInject(R.id.item_discount)
    TextView item_discount;
    @ViewInject(R.id.order_img)
    ImageView order_img;
    @ViewInject(R.id.item_btn_recycler)
    RecyclerView item_btn_recycler;
    @ViewInject(R.id.recycler)
    RecyclerView recycler;
    @ViewInject(R.id.title)
    TextView title;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj = getTransModels();
        if (obj instanceof MyVenueOrder) {
            MyVenueOrder model = (MyVenueOrder) obj;
            // This local model shadows the MyVenueDetail field, which stays null here.
            id = model.id;
        } else if (obj instanceof OrderPay) {
            OrderPay model = (OrderPay) obj;
            id = model.orderId;
        }
    }

    @Override
    public void initViewHandler() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    private void getData(){
        // Goes into the shared mapKeys from BaseActivity, overwriting any earlier order_id.
        mapKeys.put("order_id", String.valueOf(id));
        AppHttpRequest.showLoadGet(this, "https://sports.example/front/venuePersonal/detail", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (JSONTool.isStatus(result)) {
                         // Parsed with a null key; setData runs only on a good status. A failed
                         // status shows the server hint, and a network failure leaves the screen
                         // as it was.
                         model = JSONTool.jsonDefaluTranClazz(result, null, MyVenueDetail.class);
                        setData();
                    } else {
                        PromptManager.showToast(JSONTool.errorHint(result));
                    }
                }
            }
        });
    }

    private void setData(){
        // Does nothing if parsing gave no model.
        if (model != null) {
            CommonUtil.textFormatResId(item_order_num, R.string.order_number_r, setAttributeText(model.orderCode));
            CommonUtil.textFormatResId(order_time, R.string.order_time_r, setAttributeText(model.subDate));
            CommonUtil.textFormatResId(phone, R.string.venue_phone_r, setAttributeText(model.mobile));
            CommonUtil.textFormatResId(order_code, R.string.venue_order_code_r, setAttributeText(model.orderPayCode));
            CommonUtil.textFormatResId(address, R.string.address_r, setAttributeText(model.address));
            item_order_state.setText(setAttributeText(model.venue_order_status_name));
            // The colour string must be in a format Color.parseColor accepts, such as #RRGGBB.
            item_order_state.setTextColor(Color.parseColor(model.venue_order_status_fontColor));
            time.setText(setAttributeText(model.startDate));
            title.setText(setAttributeText(model.venueName));
            // Stars are halved for the bar, so a value of 8 shows 4 stars. Zero or negative values
            // show 0.
            rating_bar.setStar(model.stars > 0 ? model.stars/2 : 0.0f);
            money.setText(CommonUtil.setVenueSpannAddCout(model.price));
            int chargeType = model.chargeType;
            // chargeType 1 hides the badge. Type 3 shows the free badge on cover_1, and any other
            // type shows the discount badge on cover_12.
            if(1 == chargeType){
                item_discount.setVisibility(View.GONE);
            }else{
                item_discount.setVisibility(View.VISIBLE);
                boolean isFree = (3 == model.chargeType);
                item_discount.setText(isFree ? R.string.free : R.string.discount);
                item_discount.setBackgroundResource(isFree ? R.color.cover_1 : R.color.cover_12);
            }

            String orderPayQrCode = model.orderPayQrCode;
            // The QR code arrives as Base64 text. It is decoded to bytes and loaded with Glide,
            // and only when the string is accepted by isRequestStr.
            if (isRequestStr(orderPayQrCode)) {
                GlideBaseUtils.glideBeanByte(Base64.decode(orderPayQrCode, Base64.DEFAULT), order_img);
            }
            List<KVTheme> placeTimes = model.placeTimes;
            setFields(placeTimes);
            final List<AppBtnType> types = model.btnList;
            // Without usable buttons the strip is hidden. The else branch is needed because the
            // strip is not otherwise hidden here.
            if (isRequestList(types)) {
                setBtnsRecycler(types);
            } else {
                item_btn_recycler.setVisibility(View.GONE);
            }
        }
    }

    private void setBtnsRecycler(final List<AppBtnType> models) {
        LinearLayoutManager linearManager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
        item_btn_recycler.setLayoutManager(linearManager);
        // Each button takes its text, font colour, fill and a 1-wide border colour from the
        // server's btnList entry.
        CommonAdapter<AppBtnType> adapter = new CommonAdapter<AppBtnType>(QXApplication.getContext(), R.layout.activity_app_btn_item, models) {
            @Override
            protected void convert(ViewHolder holder, AppBtnType btnType, int position) {
                holder.setText(R.id.item_btn, btnType.btnText);
                holder.setTextColorStr(R.id.item_btn, btnType.fontColor);
                holder.setTextDrawSolid(R.id.item_btn, btnType.backgroundColor);
                holder.setTextDrawStroke(R.id.item_btn, 1, btnType.borderColor);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Object item = models.get(position);
                if (item instanceof AppBtnType) {
                    final AppBtnType btnType = (AppBtnType) item;
                    final int btnId = btnType.btnId;
                    if (2 == btnId) {
                        // Marks the detail with payType "1" before opening OrderPayActivity. The
                        // match list uses "2" for its own pay screen.
                        model.payType = "1";
                        TransformController.transformControllerModel(QXApplication.getContext(),OrderPayActivity.class,model);
                    } else if (4 == btnId) {
                        TransformController.transformControllerModel(QXApplication.getContext(), CreateDiscussActivity.class, model);
                    } else {
                        // The bottom sheet is anchored on the order-number view, and the chosen
                        // action runs only when it reports true.
                        BottomSheetTool.showBottomSheet(MyVenueDetailActivity.this, item_order_num, btnId, new BottomSheetTool.OnShowBottomState() {
                            @Override
                            public void onShowState(boolean isState) {
                                if (isState) {
                                    if (6 == btnId || 1 == btnId) {
                                        // Ids 6 and 1 both cancel by the id field. Success
                                        // re-fetches the detail rather than closing the screen.
                                        AppHttpRequest.cancelVenueSign(MyVenueDetailActivity.this, String.valueOf(id), new AppHttpRequest.OnAppHttpListener() {
                                            @Override
                                            public void onAppHttpState(boolean isState, String result) {
                                                if (isState) {
                                                    if (JSONTool.isStatus(result)) {
                                                        PromptManager.showToast(R.string.canne_order_sucess);
                                                        getData();
                                                    } else {
                                                        PromptManager.showToast(JSONTool.errorHint(result));
                                                    }
                                                }
                                            }
                                        });
                                    } else if (5 == btnId) {
                                        // Refund sends "1" with model.id from the detail response,
                                        // not the id field used by cancel and delete.
                                        AppHttpRequest.refundOrder(MyVenueDetailActivity.this, "1", String.valueOf(model.id), new AppHttpRequest.OnAppHttpListener() {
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
                                    } else if (3 == btnId) {
                                        //删除订单
                                        AppHttpRequest.deleteMatchSign(MyVenueDetailActivity.this, "1", String.valueOf(id), new AppHttpRequest.OnAppHttpListener() {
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
        item_btn_recycler.setAdapter(adapter);
    }

    private void setFields(List<KVTheme> models) {
        // Lines are only drawn when the list is accepted by isRequestList. Otherwise the recycler
        // keeps no adapter.
        if (isRequestList(models)) {
            LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
            layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(layoutVerManager);
            CommonAdapter<KVTheme> adapter = new CommonAdapter<KVTheme>(QXApplication.getContext(), R.layout.activty_my_venue_order_field_item, models) {
                @Override
                protected void convert(ViewHolder holder, KVTheme model, int position) {
                    // Each line is rendered as key, a full-width colon, then value, with each part
                    // passed through setAttributeText.
                    holder.setText(R.id.item_title, new StringBuffer(setAttributeText(model.key)).append("：").append(setAttributeText(model.value)).toString());
                }
            };
            recycler.setAdapter(adapter);
        }
    }

    /**
     * 事件响应方法
     */
    @Event({R.id.back,R.id.phone_icon,R.id.quit_info})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.phone_icon:
                // Ignored until the detail has loaded. It dials model.phone, which is a different
                // field from the mobile shown in the phone row.
                if (model != null) {
                    String phoneNumber = model.phone;
                    if (isRequestStr(phoneNumber)) {
                        CommonUtil.showAlertDialog(MyVenueDetailActivity.this, phoneNumber, getString(R.string.sure_phone), phoneNumber);
                    } else {
                        PromptManager.showToast(R.string.stop_phone);
                    }
                }
                break;
            case R.id.quit_info:
                // Passes the model as it is, which is still null if the detail has not loaded.
                TransformController.transformControllerModel(QXApplication.getContext(), AppHtmlActivity.class, model);
                break;
            default:
                break;
        }
    }
}
