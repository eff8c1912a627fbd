// Stand-in for AMap's location SDK (com.amap.api.location): AMap's positioning servers are not rebuilt here.
// It asks the device: each round takes LocationManager's last known fix and hands it to the listener on the
// main looper, again every interval until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static String sApiKey;

    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    private final Runnable mRound = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onLocationChanged(locate());
            }
            mHandler.postDelayed(this, mOption.interval);
        }
    };

    public AMapLocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The key is only stored and nothing here checks it, while AMap uses it to authorize its
     * positioning service.
     */
    public static void setApiKey(String apiKey) {
        sApiKey = apiKey;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mRound);
        mHandler.post(mRound);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mRound);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    /**
     * Only each provider's last known fix is read and no fresh one is requested, whereas AMap
     * works out a new position each round.
     */
    private AMapLocation locate() {
        String[] providers;
        if (mOption.locationMode == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers = new String[] {LocationManager.GPS_PROVIDER};
        } else if (mOption.gpsFirst) {
            providers = new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        } else {
            providers = new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        }
        for (String provider : providers) {
            Location fix = mLocationManager.getLastKnownLocation(provider);
            if (fix != null) {
                AMapLocation location = new AMapLocation(fix);
                location.setLocationType(LocationManager.GPS_PROVIDER.equals(provider)
                        ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_CELL);
                return location;
            }
        }
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        return failed;
    }
}
