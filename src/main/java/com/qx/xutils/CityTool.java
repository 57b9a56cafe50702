/*
 * Reads and writes the selected city and venue in shared preferences: saveSiteInfo stores the
 * fields under the keys that the getters later read back.
 */
package com.qx.xutils;

import com.alibaba.fastjson.JSON;
import com.qx.utils.CommonUtil;
import com.qx.utils.SharePrefUtil;
import com.welrerel.phone.model.City;

/**
 * 城市、场馆辅助类
 *
 */
public class CityTool {

	/**
	 * Also acts as a cache: once getSiteId sees a stored value that passes isRequestStr it keeps
	 * it here, and before that the fallback is "1".
	 */
	private static String siteid = "1";//默认场馆ID

	//默认城市信息
	public static String longitudeDefalut = "111.69413";
	public static String latitudeDefalut = "40.842001";

	/*************场馆数据==start==*************/
	/**
	 * 获取选中场馆的ID
	 */
	public static String getSiteId() {
		String temp = SharePrefUtil.getString("site_id", "");
		if(CommonUtil.isRequestStr(temp))
			siteid = temp;
		return siteid;
	}
	/**
	 * 获取选中的城市ID
	 */
	public static String getCityId() {
		return SharePrefUtil.getString("city_id", "");
	}

	/**
	 * 获取经度
	 */
	public static String getLongitude(){
		// Falls back to an empty string, not longitudeDefalut, when nothing usable is stored.
		String longitude = "";
		String temp =  SharePrefUtil.getString("longitude", "");
		if(CommonUtil.isRequestStr(temp))
			longitude = temp;
		return longitude;
	}
	/**
	 * 获取纬度
	 */
	public static String getLatitude(){
		String latitude = "";
		String temp =  SharePrefUtil.getString("latitude", "");
		if(CommonUtil.isRequestStr(temp))
			latitude = temp;
		return latitude;
	}

	/**
	 * 保存用户选中场馆数据
	 * @param isEquals 是否选中了与之前不同得场馆
	 */
	public static void saveSiteInfo(boolean isEquals, City city){
		// city must be non-null; its whole JSON goes under city_code, while separate keys hold the
		// ids, names and coordinates as strings, and the flag goes under city_state.
		String codeToJson = JSON.toJSONString(city);
		SharePrefUtil.saveString("city_code",codeToJson);
		SharePrefUtil.saveString("site_name",city.site_name);
		SharePrefUtil.saveString("city_name",city.city_name);
		SharePrefUtil.saveString("city_id", String.valueOf(city.city_id));
		SharePrefUtil.saveString("site_id", String.valueOf((city.site_id)));
		SharePrefUtil.saveString("latitude", String.valueOf(city.latitude));
		SharePrefUtil.saveString("longitude", String.valueOf(city.longitude));
		SharePrefUtil.saveBoolean("city_state",isEquals);
	}
	/*************场馆数据==end==*************/

}
