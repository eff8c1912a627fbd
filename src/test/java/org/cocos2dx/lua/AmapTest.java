/*
 * Tests the responder named Amap by setting the GPS provider's last known location on
 * Robolectric's shadow LocationManager and reading the responses produced as the main looper
 * advances.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.k3k.lib.base.Helper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class AmapTest extends AppCase
{
    /**
     * Builds a GPS fix with the given coordinates, stamped with the current wall-clock time.
     */
    private static Location fix(double latitude, double longitude)
    {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    // One test: the location client, once started, lives as long as the process (as the responders do).
    @Test
    public void locationFixesArriveEveryIntervalUntilStopped() throws Exception
    {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Request 102 answers false before the client has started, and request 101 answers false
        // when interval is missing.
        assertEquals("false", Helper.sendSDKRequest(request("Amap", 102)));
        assertEquals("false", Helper.sendSDKRequest(request("Amap", 101, "mode", 1, "gps", true, "cache", false, "address", false)));

        String start = request("Amap", 101, "mode", 1, "gps", true, "cache", false, "address", false, "interval", 10);
        assertEquals("true", Helper.sendSDKRequest(start));
        idle();
        // With no fix available yet, the first response carries error code 6.
        assertEquals("6", responses().get(0).getString("errorCode"));

        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(29.56, 106.55));
        idleFor(1000);
        List<JSONObject> responses = responses();
        // Exactly one response arrives in the 1000 ms window even though interval is 10; it has
        // requestType 103, error code 0, type 1 and the coordinates that were set.
        assertEquals(1, responses.size());
        JSONObject located = responses.get(0);
        assertEquals(103, located.getInt("requestType"));
        assertEquals("0", located.getString("errorCode"));
        assertEquals(1, located.getInt("type"));
        assertEquals(29.56, located.getDouble("latitude"), 1e-9);
        assertEquals(106.55, located.getDouble("longitude"), 1e-9);

        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.66, 104.06));
        idleFor(1000);
        // Replacing the last known location changes the next reported latitude.
        assertEquals(30.66, responses().get(0).getDouble("latitude"), 1e-9);

        assertEquals("true", Helper.sendSDKRequest(request("Amap", 102)));
        idleFor(5000);
        // After request 102, five seconds of idling produce no response.
        assertTrue(responses().isEmpty());
    }
}
