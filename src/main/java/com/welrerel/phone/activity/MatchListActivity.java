/*
 * Shows a paged list of matches that the server filters by three condition lists: status, item and
 * date. The state layout's obtionData call starts getTitleData, which loads the filter lists,
 * preselects the first entry of each and only then calls getDataList for page 1. Each list
 * response drives the state view (success, empty or error) and goes to setData, which builds the
 * adapter or appends a page. The shared isForce flag is set by pull-to-refresh and by filter
 * changes. It pins the request to page 1 and makes setData rebuild the adapter, and setData clears
 * it.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Match;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.AppTool;
import com.welrerel.phone.utils.PopuRecycle;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The content view and the ViewInject fields are wired by xUtils. recycler and springview are
 * looked up by hand in obtionView because they sit inside the inflated success view, not in the
 * activity layout.
 */
@ContentView(R.layout.activity_match_list)
public class MatchListActivity extends BaseActivity {
    BaseViewStateLayout baseView;
    RecyclerView recycler;
    SpringView springview;
    CommonAdapter adapter;
    @ViewInject(R.id.type_recycler)
    RecyclerView title_recycler;
    /**
     * The filter option lists stay null until getTitleData succeeds, and they are set back to null
     * if any list comes back empty. While null, the matching bar in viewOnClick does nothing.
     */
    List<Type> status;
    List<Type> items;
    List<Type> dates;
    /**
     * This is the same list object handed to CommonAdapter, so the addAll in setData shows up in
     * the adapter after notifyDataSetChanged. Item clicks also index into it.
     */
    List<Match> models;
    /**
     * Holds the last requested page, counting from 1. totalpage is read from data.totalPage in
     * each successful response and caps load-more.
     */
    int page_no;
    int totalpage;

    @ViewInject(R.id.one_rela)
    RelativeLayout one_rela;
    @ViewInject(R.id.two_rela)
    RelativeLayout two_rela;
    @ViewInject(R.id.three_rela)
    RelativeLayout three_rela;
    @ViewInject(R.id.one_title)
    TextView one_title;
    @ViewInject(R.id.two_title)
    TextView two_title;
    @ViewInject(R.id.three_title)
    TextView three_title;
    @ViewInject(R.id.linear)
    LinearLayout linear;
    /**
     * These are the current choices of the three filters. Their ids, taken through
     * AppTool.getAppId, go into every list request as signStatus, eventId and timeType.
     */
    Type selectStatus, selectItem, selectDate;
    /**
     * One popup is shared by all three filter bars. Tapping any bar while it is showing only
     * dismisses it.
     */
    PopupWindow popupWindow;
    /**
     * True means the next response replaces the list from page 1 instead of appending.
     * Pull-to-refresh and a filter change set it, and setData clears it once the adapter is
     * rebuilt.
     */
    boolean isForce = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        // obtionView supplies the success view. obtionData only starts the filter request and
        // returns null, and the list request follows from that request's callback.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_match_act, R.mipmap.empty_data) {

            @Override
            public View obtionView() {
                // 加载成功
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_spring_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                springview = (SpringView) sucessView.findViewById(R.id.springview);
                LinearLayoutManager manager = new LinearLayoutManager(QXApplication.getContext(), OrientationHelper.VERTICAL, false);
                recycler.setLayoutManager(manager);
                springview.setListener(new SpringView.OnFreshListener() {

                    @Override
                    public void onRefresh() {
                        // Setting isForce makes setData swap in a new list and adapter rather than
                        // append to the old one.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Load-more runs only when the list already has items and pages remain.
                        // For example, with page_no 3 and totalpage 3 the footer is stopped and a
                        // no-more-data toast is shown.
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
                getTitleData();
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);

    }


    /**
     * The page is derived before building the request. A load-more from page 2 asks for page 3, a
     * plain reload asks for page 1, and isForce resets it to 1 even when isPull is true.
     */
    private void getDataList(final boolean isPull) {
        if (isPull) {
            page_no++;
        } else {
            page_no =1;
        }
        if (isForce) {
            page_no = 1;
        }
        // mapKeys is the map inherited from the base class and is also used by getTitleData. Each
        // call overwrites these six keys with the current page and filter ids.
        mapKeys.put("sort", "0");
        mapKeys.put("pageNo", String.valueOf(page_no));
        mapKeys.put("pageSize", "10");
        mapKeys.put("signStatus", AppTool.getAppId(selectStatus));
        mapKeys.put("timeType", AppTool.getAppId(selectDate));
        mapKeys.put("eventId", AppTool.getAppId(selectItem));
        AppHttpRequest.showLoadPost(MatchListActivity.this, "https://sports.app.example/front/match/pageList", mapKeys, true, "",
                new AppHttpRequest.OnAppHttpListener() {

                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        // The refresh header or load-more footer is stopped first, whatever the
                        // outcome, so the spinner never stays up.
                        springview.onFinishFreshAndLoad();
                        if (isState) {
                            // A request that reaches the server but carries a failed status is
                            // shown as the error state, just like a network failure.
                            if (!JSONTool.isStatus(result)) {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                                baseView.stateView();
                                return;
                            }
                            List<Match> temps = JSONTool.jsonDefaluTranClazzs(result, "list", Match.class);
                            // An empty page shows the empty state only on a first load or a forced
                            // reload. An empty load-more page falls through to the success state,
                            // and setData then leaves models unchanged.
                            if ((!isRequestList(temps)&& !isPull) || (isForce && !isRequestList(temps))) {
                                baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                                baseView.stateView();
                                return;
                            }
                            totalpage= JSONTool.requestJSONfindNameCount(result, "data", "totalPage");
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setData(isPull, temps);

                        } else {// 加载失败
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                            baseView.stateView();
                        }
                    }
                });
    }

    /**
     * The adapter is built when none exists yet and the page has items, or whenever isForce is
     * set. In all other cases a load-more page is appended to models and the existing adapter is
     * notified.
     */
    private void setData(final boolean isPull, List<Match> temps) {
        if ((adapter == null && isRequestList(temps)) || isForce) {
            isForce = false;
            // models takes the response list by reference, so the adapter and the click handler
            // both read this same list.
            models = temps;
            adapter = new CommonAdapter<Match>(QXApplication.getContext(), R.layout.activity_match_item, models) {
                @Override
                protected void convert(ViewHolder holder, Match model, int position) {
                    holder.setText(R.id.item_title, model.title);
                    holder.setText(R.id.item_city, model.city_name);
                    holder.setText(R.id.item_date, model.match_start_time_md);
                    holder.setText(R.id.item_state, model.sign_status_name);
                    holder.setImageMatch(R.id.itme_img, model.fixMediumImgPath);
                    holder.setTextColorStr(R.id.item_state, model.sign_status_fontColor);
                    holder.setTextDrawSolid(R.id.item_state, model.sign_status_backColor);
                }

            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The click position is looked up in models, the list backing the adapter, and
                    // the Match is passed on to MatchDetailActivity.
                    Object obj=models.get(position);
                    TransformController.transformControllerModel(QXApplication.getContext(),MatchDetailActivity.class,obj);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }
        // Checking models != temps skips the append right after a rebuild. Without it, the new
        // list would be added to itself, because models and temps are then the same object.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the status, item and date options with a GET. A failed or unsuccessful response leaves
     * the lists null, and then no list request is made from here.
     */
    private void getTitleData() {
        AppHttpRequest.showLoadGet(MatchListActivity.this, "https://sports.app.example/front/match/searchCondition", mapKeys, false, "",
                new AppHttpRequest.OnAppHttpListener() {

                    @Override
                    public void onAppHttpState(boolean isState, String result) {
                        if (isState && JSONTool.isStatus(result)) {
                            status = JSONTool.jsonDefaluTranClazzs(result, "statusList", Type.class);
                            items = JSONTool.jsonDefaluTranClazzs(result, "itemList", Type.class);
                            dates = JSONTool.jsonDefaluTranClazzs(result, "dateList", Type.class);
                            // This returns when any of the three filter lists is empty, and the
                            // filter bars then stay inert.
                            if (!CommonUtil.isRequestList(status) || !CommonUtil.isRequestList(items) || !CommonUtil.isRequestList(dates)) {
                                status = items = dates = null;
                                return;
                            }
                            // The first option of each list becomes the current choice and is
                            // flagged isSelect. The three bar titles are then set from those
                            // choices.
                            selectStatus = status.get(0);
                            selectStatus.isSelect = true;
                            selectItem = items.get(0);
                            selectItem.isSelect = true;
                            selectDate = dates.get(0);
                            selectDate.isSelect = true;
                            one_title.setText(setAttributeText(selectStatus.title));
                            two_title.setText(setAttributeText(selectItem.title));
                            three_title.setText(setAttributeText(selectDate.title));
                            // The first list load waits until now because the request needs the
                            // ids of the selected filters.
                            getDataList(false);
                        }
                    }
                });
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {

    }


    @Override
    public void initViewHandler() {

    }

    //响应事件
    @Event(value = {R.id.one_rela, R.id.two_rela, R.id.three_rela, R.id.find,R.id.back})
    private void viewOnClick(View v) {
        // Handles the back button, the search shortcut and the three filter bars. The three bar
        // cases share one pattern: toggle the popup, and on a new choice reload from page 1.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.one_rela:
                // The bar stays inert until getTitleData has filled the list.
                if(isRequestList(status)){
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return;
                    }
                    popupWindow = PopuRecycle.setPopuThemes(MatchListActivity.this, v, status, selectStatus, new PopuRecycle.OnClickState() {

                        @Override
                        public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                            Type temp = (Type) model;
                            // Picking the option that is already current does nothing. Otherwise
                            // the old option's flag is cleared and the new one becomes current.
                            if (selectStatus == temp) return;
                            selectStatus.isSelect = false;
                            selectStatus = temp;
                            one_title.setText(selectStatus.title);
                            // isForce together with getDataList(false) reloads page 1 with the new
                            // filter and rebuilds the adapter.
                            isForce = true;
                            getDataList(false);
                        }
                    });
                }
                break;
            case R.id.two_rela:
                if(isRequestList(items)){
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return;
                    }
                    popupWindow = PopuRecycle.setPopuThemes(MatchListActivity.this, v, items, selectItem, new PopuRecycle.OnClickState() {

                        @Override
                        public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                            Type temp = (Type) model;
                            // Same flow as the status bar, applied to the item filter, which is
                            // sent as eventId.
                            if (selectItem == temp) return;
                            selectItem.isSelect = false;
                            selectItem = temp;
                            two_title.setText(selectItem.title);
                            isForce = true;
                            getDataList(false);
                        }
                    });
                }
                break;
            case R.id.three_rela:
                if(isRequestList(dates)){
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return;
                    }
                    popupWindow = PopuRecycle.setPopuThemes(MatchListActivity.this, v, dates, selectDate, new PopuRecycle.OnClickState() {

                        @Override
                        public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                            Type temp = (Type) model;
                            // Same flow again for the date filter, which is sent as timeType.
                            if (selectDate == temp) return;
                            selectDate.isSelect = false;
                            selectDate = temp;
                            three_title.setText(selectDate.title);
                            isForce = true;
                            getDataList(false);
                        }
                    });
                }
                break;
            case R.id.find:
                // Opens AppFindActivity with a Type built from id 1 and the match label string.
                TransformController.transformControllerModel(QXApplication.getContext(), AppFindActivity.class, new Type(1, QXApplication.getContext().getString(R.string.match)));
                break;
        }
    }
}
