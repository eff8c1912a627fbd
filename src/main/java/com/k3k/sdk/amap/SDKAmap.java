/*
 * Wraps an Amap location client as a responder. A start request creates the client once, applies
 * options taken from the request JSON and begins locating; each callback then becomes a location
 * response carrying either an error code or named fields. Stop pauses locating but keeps the
 * client, and onDestroy releases it so the next start builds a new one. The client field is the
 * only state, shared by all three paths.
 */
package com.k3k.sdk.amap;

import static com.k3k.sdk.amap.Constants.*;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.k3k.sdk.base.SDKBase;

import org.json.JSONObject;

public class SDKAmap extends SDKBase {
    /**
     * This is null until the first start and again after onDestroy; stop leaves it set, so a later
     * start reuses it with new options.
     */
    private AMapLocationClient mLocationClient;

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    protected String getName() {
        return SDK_NAME;
    }

    @Override
    public String handleCustom(int reqType, JSONObject reqInfo) {
        // Any request type other than START or STOP falls through and reports "false".
        String ret = "false";

        switch (reqType) {
            case REQUEST_TYPE_START:
                ret = start(reqInfo);
                break;
            case REQUEST_TYPE_STOP:
                ret = stop();
                break;
            default:
                break;
        }

        return ret;
    }

    private String start(JSONObject cfg) {
        String ret = "false";

        if (mLocationClient == null) {
            // The key is set before the client is constructed. The listener is attached only on
            // creation, so repeated starts never stack listeners.
            AMapLocationClient.setApiKey(Constants.API_KEY);
            mLocationClient = new AMapLocationClient(mActivity);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation == null) {
                        sendResponse(REQUEST_TYPE_LOCATION, Constants.ERR_LOCATION_NULL, null, null);
                        return;
                    }
                    if (amapLocation.getErrorCode() != 0) {
                        // A nonzero code is sent as the result string with no fields; for example,
                        // code 12 is sent as "12".
                        sendResponse(REQUEST_TYPE_LOCATION, String.valueOf(amapLocation.getErrorCode()), null, null);
                        return;
                    }

                    int locType = amapLocation.getLocationType();
                    String provider = amapLocation.getProvider();
                    double longitude = amapLocation.getLongitude();
                    double latitude = amapLocation.getLatitude();
                    double altitude = amapLocation.getAltitude();
                    float bearing = amapLocation.getBearing();
                    float speed = amapLocation.getSpeed();
                    String address = amapLocation.getAddress();
                    String country = amapLocation.getCountry();
                    String province = amapLocation.getProvince();
                    String city = amapLocation.getCity();
                    String district = amapLocation.getDistrict();
                    String street = amapLocation.getStreet();
                    String streetNum = amapLocation.getStreetNum();
                    String aoiName = amapLocation.getAoiName();
                    String poiName = amapLocation.getPoiName();
                    String cityCode = amapLocation.getCityCode();
                    String adCode = amapLocation.getAdCode();

                    // These are parallel arrays: the name at each index labels the value at the
                    // same index, so a new field must be inserted into both at the same position.
                    String[] fields = {KEY_TYPE, KEY_PROVIDER, KEY_LONGITUDE, KEY_LATITUDE,
                        KEY_ALTITUDE, KEY_BEARING, KEY_SPEED, KEY_ADDRESS, KEY_COUNTRY, KEY_PROVINCE,
                        KEY_CITY, KEY_DISTRICT, KEY_STREET, KEY_STREET_NUM, KEY_AOI_NAME, KEY_POI_NAME,
                        KEY_CITY_CODE, KEY_AD_CODE};
                    Object[] values = {locType, provider, longitude, latitude, altitude, bearing, speed, address,
                        country, province, city, district, street, streetNum, aoiName, poiName, cityCode, adCode};

                    sendResponse(REQUEST_TYPE_LOCATION, Constants.ERR_SUCCEED, fields, values);
                }
            });
        }

        if (mLocationClient != null) {
            try {
                int mode = cfg.getInt(KEY_LOCATION_MODE);
                boolean gpsFirst = cfg.getBoolean(KEY_GPS_FIRST);
                boolean enableCache = cfg.getBoolean(KEY_ENABLE_CACHE);
                boolean needAddress = cfg.getBoolean(KEY_NEED_ADDRESS);
                long interval = cfg.getLong(KEY_INTERVAL);
                // Intervals under one second are raised to 1000 ms, so 200 becomes 1000 while 5000
                // stays 5000.
                if (interval < 1000) {
                    interval = 1000;
                }

                AMapLocationClientOption option = new AMapLocationClientOption();
                // A mode outside 0..values().length-1 throws ArrayIndexOutOfBoundsException, which
                // is caught below, so start returns "false" without locating.
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.values()[mode]);
                option.setGpsFirst(gpsFirst);
                option.setLocationCacheEnable(enableCache);
                option.setNeedAddress(needAddress);
                option.setInterval(interval);

                mLocationClient.setLocationOption(option);
                mLocationClient.startLocation();

                // This is reached only after startLocation returns; an exception from a null cfg,
                // a missing or mistyped key, or the client leaves the result "false".
                ret = "true";
            } catch (Exception e) {
                // ignore
            }
        }

        return ret;
    }

    private String stop() {
        String ret = "false";

        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // This reports "true" whenever a client exists, even if locating was never started.
            ret = "true";
        }

        return ret;
    }
}
