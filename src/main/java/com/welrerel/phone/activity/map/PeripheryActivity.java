/*
 * Shows a sports venue on a Baidu map, searches for places matching a keyword within 2 km of it,
 * and opens a popup with the name and address of any result the user taps. initSucessView reads
 * the keyword, a suggestion and the venue from the launching intent. initData then builds the map,
 * the location client and the POI search, marks the venue, and starts the nearby search. Results
 * come back through the OnGetPoiSearchResultListener callbacks: the list is drawn as a
 * MyPoiOverlay, and a tap on one of its markers starts a detail search whose answer reaches
 * showView. The lifecycle methods start and stop location and compass updates and pass resume,
 * pause and destroy on to the MapView.
 */
package com.welrerel.phone.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.qx.base.BaseActivity;
import com.qx.utils.PromptManager;
import com.welrerel.phone.R;
import com.welrerel.phone.model.FitnessMap;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_periphery)
public class PeripheryActivity extends BaseActivity implements OnGetPoiSearchResultListener{

	@ViewInject(R.id.bmapView)
	MapView bmapView;
	@ViewInject(R.id.back)
	TextView back;
	
	/**
	 * Bundle key under which addOverlays stores the venue in its marker's extra info.
	 */
	String PARCELABLE_FITNESS = "PARCELABLE_FITNESS";
	
	FitnessMap fitnessMap;
	BaiduMap mBaiduMap;
	private BitmapDescriptor mMarker;
	boolean isLocalVis;
	
	private LocationClient mLocationClient;
	private MyLocationListener mLocationListener;
	
	/**
	 * Latest compass heading from the orientation listener; the next location fix uses it as the
	 * direction of the position arrow.
	 */
	private float mCurrentX;
	private BitmapDescriptor mIconLocation;
	private MyOrientationListener myOrientationListener;
	
	private MyLocationConfiguration.LocationMode mLocationMode;
	private double mLatitude;
	private double mLongtitude;
	/**
	 * Stays true until the first location fix arrives, then is cleared once.
	 */
	private boolean isFirstIn = true;
	
	PoiSearch mPoiSearch = null;
	/**
	 * Search radius in meters, so 2000 means 2 km around the venue.
	 */
	int radius = 2000;
	
	String key;
	SuggestionResult.SuggestionInfo suggestionInfo;
	
	@Override
	public void initViewHandler() {
		
	}

	@Override
	public void initSucessView(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if(intent != null){
			// Every extra comes from the "intent_key" bundle; if the intent or bundle is missing,
			// key, suggestionInfo and fitnessMap stay null.
			Bundle bundle = intent.getBundleExtra("intent_key");
			if(bundle != null){
				key = bundle.getString("key","");
				suggestionInfo = bundle.getParcelable("info");
				fitnessMap = bundle.getParcelable("info_two");
			}
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Must run first, because addOverlays and the location listener both use mBaiduMap.
		initBMapView();
		initLocation();
		
		mPoiSearch = PoiSearch.newInstance();
		// The listener is set before any search is sent, so every result reaches this activity's
		// onGet callbacks.
		mPoiSearch.setOnGetPoiSearchResultListener(this);	
		
		// Needs fitnessMap from initSucessView; the venue position is the center of the nearby
		// search.
		LatLng point = new LatLng(Double.valueOf(fitnessMap.latitude), Double.valueOf(fitnessMap.longitude));
		addOverlays(fitnessMap);
		
		// Search around the venue with the given key, or with the suggestion's key if none was passed
		if(isRequestStr(key)){
			// Asks for the first page (page 0) of at most 20 places, nearest first; the else
			// branch needs a non-null suggestionInfo.
			PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption().keyword(key)
					  .sortType(PoiSortType.distance_from_near_to_far).location(point)
					  .radius(radius).pageNum(0).pageCapacity(20);
			mPoiSearch.searchNearby(nearbySearchOption);
		}else{
			PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption().keyword(suggestionInfo.key)
					  .sortType(PoiSortType.distance_from_near_to_far).location(point)
					  .radius(radius).pageNum(0).pageCapacity(20);
			mPoiSearch.searchNearby(nearbySearchOption);
		}
	}

	private void addOverlays(FitnessMap fitnessMap) {
		// Removes any earlier overlays, so the venue marker is the only one before search results
		// are added.
		mBaiduMap.clear();
		LatLng latLng = new LatLng(Float.valueOf(fitnessMap.latitude),Float.valueOf(fitnessMap.longitude));
		OverlayOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.find_map_icon)).zIndex(5);
		// The extra-info bundle lets a marker click handler get the venue back from the marker.
		Marker marker = (Marker) mBaiduMap.addOverlay(options);
		Bundle arg1 = new Bundle();
		arg1.putParcelable(PARCELABLE_FITNESS, fitnessMap);
		marker.setExtraInfo(arg1);
		// Moves the map center only, keeping the zoom set in initBMapView.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.setMapStatus(msu);
	}

	private void initBMapView() {
		mBaiduMap = bmapView.getMap();
		// Level 20 is a close, street-level zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(20.0f);
		mBaiduMap.setMapStatus(msu);
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		bmapView.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Location updates and the compass run only while the activity is visible; isStarted keeps
		// the client from being started twice.
		mBaiduMap.setMyLocationEnabled(true);
		if (!mLocationClient.isStarted())
			mLocationClient.start();
		myOrientationListener.start();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		bmapView.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.stop();
		myOrientationListener.stop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The search object is released before the map view is destroyed.
		mPoiSearch.destroy();
		bmapView.onDestroy();
	}

	private void initLocation()
	{
		mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;
		mLocationClient = new LocationClient(this);
		mLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		// bd09ll gives coordinates in the same system the map draws in.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		// Asks for a new fix every 1000 ms, so the position arrow refreshes about once a second.
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
		mIconLocation = BitmapDescriptorFactory.fromPath("https://sports.example/front/relfile/images/mapIco/venue_ico.png");
		myOrientationListener = new MyOrientationListener(this);
		// The heading is only stored here; it shows on the map with the next location fix.
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener()
				{
					@Override
					public void onOrientationChanged(float x)
					{
						mCurrentX = x;
					}
				});
	}
	
	private class MyLocationListener implements BDLocationListener 
	{
		public void onConnectHotSpotMessage(String arg0, int arg1) {
			
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Location data is rebuilt on every fix, using the GPS accuracy radius and the heading
			// stored last.
			MyLocationData data = new MyLocationData.Builder()
					.direction(mCurrentX).accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(data);

			// NORMAL mode keeps the camera still as the position changes; true turns on the
			// direction arrow drawn with mIconLocation.
			MyLocationConfiguration config = new MyLocationConfiguration(
					mLocationMode, true, mIconLocation);
			mBaiduMap.setMyLocationConfigeration(config);
			mLatitude = location.getLatitude();
			mLongtitude = location.getLongitude();
			if (isFirstIn) {
				LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
				isFirstIn = false;
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Any error code gives the same "not found" toast as an empty result.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			PromptManager.showToast(R.string.find_map_empty);
		} else {
			showView(result.getName(), result.getAddress(), result.getLocation());
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult arg0) {}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or RESULT_NOT_FOUND shows a toast; any other error code draws nothing and
		// shows nothing.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			PromptManager.showToast(R.string.find_map_empty);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
			// The overlay is registered as the marker click listener so that taps reach
			// MyPoiOverlay.onPoiClick; zoomToSpan fits all results into view.
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
			return;
		}
	}
	
	private class MyPoiOverlay extends PoiOverlay
	{

		public MyPoiOverlay(BaiduMap baiduMap)
		{
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) 
		{
			super.onPoiClick(index);
			// index points into the result set by setData; the uid lookup answers through
			// onGetPoiDetailResult.
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
					.poiUid(poi.uid));
			// Returning true marks the click as handled.
			return true;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailSearchResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			PromptManager.showToast(R.string.find_map_empty);
		} else {
			List<PoiDetailInfo> poiDetailInfoList = result
					.getPoiDetailInfoList();
			if (null == poiDetailInfoList || poiDetailInfoList.isEmpty()) {
				PromptManager.showToast(R.string.find_map_empty);
			} else {
				// Only the first detail entry is shown.
				PoiDetailInfo poiDetailInfo = poiDetailInfoList.get(0);

				showView(poiDetailInfo.getName(), poiDetailInfo.getAddress(),poiDetailInfo.getLocation());
				
			}
		}

	}

	private void showView(String name, String address, LatLng location) {
		// The text is filled in before BitmapDescriptorFactory.fromView takes its snapshot,
		// because the popup is shown as that bitmap and not as a live view.
		View inflate = View.inflate(getApplicationContext(),R.layout.activity_baidu_popu_address, null);
		TextView tvName = (TextView) inflate.findViewById(R.id.name);
		TextView tvAddress = (TextView) inflate.findViewById(R.id.address);
		tvName.setText(name);
		tvAddress.setText(address);

		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
				// Tapping the popup closes it.
				mBaiduMap.hideInfoWindow();

			}
		};
		// -47 is the vertical offset passed to InfoWindow for placing the popup relative to
		// location.
		InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(inflate), location, -47, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	
	public void showNearbyArea(LatLng center, int radius) {

		// Draws a filled circle of radius meters around center, with a 5-pixel border in the same
		// color; it is added beside existing overlays and replaces none of them.
		OverlayOptions ooCircle = new CircleOptions()
				.fillColor(getResources().getColor(R.color.blue_cover))
				.center(center)
				.stroke(new Stroke(5, getResources().getColor(R.color.blue_cover)))
				.radius(radius);
		mBaiduMap.addOverlay(ooCircle);

	}
	
	@Event(R.id.back)
	private void viewOnClick(View v){
		switch(v.getId()){
			case R.id.back:
				this.finish();
				break;
		}
	}
}
