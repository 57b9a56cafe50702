/*
 * Shows nearby fitness places on a Baidu map around the device location or a chosen city, and lets
 * the user filter them by type or search them by name. Every entry point (the first location fix,
 * a long press, a city-change broadcast, a type-grid tap, the locate and confirm buttons, and a
 * search) writes coordinates into the shared mapKeys query map and then calls getFitnessItem or
 * findEnd. Both of those send mapKeys to the same list endpoint and pass the parsed places to
 * addOverlays, which redraws markers, a radius circle and the camera. Tapping a marker stores its
 * FitnessMap in fitnessMap and opens a bottom panel whose buttons open detail, route and address
 * screens for that stored place. Several fields carry state between these steps:
 * httpLatitude/httpLongitude, isFindState, isOnLongClick and onLongClickLatLng.
 */
package com.welrerel.phone.activity.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.qx.adapter.recycler.CommonAdapter;
import com.qx.adapter.recycler.MultiItemTypeAdapter;
import com.qx.adapter.recycler.base.ViewHolder;
import com.qx.application.QXApplication;
import com.qx.base.BaseActivity;
import com.qx.utils.CommonUtil;
import com.qx.utils.JSONTool;
import com.qx.utils.PromptManager;
import com.qx.utils.SharePrefUtil;
import com.qx.utils.SystemPrintl;
import com.qx.utils.TransformController;
import com.qx.utils.glide.GlideBaseUtils;
import com.welrerel.phone.R;
import com.welrerel.phone.activity.AppHtmlActivity;
import com.welrerel.phone.activity.VenueDetailActivity;
import com.welrerel.phone.model.City;
import com.welrerel.phone.model.FitnessItem;
import com.welrerel.phone.model.FitnessMap;
import com.welrerel.phone.model.baidu.TranInfo;
import com.welrerel.phone.utils.AppHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 周边健身地图
 */
@ContentView(R.layout.activity_fitness_map)
public class FitnessMapActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    /**
     * xUtils fills each view field from the layout named in ContentView, using the id in its
     * ViewInject annotation.
     */
    @ViewInject(R.id.fitnes_recyc)
    RecyclerView fitnes_recyc;
    @ViewInject(R.id.bmapView)
    MapView bmapView;
    @ViewInject(R.id.find)
    EditText find;
    @ViewInject(R.id.detail)
    TextView detail;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.map_botoom)
    LinearLayout map_botoom;
    @ViewInject(R.id.distance)
    TextView distance;
    @ViewInject(R.id.item_img)
    ImageView item_img;
    @ViewInject(R.id.item_title)
    TextView item_title;
    @ViewInject(R.id.item_discount)
    TextView item_discount;
    @ViewInject(R.id.item_address)
    TextView item_address;
    @ViewInject(R.id.item_two_value)
    TextView item_two_value;
    @ViewInject(R.id.item_one_key)
    TextView item_one_key;
    @ViewInject(R.id.item_server)
    TextView item_server;
    @ViewInject(R.id.rela_one)
    RelativeLayout rela_one;
    @ViewInject(R.id.rela_two)
    RelativeLayout rela_two;
    @ViewInject(R.id.one_rela)
    RelativeLayout one_rela;
    @ViewInject(R.id.sure)
    TextView sure;
    @ViewInject(R.id.local_icon)
    TextView local_icon;
    @ViewInject(R.id.bottom_local)
    LinearLayout bottom_local;
    @ViewInject(R.id.two_rela)
    RelativeLayout two_rela;
    @ViewInject(R.id.three_rela)
    RelativeLayout three_rela;

    /**
     * Fitness types read from cached JSON. They back the type grid, and getFitnessItem indexes
     * into this list by grid position to get the type id.
     */
    List<FitnessItem> items;
    /**
     * 标注集合
     */
    List<FitnessMap> fitnessMaps;
    /**
     * Stays null until initBMapView runs. The listeners set in initData, the lifecycle methods and
     * every draw call all use it.
     */
    BaiduMap mBaiduMap;

    /**
     * Only the first location fix centres the map and sends the first query. It stays true if city
     * mode has no city yet, so the next fix tries again.
     */
    private boolean isFirstIn = true;
    /**
     * 定位
     */
    private double mLatitude;
    /**
     * Updated on every fix, and 0.0 before the first one. The locate, confirm, grid and route
     * actions use the pair in device-location mode.
     */
    private double mLongtitude;
    private LocationClient mLocationClient;
    private MyLocationConfiguration.LocationMode mLocationMode;
    private MyLocationListener mLocationListener;
    /**
     * Latest heading from the orientation sensor, sent as the direction in each location update.
     */
    private float mCurrentX;
    /**
     * Set by a background download in initLocation and read on every fix. Fixes that arrive before
     * the download finishes pass whatever value it holds at that moment.
     */
    private BitmapDescriptor mIconLocation;
    private MyOrientationListener myOrientationListener;
    /**
     * 用户选择的城市
     */
    City city;
    /**
     * 判断使用默认定位还是城市定位
     */

    boolean isLocolDefalutState;

    /**
     * Place of the marker tapped last. The discount, panel, route and address click cases read its
     * fields, so they rely on a marker tap having set it.
     */
    FitnessMap fitnessMap;
    /**
     * fintness type
     */
    int fitnessType;
    /**
     * 请求的坐标，最后作为默认坐标
     */
    String httpLongitude;
    /**
     * Snapshot of the coordinates sent by the latest getFitnessItem call. addOverlays parses both
     * strings with Double.valueOf, and findEnd sends them back as the search centre.
     */
    String httpLatitude;

    /**
     * Marker icon descriptors read from cached JSON. getMarkerIcons builds one marker view per
     * entry.
     */
    List<FitnessItem> markerIcons;

    boolean isFullHint;
    /**
     * 查询状态
     */
    boolean isFindState;

    /**
     * map key is icon id, value is marker view
     */
    Map<Integer, View> mapBitmapImg = new ConcurrentHashMap<>();

    /**
     * Written once per icon by the icon thread, so it ends holding the result for the last icon
     * processed.
     */
    boolean isIconEmpty;

    /**
     * Bundle key under which each marker stores its FitnessMap; onMarkerClick reads it back with
     * the same key.
     */
    String PARCELABLE_FITNESS = "PARCELABLE_FITNESS";

    /**
     * Radius of the circle drawn around the search centre, passed to CircleOptions.radius, which
     * Baidu measures in metres.
     */
    int radius = 2000;

    /**
     * Tells the next addOverlays run to drop a plain pin at the requested point. That run clears
     * the flag.
     */
    boolean isOnLongClick;

    /**
     * Point of the last long press. The locate button resets it to null; addOverlays prefers it as
     * the pin position.
     */
    LatLng onLongClickLatLng;

    /**
     * Created lazily on the first long press, with this activity as its listener, and destroyed in
     * onDestroy.
     */
    GeoCoder mSearch;

    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    BroadcastReceiver updateCityReceiver;

    /**
     * 当前定位地址
     */
    String cureentAddress;

    /**
     * Controls only the informational toasts; error messages from JSONTool.errorHint are shown
     * without checking it.
     */
    boolean isShowToast = true;
    /**
     * 一行显示数据个数
     */
    int row = 5;

    @Override
    public void initViewHandler() {

    }

    /**
     * Loads the type list, starts building marker icons in the background, then binds the type
     * grid to items.
     */
    @Override
    public void initSucessView(Bundle savedInstanceState) {
        // The type list is read from the JSON cached under the "Authorization" preference, field
        // "fitMapType".
        items = JSONTool.requestJSONfindName(SharePrefUtil.getString("Authorization", ""), "fitMapType", FitnessItem.class);
        getMarkerIcons();
        setIconTypes();
    }


    /**
     * initBMapView must run before any listener is attached, because each setOn... call goes
     * through mBaiduMap. initLocation only configures the location client; onStart starts it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The default of true means device-location mode unless the user has picked a city.
        isLocolDefalutState = SharePrefUtil.getBoolean("city_state", true);
        getDefalutCity();
        initBMapView();
        initLocation();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
               Bundle bundle= marker.getExtraInfo();
                // The long-press pin stores a null parcelable, so tapping it returns false here
                // and opens no panel.
                if (bundle==null)return false;
                fitnessMap=(FitnessMap)bundle.getParcelable(PARCELABLE_FITNESS);
                if (fitnessMap==null)return false;
                setBottomData(fitnessMap);
                map_botoom.setVisibility(View.VISIBLE);
                // Returning true consumes the tap, so the map does not also treat it as a map
                // click and hide the panel.
                return true;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map hides the place panel.
                map_botoom.setVisibility(View.GONE);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // Clears the old markers at once. The query result redraws them around the pressed
                // point, and the reverse geocode only drives the brief bottom_local display.
                mBaiduMap.clear();
                // With this flag set, addOverlays adds a pin at onLongClickLatLng.
                isOnLongClick = true;
                onLongClickLatLng = latLng;
                mapKeys.put("longitude", String.valueOf(latLng.longitude));
                mapKeys.put("latitude", String.valueOf(latLng.latitude));
                // Index 0 with isIndex false leaves the previously chosen "type" in mapKeys, so a
                // long press keeps the current category.
                getFitnessItem(0, false);
                // The GeoCoder is built once and reused; its results arrive in
                // onGetReverseGeoCodeResult.
                if (mSearch == null) {
                    mSearch = GeoCoder.newInstance();
                    mSearch.setOnGetGeoCodeResultListener(FitnessMapActivity.this);
                }
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(latLng));
            }
        });
        regisUpdateCity();
        find.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; any other action returns false
                // and is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    findEnd();
                    closeKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Listens only to local broadcasts inside this app process for the city-update action. It
     * re-reads the city and queries around its centre.
     */
    private void regisUpdateCity() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.qx.zhty.updatecity");
        updateCityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the city_code preference is empty, city keeps its previous value.
                getDefalutCity();
                isLocolDefalutState = SharePrefUtil.getBoolean("city_state", true);
                // Queries around the city centre whatever city_state was just read as, and keeps
                // the current type.
                mapKeys.put("longitude", String.valueOf(city.longitude));
                mapKeys.put("latitude", String.valueOf(city.latitude));
                getFitnessItem(0, false);
            }
        };
        broadcastManager.registerReceiver(updateCityReceiver, intentFilter);
    }

    /**
     * Builds one marker view per icon on a worker thread and keys it by icon id in mapBitmapImg.
     * addOverlays then looks these views up while drawing.
     */
    private void getMarkerIcons() {
        markerIcons = JSONTool.requestJSONfindName(SharePrefUtil.getString("Authorization", ""), "bdMapIco", FitnessItem.class);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // If the icon list fails the check, the thread ends with an empty map, and every
                // marker falls back to the default resource.
                if (!isRequestList(markerIcons)) return;
                int count = markerIcons.size();
                for (int i = 0; i < count; i++) {
                    FitnessItem fitnItem = markerIcons.get(i);
                    View view = View.inflate(QXApplication.getContext(), R.layout.activity_baidu_img, null);
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    // The bitmap is fetched on this worker thread, so the UI thread does not wait
                    // for the download.
                    Bitmap bitmap = GlideBaseUtils.glideBitmap(fitnItem.getUrl());
                    if (bitmap == null) {
                        isIconEmpty = true;
                        SystemPrintl.systemPrintl(" bitmap 等于空");
                    } else {
                        isIconEmpty = false;
                    }
                    // The view is stored whether or not the bitmap loaded. A type whose download
                    // failed still uses this view in addOverlays rather than the fallback
                    // resource.
                    img.setBackground(new BitmapDrawable(bitmap));
                    // ConcurrentHashMap because this thread writes entries while the UI thread may
                    // read them in addOverlays.
                    mapBitmapImg.put(fitnItem.id, view);
                }
            }
        }.start();
    }


    /**
     * Shows the types in a vertical grid of row columns. A tap picks the query centre for the
     * current mode and refetches that type.
     */
    private void setIconTypes() {
        GridLayoutManager girdLayoutManager = new GridLayoutManager(QXApplication.getContext(), row, GridLayoutManager.VERTICAL, false);
        fitnes_recyc.setLayoutManager(girdLayoutManager);
        CommonAdapter<FitnessItem> adapter = new CommonAdapter<FitnessItem>(QXApplication.getContext(), R.layout.activity_fitness_type_item, items) {
            @Override
            protected void convert(ViewHolder holder, FitnessItem mode, int position) {
                holder.setText(R.id.item_title, mode.title);
                holder.setImage(R.id.item_img, mode.getUrl());


            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // In device mode the last requested coordinates are preferred, so a type change
                // keeps the area the user was viewing. The latest fix is the fallback when nothing
                // has been requested yet.
                if (isLocolDefalutState) {
                    mapKeys.put("longitude", isRequestStr(httpLongitude) ? httpLongitude : String.valueOf(mLongtitude));
                    mapKeys.put("latitude", isRequestStr(httpLatitude) ? httpLatitude : String.valueOf(mLatitude));

                } else {
                    // In city mode a prior request is reused, and isOnLongClick makes addOverlays
                    // pin that point. Without a prior request the city centre is used.
                    if (isRequestStr(httpLongitude)) {
                        /**
                         * 服务器请求请求的经纬度
                         */
                        isOnLongClick = true;
                        mapKeys.put("longitude", httpLongitude);
                        mapKeys.put("latitude", httpLatitude);
                    } else {
                        // In city mode with no prior request and no city, the tap does nothing.
                        if (city == null) return;
                        mapKeys.put("longitude", String.valueOf(city.longitude));
                        mapKeys.put("latitude", String.valueOf(city.latitude));
                    }

                }
                // The field is cleared, and getFitnessItem drops the "name" findEnd put into mapKeys.
                find.setText("");
                // isIndex true makes getFitnessItem set "type" to the id of items[position].
                getFitnessItem(position, true);
                map_botoom.setVisibility(View.GONE);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        fitnes_recyc.setAdapter(adapter);
    }

    /**
     * 设置bottomview 数据值
     */
    private void setBottomData(FitnessMap fitMap) {
        item_title.setText(fitMap.title);
        item_address.setText(getString(R.string.address) + fitMap.address);
        CommonUtil.setTextViewDrawableDirection(item_address, 4, R.mipmap.activity_venue_detail_address);
        int chargeType = fitMap.chargeMode;
        if (1 == chargeType) {
            item_discount.setVisibility(View.GONE);
        } else {
            item_discount.setVisibility(View.VISIBLE);
            boolean isFree = 3 == chargeType;
            item_discount.setText(isFree ? R.string.free : R.string.discount);
            CommonUtil.setTextDrawSolid(item_discount, isFree ? R.color.cover_1 : R.color.cover_12);
        }
        item_two_value.setText(setAttributeText(fitMap.firstContent));
        item_one_key.setText(setAttributeText(fitMap.secondContent));
        // The place image is loaded through Glide into the panel's image view.
        GlideBaseUtils.glideVenue(fitMap.fixImgUrl, item_img);
    }

    /**
     * Uses a fixed zoom of 15.5 and hides the built-in zoom buttons.
     */
    private void initBMapView() {
        mBaiduMap = bmapView.getMap();
        // 设置缩放级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.5f);
        mBaiduMap.setMapStatus(msu);
        bmapView.showZoomControls(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Baidu MapView needs the activity's resume, pause and destroy calls forwarded to it.
        bmapView.onResume();
    }

    /**
     * Turns on the my-location layer, starts location updates and starts the heading sensor while
     * the activity is visible.
     */
    @Override
    public void onStart() {
        super.onStart();

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The isStarted check keeps the client from being started twice when onStart runs again.
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }

        // 开启方向传感器
        if (myOrientationListener != null) {
            myOrientationListener.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bmapView.onPause();
    }

    /**
     * Stops fixes and heading updates while the activity is hidden, so no location callbacks
     * arrive in the background.
     */
    @Override
    public void onStop() {
        super.onStop();
        mBaiduMap.setMyLocationEnabled(false);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
    }

    /**
     * Unregisters the receiver and releases the geocoder and map view before the superclass tears
     * down.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateCityReceiver);
        if (mSearch != null) {
            mSearch.destroy();
        }
        bmapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Requests bd09ll coordinates, which match the Baidu map's own system, plus address text, with
     * GPS on and a 1000 ms interval. Each fix therefore refreshes mLatitude/mLongtitude about once
     * a second, but only the first one triggers a query.
     */
    private void initLocation() {
        mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;

        mLocationClient = new LocationClient(this);
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);

        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);

        // The custom location icon is downloaded off the UI thread. If the download fails,
        // mIconLocation stays null.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = GlideBaseUtils.glideBitmap("https://sports.example/front/relfile/images/mapIco/venue_ico.png");
                if (bitmap != null) {
                    mIconLocation = BitmapDescriptorFactory.fromBitmap(bitmap);
                }
            }
        }.start();

        // Each heading change is stored in mCurrentX and attached to the next location update.
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        mCurrentX = x;
                    }
                });
    }

    /**
     * xUtils routes clicks on every listed id to this method. The panel cases read the stored
     * fitnessMap.
     */
    @Event({R.id.back, R.id.find_end, R.id.sure, R.id.item_discount, R.id.map_botoom, R.id.local_icon, R.id.one_rela, R.id.three_rela, R.id.two_rela})
    private void viewOnClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.find_end:
                findEnd();
                closeKeyboard();
                break;
            case R.id.item_discount:
                /**
                 * 分为优惠与免费
                 */
                int objectType = fitnessMap.objectType;
                int chargeMode = fitnessMap.chargeMode;
                String hintStr = "";
                if (isRequestStr(hintStr)) {
                    if(isShowToast){
                        PromptManager.showToast(setAttributeText(JSONTool.requestJSONfindName(JSONTool.jsonDefaluTranString
                                (SharePrefUtil.getString("app_info", ""), "discountFreeInfo"), hintStr)));

                    }
                }

                break;
            // Recentres on the device fix or the city (city_state is read fresh here) and
            // refetches with the current type. The long-press point is forgotten first, so no pin
            // is placed there.
            case R.id.local_icon:
                LatLng latLng = null;
                onLongClickLatLng = null;
                if (!SharePrefUtil.getBoolean("city_state", true)) {
                    if (city != null) {
                        latLng = new LatLng(city.latitude, city.longitude);
                    }
                } else {
                    latLng = new LatLng(mLatitude, mLongtitude);
                }
                if (latLng != null) {
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                    mBaiduMap.animateMapStatus(msu);
                    mapKeys.put("latitude", String.valueOf(latLng.latitude));
                    mapKeys.put("longitude", String.valueOf(latLng.longitude));
                    getFitnessItem(0, false);
                }
                break;
            case R.id.map_botoom:
                // objectType 0 opens the venue detail screen; any other value opens the HTML
                // screen. Both receive the selected fitnessMap.
                int type = fitnessMap.objectType;
                Class clazz;
                if (type == 0) {
                    clazz = VenueDetailActivity.class;
                } else {
                    clazz = AppHtmlActivity.class;
                }
                if (clazz != null) {
                    TransformController.transformControllerModel(QXApplication.getContext(), clazz, fitnessMap);
                }
                break;
            // Opens the route screen from the current origin (the fix or the city centre) to the
            // selected place. TranInfo takes the destination's coordinates first, then the origin,
            // both addresses, and mode 0.
            case R.id.one_rela:
                LatLng oneLatLng = null;
                if (!SharePrefUtil.getBoolean("city_state", true)) {
                    if (city != null) {
                        oneLatLng = new LatLng(city.latitude, city.longitude);
                    }
                } else {
                    oneLatLng = new LatLng(mLatitude, mLongtitude);
                }
                if (oneLatLng != null) {
                    // The place's coordinate strings are parsed with Double.valueOf, which throws
                    // NumberFormatException on non-numeric text.
                    TransformController.transformControllerModel(QXApplication.getContext(), FintnessLineMapActivity.class,
                            new TranInfo(Double.valueOf(fitnessMap.latitude), Double.valueOf(fitnessMap.longitude), oneLatLng.latitude, oneLatLng.longitude, fitnessMap.address, cureentAddress, 0));
                }
                break;
            // Same as the one_rela case except that the final TranInfo value is 1.
            case R.id.two_rela:
                LatLng twoLatLng = null;
                if (!SharePrefUtil.getBoolean("city_state", true)) {
                    if (city != null) {
                        twoLatLng = new LatLng(city.latitude, city.longitude);
                    }
                } else {
                    twoLatLng = new LatLng(mLatitude, mLongtitude);
                }
                if (twoLatLng != null) {
                    TransformController.transformControllerModel(QXApplication.getContext(), FintnessLineMapActivity.class,
                            new TranInfo(Double.valueOf(fitnessMap.latitude), Double.valueOf(fitnessMap.longitude), twoLatLng.latitude, twoLatLng.longitude, fitnessMap.address, cureentAddress, 1));
                }

                break;
            case R.id.three_rela:
                // Passes the selected place and two request values to FindAddressActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_key", 1057);
                bundle.putInt("fit_map_request", 801);
                bundle.putParcelable("fitness_map", fitnessMap);
                TransformController.transformControllerIntPut(this, FindAddressActivity.class, bundle);
                break;
            // Confirms the locate prompt: queries around the fix or the city centre, depending on
            // the stored mode, then hides the prompt.
            case R.id.sure:
                if (isLocolDefalutState) {
                    mapKeys.put("longitude", String.valueOf(mLongtitude));
                    mapKeys.put("latitude", String.valueOf(mLatitude));
                } else {
                    // In city mode with no city this returns early, and the prompt stays visible.
                    if (city == null) return;
                    mapKeys.put("longitude", String.valueOf(city.longitude));
                    mapKeys.put("latitude", String.valueOf(city.latitude));
                }
                getFitnessItem(0, false);
                bottom_local.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 展示半径 圆
     *
     * @param center
     */
    public void showNearbyArea(LatLng center, int radius) {
        // 添加圆
        OverlayOptions ooCircle = new CircleOptions().fillColor(getResources().getColor(R.color.blue_cover))
                .center(center).stroke(new Stroke(5, getResources().getColor(R.color.blue_cover)))
                .radius(radius);
        // Fill and 5-pixel stroke share one colour. The circle is drawn over whatever is on the
        // map, so callers draw it right after clearing the map.
        mBaiduMap.addOverlay(ooCircle);
    }

    /**
     * Receives each location fix: moves the my-location dot and stores the fix. On the first fix
     * it also centres the map and schedules the first query.
     */
    private class MyLocationListener implements BDLocationListener {

        public void onConnectHotSpotMessage(String s, int i) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Builds fresh location data on every fix, pairing the fix's accuracy radius with the
            // latest heading.
            MyLocationData data = new MyLocationData.Builder()//
                    .direction(mCurrentX)//
                    .accuracy(location.getRadius())//
                    .latitude(location.getLatitude())//
                    .longitude(location.getLongitude())//
                    .build();
            mBaiduMap.setMyLocationData(data);
            // 自定义定位图标
            MyLocationConfiguration config = new MyLocationConfiguration(
                    mLocationMode, true, mIconLocation);
            // Rebuilding the configuration on every fix lets the custom icon take effect on the
            // first fix after the download sets mIconLocation.
            mBaiduMap.setMyLocationConfigeration(config);
            // Stored on every fix, not only the first, so later actions use the newest position.
            mLatitude = location.getLatitude();
            mLongtitude = location.getLongitude();
            if (isFirstIn) {
                if (!isLocolDefalutState) {
                    // Returning here keeps isFirstIn true, so the next fix tries city mode again.
                    if (city == null) return;
                    LatLng latLng = new LatLng(city.latitude, city.longitude);
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                    mBaiduMap.animateMapStatus(msu);
                    isFirstIn = false;
                    mapKeys.put("latitude", String.valueOf(city.latitude));
                    mapKeys.put("longitude", String.valueOf(city.longitude));
                    // The first query is sent from a worker thread after a 2000 ms pause. Because
                    // it sits in finally, an interrupt still sends it.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                getFitnessItem(0, false);
                            }
                        }
                    }.start();

                } else {
                    // Device mode centres on the fix itself.
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                    mBaiduMap.animateMapStatus(msu);
                    isFirstIn = false;
                    // View changes are posted to the UI thread. The locate prompt shows for 7000
                    // ms, and the fix's address is kept in cureentAddress for the route screens.
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            bottom_local.setVisibility(View.VISIBLE);
                            cureentAddress = location.getAddrStr();
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(7000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } finally {
                                        CommonUtil.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bottom_local.setVisibility(View.GONE);
                                            }
                                        });

                                    }
                                }
                            }.start();

                        }
                    });
                    // The flag makes addOverlays pin the requested point. Here that is the fix,
                    // because onLongClickLatLng is null unless a long press came first.
                    isOnLongClick = true;
                    mapKeys.put("longitude", String.valueOf(mLongtitude));
                    mapKeys.put("latitude", String.valueOf(mLatitude));
                    SystemPrintl.systemPrintl("我在走正常定位");
                    // Same delayed first query as in city mode, around the device fix.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                getFitnessItem(0, false);
                            }
                        }
                    }.start();
                }
            }
        }
    }


    /**
     * Only reverse geocoding is requested in this class, so forward results never need handling.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Only success or failure is used: failure shows a toast, and success shows the locate prompt
     * for 3000 ms. The returned address itself is not read.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            if(isShowToast){
                PromptManager.showToast("抱歉，未能找到结果");
            }
            return;
        }
        // The result is handled on the UI thread because it changes view visibility.
        CommonUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                bottom_local.setVisibility(View.VISIBLE);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            CommonUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    bottom_local.setVisibility(View.GONE);
                                }
                            });

                        }
                    }
                }.start();

            }
        });


    }



    /**
     * FitnessItem type
     *
     * @param index
     */
    private void getFitnessItem(int index, boolean isIndex) {
        // With isIndex true, the type comes from the grid position. With false, whatever "type"
        // mapKeys already holds is kept, so location-only refreshes stay in the last chosen
        // category.
        if (isIndex) {
            FitnessItem item = items.get(index);
            fitnessType = item.id;
            mapKeys.put("type", String.valueOf(fitnessType));
        }
        // Drops any search term left by findEnd, so category and location queries are not filtered
        // by name.
        mapKeys.remove("name");
        // Copies the coordinates into fields before the request. addOverlays, the empty-result
        // recentring and findEnd all read these copies.
        httpLongitude = mapKeys.get("longitude");
        httpLatitude = mapKeys.get("latitude");

        // Sends mapKeys as a GET to the list endpoint. When isState is false the callback does
        // nothing, not even show a toast.
        AppHttpRequest.showLoadMapGet(FitnessMapActivity.this, "https://sports.example/front/fitmap/list", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean isState, String result) {
                if (isState) {
                    if (JSONTool.isStatus(result)) {

                        // A response with no "data" shows a toast and leaves the map as it was.
                        if (!isRequestStr(JSONTool.requestJSONfindName(result, "data"))) {
                            if(isShowToast){
                                PromptManager.showToast(R.string.fitness_hint_empty);
                            }
                            return;
                        }
                        fitnessMaps = JSONTool.jsonDefaluTranClazzs(result, "list", FitnessMap.class);
                        // On an empty list the map is cleared and recentred on the requested
                        // point. addOverlays still runs with the empty list: it clears again,
                        // draws the circle and pins the point if isOnLongClick is set.
                        if (!isRequestList(fitnessMaps)) {
                            if(isShowToast){
                                PromptManager.showToast(R.string.fitness_hint_empty);
                            }
                            mBaiduMap.clear();
                            LatLng httpLatLng = new LatLng(Double.valueOf(httpLatitude), Double.valueOf(httpLongitude));
                            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(httpLatLng);
                            mBaiduMap.animateMapStatus(msu);
                        }
                        addOverlays(fitnessMaps);
                    } else {
                        PromptManager.showToast(JSONTool.errorHint(result));
                    }
                }
            }
        });
    }

    /**
     * Redraws everything: it clears the map, draws the circle, adds markers with their place
     * attached, then sets the camera and optionally adds a long-press pin. It finishes with
     * isFindState reset.
     */
    private void addOverlays(List<FitnessMap> fitnessMaps) {
        mBaiduMap.clear();
        LatLng httpLatLng = new LatLng(Double.valueOf(httpLatitude), Double.valueOf(httpLongitude));
        // The requested point gets a circle, except for search results (circled later around the
        // first hit) and type 5 (framed by bounds).
        if (!isFindState && fitnessType != 5) {
            showNearbyArea(httpLatLng, radius);
        }
        List<OverlayOptions> allOptions = new ArrayList<>();
        Map<OverlayOptions, FitnessMap> mapOverFit = new HashMap<>();
        BitmapDescriptor mMarker;
        if (isRequestList(fitnessMaps)) {
            for (FitnessMap fitnessMap : fitnessMaps) {

                // Coordinates are parsed as float here. Near longitude 116 a float's step is about
                // 7.6e-6 degrees, so a stored value rounds to that precision.
                LatLng latLng = new LatLng(Float.valueOf(fitnessMap.latitude), Float.valueOf(fitnessMap.longitude));
                // The marker view is looked up by objectType in mapBitmapImg, which is keyed by
                // icon id. This relies on the two sets of ids matching; a type whose icon the
                // getMarkerIcons thread has not built yet gets the plain venue icon.
                View view = mapBitmapImg.get(fitnessMap.objectType);
                mMarker = view != null ? BitmapDescriptorFactory.fromView(view) : BitmapDescriptorFactory.fromResource(R.mipmap.venue_map_icon);
                OverlayOptions options;
                options = new MarkerOptions().position(latLng).icon(mMarker).zIndex(5);
                // Each marker carries its FitnessMap under PARCELABLE_FITNESS, which onMarkerClick
                // reads back.
                Marker marker = (Marker) mBaiduMap.addOverlay(options);
                Bundle extras = new Bundle();
                extras.putParcelable(PARCELABLE_FITNESS, fitnessMap);
                marker.setExtraInfo(extras);
                // Options are kept, each linked to its place, for the type-5 branch below.
                allOptions.add(options);
                mapOverFit.put(options, fitnessMap);

            }
        }

        // After a search the circle is centred on the first result, and httpLatLng moves there, so
        // the camera below centres on it too.
        if (isFindState && isRequestList(fitnessMaps)) {
            isFindState = false;
            FitnessMap fitnessMap = fitnessMaps.get(0);
            httpLatLng = new LatLng(Double.valueOf(fitnessMap.latitude), Double.valueOf(fitnessMap.longitude));
            showNearbyArea(httpLatLng, radius);
        }
        // For type 5, each stored option is added again with its place attached, and every marker
        // position goes into a bounds builder. The camera then fits all of them; with an empty
        // list the camera is left unchanged.
        if (fitnessType == 5) {
            if (isRequestList(allOptions)) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (OverlayOptions overlayOption : allOptions) {
                   Overlay overlay= mBaiduMap.addOverlay(overlayOption);
                   FitnessMap fitnessMap=mapOverFit.get(overlayOption);
                    Bundle extras = new Bundle();
                    extras.putParcelable(PARCELABLE_FITNESS, fitnessMap);
                    overlay.setExtraInfo(extras);
                    if (overlay instanceof Marker) {
                        Marker m = (Marker) overlay;
                        builder.include(m.getPosition());
                    }

                }
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));}
        } else {
            // Every other type centres the camera on httpLatLng.
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(httpLatLng);
            mBaiduMap.setMapStatus(msu);
        }

        // The pin is added when the flag is set, or when the requested coordinates exactly equal
        // the last long-press point. For example, after a long press a grid tap resends the same
        // strings, and Double.valueOf round-trips them to the same doubles, so the pin returns.
        if (isOnLongClick || (onLongClickLatLng != null && Double.valueOf(httpLatitude) == onLongClickLatLng.latitude && Double.valueOf(httpLongitude) == onLongClickLatLng.longitude)) {
            isOnLongClick = false;
            mMarker = BitmapDescriptorFactory.fromResource(R.mipmap.venue_map_icon);
            // The long-press point is preferred as the pin position; otherwise the requested point
            // is used.
            OverlayOptions optionsOnLong = new MarkerOptions().position(onLongClickLatLng != null ? onLongClickLatLng
                    : new LatLng(Double.valueOf(httpLatitude), Double.valueOf(httpLongitude))).icon(mMarker).zIndex(5);
            Marker markerLong=(Marker) mBaiduMap.addOverlay(optionsOnLong);
            Bundle extras = new Bundle();
            // A null place makes onMarkerClick ignore this pin.
            extras.putParcelable(PARCELABLE_FITNESS, null);
            markerLong.setExtraInfo(extras);
        }
        // Resets the search flag on every path, so only the run that handles a search result
        // treats it as one.
        isFindState = false;
    }


    /**
     * 查询
     */
    private void findEnd() {
        // Leading and trailing spaces are trimmed before the emptiness check.
        String findStr = find.getText().toString().trim();
        if (isRequestStr(findStr)) {
            // With this flag set, addOverlays skips the requested-point circle and circles the
            // first result instead.
            isFindState = true;
            // The name is searched around the last requested coordinates. Any "type" still in
            // mapKeys is sent too; the next getFitnessItem removes "name".
            mapKeys.put("name", findStr);
            mapKeys.put("latitude", httpLatitude);
            mapKeys.put("longitude", httpLongitude);
            AppHttpRequest.showLoadMapGet(FitnessMapActivity.this, "https://sports.example/front/fitmap/list", mapKeys, true, "", new AppHttpRequest.OnAppHttpListener() {
                @Override
                public void onAppHttpState(boolean isState, String result) {
                    if (isState) {
                        if (JSONTool.isStatus(result)) {

                            List<FitnessMap> fitnessMaps = JSONTool.jsonDefaluTranClazzs(result, "list", FitnessMap.class);
                            // No results shows a toast and leaves the map untouched. isFindState
                            // stays true until the next addOverlays run.
                            if (!isRequestList(fitnessMaps)) {
                                if(isShowToast){
                                    PromptManager.showToast(R.string.fitness_hint_two_empty);
                                }
                                return;
                            }
                            addOverlays(fitnessMaps);

                        } else {
                            PromptManager.showToast(JSONTool.errorHint(result));
                        }
                    }
                }
            });
        } else {
            // Empty input only shows a prompt and sends no request.
            if(isShowToast){
                PromptManager.showToast(R.string.find_no_centent);
            }
        }
    }

    /**
     * Loads the chosen city from the JSON in the city_code preference. An empty value leaves city
     * unchanged, which is null on the first call.
     */
    private void getDefalutCity() {
        String currentCity = SharePrefUtil.getString("city_code", "");
        SystemPrintl.systemPrintl("当前城市的-----city>>>" + currentCity);
        if (isRequestStr(currentCity)) {
            city = JSONTool.requestJSONClazz(currentCity, City.class);
        }
    }
}
