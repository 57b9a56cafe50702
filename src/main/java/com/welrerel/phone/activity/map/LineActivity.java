/*
 * Shows one route, passed in as a LineInfo, both drawn on a Baidu map and summed up in text views.
 * initSucessView picks up the transferred model, and initData then builds the map, draws the route
 * overlay and fills the duration, distance, walking and step-list views. initViewHandler gives the
 * step list its vertical layout and swaps the arrow icon on line_state as the panel opens and
 * closes. The map view's lifecycle is passed on from onResume, onPause and onDestroy, and the two
 * inner overlay classes only replace the start and end marker icons.
 */
package com.welrerel.phone.activity.map;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.MassTransitRouteOverlay;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.view.Panel;
import com.welrerel.phone.R;
import com.welrerel.phone.model.baidu.LineInfo;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_line)
public class LineActivity extends BaseActivity {
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.bmapView)
    MapView bmapView;
    // 路线名
    @ViewInject(R.id.line_name)
    TextView line_name;
    // 查看详情
    @ViewInject(R.id.line_state)
    TextView line_state;
    // 时间
    @ViewInject(R.id.user_name)
    TextView item_time;
    // 距离
    @ViewInject(R.id.item_distance)
    TextView item_distance;
    // 步行距离
    @ViewInject(R.id.item_walk)
    TextView item_walk;
    @ViewInject(R.id.transit_linear)
    LinearLayout transit_linear;
    // 详情
    @ViewInject(R.id.recycler)
    RecyclerView recycler;
    BaiduMap mBaiduMap;
    @ViewInject(R.id.panel)
    Panel panel;
    /**
     * Stays null when the transferred model is not a LineInfo; setDrawLine and setData then do
     * nothing.
     */
    LineInfo info;
    @ViewInject(R.id.linear)
    LinearLayout linear;


    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj = this.getTransModels();
        if (obj instanceof LineInfo) {
            info = (LineInfo) obj;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before setDrawLine, which draws on the mBaiduMap that initBMapView assigns.
        initBMapView();
        setDrawLine();
        setData();
    }

    private void setData() {
        if (info != null) {
            int time = info.duration;
            int distance = info.distance;
            // The duration is split as seconds: 2700 gives 0 hours and so "45分钟", while 4500 gives
            // 1 hour plus 900 % 3600 / 60 = 15, so "1小时15分钟"; anything under 60 shows "0分钟".
            if (time / 3600 == 0) {
                item_time.setText(time / 60 + "分钟");
            } else {
                item_time.setText(time / 3600 + "小时" + time % 3600 / 60 + "分钟");
            }
            // Works out to distance / 1000 in kilometres, taking distance as metres: 12345 becomes
            // 123450 / 10000.0 = "12.345公里".
            item_distance.setText(Math.round(distance * 10) / 10000.0f + "公里");
            // 是否为步行
            if (info.type == 1) { // 步行
                transit_linear.setVisibility(View.GONE);
                line_name.setText(info.title);
            } else { // 换乘
                int walk = info.walk;
                line_name.setText(info.line_name);
                transit_linear.setVisibility(walk > 0 ? View.VISIBLE : View.GONE);
                // The walking text is set even when its row is hidden.
                item_walk.setText("步行" + walk + "米");
            }
            List<String> lineDetail = info.lineDetail;
            // The step list gets an adapter only when isRequestList accepts lineDetail; otherwise
            // the list stays empty.
            if (isRequestList(lineDetail)) {
                CommonAdapter<String> adapter = new CommonAdapter<String>(QXApplication.getContext(), R.layout.activity_line_detail_item, lineDetail) {
                    @Override
                    protected void convert(ViewHolder holder, String title, int position) {
                        // Each step string is shown as HTML, not as plain text.
                        holder.setTextHTML(R.id.item_title, title);
                    }
                };
                recycler.setAdapter(adapter);
            }
        }
    }

    private void setDrawLine() {
        if (info != null) {
            // Type 0 draws the mass-transit line; every other type, including 1, draws
            // drivingRouteLine through the driving overlay.
            if (info.type == 0) {//公交
                MassTransitRouteOverlay overlay = new MyMassTransitRouteOverlay(mBaiduMap);
                // Marker taps on the map go to the overlay that owns the markers.
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(info.massTransitRouteLine);
                overlay.addToMap();
                overlay.zoomToSpan();
                // zoomToSpan fits the whole route, then the zoom level is set to a fixed 17.3.
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.3f);
                mBaiduMap.setMapStatus(msu);
            } else { // 驾车
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(info.drivingRouteLine);
                overlay.addToMap();
                overlay.zoomToSpan();
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.3f);
                mBaiduMap.setMapStatus(msu);
            }

        }
    }

    private void initBMapView() {
        mBaiduMap = bmapView.getMap();
        // Starting zoom of 20, used until a route overlay changes it.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(20.0f);
        mBaiduMap.setMapStatus(msu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown runs.
        bmapView.onDestroy();
        super.onDestroy();
    }


    @Override
    public void initViewHandler() {
        LinearLayoutManager layoutVerManager = new LinearLayoutManager(QXApplication.getContext());
        layoutVerManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutVerManager);
        panel.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelClosed(Panel panel) {
                // A closed panel shows the line_up arrow on line_state and an open one shows
                // line_down.
                CommonUtil.setTextViewDrawableDirection(line_state, 8, R.mipmap.line_up);
            }

            @Override
            public void onPanelOpened(Panel panel) {
                CommonUtil.setTextViewDrawableDirection(line_state, 8, R.mipmap.line_down);
            }
        });
    }

    @Event({R.id.back})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    // 驾车
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Both overlays use icon_st for the start marker and icon_en for the end marker, in place
         * of the overlay's own icons.
         */
        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
        }
    }

    // 换乘
    private class MyMassTransitRouteOverlay extends MassTransitRouteOverlay {

        public MyMassTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
        }
    }
}
