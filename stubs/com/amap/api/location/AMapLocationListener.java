// Stand-in for AMap's location SDK (com.amap.api.location): AMap's positioning servers are not rebuilt here.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
