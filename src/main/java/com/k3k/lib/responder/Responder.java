/*
 * Base class for named request handlers that a ResponderManager creates and owns. The manager
 * forwards Activity lifecycle callbacks and JSON requests to each one. Subclasses supply a unique
 * name and handleRequest, and reply through sendResponse, which tags each reply with that name.
 */
package com.k3k.lib.responder;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public abstract class Responder
{
    protected ResponderManager mManager;
    protected Activity         mActivity;

    protected Responder() { /* Empty */}

    /**
     * Key under which the manager stores this responder, and the name stamped on every response it
     * sends.
     */
    protected abstract String getName();

    protected void setManager(final ResponderManager manager)
    {
        // Checked only when assertions are enabled: the manager is attached once, right after
        // reflective construction.
        assert mManager == null && manager != null;

        mManager = manager;
    }

    public void setActivity(final Activity activity)
    {
        assert mActivity == null && activity != null;

        mActivity = activity;
    }

    public void onCreate() { /* Empty */}

    public void onNewIntent(final Intent intent) { /* Empty */}

    public void onStart() { /* Empty */}

    public void onStop() { /* Empty */}

    public void onRestart() { /* Empty */}

    public void onPause() { /* Empty */}

    public void onResume() { /* Empty */}

    public void onDestroy() { /* Empty */}

    public void onActivityResult(final int requestCode, final int resultCode, Intent data) { /* Empty */}

    public abstract String handleRequest(final int requestType, final JSONObject message);

    /**
     * mManager is null until setManager runs, so calling this earlier throws NullPointerException.
     */
    public final boolean sendResponse(final int responseType, final String errorCode,
            final String[] keys, final Object[] values)
    {
        return mManager.sendResponse(getName(), responseType, errorCode, keys, values);
    }
}
