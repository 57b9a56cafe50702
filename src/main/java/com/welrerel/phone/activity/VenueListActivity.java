/*
 * Shows a paged, pull-to-refresh list of venues that can be filtered by four dropdowns: county,
 * item, venue type and sort order. When the state layout asks for data, getTitleData fetches the
 * filter options and picks the first entry of each (keeping an item preset by initSucessView). It
 * then calls getDataList, which posts the four selected ids with the page number. setData either
 * builds a fresh adapter or appends the next page. Choosing a new value in any dropdown sets
 * isForce, so the next response replaces the list from page one and the adapter is rebuilt.
 */
package com.welrerel.phone.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.model.Type;
import com.welrerel.phone.model.Venue;
import com.welrerel.phone.model.VenueType;
import com.welrerel.phone.utils.AppHttpRequest;
import com.welrerel.phone.utils.AppTool;
import com.welrerel.phone.utils.PopuRecycle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_venue_list)
public class VenueListActivity extends BaseActivity {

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

    @ViewInject(R.id.one_title)
    TextView one_title;
    @ViewInject(R.id.two_title)
    TextView two_title;
    @ViewInject(R.id.three_title)
    TextView three_title;
    @ViewInject(R.id.four_title)
    TextView four_title;

    /**
     * A single popup is shared by all four filter headers, so tapping any header while a popup is
     * showing only dismisses it, even if it belongs to another header.
     */
    PopupWindow popupWindow;

    /**
     * The current choice for each filter; its id is sent as a request parameter, and the chosen
     * Type carries isSelect true, which is cleared when another entry replaces it.
     */
    Type selectType;
    Type selectItem;
    Type selectCounty;
    Type selectOrder;

    /**
     * Option lists from the searchCondition response; all four are set back to null unless every
     * one passes CommonUtil.isRequestList, and then header taps do nothing.
     */
    List<Type> countys;
    List<Type> items;
    List<Type> types;
    List<Type> orders;

    /**
     * These three are created inside obtionView, so they stay null until baseView inflates its
     * success view; getDataList's callback relies on springview having been set by then.
     */
    BaseViewStateLayout baseView;
    SpringView springview;
    @ViewInject(R.id.type_recycler)
    RecyclerView title_recycler;
    RecyclerView recycler;
    CommonAdapter adapter;
    /**
     * The adapter's backing list; appended pages are added to this same list in place, so item
     * positions in the click handler match what is displayed.
     */
    List<Venue> models;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Wraps the list in a state layout that can switch between success, empty (empty_venue
        // text and image) and error views.
        baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_venue, R.mipmap.empty_data) {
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
                        // Forcing makes getDataList restart at page 1 and makes setData rebuild
                        // the adapter instead of appending.
                        isForce = true;
                        getDataList(false);
                    }

                    @Override
                    public void onLoadmore() {
                        // Loads more only while pages remain, e.g. page_no 2 with totalpage 3
                        // fetches page 3, but page_no 3 with totalpage 3 just ends the footer
                        // animation.
                        if (isRequestList(models) && page_no < totalpage) {
                            getDataList(true);
                        } else {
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
                // No data is returned here; the list arrives asynchronously through getTitleData,
                // which chains into getDataList.
                getTitleData();
                return null;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linear.addView(baseView, layoutParams);
        x.view().inject(linear);
    }

    @Override
    public void initViewHandler() {

    }

    @Event(
            value = {
                    R.id.back,
                    R.id.find,
                    R.id.one_rela,
                    R.id.two_rela,
                    R.id.three_rela,
                    R.id.four_rela
            })
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.one_rela:
                if (isRequestList(countys)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // The callback compares by reference, so tapping the already-selected
                        // entry does nothing; any other entry clears the old flag, shows its raw
                        // title and forces a reload from page 1 with the new filter id.
                        popupWindow = PopuRecycle.setPopuThemes(VenueListActivity.this, v, countys, selectCounty, new PopuRecycle.OnClickState() {
                            @Override
                            public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                                Type temp = (Type) model;
                                if (selectCounty != temp) {
                                    selectCounty.isSelect = false;
                                    selectCounty = temp;
                                    one_title.setText(selectCounty.title);
                                    isForce = true;
                                    getDataList(false);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.two_rela:
                if (isRequestList(items)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Same flow as the county filter, driving the event_id parameter.
                        popupWindow = PopuRecycle.setPopuThemes(VenueListActivity.this, v, items, selectItem, new PopuRecycle.OnClickState() {
                            @Override
                            public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                                Type temp = (Type) model;
                                if (selectItem != temp) {
                                    selectItem.isSelect = false;
                                    selectItem = temp;
                                    two_title.setText(selectItem.title);
                                    isForce = true;
                                    getDataList(false);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.three_rela:
                if (isRequestList(types)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Same flow as the county filter, driving the venue_type parameter.
                        popupWindow = PopuRecycle.setPopuThemes(VenueListActivity.this, v, types, selectType, new PopuRecycle.OnClickState() {
                            @Override
                            public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                                Type temp = (Type) model;
                                if (selectType != temp) {
                                    selectType.isSelect = false;
                                    selectType = temp;
                                    three_title.setText(selectType.title);
                                    isForce = true;
                                    getDataList(false);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.four_rela:
                if (isRequestList(orders)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Same flow as the county filter, driving the orders parameter.
                        popupWindow = PopuRecycle.setPopuThemes(VenueListActivity.this, v, orders, selectOrder, new PopuRecycle.OnClickState() {
                            @Override
                            public void OnItemClick(Object model, PopuRecycle.EnumType enumType) {
                                Type temp = (Type) model;
                                if (selectOrder != temp) {
                                    selectOrder.isSelect = false;
                                    selectOrder = temp;
                                    four_title.setText(selectOrder.title);
                                    isForce = true;
                                    getDataList(false);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.find:
                // Opens the search screen, passing a Type built from a fixed id and the main_venue
                // string.
                TransformController.transformControllerModel(QXApplication.getContext(), AppFindActivity.class, new Type(3, QXApplication.getContext().getString(R.string.main_venue)));
                break;
        }
    }

    /**
     * Last requested page number; totalpage is only updated from a successful non-empty response.
     */
    int page_no;
    // Set when the list must be reloaded from the first page
    boolean isForce = false;
    int totalpage;

    /**
     * Page selection: a pull increments page_no and anything else resets it to 1, but isForce
     * overrides both, e.g. page_no 3 with a pull and isForce set requests page 1. isForce is not
     * cleared here; setData clears it only when it rebuilds the adapter.
     */
    private void getDataList(final boolean isPull) {
        if (isPull) {
            page_no++;
        } else {
            page_no = 1;
        }
        if (isForce) {
            page_no = 1;
        }
        // mapKeys is reused across calls, and each key is overwritten every request; page size is
        // fixed at 10.
        mapKeys.put("pageNo", String.valueOf(page_no));
        mapKeys.put("pageSize", "10");
        mapKeys.put("venue_type", AppTool.getAppId(selectType));
        mapKeys.put("event_id", AppTool.getAppId(selectItem));
        mapKeys.put("county_id", AppTool.getAppId(selectCounty));
        mapKeys.put("orders", AppTool.getAppId(selectOrder));
        AppHttpRequest.showLoadPost(this, "https://api.venue.example/front/venue/pageList", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // Ends any refresh or load-more animation whatever the outcome.
                springview.onFinishFreshAndLoad();
                if (isState) {
                    // A response that arrives but fails the JSONTool status check is shown as an
                    // error, like a failed request.
                    if (!JSONTool.isStatus(result)) {
                        baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
                        baseView.stateView();
                    } else {
                        List<Venue> temps = JSONTool.jsonDefaluTranClazzs(result, "list", Venue.class);
                        // Shows the empty state when a first-page or forced load returns no
                        // venues; an empty load-more result instead falls through to setData,
                        // which leaves the list as it was.
                        if ((!isRequestList(temps) && !isPull) || (isForce && !isRequestList(temps))) {
                            baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
                            baseView.stateView();
                        } else {
                            // Total pages come from data.totalPage and bound later load-more
                            // calls.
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

    /**
     * Rebuilds the adapter when none exists and results arrived, or when a forced reload is
     * pending. Otherwise it appends on a pull. A non-forced first-page result that arrives while
     * an adapter already exists changes nothing but still triggers a notify.
     */
    private void setData(boolean isPull, List<Venue> temps) {
        if ((adapter == null && isRequestList(temps)) || isForce) {
            isForce = false;
            models = temps;
            adapter = new CommonAdapter<Venue>(QXApplication.getContext(), R.layout.fragment_venue_item, models) {
                @Override
                protected void convert(ViewHolder holder, Venue model, int position) {
                    holder.setText(R.id.item_title, model.title);
                    holder.setTextReplace(R.id.item_address, R.string.address_r, model.address);
                    holder.setStar(R.id.rating_bar, model.stars);
                    // chargeType 1 hides the badge; 3 shows the free label and colour; any other
                    // value shows the discount label and colour.
                    if (1 == model.chargeType) {
                        holder.setVisible(R.id.item_discount, false);
                    } else {
                        holder.setVisible(R.id.item_discount, true);
                        boolean isFree = 3 == model.chargeType;
                        holder.setText(R.id.item_discount, isFree ? R.string.free : R.string.discount);
                        holder.setTextDrawSolid(R.id.item_discount, isFree ? R.color.cover_1 : R.color.cover_12);
                    }
                    holder.setImageVenue(R.id.itme_img, model.fixImgUrl);
                    // isOnlineSub 1 picks the online icon; any other value picks the phone icon.
                    holder.setTextDrawableLeft(R.id.item_icon, 1 == model.isOnlineSub ? R.mipmap.fragment_venue_item_line : R.mipmap.fragment_venue_item_phone);
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Opens the detail screen with the tapped venue taken from models, which holds
                    // the same entries the adapter displays.
                    TransformController.transformControllerModel(QXApplication.getContext(), VenueDetailActivity.class, models.get(position));
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recycler.setAdapter(adapter);
        } else if (isPull && isRequestList(models) && isRequestList(temps)) {
            models.addAll(temps);
        }
        // Also refreshes after an in-place addAll, since appending to models does not notify the
        // adapter by itself.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void getTitleData() {
        // The city id is a fixed value; no other filter is sent with this request.
        Map<String, String> mapKey = new HashMap<>();
        mapKey.put("city_id", "59");
        AppHttpRequest.showLoadGet(this, "https://api.venue.example/front/venue/searchCondition", mapKey, false, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                // If the request or status check fails, nothing changes: the filter lists,
                // selections and list data are left as they were.
                if (isState && JSONTool.isStatus(result)) {
                    countys = JSONTool.jsonDefaluTranClazzs(result, "countyList", Type.class);
                    items = JSONTool.jsonDefaluTranClazzs(result, "itemList", Type.class);
                    types = JSONTool.jsonDefaluTranClazzs(result, "venueType", Type.class);
                    orders = JSONTool.jsonDefaluTranClazzs(result, "ordersType", Type.class);
                    // All four lists must pass CommonUtil.isRequestList before any default is
                    // chosen, because each header and request parameter needs a selection.
                    if (CommonUtil.isRequestList(countys) && CommonUtil.isRequestList(items) && CommonUtil.isRequestList(types) && CommonUtil.isRequestList(orders)) {
                        // County, type and order always reset to their first entry; the item keeps
                        // a selection already made in initSucessView, so a venue type passed in
                        // survives the first load.
                        selectCounty = countys.get(0);
                        selectCounty.isSelect = true;
                        if (selectItem == null) {
                            selectItem = items.get(0);
                            selectItem.isSelect = true;
                        }
                        selectType = types.get(0);
                        selectType.isSelect = true;
                        selectOrder = orders.get(0);
                        selectOrder.isSelect = true;

                        // The initial titles go through setAttributeText, while titles set later
                        // from the popups use the raw title text.
                        one_title.setText(setAttributeText(selectCounty.title));
                        two_title.setText(setAttributeText(selectItem.title));
                        three_title.setText(setAttributeText(selectType.title));
                        four_title.setText(setAttributeText(selectOrder.title));
                        getDataList(false);
                    } else {
                        countys = items = types = orders = null;
                    }
                }
            }
        });
    }

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // getTransModels returns what the caller passed to this screen. If it is a VenueType, its
        // id and title become the item filter before the options load, and getTitleData then keeps
        // that choice rather than the first item.
        Object obj = getTransModels();
        if (obj instanceof VenueType) {
            VenueType type = (VenueType) obj;
            selectItem = new Type(type.id, setAttributeText(type.title));
        }
    }
}
