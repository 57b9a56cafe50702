/*
 * Shows the user's volunteer sign-up orders as a paged, pull-to-refresh list, and lets each
 * order's buttons cancel, delete, refund or open a review screen. initSucessView builds a state
 * layout whose success view is a SpringView around a RecyclerView. initData and the SpringView
 * callbacks call getDataList, which posts the page request and switches the layout between the
 * empty, success and error states. setData either builds the adapter over the first page or
 * appends later pages to the same list. The isForce flag, set by pull-to-refresh and by each
 * successful order action, makes the next reply restart at page one and rebuild the adapter.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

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
public class MyVolunOrderListActivity extends BaseActivity {



    /**
     * Container that receives baseView; it is also passed to BottomSheetTool as the anchor view
     * for the action sheets.
     */
    @ViewInject(R.id.linear)
    LinearLayout linear;

    BaseViewStateLayout baseView;
    RecyclerView recycler;
    SpringView springview;


    CommonAdapter adapter;
    /**
     * List the adapter displays; later pages are appended into this same object, so the adapter
     * sees them without being rebuilt.
     */
    List<MatchRegisPerson>models;
    /**
     * Total page count read from the last successful reply; load-more stops once page_no reaches
     * it.
     */
    int totalpage;
    int page_no;//当前页数
    /**
     * Set true before a full reload; setData clears it again once the list and adapter have been
     * replaced.
     */
    boolean isForce = false;

    /**
     * 加载需要显示的View
     *
     * @param savedInstanceState
     */
    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The empty state uses the empty_volunteer_regis text and the empty_data image, and
        // obtionView builds the view shown in the success state.
        baseView = new BaseViewStateLayout(QXApplication.getContext(),R.string.empty_volunteer_regis, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), OrientationHelper.VERTICAL, false);
                recycler.setLayoutManager(manager);
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // Marks a forced reload, so page_no resets to 1 and setData replaces the
                        // list instead of merging into it.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Loads more only when a list exists and pages remain; with page_no 2 and
                        // totalpage 2, no request is sent and the no-more toast shows instead.
                        if (isRequestList(models) && page_no < totalpage) {
                            getDataList(true);
                        } else {
                            // The footer animation has to be ended here because no request
                            // callback will end it.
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
                // Returns null; all data arrives through getDataList.
                return null;
            }

        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        //添加布局
        linear.addView(baseView, layoutParams);

        // Runs xUtils view injection on linear after baseView has been added to it.
        x.view().inject(linear);
    }


    /**
     * 获取页面数据
     */
    private void getDataList(boolean isPull) {
        // A load-more advances the page, for example from 2 to 3; any other call goes back to 1,
        // and a forced reload always does.
        if (isPull) {
            page_no++;
        } else {
            page_no = 1;
        }
        if (isForce) {
            page_no = 1;
        }
        // mapKeys comes from BaseActivity and is overwritten on every call; the page size is fixed
        // at 10 and sign_type at 1.
        mapKeys.put("pageNo", String.valueOf(page_no));//当前页数
        mapKeys.put("pageSize", "10");//每页显示的数据条数
        mapKeys.put("sign_type", "1");
        AppHttpRequest.showLoadPost(this, "https://api.sports.example/front/matchPersonal/pageList", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // Ends the refresh or load-more animation on every reply, whether it succeeded or
                // failed.
                springview.onFinishFreshAndLoad();
                if (isState) {
                    if (JSONTool.isStatus(result)) {
                        List<MatchRegisPerson> temps = JSONTool.jsonDefaluTranClazzs(result, "list", MatchRegisPerson.class);
                        // Shows the empty state when a first page, or a forced reload, comes back
                        // empty. An empty load-more page goes to the else branch instead, where
                        // setData neither rebuilds nor appends, so the list stays as it was.
                        if ((!isRequestList(temps) && !isPull) ||
                                (isForce && !isRequestList(temps))) {//当第一次强制刷新时数据忽然没有了则显示空数据状态
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        } else {//有数据则将请求的分页信息赋值
                            // totalPage is read from the reply's data object.
                            totalpage = JSONTool.requestJSONfindNameCount(result, "data", "totalPage");
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setData(isPull, temps);
                        }

                    } else {
                        //用于显示重新请求页面
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        // A reply whose body status is not successful shows the same error state
                        // as a failed request.
                        baseView.stateView();
                    }
                } else {
                    // The request itself failed, so the error state is shown.
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    /**
     * 添加数据
     */
    private void setData(boolean isPull, List<MatchRegisPerson> temps) {
        // Builds the adapter on the first non-empty page, or on any forced reload even if an
        // adapter already exists. A forced reload reaches this point only with a non-empty page,
        // because an empty one went to the empty state.
        if ((adapter == null && isRequestList(temps)) || isForce) {
            // Cleared here so the load-more calls that follow append instead of rebuilding.
            isForce = false;
            models = temps;
            adapter = new CommonAdapter<MatchRegisPerson>(QXApplication.getContext(), R.layout.activity_my_volun_person_order_item, models) {
                @Override
                protected void convert(ViewHolder holder, final MatchRegisPerson model, int position) {
                    //显示信息
                    holder.setTextReplace(R.id.item_order_num, R.string.order_number_r, model.orderCode);
                    holder.setTextReplace(R.id.item_match_state, R.string.order_state_r, model.matchSignStatusName);
                    holder.setTextReplace(R.id.item_match_time, R.string.order_regis_time_r, model.signDate);
                    holder.setText(R.id.item_order_state, model.signStatusName);
                    holder.setText(R.id.item_title, model.matchTitle);
                    // The sign-up count is inserted into an HTML template that colours the number.
                    holder.setTextStrReplaceOrColor(R.id.item_match_person_count, "报名人数:<font color='#fe7e00'>{0}</font>人", String.valueOf(model.signUserCount));
                    // signStatus 1 uses text_main_10; every other status uses text_main_1.
                    int stateColor = R.color.text_main_1;
                    int signStatus = model.signStatus;
                    if (1 == signStatus) {
                        stateColor = R.color.text_main_10;
                    }
                    holder.setTextColorRes(R.id.item_order_state, stateColor);
                    //全屏宽度的图片
                    holder.setImageMatch(R.id.item_img, model.matchThumbImgPath);
                    // The price label and value are always hidden in this list.
                    holder.setVisible(R.id.item_price_key, false);
                    holder.setVisible(R.id.item_price, false);
                    final List<AppBtnType> btnTypes = model.btnList;
                    // The button strip is hidden when the order has no buttons.
                    if (!isRequestList(btnTypes)) {
                        holder.setVisible(R.id.item_btn_recycler, false);
                    } else {
                        holder.setVisible(R.id.item_btn_recycler, true);
                        holder.setRecycleLinear(R.id.item_btn_recycler, btnTypes, R.layout.activity_app_btn_item, new ViewHolder.OnRecycItemImgOnClick() {
                            @Override
                            public void OnRecycItemPosition(Object obj, int position) {
                                // The clicked item is read from btnTypes by position, not taken
                                // from obj.
                                Object item = btnTypes.get(position);
                                if (item instanceof AppBtnType) {
                                    AppBtnType btnType = (AppBtnType) item;
                                    int btnId = btnType.btnId;
                                    // btnId 4 opens CreateDiscussActivity with the order model and
                                    // no sheet; every other id shows a bottom sheet and acts only
                                    // when onShowState reports true.
                                    if (4 == btnId) {
                                        //助力点评，特殊处理
                                        TransformController.transformControllerModel(QXApplication.getContext(), CreateDiscussActivity.class, model);
                                    } else {
                                        //用于处理底部背景事件
                                        BottomSheetTool.showBottomSheet(MyVolunOrderListActivity.this, linear, btnId, new BottomSheetTool.OnShowBottomState() {
                                            @Override
                                            public void onShowState(boolean isState) {
                                                if (isState) {
                                                    // Ids 1 and 6 both cancel the sign-up for this
                                                    // orderId.
                                                    if ((1 == btnId) || (6 == btnId)) {//取消报名
                                                        //请求取消
                                                        AppHttpRequest.cancelMatchSign(MyVolunOrderListActivity.this, String.valueOf(model.orderId), new AppHttpRequest.OnAppHttpListener() {
                                                            @Override
                                                            public void onAppHttpState(boolean isState, String result) {
                                                                // A refusal or a failed request shows the error hint.
                                                                if (isState && JSONTool.isStatus(result)) {
                                                                    PromptManager.showToast(R.string.canne_sign_sucess);
                                                                    //重新刷新
                                                                    isForce = true;
                                                                    // After a successful action, a forced reload fetches
                                                                    // page 1 again and rebuilds the list so the changed
                                                                    // order shows.
                                                                    getDataList(false);
                                                                } else {
                                                                    PromptManager.showToast(JSONTool.errorHint(result));
                                                                }
                                                            }
                                                        });
                                                    } else if (3 == btnId) {//删除订单
                                                        // Id 3 deletes the order. If the request itself
                                                        // fails, this branch shows no toast, unlike the
                                                        // cancel branch.
                                                        AppHttpRequest.deleteMatchSign(MyVolunOrderListActivity.this, "2", String.valueOf(model.orderId), new AppHttpRequest.OnAppHttpListener() {
                                                            @Override
                                                            public void onAppHttpState(boolean isState, String result) {
                                                                if (isState) {
                                                                    if (JSONTool.isStatus(result)) {
                                                                        //重新刷新
                                                                        isForce = true;
                                                                        getDataList(false);
                                                                        PromptManager.showToast(R.string.delete_order_sucess);
                                                                    } else {
                                                                        PromptManager.showToast(JSONTool.errorHint(result));
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    } else if (5 == btnId) {//退款
                                                        // Id 5 asks for a refund and handles replies the
                                                        // same way as delete.
                                                        AppHttpRequest.refundOrder(MyVolunOrderListActivity.this, "2", String.valueOf(model.orderId), new AppHttpRequest.OnAppHttpListener() {
                                                            @Override
                                                            public void onAppHttpState(boolean isState, String result) {
                                                                if (isState) {
                                                                    if (JSONTool.isStatus(result)) {
                                                                        //重新刷新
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
            // Tapping a row opens MyVolunDetailsActivity with the model at that position in
            // models.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    //此处为点击事件
                    Object obj = models.get(position);
                    TransformController.transformControllerModel(QXApplication.getContext(), MyVolunDetailsActivity.class, obj);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);

        }

        // Appends only on load-more. On the rebuild path models is the same object as temps, and
        // the identity check stops a page from being added to itself.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }

        // adapter is still null until a non-empty page has arrived.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }


    }



    @Override
    public void initViewHandler() {

    }

    /**
     * 数据初始化，一般请求网络数据时使用
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        // The first load requests page 1.
        getDataList(false);
    }


    @Event({
            R.id.back
    })
    private void viewOnClick(View view) {
        // The back button closes the activity.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
