/*
 * Checks Helper's routing and GameController's event delivery. Responder names are found only on
 * the side that loaded them, malformed messages answer false, and posted events reach a registered
 * subscriber.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.k3k.lib.base.Helper;
import com.k3k.live.GCEventSubscriber;
import com.k3k.live.GameController;
import com.k3k.live.GameObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class HelperTest extends AppCase
{
    @Test
    public void channelNameComesFromSdkInfo()
    {
        assertEquals("k3k", Helper.getChannelName());
    }

    @Test
    public void canHandleOnlyLoadedResponders()
    {
        // Names are looked up per side: Weixin is not found among the device responders, and an
        // empty name is not an SDK responder.
        assertTrue(Helper.canHandleDeviceRequest("ImagePicker"));
        assertTrue(Helper.canHandleSDKRequest("Weixin"));
        assertFalse(Helper.canHandleDeviceRequest("Weixin"));
        assertFalse(Helper.canHandleSDKRequest(""));
    }

    @Test
    public void badMessagesGiveFalse() throws Exception
    {
        // Empty text, non-JSON text, a message without name, an unknown name and a message without
        // requestType each answer false.
        assertEquals("false", Helper.sendDeviceRequest(""));
        assertEquals("false", Helper.sendDeviceRequest("Vibrate"));
        assertEquals("false", Helper.sendDeviceRequest("{\"requestType\":101}"));
        assertEquals("false", Helper.sendSDKRequest(request("Nobody", 101)));
        assertEquals("false", Helper.sendDeviceRequest("{\"name\":\"Getter\"}"));
    }

    @Test
    public void gameControllerDeliversEventsAboveOneHundred() throws Exception
    {
        final List<Object> events = new ArrayList<>();
        GCEventSubscriber subscriber = new GCEventSubscriber()
        {
            @Override
            public void onLiveEvent(GameObject.GCLiveEvent liveEvent)
            {
                events.add(liveEvent);
            }

            @Override
            public void onGameEvent(GameObject.GCGameEvent gameEvent)
            {
                events.add(gameEvent);
            }
        };
        GameController.getInstance().register(subscriber);
        JSONObject message = new JSONObject().put("seat", 3);

        // Events of type 101 and 102 are accepted and delivered, while type 100 is refused with
        // false and never reaches the subscriber. So exactly two events arrive, in posting order,
        // each carrying the same message object.
        assertTrue(GameController.getInstance().postLiveEvent(101, message));
        assertTrue(GameController.getInstance().postGameEvent(102, message));
        assertFalse(GameController.getInstance().postLiveEvent(100, message));
        assertFalse(GameController.getInstance().postGameEvent(100, message));
        GameController.getInstance().unregister(subscriber);

        assertEquals(2, events.size());
        GameObject.GCLiveEvent live = (GameObject.GCLiveEvent) events.get(0);
        assertEquals(101, live.type);
        assertSame(message, live.message);
        assertEquals(102, ((GameObject.GCGameEvent) events.get(1)).type);
    }
}
