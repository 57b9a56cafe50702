/*
 * Shows the signed-in user's venue orders as a paged list, filtered by a row of status tabs.
 * initSucessView builds a state layout whose success view is a SpringView wrapping a RecyclerView.
 * initData calls setTitleData, which reads the order types, selects the first one and makes the
 * first request. getDataList posts the page number, page size and selected status. Its callback
 * switches the layout between success, empty and error states and hands each page to setData,
 * which either rebuilds the adapter or appends to the current list. Refresh, tab switches and
 * order actions all reload through getDataList, sharing page_no, totalpage, isForce, models,
 * adapter and selectType; its callback uses springview and baseView, which initSucessView creates.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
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
import com.qx.utils.SharePrefUtil;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.adapter.MyTypeAdapter;
import com.welrerel.phone.model.AppBtnType;
import com.welrerel.phone.model.MyVenueOrder;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.AppTool;
import com.welrerel.phone.utils.BottomSheetTool;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_venue_order_list)
public class MyVenueListActivity extends BaseActivity {


    /**
     * Host container: baseView is added to it, and it is the anchor view passed to the bottom
     * sheet for order actions.
     */
    @ViewInject(R.id.linear)
    LinearLayout linear;


    /**
     * Switches between progress, success, empty and error displays; each getDataList result sets
     * one of these states and then calls stateView.
     */
    BaseViewStateLayout baseView;

    /**
     * Page number of the most recent request, starting at 1; it is incremented before a load-more
     * request is sent.
     */
    int page_no;
    /**
     * Order list adapter, created again on the first non-empty load and on every forced refresh.
     */
    CommonAdapter adapter;
    RecyclerView recycler;
    SpringView springview;
    /**
     * Backing list for the order adapter; load-more appends each new page to it.
     */
    List<MyVenueOrder> models;

    /**
     * Page count taken from data.totalPage in each accepted response; load-more is allowed only
     * while page_no is below it.
     */
    int totalpage;

    /**
     * Set before refreshes, tab switches and successful order actions so that getDataList requests
     * page 1 and setData rebuilds the adapter; setData clears it during that rebuild.
     */
    boolean isForce;
    @ViewInject(R.id.type_recycler)
    RecyclerView title_recycler;

    /**
     * Currently selected status tab, sent with each request as the status filter.
     */
    Type selectType;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The empty state uses the empty_venue_order text and empty_data image; obtionView
        // supplies the pull-to-refresh list used as the success view.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_venue_order, R.mipmap.empty_data) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(QXApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(linearLayoutManager);
                springview.setListener(new SpringView.OnFreshListener() {
                    @Override
                    public void onRefresh() {
                        // Forcing makes getDataList start at page 1 and makes setData replace the
                        // list, so stale rows are dropped.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Only loads more once a list exists and pages remain. For example, with
                        // page_no 2 and totalpage 3 page 3 is requested; with page_no 3 the toast
                        // is shown instead.
                        if (isRequestList(models) && page_no < totalpage) {
                            getDataList(true);
                        } else {
                            // No request is sent in this branch, so the footer spinner must be
                            // stopped here or it would keep spinning.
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
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    /**
     * Loads one page. isPull=true moves to the next page and appends to the list; false restarts
     * at page 1. page_no is advanced before the request and restored if a load-more fails.
     */
    private void getDataList(boolean isPull) {
        // Kept so that a failed load-more can put the page counter back.
        final int prevPage = page_no;
        if (isPull) {
            page_no++;
        } else {
            page_no = 1;
        }
        // A forced reload overrides isPull and always starts from the first page.
        if (isForce) {
            page_no = 1;
        }
        mapKeys.put("pageNo", String.valueOf(page_no));
        // Fixed page size of 10 rows per request.
        mapKeys.put("pageSize", "10");
        mapKeys.put("status", AppTool.getAppTypeOrEmpty(selectType));
        AppHttpRequest.showLoadPost(MyVenueListActivity.this, "https://venue.example/front/venuePersonal/pageList", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // Stops the header or footer animation on every outcome, success or failure.
                springview.onFinishFreshAndLoad();
                if (isState) {
                    if (JSONTool.isStatus(result)) {
                        List<MyVenueOrder> temps = JSONTool.jsonDefaluTranClazzs(result, "list", MyVenueOrder.class);
                        // An empty page is only accepted when loading more without a forced refresh
                        if (isRequestList(temps) || (isPull && !isForce)) {
                            // Page count is read again on each accepted page, so a shrinking
                            // server list also shortens further paging.
                            totalpage = JSONTool.requestJSONfindNameCount(result, "data", "totalPage");
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setData(isPull, temps);
                        } else {
                            // A first-page or forced load that returns no orders shows the
                            // empty-state view.
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        }
                    } else {
                        // Puts the counter back so the next load-more retries the same page. For
                        // example, from page 2 a pull moves to 3; if it fails, page_no returns to
                        // 2.
                        if (isPull) {
                            page_no = prevPage;
                        }
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    }
                } else {
                    if (isPull) {
                        page_no = prevPage;
                    }
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    private void setData(boolean isPull, List<MyVenueOrder> temps) {
        // Rebuilds when no adapter exists and this page has rows, or when a reload is forced;
        // otherwise the current list is kept and may be appended to below.
        if ((adapter == null && isRequestList(temps)) || isForce) {
            isForce = false;
            // The adapter is built on models itself, so the appends made below show up after
            // notifyDataSetChanged.
            models = temps;
            adapter = new CommonAdapter<MyVenueOrder>(QXApplication.getContext(), R.layout.activity_my_venue_order_item, models) {
                @Override
                protected void convert(ViewHolder holder, MyVenueOrder model, int position) {
                    holder.setText(R.id.item_title, setAttributeText(model.venueName));
                    // Price line: the glad_monye prefix is styled with my_act_regis_key_one and
                    // the price with my_act_regis_key_two. For example, with a 3-character prefix
                    // and price "50.00", the spans cover 0–3 and 3–8.
                    StringBuffer buffer = new StringBuffer(QXApplication.getContext().getResources().getString(R.string.glad_monye));
                    int keyLengh = buffer.length();
                    buffer.append(setAttributeText(model.price));
                    int totalLengh = buffer.length();
                    SpannableString styledText = new SpannableString(buffer);
                    styledText.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.my_act_regis_key_one), 0, keyLengh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new TextAppearanceSpan(QXApplication.getContext(), R.style.my_act_regis_key_two), keyLengh, totalLengh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.iten_money, styledText);
                    StringBuffer itemStatus = new StringBuffer();
                    // Wraps the status name in a font tag using the colour sent by the server;
                    // setTextHTMLTwo then renders it as HTML.
                    itemStatus.append("<font color='").append(model.venue_order_status_fontColor).append("'>").append(setAttributeText(model.venue_order_status_name)).append("</font>");
                    holder.setTextHTMLTwo(R.id.iten_status, itemStatus.toString());
                    // setTextReplace fills the string resource's placeholder with the value, here
                    // the start date and below the sport item name.
                    holder.setTextReplace(R.id.iten_time, R.string.open_time_r, setAttributeText(model.startDate));
                    holder.setTextReplace(R.id.iten_project, R.string.sport_project_r, setAttributeText(model.itemName));
                    List<AppBtnType> btnTypes = model.btnList;
                    // The action button row is hidden for orders that have no buttons.
                    if (!isRequestList(btnTypes)) {
                        holder.setVisible(R.id.item_btn_recycler, false);
                    } else {
                        holder.setVisible(R.id.item_btn_recycler, true);
                        holder.setRecycleLinear(R.id.item_btn_recycler, btnTypes, R.layout.activity_app_btn_item, new ViewHolder.OnRecycItemImgOnClick() {
                            @Override
                            public void OnRecycItemPosition(Object obj, int position) {
                                if (isRequestList(btnTypes)) {
                                    Object item = btnTypes.get(position);
                                    if (item instanceof AppBtnType) {
                                        AppBtnType btnType = (AppBtnType) item;
                                        int btnId = btnType.btnId;
                                        // Button ids: 2 opens payment with payType "1", 4 opens
                                        // the review screen, and every other id first shows a
                                        // bottom sheet. After the sheet is confirmed, 1 and 6
                                        // cancel the order, 3 deletes it and 5 requests a refund;
                                        // other ids do nothing more.
                                        if (2 == btnId) {
                                            model.payType = "1";
                                            TransformController.transformControllerModel(QXApplication.getContext(), OrderPayActivity.class, model);
                                        } else if (4 == btnId) {
                                            TransformController.transformControllerModel(QXApplication.getContext(), CreateDiscussActivity.class, model);
                                        } else {
                                            BottomSheetTool.showBottomSheet(MyVenueListActivity.this, linear, btnId, new BottomSheetTool.OnShowBottomState() {
                                                @Override
                                                public void onShowState(boolean isState) {
                                                    // The action runs only when the bottom sheet reports
                                                    // a confirmation.
                                                    if (isState) {
                                                        if (1 == btnId || 6 == btnId) {
                                                            AppHttpRequest.cancelVenueSign(MyVenueListActivity.this, String.valueOf(model.id), new AppHttpRequest.OnAppHttpListener() {
                                                                @Override
                                                                public void onAppHttpState(boolean isState, String result) {
                                                                    if (isState) {
                                                                        if (JSONTool.isStatus(result)) {
                                                                            PromptManager.showToast(R.string.canne_order_sucess);
                                                                            // Forced reload from page 1 so the changed order
                                                                            // status and buttons are shown.
                                                                            isForce = true;
                                                                            getDataList(false);
                                                                        } else {
                                                                            // When the server rejects the action, its error hint
                                                                            // is shown as a toast; when the request itself
                                                                            // fails, nothing is shown.
                                                                            PromptManager.showToast(JSONTool.errorHint(result));
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        } else if (3 == btnId) {
                                                            AppHttpRequest.deleteMatchSign(MyVenueListActivity.this, "1", String.valueOf(model.id), new AppHttpRequest.OnAppHttpListener() {
                                                                @Override
                                                                public void onAppHttpState(boolean isState, String result) {
                                                                    if (isState) {
                                                                        if (JSONTool.isStatus(result)) {
                                                                            isForce = true;
                                                                            getDataList(false);
                                                                            PromptManager.showToast(R.string.delete_order_sucess);
                                                                        } else {
                                                                            PromptManager.showToast(JSONTool.errorHint(result));
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        } else if (5 == btnId) {
                                                            AppHttpRequest.refundOrder(MyVenueListActivity.this, "1", String.valueOf(model.id), new AppHttpRequest.OnAppHttpListener() {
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
                            }
                        });
                    }
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Opens the detail screen with the order shown at the tapped row.
                    Object obj = models.get(position);
                    TransformController.transformControllerModel(QXApplication.getContext(), MyVenueDetailActivity.class, obj);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }
        // Load-more appends the new page only when both the current list and the new page are
        // non-empty.
        if (isPull) {
            if (isRequestList(models) && isRequestList(temps)) {
                models.addAll(temps);
            }
        }
        if (adapter != null) {
            // Refreshes for both a rebuild and an append; it is skipped while no adapter exists
            // yet.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * xUtils binds this method to clicks on the back view, which closes the screen.
     */
    @Event(R.id.back)
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void setTitleData() {
        // The order-type tabs are parsed from the JSON saved under "Authorization". If it is empty
        // or has no venueOrderType entries, no tabs are built and no list request is made.
        String authorization = SharePrefUtil.getString("Authorization", "");
        if (isRequestStr(authorization)) {
            List<Type> types = JSONTool.requestJSONfindName(authorization, "venueOrderType", Type.class);
            if (isRequestList(types)) {
                // The first type starts out selected and is used as the filter for the first page
                // load.
                selectType = types.get(0);
                selectType.isSelect = true;
                getDataList(false);
                // Span count equals the number of types, so all tabs sit in a single row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(QXApplication.getContext(), types.size(), GridLayoutManager.VERTICAL, false);
                title_recycler.setLayoutManager(gridLayoutManager);
                MyTypeAdapter adapter = new MyTypeAdapter(QXApplication.getContext(), types);
                adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        Type temp = types.get(position);
                        // Compares references, so tapping the tab that is already selected does
                        // nothing.
                        if (selectType != temp) {
                            temp.isSelect = true;
                            selectType.isSelect = false;
                            selectType = temp;
                            adapter.notifyDataSetChanged();
                            // Shows progress while the newly filtered list loads, so the previous
                            // filter's rows are not left showing.
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_PROGRESS);
                            baseView.stateView();
                            isForce = true;
                            getDataList(false);
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                title_recycler.setAdapter(adapter);
            }
        }
    }

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This is the only place the first list request starts, through setTitleData.
        setTitleData();
    }
}
