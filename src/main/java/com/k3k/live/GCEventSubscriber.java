/*
 * Base EventBus subscriber for live and game events; subclasses override only the handlers they
 * need.
 */
package com.k3k.live;

import org.greenrobot.eventbus.Subscribe;

public abstract class GCEventSubscriber
{
    @Subscribe
    public void onLiveEvent(final GameObject.GCLiveEvent liveEvent) { /* Empty */ }
    @Subscribe
    public void onGameEvent(final GameObject.GCGameEvent gameEvent) { /* Empty */ }
}
