/*
 * Shows the user's paged list of match sign-up orders, with pull-to-refresh and load-more, and
 * lets each order's action buttons pay, comment, cancel, delete or refund. initSucessView puts a
 * state layout into the container, and initData fetches page 1. getDataList posts the page
 * request, picks the empty, error or success state, and passes rows to setData. setData builds the
 * adapter or appends a page. The isForce, page_no, totalpage and models fields are shared between
 * these steps. Every successful order action sets isForce and reloads from page 1, which rebuilds
 * the adapter.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.AppBtnType;
import com.welrerel.phone.model.MatchRegisPerson;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.BottomSheetTool;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_volunteer_regis_list)
public class MyMatchOrderListActivity extends BaseActivity{

    /**
     * Switches between empty, error and success views. Its success view is the SpringView and
     * RecyclerView built in obtionView.
     */
    BaseViewStateLayout baseView;
    @ViewInject(R.id.linear)
    LinearLayout linear;
    @ViewInject(R.id.content)
    TextView content;
    RecyclerView recycler;
    SpringView springview;
    /**
     * Marks a full reload (pull-to-refresh or after an order action). It makes getDataList request
     * page 1 and makes setData rebuild the adapter, and setData clears it again.
     */
    boolean isForce = false;
    /**
     * The list the adapter shows. It is replaced on rebuild and extended with addAll on load-more,
     * so the adapter sees appended rows.
     */
    List<MatchRegisPerson> models;
    CommonAdapter adapter;
    /**
     * Last page requested, starting at 1. Compared with totalpage to decide whether load-more may
     * fetch again.
     */
    int page_no;
    int totalpage;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The empty state uses the empty_match text and the empty_data image.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_match, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);

                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(manager);

                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // For example, with page_no 2 and totalpage 3, page 3 is fetched. At
                        // page_no 3 the footer is closed and a no-more-data toast is shown
                        // instead. It also stops when models is not accepted by isRequestList.
                        if (isRequestList(models) && page_no < totalpage) {
                            getDataList(true);
                        } else {
                            springview.onFinishFreshAndLoad();
                            PromptManager.showToast(R.string.more_no_datas);
                        }
                    }
                });
                springview.setHeader(new DefaultHeader(QXApplication.getContext()));
                springview.setFooter(new DefaultFooter(QXApplication.getContext()));
                return sucessView;
            }

            @Override
            public Object obtionData() {
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        // Runs xUtils view injection against the container after the state layout has been added
        // to it.
        x.view().inject(linear);
        content.setText(QXApplication.getContext().getResources().getString(R.string.match_regis));
    }

    /**
     * isPull true means load-more (next page). False means reload page 1.
     */
    private void getDataList(final boolean isPull){
        if (isPull) {
            page_no++;
        } else {
            page_no = 1;
        }

        // A forced refresh always resets to page 1, even if isPull were true.
        if (isForce) {
            page_no = 1;
        }
        // mapKeys is the shared request map from BaseActivity, so these keys overwrite the
        // previous request's values on each call.
        mapKeys.put("pageNo", String.valueOf(page_no));
        mapKeys.put("pageSize", "10");
        mapKeys.put("sign_type", "0");
        AppHttpRequest.showLoadPost(this, "https://sports.example/front/matchPersonal/pageList", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // Stops the header or footer animation before any branch, so it ends on success,
                // server error and network failure alike.
                springview.onFinishFreshAndLoad();
                if (isState) {
                    // A response that arrives but fails the status check shows the error view, the
                    // same as a failed request.
                    if (!JSONTool.isStatus(result)) {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    } else {
                        // Rows are read from the "list" field of the response.
                        List<MatchRegisPerson> temps = JSONTool.jsonDefaluTranClazzs(result, "list", MatchRegisPerson.class);
                        // An empty result on a first load or a forced refresh shows the empty
                        // view. An empty load-more page still takes the success branch, where
                        // setData appends nothing.
                        if ((!isRequestList(temps) && !isPull) || (isForce && !isRequestList(temps))) {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        } else {
                            // The page count is read from data.totalPage and later bounds
                            // onLoadmore.
                            totalpage = JSONTool.requestJSONfindNameCount(result, "data", "totalPage");
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setData(isPull, temps);
                        }
                    }
                } else {
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    private void setData(boolean isPull, List<MatchRegisPerson> temps) {
        // The adapter is built on the first non-empty result or on any forced refresh. It is built
        // around temps itself, so models and the adapter share one list.
        if ((adapter == null && isRequestList(temps)) || isForce) {
            isForce = false;
            models = temps;
            // Binds one order row: order number, states, sign-up time, title, signed-up count,
            // price and thumbnail.
            adapter = new CommonAdapter<MatchRegisPerson>(QXApplication.getContext(), R.layout.activity_my_volun_person_order_item, models) {
                @Override
                protected void convert(ViewHolder holder, final MatchRegisPerson model, int position) {
                    holder.setTextReplace(R.id.item_order_num, R.string.order_number_r, model.orderCode);
                    holder.setTextReplace(R.id.item_match_state, R.string.order_state_r, model.matchSignStatusName);
                    holder.setTextReplace(R.id.item_match_time, R.string.order_regis_time_r, model.signDate);
                    holder.setText(R.id.item_order_state, model.signStatusName);
                    holder.setText(R.id.item_title, model.matchTitle);
                    // The count is put into an HTML-style template that colours the number.
                    holder.setTextStrReplaceOrColor(R.id.item_match_person_count,
                            "报名人数:<font color='#fe7e00'>{0}</font>人",
                            String.valueOf(model.signUserCount));
                    holder.setText(R.id.item_price, model.totalPrice);
                    int stateColor = R.color.text_main_1;
                    int signStatus = model.signStatus;
                    // signStatus 1 switches the order-state text to text_main_10. Every other
                    // value keeps text_main_1.
                    if (1 == signStatus) {
                        stateColor = R.color.text_main_10;
                    }
                    holder.setTextColorRes(R.id.item_order_state, stateColor);
                    holder.setImageMatch(R.id.item_img, model.matchThumbImgPath);
                    final List<AppBtnType> btnTypes = model.btnList;
                    // Hides the button strip when the order has no usable button list.
                    if (!isRequestList(btnTypes)) {
                        holder.setVisible(R.id.item_btn_recycler, false);
                    } else {
                        holder.setVisible(R.id.item_btn_recycler, true);
                        holder.setRecycleLinear(R.id.item_btn_recycler, btnTypes, R.layout.activity_app_btn_item, new ViewHolder.OnRecycItemImgOnClick() {
                            @Override
                            public void OnRecycItemPosition(Object obj, int position) {
                                // The button is looked up by position in this order's own btnList,
                                // not through the obj argument.
                                Object item =  btnTypes.get(position);
                                if (item instanceof AppBtnType) {
                                    final AppBtnType btnType = (AppBtnType) item;
                                    final int btnId = btnType.btnId;
                                    // Button 2 sets payType "2" on the order and opens
                                    // MatchPlayerOrderSureActivity with it. Button 4 opens
                                    // CreateDiscussActivity.
                                    if (2 == btnId) {
                                        model.payType = "2";
                                        TransformController.transformControllerModel(QXApplication.getContext(),MatchPlayerOrderSureActivity.class,model);
                                    } else if (4 == btnId) {
                                        //订单评论
                                        TransformController.transformControllerModel(QXApplication.getContext(), CreateDiscussActivity.class,model);
                                    } else {
                                        // Other button ids first open a bottom sheet anchored on
                                        // the title view. The request runs only when the callback
                                        // reports true.
                                        BottomSheetTool.showBottomSheet(MyMatchOrderListActivity.this, content, btnId, new BottomSheetTool.OnShowBottomState() {
                                            @Override
                                            public void onShowState(boolean isState) {
                                                if (isState) {
                                                    // Ids 6 and 1 both cancel the sign-up by orderId. On
                                                    // success the list is force-reloaded from page 1.
                                                    if (6 == btnId || 1 == btnId) {
                                                        AppHttpRequest.cancelMatchSign(MyMatchOrderListActivity.this, String.valueOf(model.orderId), new AppHttpRequest.OnAppHttpListener() {
                                                            @Override
                                                            public void onAppHttpState(boolean isState, String result) {
                                                                if (isState) {
                                                                    if (JSONTool.isStatus(result)) {
                                                                        PromptManager.showToast(R.string.canne_sign_sucess);
                                                                        isForce = true;
                                                                        getDataList(false);
                                                                    } else {
                                                                        PromptManager.showToast(JSONTool.errorHint(result));
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else if (3 == btnId) {
                                                        //删除订单
                                                        AppHttpRequest.deleteMatchSign(MyMatchOrderListActivity.this, "2", String.valueOf(model.orderId), new AppHttpRequest.OnAppHttpListener() {
                                                            @Override
                                                            public void onAppHttpState(boolean isState, String result) {
                                                                if (isState) {
                                                                    if (JSONTool.isStatus(result)) {
                                                                        PromptManager.showToast(R.string.delete_order_sucess);
                                                                        isForce = true;
                                                                        getDataList(false);
                                                                    } else {
                                                                        PromptManager.showToast(JSONTool.errorHint(result));
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else if (5 == btnId) {
                                                        // Refund also passes "2" and reloads before showing
                                                        // the success toast. Failed responses show the
                                                        // server's error hint, and network failures show
                                                        // nothing.
                                                        AppHttpRequest.refundOrder(MyMatchOrderListActivity.this, "2", String.valueOf(model.orderId), new AppHttpRequest.OnAppHttpListener() {
                                                            @Override
                                                            public void onAppHttpState(boolean isState, String result) {
                                                                if (isState) {
                                                                    if (JSONTool.isStatus(result)) {
                                                                        isForce = true;
                                                                        getDataList(false);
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
                        });
                    }
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Reads from models, the same list the adapter holds, so positions match rows
                    // after load-more appends.
                    Object obj = models.get(position);
                    TransformController.transformControllerModel(QXApplication.getContext(), MyMatchDetailsActivity.class, obj);
                }
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }

        // Appends only on load-more with a non-empty page, and only when the adapter was not just
        // rebuilt around temps. If models were temps, addAll would duplicate the page into itself.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }

        // Called whether or not rows were appended, so the rebuilt or extended list is redrawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 事件响应方法
     */
    @Event({R.id.back})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first load uses isPull false, which sets page_no to 1.
        getDataList(false);
    }

    @Override
    public void initViewHandler() {

    }

}
