/*
 * Drives the responder named Agora through Helper.sendSDKRequest, checking each synchronous answer
 * and the responses that AppCase.responses collects after the main looper idles.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import com.k3k.lib.base.Helper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class AgoraTest extends AppCase
{
    @Test
    public void joinAndLeaveTheChannel() throws Exception
    {
        // Request 103 answers false for an empty channelName or an empty channelKey, and true with
        // a channel name and user ID; its response has requestType 123 and echoes both values.
        assertEquals("false", Helper.sendSDKRequest(request("Agora", 103, "channelName", "", "userID", 7)));
        assertEquals("false", Helper.sendSDKRequest(request("Agora", 103, "channelName", "room", "userID", 7, "channelKey", "")));
        assertEquals("true", Helper.sendSDKRequest(request("Agora", 103, "channelName", "room", "userID", 7)));
        idle();
        JSONObject joined = responses().get(0);
        assertEquals(123, joined.getInt("requestType"));
        assertEquals("room", joined.getString("channelName"));
        assertEquals(7, joined.getInt("userID"));
        // While in a channel, request 122 returns the channel name, and a second 103 for another
        // channel answers false.
        assertEquals("room", Helper.sendSDKRequest(request("Agora", 122)));
        assertEquals("false", Helper.sendSDKRequest(request("Agora", 103, "channelName", "other", "userID", 8)));

        // An interval of 0 is refused; with 200 ms, idling for 200 ms yields a type 129 response
        // whose first speaker has volume 0.
        assertEquals("false", Helper.sendSDKRequest(request("Agora", 110, "enable", true, "interval", 0, "smooth", 3)));
        assertEquals("true", Helper.sendSDKRequest(request("Agora", 110, "enable", true, "interval", 200, "smooth", 3)));
        idleFor(200);
        JSONObject volume = responses().get(0);
        assertEquals(129, volume.getInt("requestType"));
        assertEquals(0, volume.getJSONArray("speakers").getJSONObject(0).getInt("volume"));

        assertEquals("true", Helper.sendSDKRequest(request("Agora", 105)));
        idle();
        List<JSONObject> left = responses();
        // Request 105 produces exactly two responses, type 128 and then 127, after which request
        // 122 returns an empty string.
        assertEquals(128, left.get(0).getInt("requestType"));
        assertEquals(127, left.get(1).getInt("requestType"));
        assertEquals(2, left.size());
        assertEquals("", Helper.sendSDKRequest(request("Agora", 122)));
    }

    @Test
    public void speakerRouteAndErrorDescriptions() throws Exception
    {
        assertEquals("true", Helper.sendSDKRequest(request("Agora", 107, "defaultToSpeaker", true)));
        assertEquals("true", Helper.sendSDKRequest(request("Agora", 108)));
        assertEquals("false", Helper.sendSDKRequest(request("Agora", 121, "errorCode", "two")));
        assertEquals("invalid argument", Helper.sendSDKRequest(request("Agora", 121, "errorCode", "2")));
    }
}
