/*
 * Process-wide singleton wrapping the default EventBus. It registers subscribers and posts live or
 * game events that carry a type and a JSON message. The instance is created through a holder class
 * on the first getInstance call.
 */
package com.k3k.live;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GameController
{
    private boolean mRunning;

    private GameController()
    {
        mRunning = false;
    }

    public static GameController getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    public void start()
    {
        if (!mRunning)
        {
            mRunning = true;
        }
    }

    public void stop()
    {
        if (mRunning)
        {
            mRunning = false;
        }
    }

    public void register(final GCEventSubscriber subscriber)
    {
        // EventBus rejects a class with no @Subscribe methods; GCEventSubscriber always provides
        // two.
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(final GCEventSubscriber subscriber)
    {
        EventBus.getDefault().unregister(subscriber);
    }

    public boolean postLiveEvent(final int type, final JSONObject message)
    {
        boolean posted = false;

        do
        {
            // Types at or below 100 are rejected: 100 returns false without posting, while 101 is
            // posted.
            if (type <= 100)
            {
                break;
            }
            else
            {
                // Ready.
            }

            // Post event via EventBus.
            GameObject.GCLiveEvent liveEvent = new GameObject.GCLiveEvent();
            liveEvent.type = type;
            liveEvent.message = message;
            // Delivered to every registered subscriber that has a handler taking GCLiveEvent.
            EventBus.getDefault().post(liveEvent);

            posted = true;
        } while (false);

        return posted;
    }

    public boolean postGameEvent(final int type, final JSONObject message)
    {
        boolean posted = false;

        do
        {
            // Same threshold as postLiveEvent: only types above 100 are posted.
            if (type <= 100)
            {
                break;
            }
            else
            {
                // Ready.
            }

            // Post event via EventBus.
            GameObject.GCGameEvent gameEvent = new GameObject.GCGameEvent();
            gameEvent.type = type;
            gameEvent.message = message;
            EventBus.getDefault().post(gameEvent);

            posted = true;
        } while (false);

        return posted;
    }

    /**
     * The JVM initializes LazyHolder on first access, and that initialization is thread-safe.
     */
    private static class LazyHolder
    {
        private static final GameController INSTANCE = new GameController();
    }
}
