/*
 * Lists outdoor activities with four filter dropdowns (theme, time, status and strength level) and
 * supports pull-to-refresh and load-more paging. initData places a BaseViewStateLayout whose
 * obtionData calls getTitleData. That call fetches the four filter lists, selects the first entry
 * of each and then calls getDataList(false). getDataList posts the selected filter ids with a page
 * number, switches the state layout to error, empty or success, and passes the items to setData,
 * which builds or extends the adapter. Refreshing or choosing a different filter entry sets
 * isForce, which reloads from page 1 and replaces the list.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.welrerel.phone.model.Activity;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.AppTool;
import com.welrerel.phone.utils.PopuRecycle;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_out_door_act_list)
public class OutDoorActListActivity extends BaseActivity {
    @ViewInject(R.id.type_recycler)
    RecyclerView title_recycler;
    BaseViewStateLayout baseView;
    @ViewInject(R.id.one_title)
    TextView one_title;
    @ViewInject(R.id.two_title)
    TextView two_title;
    @ViewInject(R.id.three_title)
    TextView three_title;
    @ViewInject(R.id.four_title)
    TextView four_title;
    @ViewInject(R.id.linear)
    LinearLayout linear;
    @ViewInject(R.id.one_rela)
    RelativeLayout one_rela;
    @ViewInject(R.id.two_rela)
    RelativeLayout two_rela;
    @ViewInject(R.id.three_rela)
    RelativeLayout three_rela;

    @ViewInject(R.id.four_rela)
    RelativeLayout four_rela;
    /**
     * A single popup shared by all four filter buttons. If it is showing, a tap on any filter
     * dismisses it instead of opening another.
     */
    PopupWindow popupWindow;
    List<Type> themes;
    List<Type> times;
    List<Type> status;

    List<Type> levls;
    /**
     * The current choice in each filter list. Their ids are sent with every page request, and they
     * are first set in getTitleData.
     */
    Type selectTheme, selectTime, selectStatus, selectLevl;
    SpringView springview;
    RecyclerView recycler;
    /**
     * models is the list the adapter was built on, so load-more appends into it and position
     * clicks index into it.
     */
    CommonAdapter adapter;
    List<Activity> models;
    /**
     * page_no is the page last requested. totalpage is read from data.totalPage in a successful
     * response and limits load-more.
     */
    int page_no, totalpage;
    /**
     * Marks a reload that must start again from page 1 and rebuild the adapter with the new list.
     * It is set by pull-to-refresh and by filter changes, and cleared in setData.
     */
    boolean isForce = false;

    @Override
    public void initSucessView(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The state layout gets the empty-state text and image. obtionView builds the
        // spring-wrapped RecyclerView that holds the list, and obtionData only starts getTitleData
        // and returns null; the list reaches the screen later through the request callbacks.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_out_door_act, R.mipmap.empty_data) {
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
                        // Refresh forces page 1 and a fresh adapter, so rows from earlier pages
                        // are dropped rather than kept.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Load-more runs only while models passes isRequestList and page_no <
                        // totalpage. For example, with page_no 3 and totalpage 3 it shows the
                        // no-more-data toast and stops the footer animation instead.
                        if ((isRequestList(models)) && page_no < totalpage)
                            getDataList(true);
                        else {
                            PromptManager.showToast(R.string.more_no_datas);
                            springview.onFinishFreshAndLoad();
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
     * The page number is worked out before the request. A pull adds one (2 becomes 3) and any
     * other call resets it to 1. isForce then overrides both to 1, so a refresh or filter change
     * always asks for the first page.
     */
    private void getDataList(final boolean isPull) {
        if (isPull) page_no++;
        else page_no = 1;
        if (isForce) page_no = 1;

        // mapKeys is the shared request map, and these keys are overwritten on every call. sort is
        // fixed at "0" and the page size at 10, while each filter is sent as the id
        // AppTool.getAppId gives for the current selection.
        mapKeys.put("sort", "0");
        mapKeys.put("pageNo", String.valueOf(page_no));
        mapKeys.put("pageSize", "10");
        mapKeys.put("theme_id", AppTool.getAppId(selectTheme));
        mapKeys.put("time_type", AppTool.getAppId(selectTime));
        mapKeys.put("status", AppTool.getAppId(selectStatus));
        mapKeys.put("strength_level", AppTool.getAppId(selectLevl));

        AppHttpRequest.showLoadPostDelCity(OutDoorActListActivity.this, "https://sports.example/front/activity/pageList", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // The header and footer animations are stopped before any branch, so they end
                // whether the request succeeds, fails or comes back empty.
                springview.onFinishFreshAndLoad();
                if (isState) {
                    if (!JSONTool.isStatus(result)) {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    } else {
                        List<Activity> temps = JSONTool.jsonDefaluTranClazzs(result, "list", Activity.class);
                        // Without isForce, the list is shown when the new items pass isRequestList
                        // or when this was a load-more, so an empty later page keeps the rows
                        // already shown. With isForce, the list is shown only when the new items
                        // pass the check. For example, a filter change that returns no items shows
                        // the empty state.
                        if ((isRequestList(temps) || isPull) && !isForce || (isRequestList(temps) && isForce)) {
                            totalpage = JSONTool.requestJSONfindNameCount(result, "data", "totalPage");
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
                            baseView.stateView();
                            setData(isPull, temps);
                        } else {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        }
                    }
                } else {
                    baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                    baseView.stateView();
                }
            }
        });
    }

    /**
     * Builds a new adapter on the first non-empty result or on any forced reload, using temps
     * itself as models. A load-more of a different list is appended to models, and the adapter is
     * notified whenever one exists.
     */
    private void setData(boolean isPull, List<Activity> temps) {
        if ((adapter == null && isRequestList(temps)) || isForce) {
            // Clearing isForce here means later pulls go back to plain paging and appending.
            isForce = false;
            models = temps;
            adapter = new CommonAdapter<Activity>(QXApplication.getContext(), R.layout.activity_match_item, models) {
                @Override
                protected void convert(ViewHolder holder, Activity model, int position) {
                    holder.setText(R.id.item_title, model.act_name);
                    holder.setText(R.id.item_city, model.city_name);
                    holder.setText(R.id.item_date, model.start_time_md);
                    holder.setText(R.id.item_state, model.sign_status_name);
                    holder.setImageMatch(R.id.itme_img, model.fixMediumImgPath);
                    holder.setTextColorStr(R.id.item_state, model.sign_status_fontColor);
                    holder.setTextDrawSolid(R.id.item_state, model.sign_status_backColor);
                    holder.setTextColorRes(R.id.item_title, R.color.text_main);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // position is looked up in models, the same list the adapter shows, and that
                    // Activity is passed to ActDetailActivity.
                    Activity obj = models.get(position);
                    TransformController.transformControllerModel(QXApplication.getContext(), ActDetailActivity.class, obj);

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        }
        // models != temps keeps a list that was just turned into models in this same call from
        // being appended to itself.
        if (isPull && models != temps && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    private void getTitleData() {
        AppHttpRequest.showLoadGet(OutDoorActListActivity.this, "https://sports.example/front/activity/searchCondition", mapKeys, false, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // The filter lists are handled only when the request succeeded and the response
                // status checks out; otherwise nothing is assigned and no list request is made.
                if (isState && JSONTool.isStatus(result)) {
                    //获取四个筛选列表
                    themes = JSONTool.jsonDefaluTranClazzs(result, "actThemeList", Type.class);
                    times = JSONTool.jsonDefaluTranClazzs(result, "actTimeList", Type.class);
                    status = JSONTool.jsonDefaluTranClazzs(result, "statusList", Type.class);
                    levls = JSONTool.jsonDefaluTranClazzs(result, "levlList", Type.class);
                    //四个列表均有数据时，默认选中各列表第一项并请求数据
                    if (CommonUtil.isRequestList(themes) && CommonUtil.isRequestList(times) && CommonUtil.isRequestList(status) && CommonUtil.isRequestList(levls)) {
                        selectTheme = themes.get(0);
                        selectTheme.isSelect = true;
                        selectTime = times.get(0);
                        selectTime.isSelect = true;
                        selectStatus = status.get(0);
                        selectStatus.isSelect = true;
                        selectLevl = levls.get(0);
                        selectLevl.isSelect = true;
                        one_title.setText(setAttributeText(selectTheme.title));
                        two_title.setText(setAttributeText(selectTime.title));
                        three_title.setText(setAttributeText(selectStatus.title));
                        four_title.setText(setAttributeText(selectLevl.title));

                        getDataList(false);
                    } else {
                        // If any of the four lists fails the check, all four are cleared together
                        // and no page request is made, so filtering and loading depend on every
                        // list being present.
                        themes = times = status = levls = null;
                    }
                }
            }
        });

    }

    /**
     * Each of the four filter buttons follows the same pattern. It does nothing unless its list
     * passes isRequestList, it dismisses an open popup, and otherwise it opens a popup showing
     * that list with the current choice.
     */
    @Event({R.id.back, R.id.one_rela, R.id.two_rela, R.id.three_rela, R.id.find, R.id.four_rela})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.one_rela:
                if (isRequestList(themes)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // The callback acts only when a different entry is picked. It clears the
                        // old entry's isSelect flag, stores the new entry, shows its title, sets
                        // isForce and reloads page 1. Picking the current entry again triggers no
                        // request.
                        popupWindow = PopuRecycle.setPopuThemes(OutDoorActListActivity.this, view, themes, selectTheme, new PopuRecycle.OnClickState() {
                            @Override
                            public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                                Type temp = (Type) model;
                                if (selectTheme != temp) {
                                    selectTheme.isSelect = false;
                                    selectTheme = temp;
                                    one_title.setText(selectTheme.title);
                                    isForce = true;
                                    getDataList(false);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.two_rela:
                if (isRequestList(times)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // The same handling as the theme filter, applied to the time list and
                        // two_title.
                        popupWindow = PopuRecycle.setPopuThemes(OutDoorActListActivity.this, view, times, selectTime, new PopuRecycle.OnClickState() {
                            @Override
                            public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                                Type temp = (Type) model;
                                if (selectTime != temp) {
                                    selectTime.isSelect = false;
                                    selectTime = temp;
                                    two_title.setText(selectTime.title);
                                    isForce = true;
                                    getDataList(false);
                                }

                            }
                        });
                    }
                }
                break;
            case R.id.three_rela:
                if (isRequestList(status)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // The same handling as the theme filter, applied to the status list and
                        // three_title.
                        popupWindow = PopuRecycle.setPopuThemes(OutDoorActListActivity.this, view, status, selectStatus, new PopuRecycle.OnClickState() {
                            @Override
                            public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                                Type temp = (Type) model;
                                if (selectStatus != temp) {
                                    selectStatus.isSelect = false;
                                    selectStatus = temp;
                                    three_title.setText(selectStatus.title);
                                    isForce = true;
                                    getDataList(false);
                                }

                            }
                        });
                    }
                }
                break;
            case R.id.four_rela:
                if (isRequestList(levls)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // The same handling as the theme filter, applied to the strength level
                        // list and four_title.
                        popupWindow = PopuRecycle.setPopuThemes(OutDoorActListActivity.this, view, levls, selectLevl, new PopuRecycle.OnClickState() {
                            @Override
                            public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                                Type temp = (Type) model;
                                if (selectLevl != temp) {
                                    selectLevl.isSelect = false;
                                    selectLevl = temp;
                                    four_title.setText(selectLevl.title);
                                    isForce = true;
                                    getDataList(false);
                                }

                            }
                        });
                    }
                }
                break;
            case R.id.find:
                // Opens AppFindActivity with a new Type built from the number 2 and the main_act
                // string; this screen stays open.
                Type type = new Type(2, QXApplication.getContext().getString(R.string.main_act));
                TransformController.transformControllerModel(QXApplication.getContext(), AppFindActivity.class, type);
                break;
        }
    }


    @Override
    public void initViewHandler() {

    }
}
