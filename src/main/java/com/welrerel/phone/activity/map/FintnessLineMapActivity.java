/*
 * Shows routes between a stored place and the user's current location, split into a transit tab
 * and a driving tab. Two RoutePlanSearch objects are started together and share routeListener,
 * which turns each result into a cached LineInfo list and shows it on the UI thread only if its
 * tab is the selected one. Tab clicks switch LINE_TYPE and show whichever cached list exists. The
 * field type fixes the direction everywhere: 1 runs from the stored place to the current location,
 * any other value runs the reverse. A place picked on another screen replaces the current-location
 * end and reruns both searches.
 */
package com.welrerel.phone.activity.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.BusInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.cocosw.bottomsheet.BottomSheet;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.RecyclerViewItemDecoration;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.SystemPrintl;
import com.qx.utils.TransformController;
import com.qx.view.BaseViewStateLayout;
import com.welrerel.phone.R;
import com.welrerel.phone.adapter.FitnessLineAdapter;
import com.welrerel.phone.model.City;
import com.welrerel.phone.model.baidu.LineInfo;
import com.welrerel.phone.model.baidu.TranInfo;
import com.welrerel.phone.utils.OpenLocalMapUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_fintness_line_map)
public class FintnessLineMapActivity extends BaseActivity {
    @ViewInject(R.id.linear)
    LinearLayout linear;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.one_key)
    TextView one_key;
    @ViewInject(R.id.two_key)
    TextView two_key;
    @ViewInject(R.id.one_hint)
    View one_hint;
    @ViewInject(R.id.two_hint)
    View two_hint;
    @ViewInject(R.id.host)
    TextView host;
    @ViewInject(R.id.termini)
    TextView termini;
    /**
     * Assigned only when the state layout inflates its success view in setRecycler, so setData
     * must not run before that.
     */
    RecyclerView recycler;
    FitnessLineAdapter adapter;
    /**
     * mSearch runs the mass transit search and mSearch1 the driving search, so both can be in
     * flight at once.
     */
    RoutePlanSearch mSearch, mSearch1;
    BaseViewStateLayout baseViewLayout;
    /**
     * LINE_TYPE is only ever assigned one of these two references and is compared to them with ==,
     * so it must keep holding TRANSIT or DRIVE itself.
     */
    String TRANSIT = "transit";
    String DRIVE = "drive";
    String LINE_TYPE = TRANSIT;
    /**
     * Per-tab caches filled by routeListener; the driving list stays null until a non-empty
     * driving result arrives.
     */
    List<LineInfo> lineMassTransitInfos;
    List<LineInfo> lineDrivingInfos;
    TranInfo tranInfo;
    /**
     * Copied from tranInfo; 1 means the stored place is the start, any other value makes it the
     * destination.
     */
    int type;
    double cureentLatitude, cureentLongitude;

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The launching screen must pass a TranInfo model, otherwise this cast throws
        // ClassCastException.
        tranInfo = (TranInfo) getTransModels();
        type = tranInfo.type;
        mSearch = RoutePlanSearch.newInstance();
        // Both searches report to the same listener, which tells transit from driving by which
        // callback is called.
        mSearch.setOnGetRoutePlanResultListener(routeListener);
        mSearch1 = RoutePlanSearch.newInstance();
        mSearch1.setOnGetRoutePlanResultListener(routeListener);
    }

    @Override
    public void initViewHandler() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        cureentLatitude = tranInfo.cureentLatitude;
        cureentLongitude = tranInfo.cureentLongitude;
        // Labels follow the route direction: with type 1 the stored address is the start (host)
        // and the current address the end (termini).
        if (type == 1) {
            host.setText(tranInfo.address);
            // The my_host_hint string is shown when isRequestStr rejects the current address.
            termini.setText(isRequestStr(tranInfo.currentAddress)
                    ? tranInfo.currentAddress : getString(R.string.my_host_hint));
        } else {
            termini.setText(tranInfo.address);
            host.setText(isRequestStr(tranInfo.currentAddress)
                    ? tranInfo.currentAddress : getString(R.string.my_host_hint));
        }
        // A latitude of 0 or less counts as no known location; no search starts, so both tabs stay
        // empty until a place is picked in onActivityResult.
        if (cureentLatitude > 0) {
            // enNode holds the current location and stNode the stored place;
            // setStartPlanAndEndPlan picks which one is the origin.
            PlanNode enNode = PlanNode.withLocation(new LatLng(cureentLatitude, cureentLongitude));
            PlanNode stNode = PlanNode.withLocation(new LatLng(tranInfo.latitude, tranInfo.longitude));
            setStartPlanAndEndPlan(stNode, enNode);
        }
    }

    @Event({R.id.back, R.id.one_key, R.id.two_key, R.id.termini, R.id.host})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Both tabs share updateTitleState, which tells them apart by comparing v with the
            // injected fields.
            case R.id.one_key:
            case R.id.two_key:
                updateTitleState(v);
                break;
            case R.id.termini:
                if (type == 0) {

                }
                break;
            case R.id.host:
                if (type == 1) {

                }
                break;
        }
    }

    /**
     * Takes the chosen place suggestion and searches routes to it again.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any RESULT_OK return with an "info" extra reruns
        // both searches.
        switch (resultCode) {
            case RESULT_OK:
                SuggestionResult.SuggestionInfo suggestionInfo = data.getParcelableExtra("info");
                // The picked place replaces the current-location label, which is the start for
                // type 0 and the end otherwise.
                if (type == 0) {
                    host.setText(suggestionInfo.key);
                } else {
                    termini.setText(suggestionInfo.key);
                }
                PlanNode stNode = PlanNode.withLocation(new LatLng(tranInfo.latitude, tranInfo.longitude));
                PlanNode enNode;
                // A suggestion with coordinates is searched by location; without them it is
                // searched by city name and place name.
                if (suggestionInfo.pt != null) {
                    enNode = PlanNode.withLocation(suggestionInfo.pt);
                } else {
                    // The city comes from JSON saved under "city_code"; title stays empty when
                    // nothing is saved or parsing yields null.
                    String cityCode = SharePrefUtil.getString("city_code", null);
                    City city =JSONTool.requestJSONClazz(cityCode,City.class);
                    String title = "";
                    if(city!=null){
                        title = city.site_name;
                    }
                    enNode = PlanNode.withCityNameAndPlaceName(title,suggestionInfo.key);
                }
                // stNode is always the stored place here, so the same direction rule as in
                // initData applies.
                setStartPlanAndEndPlan(stNode, enNode);
                break;
        }
    }

    /**
     * Starts the transit and driving searches; the direction depends on type.
     *
     * @param stNode
     * @param enNode
     */
    private void setStartPlanAndEndPlan(PlanNode stNode, PlanNode enNode) {
        // Example: stored place A and current location B give A→B for both searches when type is
        // 1, and B→A otherwise.
        if (type == 1) {
            //transit
            mSearch.masstransitSearch(new MassTransitRoutePlanOption()
                    .from(stNode)
                    .to(enNode));
            //driving
            mSearch1.drivingSearch(new DrivingRoutePlanOption()
                    .from(stNode)
                    .to(enNode));
        } else {
            //transit
            mSearch.masstransitSearch(new MassTransitRoutePlanOption()
                    .from(enNode)
                    .to(stNode));
            //driving
            mSearch1.drivingSearch(new DrivingRoutePlanOption()
                    .from(enNode)
                    .to(stNode));
        }

    }

    /**
     * Adds the state layout holding the route list.
     *
     * @param lineInfos
     */
    private void setRecycler(final List<LineInfo> lineInfos) {
        // The state layout is built once, since every caller checks baseViewLayout == null first;
        // later data goes straight to setData.
        baseViewLayout = new BaseViewStateLayout(QXApplication.getContext()) {
            @Override
            public View obtionView() {
                View sucessView = View.inflate(QXApplication.getContext(), R.layout.base_recycler, null);
                recycler = (RecyclerView) sucessView.findViewById(R.id.recycler);
                // The layout manager and divider decoration are only attached while no adapter
                // exists yet, i.e. before setData has run once.
                if (adapter == null) {
                    LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
                    layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recycler.addItemDecoration(new RecyclerViewItemDecoration(0, getResources().getColor(R.color.no_color), 5, 0, 0));
                    recycler.setLayoutManager(layoutVerManager);
                }
                return sucessView;
            }

            @Override
            public Object obtionData() {
                // The list is filled later on the UI thread, and setData then sets the real state
                // itself, overriding the DELFAUTSTATE returned here.
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        setData(lineInfos);
                    }
                });
                return DELFAUTSTATE;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The state layout fills the container and stays there across tab switches.
        linear.addView(baseViewLayout, layoutParams);
        x.view().inject(linear);
    }

    /**
     * Shows the route list, or the empty state when there are no routes.
     *
     * @param lineInfos
     */
    private void setData(List<LineInfo> lineInfos) {
        // A list that isRequestList rejects (null or empty) shows the empty state and leaves the
        // adapter untouched.
        if (!isRequestList(lineInfos)) {
            baseViewLayout.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_EMPTY);
            baseViewLayout.stateView();
        } else {
            baseViewLayout.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
            baseViewLayout.stateView();
            // Driving list gets an extra item for opening an installed map app
            if (LINE_TYPE == DRIVE && (OpenLocalMapUtil.isGdMapInstalled()|| OpenLocalMapUtil.isBaiduMapInstalled())
                    && isRequestList(lineInfos) && lineInfos.get(lineInfos.size()-1).localType==0) {
                LineInfo lineInfo = new LineInfo();
                lineInfo.localType=1;
                lineInfos.add(lineInfo);
            }
                // A new adapter is built on each call; its OnLocalHostMap callback fires for the
                // extra entry and opens the map app chooser.
                adapter = new FitnessLineAdapter(QXApplication.getContext(), lineInfos, new FitnessLineAdapter.OnLocalHostMap(){
                    @Override
                    public void onClickLocal() {
                        getLocalHostApp();
                    }
                });
                adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        LineInfo model = adapter.getDatas().get(position);
                        // Only real routes open LineActivity with their LineInfo; the extra
                        // map-app entry is left to the adapter callback.
                        if(model.localType==0) {
                            TransformController.transformControllerModel(QXApplication.getContext(), LineActivity.class, model);
                        }
                    }
                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                recycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
        }
        }

    /**
     * Lets the user pick an installed map app and opens the route in it.
     */
    private void getLocalHostApp() {
        // Sheet ids 0 and 1 are added only for installed apps, and the listener receives that id
        // as which.
        BottomSheet.Builder builder = new BottomSheet.Builder(this, R.style.BottomSheet_Dialog).title("\u8bf7\u9009\u62e9\u5730\u56fe");
        if(OpenLocalMapUtil.isBaiduMapInstalled()) {
            builder.sheet(0, "\u767e\u5ea6\u5730\u56fe");
        }
        if(OpenLocalMapUtil.isGdMapInstalled()) {
            builder.sheet(1, "\u9ad8\u5fb7\u5730\u56fe");
        }
                builder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Origin and destination follow the same direction rule as
                        // setStartPlanAndEndPlan: type 1 runs from the stored place to the current
                        // location, other values the reverse.
                        String originLon = String.valueOf(tranInfo.type==1?tranInfo.longitude:tranInfo.cureentLongitude);
                        String originLat = String.valueOf(tranInfo.type==1?tranInfo.latitude:tranInfo.cureentLatitude);
                        String origin=tranInfo.type==1?tranInfo.address:isRequestStr(tranInfo.currentAddress)?tranInfo.currentAddress:getString(R.string.my_host_hint);
                        String desLon = String.valueOf(tranInfo.type==1?tranInfo.cureentLongitude:tranInfo.longitude);
                        String desLat = String.valueOf(tranInfo.type==1?tranInfo.cureentLatitude:tranInfo.latitude);
                        String des = tranInfo.type==1?isRequestStr(tranInfo.currentAddress)?tranInfo.currentAddress:getString(R.string.my_host_hint):tranInfo.address;
                        if (which == 0) {//百度地图
                          SystemPrintl.systemPrintl("\u6211\u5728\u70b9\u51fb\u767e\u5ea6\u5730\u56fe");
                            Intent intent = new Intent();
                            // No package or action is set; the intent is resolved by the URI that
                            // getAppBaiduMapUri builds.
                            intent.setData(Uri.parse(OpenLocalMapUtil.getAppBaiduMapUri(originLon,originLat,origin,desLon,desLat,des)));
                            startActivity(intent);
                        } else if (which == 1) {//高德地图
                            SystemPrintl.systemPrintl("\u6211\u5728\u70b9\u51fb\u9ad8\u5fb7\u5730\u56fe");
                            Intent intent =new Intent();
                            // This intent is pinned to one package; getAppGdMapUri takes latitude
                            // before longitude, the reverse of getAppBaiduMapUri.
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setPackage("com.autonavi.minimap");
                            intent.setData(Uri.parse(OpenLocalMapUtil.getAppGdMapUri("ExampleApp",originLat,originLon,origin,desLat,desLon,des)));
                            startActivity(intent);
                        }
                    }
                }).build().show();
    }

    /**
     * Switches between the transit and driving tabs.
     *
     * @param v
     */
    private void updateTitleState(View v) {
        String tempType;
        // Any view other than one_key, i.e. two_key, selects driving.
        if (v == one_key) {
            tempType = TRANSIT;
        } else {
            tempType = DRIVE;
        }
        // Clicking the tab already selected does nothing.
        if (!tempType.equals(LINE_TYPE)) {
            LINE_TYPE = tempType;
            CommonUtil.setTextViewDrawableDirection(one_key, 8, v == one_key ? R.mipmap.transit_select_icon : R.mipmap.transit_normal_icon);
            CommonUtil.setTextViewDrawableDirection(two_key, 8, v == two_key ? R.mipmap.drive_select_icon : R.mipmap.drive_normal_icon);
            // Only the selected tab's hint view is shown; the other is removed from layout with
            // GONE.
            one_hint.setVisibility(v == one_key ? View.VISIBLE : View.GONE);
            two_hint.setVisibility(v == two_key ? View.VISIBLE : View.GONE);
            // When the chosen tab's list is null or empty, only the tab visuals change and the
            // layout keeps what it showed before.
            if (LINE_TYPE == TRANSIT && isRequestList(lineMassTransitInfos)) {
                //transit
                if (baseViewLayout == null) {
                    setRecycler(lineMassTransitInfos);
                } else {
                    setData(lineMassTransitInfos);
                }
            } else if (LINE_TYPE == DRIVE && isRequestList(lineDrivingInfos)) {
                //driving
                if (baseViewLayout == null) {
                    setRecycler(lineDrivingInfos);
                } else {
                    setData(lineDrivingInfos);
                }
            }
        }
    }

    // Builds the transit and driving route lists from the search results
    OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        /**
         * Transit routes
         *
         * @param result
         */
        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
            List<MassTransitRouteLine> routeLines = result.getRouteLines();
            // The transit cache is replaced before checking, so an empty result clears it; the
            // toast is only shown while the transit tab is selected.
            lineMassTransitInfos = new ArrayList<>();
            if (!isRequestList(routeLines) && LINE_TYPE == TRANSIT) {
                PromptManager.showToast(R.string.find_map_transit_empty);
                return;
            }
            if (isRequestList(routeLines)) {
                for (int i = 0, number = routeLines.size(); i < number; i++) {
                    MassTransitRouteLine line = routeLines.get(i);
                    int distance = line.getDistance();
                    SystemPrintl.systemPrintl("\u8ddd\u79bb---->" + distance);
                    int duration = line.getDuration();
                    SystemPrintl.systemPrintl("\u65f6\u95f4---->" + duration);
                    int walk = 0;
                    StringBuffer stationName = new StringBuffer("");
                    List<String> lineDetail = new ArrayList<>();
                    // Each inner list yields one lineDetail entry from its first step; steps
                    // without BusInfo add their distance to walk.
                    List<List<MassTransitRouteLine.TransitStep>> lineStep = line.getNewSteps();
                    for (int j = 0, numberStep = lineStep.size(); j < numberStep; j++) {
                        List<MassTransitRouteLine.TransitStep> steps = lineStep.get(j);
                        SystemPrintl.systemPrintl("\u6211\u5728\u8fd9\u91cc\u6267\u884c\u64cd\u4f5c---------steps.size---->" + steps.size());
                        for (int q = 0, countStep = steps.size(); q < countStep; q++) {
                            SystemPrintl.systemPrintl("\u6211\u5728\u8fd9\u91cc\u6267\u884c\u64cd\u4f5c");
                            MassTransitRouteLine.TransitStep sitStep = steps.get(q);
                            if (q == 0) {
                                lineDetail.add(sitStep.getInstructions());
                            }
                            BusInfo busInfo = sitStep.getBusInfo();
                            if (busInfo == null) {
                                walk += sitStep.getDistance();
                            } else {
                                // Names build a summary: " - " goes before the first bus of a
                                // later inner list and "/" before any later step. Example: a walk
                                // list, then buses 1 and 2, then bus 3 give "1/2 - 3".
                                if (j > 0 && stationName.length() > 0 && q == 0) {
                                    stationName.append(" - ");
                                }
                                if (q > 0) {
                                    stationName.append("/");
                                }
                                stationName.append(busInfo.getName());
                            }
                        }
                    }
                    LineInfo lineInfo = new LineInfo();
                    lineInfo.distance = line.getDistance();
                    lineInfo.duration = line.getDuration();
                    lineInfo.walk = walk;
                    lineInfo.lineDetail = lineDetail;
                    lineInfo.line_name = stationName.toString();
                    lineInfo.massTransitRouteLine = line;
                    // Transit entries use type 0 and driving entries type 1.
                    lineInfo.type = 0;
                    lineMassTransitInfos.add(lineInfo);
                }
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the user switched tabs meanwhile, the list waits in
                        // lineMassTransitInfos until updateTitleState shows it.
                        if (LINE_TYPE == TRANSIT) {
                            if (baseViewLayout == null) {
                                setRecycler(lineMassTransitInfos);
                            } else {
                                setData(lineMassTransitInfos);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            List<DrivingRouteLine> routeDrivingLines = drivingRouteResult.getRouteLines();
            // Unlike transit, an empty driving result leaves lineDrivingInfos as it was; the toast
            // only shows while the driving tab is selected.
            if (!isRequestList(routeDrivingLines) && LINE_TYPE == DRIVE) {
                PromptManager.showToast(R.string.find_map_driving_empty);
                return;
            }
            if (isRequestList(routeDrivingLines)) {
                lineDrivingInfos = new ArrayList<>();
                for (int i = 0, number = routeDrivingLines.size(); i < number; i++) {
                    DrivingRouteLine line = routeDrivingLines.get(i);
                    int distance = line.getDistance();
                    int duration = line.getDuration();
                    List<DrivingRouteLine.DrivingStep> steps = line.getAllStep();
                    List<String> lineDetail = new ArrayList<>();
                    for (int q = 0, count = steps.size(); q < count; q++) {
                        DrivingRouteLine.DrivingStep step = steps.get(q);
                        String instructions = step.getInstructions();
                        lineDetail.add(instructions);
                    }
                    String title = "";
                    // The first route gets short_time and the second short_distance; from the
                    // third on, programme is formatted with the index, so the third route gets
                    // "2".
                    if (i == 0) {
                        title = getString(R.string.short_time);
                    } else if (i == 1) {
                        title = getString(R.string.short_distance);
                    } else {
                        title = MessageFormat.format(getString(R.string.programme), String.valueOf(i));
                    }
                    LineInfo lineInfo = new LineInfo();
                    lineInfo.distance = line.getDistance();
                    lineInfo.duration = line.getDuration();
                    lineInfo.title = title;
                    lineInfo.lineDetail = lineDetail;
                    lineInfo.drivingRouteLine = line;
                    lineInfo.type = 1;
                    lineDrivingInfos.add(lineInfo);
                }
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is shown only if the driving tab is still selected when this
                        // runs on the UI thread.
                        if (LINE_TYPE == DRIVE) {
                            if (baseViewLayout == null) {
                                setRecycler(lineDrivingInfos);
                            } else {
                                setData(lineDrivingInfos);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both searches were created in initSucessView and are released here; the null checks
        // cover a destroy before that ran.
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mSearch1 != null) {
            mSearch1.destroy();
        }
    }
}
