/*
 * Map screen that runs in one of two modes, chosen by the transferred model. A FitnessMap gives
 * venue mode: the map centres on the venue with a marker, and route buttons open
 * FintnessLineMapActivity from the user's or the city's position. A MotionHead gives invite mode:
 * the user picks a spot by long press, which is reverse-geocoded, or by search in
 * FindAddressActivity, and release returns that SuggestionInfo as the activity result. A
 * LocationClient polling every second feeds MyMAPLocationListener, which draws the my-location
 * layer, records mLatitude and mLongtitude, and keeps the first address it gets. Location and the
 * orientation sensor run between onStart and onStop, and the client and geocoder are released in
 * onDestroy.
 */
package com.welrerel.phone.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.MyOrientationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.SystemPrintl;
import com.qx.utils.TransformController;
import com.qx.xutils.CityTool;
import com.welrerel.phone.R;
import com.welrerel.phone.model.City;
import com.welrerel.phone.model.FitnessMap;
import com.welrerel.phone.model.MotionHead;
import com.welrerel.phone.model.baidu.TranInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 查看场地
@ContentView(R.layout.activity_map)
public class MapActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.bmapView)
    MapView bmapView;
    @ViewInject(R.id.find_edit)
    TextView find_edit;
    @ViewInject(R.id.release)
    TextView release;
    private LocationClient mLocationClient;
    private boolean isFirstIn = true;
    private double mLatitude;
    private double mLongtitude;

    //自定义定位图标
    private BitmapDescriptor mIconLocation;
    private MyOrientationListener myOrientationListener;
    private float mCurrentX;

    BaiduMap mBaiduMap;
    //定位图层显示方式
    private MyLocationConfiguration.LocationMode mLocationMode;

    // 当前城市信息
    City city;
    // 经纬度
    double latitude;
    double longitude;

    // 我当前所在位置地址
    String cureentAddress;
    // 场馆地址
    String venueAddress;
    /**
     * STATE starts in venue mode and changes to INVITE only when the model is a MotionHead.
     */
    String VENUE = "Venue";
    String INVITE = "INVITE";
    String STATE = VENUE;
    /**
     * Filled by a reverse-geocode result or a search result and sent back by release; it is null
     * if neither has happened yet.
     */
    SuggestionResult.SuggestionInfo suggestionInfo;

    @ViewInject(R.id.linear_type)
    LinearLayout linear_type;

    @ViewInject(R.id.one_rela)
    RelativeLayout one_rela;
    @ViewInject(R.id.two_rela)
    RelativeLayout two_rela;
    @ViewInject(R.id.three_rela)
    RelativeLayout three_rela;

    /**
     * Null in invite mode; three_rela still puts it into the bundle.
     */
    FitnessMap fitnessMap;
    /**
     * Empty unless a MotionHead title is passed; it becomes the text of the back view.
     */
    String title = "";

    @Override
    public void initSucessView(Bundle savedInstanceState) {
        Object obj = this.getTransModels();
        if (obj instanceof MotionHead) {
            MotionHead model = (MotionHead) obj;
            STATE = INVITE;
            title = model.title;
        } else if (obj instanceof FitnessMap) {
            // A place shows the screen in venue mode, with its marker and its address for the routes.
            fitnessMap = (FitnessMap) obj;
            // In invite mode these stay 0, and the venue-mode route buttons read them as the
            // destination.
            latitude = Double.valueOf(fitnessMap.latitude);
            longitude = Double.valueOf(fitnessMap.longitude);
            venueAddress = fitnessMap.address;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Loads the saved city before initBMapView and before any click handler reads city.
        getDefalutCity();
        initBMapView();
        initLocation();
        back.setText(title);
        if (STATE.equals(VENUE)) {
            release.setVisibility(View.GONE);
            find_edit.setVisibility(View.GONE);
            // setMapLatlng takes longitude first, then latitude.
            setMapLatlng(longitude, latitude);
        } else if (STATE.equals(INVITE)) {
            release.setVisibility(View.VISIBLE);
            find_edit.setVisibility(View.VISIBLE);
        }

        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                SystemPrintl.systemPrintl("我当前在长按 地图----latitude-" + latLng.latitude + ",--longitude--," + latLng.longitude);
                // Long press works only outside venue mode. The geocoder is made once and reused,
                // and each press adds another marker without removing earlier ones; they stay
                // until setMapLatlng clears the map.
                if (STATE != VENUE) {
                    isOnLongClick = true;
                    // 反Geo搜索
                    if (mSearch == null) {
                        mSearch = GeoCoder.newInstance();
                        mSearch.setOnGetGeoCodeResultListener(MapActivity.this);
                    }
                    // The answer comes back later through onGetReverseGeoCodeResult, which
                    // replaces suggestionInfo.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(latLng));

                    //在长按位置添加标记
                    BitmapDescriptor mMarker = BitmapDescriptorFactory.fromResource(R.mipmap.venue_map_icon);
                    OverlayOptions optionsOnLong = new MarkerOptions().position(latLng).icon(mMarker).zIndex(5);
                    mBaiduMap.addOverlay(optionsOnLong);
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                    mBaiduMap.setMapStatus(msu);
                }
            }
        });
    }

    private void getDefalutCity() {
        // The saved value is JSON for a City; when it is empty, city stays null and the route
        // buttons may have no origin.
        String currentCity = SharePrefUtil.getString("city_code", "");
        SystemPrintl.systemPrintl("当前城市的-----city>>>" + currentCity);
        if (this.isRequestStr(currentCity)) {
            city = JSONTool.requestJSONClazz(currentCity, City.class);
        }
    }

    @Event({R.id.back, R.id.find_edit, R.id.release, R.id.one_rela, R.id.two_rela, R.id.three_rela})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.find_edit: // 查找地址
                // Opens the search with request code 1; the chosen place comes back through
                // onActivityResult.
                TransformController.transformControllerTypeForResult(MapActivity.this, FindAddressActivity.class, 1);
                break;
            case R.id.release:
                Intent intent = new Intent();
                intent.putExtra("info", suggestionInfo);
                this.setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.one_rela:
                LatLng oneLatLng = null;
                // If city_state is false the origin is the saved city's coordinates, and nothing
                // starts when city is null. If it is true the origin is the latest fix, which
                // reads 0,0 before the first fix arrives.
                boolean current_state = SharePrefUtil.getBoolean("city_state", false);
                if (!current_state) {
                    if (city != null) {
                        oneLatLng = new LatLng(city.latitude, city.longitude);
                    }
                } else {
                    oneLatLng = new LatLng(mLatitude, mLongtitude);
                }
                if (oneLatLng != null)
                    TransformController.transformControllerModel(QXApplication.getContext(), FintnessLineMapActivity.class, new TranInfo(Double.valueOf(latitude), Double.valueOf(longitude), oneLatLng.latitude, oneLatLng.longitude, venueAddress, cureentAddress, 0));
                break;
            case R.id.two_rela:
                LatLng twoLatLng = null;
                boolean current_state1 = SharePrefUtil.getBoolean("city_state", false);
                if (!current_state1) {
                    if (city != null) {
                        twoLatLng = new LatLng(city.latitude, city.longitude);
                    }
                } else {
                    twoLatLng = new LatLng(mLatitude, mLongtitude);
                }
                if (twoLatLng != null)
                    TransformController.transformControllerModel(QXApplication.getContext(), FintnessLineMapActivity.class, new TranInfo(Double.valueOf(latitude), Double.valueOf(longitude), twoLatLng.latitude, twoLatLng.longitude, venueAddress, cureentAddress, 1));
                break;
            case R.id.three_rela:
                // Opens FindAddressActivity with the venue in the bundle, along with the two fixed
                // integer keys shown.
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_key", 1057);
                bundle.putInt("fit_map_request", 801);
                bundle.putParcelable("fitness_map", fitnessMap);
                TransformController.transformControllerIntPut(QXApplication.getContext(), FindAddressActivity.class, bundle);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, not requestCode, so any OK result that carries an "info"
        // extra updates the search text and recentres the map.
        switch (resultCode) {
            case Activity.RESULT_OK:
                suggestionInfo = data.getParcelableExtra("info");
                if (suggestionInfo != null) {
                    find_edit.setText(suggestionInfo.key);
                    if (suggestionInfo.pt != null) setMapLatlng(suggestionInfo.pt.longitude, suggestionInfo.pt.latitude);
                }
                break;
        }
    }

    @Override
    public void initViewHandler() {

    }

    private void initBMapView() {
        mBaiduMap = bmapView.getMap();
        // The saved city's coordinates, or the default city's when none was chosen.
        String latitude = SharePrefUtil.getString("latitude", CityTool.latitudeDefalut);
        String longitude = SharePrefUtil.getString("longitude", CityTool.longitudeDefalut);
        LatLng cenpt = new LatLng(Double.valueOf(latitude),
                Double.valueOf(longitude));
        // Opens on the saved city's centre at zoom 15.9, before any location fix arrives.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15.9f).build();
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(msu);
    }

    private void initLocation() {
        mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;
        mLocationClient = new LocationClient(this);
        MyMAPLocationListener mLocationListener = new MyMAPLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        // Asks for bd09ll coordinates, which the map layer uses, with addresses turned on so that
        // getAddrStr can fill cureentAddress. GPS is enabled and a fix is requested every 1000 ms.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);

        // 初始化图标
        mIconLocation = BitmapDescriptorFactory.fromResource(R.mipmap.venue_map_icon);
        myOrientationListener = new MyOrientationListener(MapActivity.this);
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // The latest heading is kept so that the next location fix can draw it as the
                // arrow direction.
                mCurrentX = x;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开启定位
        mBaiduMap.setMyLocationEnabled(true);
        // onStart runs each time the screen returns to the foreground, so the client is only
        // started when it is not already running.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        // 开启方向传感器
        myOrientationListener.start();
    }

    @Override
    protected void onStop() {
        // Location and orientation updates are started again in onStart.
        mBaiduMap.setMyLocationEnabled(false);
        mLocationClient.stop();
        myOrientationListener.stop();
        super.onStop();
    }

    @Override
    public void onPause() {
        // bmapView is injected, so this only guards against it being null.
        if (bmapView != null) {
            bmapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (bmapView != null) {
            bmapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        //退出时销毁地图
        if (bmapView!=null) {
            bmapView.onDestroy();
        }
        super.onDestroy();
    }

    private class MyMAPLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Double.MIN_VALUE marks a fix without coordinates. The saved latitude and longitude
            // (or the default city's) are used instead.
            if (Double.MIN_VALUE == latitude || Double.MIN_VALUE == longitude) {
                latitude = Double.valueOf(SharePrefUtil.getString("latitude", CityTool.latitudeDefalut));
                longitude = Double.valueOf(SharePrefUtil.getString("longitude", CityTool.longitudeDefalut));
            }
            // Accuracy is always drawn as 100, whatever the fix reports.
            MyLocationData locationData = new MyLocationData.Builder()
                    .direction(mCurrentX)
                    .accuracy(100)
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();
            mBaiduMap.setMyLocationData(locationData);
            //设置定位图层配置
            MyLocationConfiguration configuration = new MyLocationConfiguration(mLocationMode, true, null);
            mBaiduMap.setMyLocationConfigeration(configuration);
            mLatitude = latitude;
            mLongtitude = longitude;
            //第一次定位时，将地图位置移动到当前位置
            if (isFirstIn) {
                LatLng latLng = new LatLng(mLatitude, mLongtitude);
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(msu);
                isFirstIn = false;
            }
            // The first address that is not null is kept for the route screens, and later fixes
            // never replace it.
            if (cureentAddress == null) {
                cureentAddress = location.getAddrStr();
            }

        }

        public void onConnectHotSpotMessage(String connectHotSpotMessage, int i) {

        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure only a toast is shown, and the previous suggestionInfo is kept for release.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            PromptManager.showToast("抱歉，未能找到结果");
            return;
        } else {
            // A fresh SuggestionInfo is built on each success, with only key and pt set from the
            // result.
            suggestionInfo = new SuggestionResult.SuggestionInfo();
            String address = result.getAddress();
            suggestionInfo.key = address;
            suggestionInfo.pt = result.getLocation();
            if (isRequestStr(address))
                PromptManager.showToast(address);
        }
    }

    private void setMapLatlng(double longitude, double latitude) {
        // clear removes every overlay, including earlier long-press markers. The new marker uses
        // the location icon at zIndex 9, above the long-press markers at 5.
        mBaiduMap.clear();
        LatLng latLng = new LatLng(latitude, longitude);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(msu);
        isFirstIn = false;
        OverlayOptions options = new MarkerOptions()
                .position(latLng)
                .icon(mIconLocation)
                .zIndex(9);
        mBaiduMap.addOverlay(options);
    }

    boolean isOnLongClick;

    /**
     * Created on the first long press and destroyed in onDestroy when it exists.
     */
    private GeoCoder mSearch;

}
