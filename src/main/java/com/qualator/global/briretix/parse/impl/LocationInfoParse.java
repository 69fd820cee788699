/*
 * Turns a results array of places into LocationInfoBean.locationList, one LocationBean per element
 * with name, vicinity, place_id and coordinates from geometry.location. It reads no session or
 * error fields and has no try block, so a non-object element makes getJSONObject throw out of
 * parse.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.LocationInfoBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationInfoParse extends BrireTixMasterParser<LocationInfoBean> {

    @Override
    public LocationInfoBean parse(JSONObject response) throws Exception {
        LocationInfoBean bean = new LocationInfoBean();
        // Without a results key, or when results is not an array, locationList stays unset instead
        // of becoming empty.
        if (response.has("results")) {
            JSONArray results = response.optJSONArray("results");
            if (results != null) {
                bean.locationList = new ArrayList<>();
                int length = results.length();
                for (int i = 0; i < length; i++) {
                    JSONObject JSObj = results.getJSONObject(i);
                    if (JSObj != null) {
                        LocationInfoBean.LocationBean locationBean = new LocationInfoBean.LocationBean();
                        // optString gives an empty string for each missing text key.
                        locationBean.name = JSObj.optString("name");
                        locationBean.vicinity = JSObj.optString("vicinity");
                        locationBean.placeId = JSObj.optString("place_id");
                        JSONObject geometry = JSObj.optJSONObject("geometry");
                        // When geometry or location is missing, lat and lng keep their field
                        // defaults. When location lacks lat or lng, optDouble stores NaN.
                        if (geometry != null) {
                            JSONObject location = geometry.optJSONObject("location");
                            if (location != null) {
                                locationBean.lat = location.optDouble("lat");
                                locationBean.lng = location.optDouble("lng");
                            }
                        }
                        bean.locationList.add(locationBean);
                    }
                }
            }
        }


        return bean;
    }

}
