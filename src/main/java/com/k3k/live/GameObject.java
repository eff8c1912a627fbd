/*
 * EventBus event types; both share type and message, and the class alone selects the handler.
 */
package com.k3k.live;

import org.json.JSONObject;

public class GameObject
{
    private static abstract class GCEvent
    {
        public JSONObject message;
        public int        type;
    }

    public static class GCLiveEvent extends GCEvent { /* Empty */ }

    public static class GCGameEvent extends GCEvent { /* Empty */ }
}
