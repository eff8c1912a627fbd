/*
 * Instantiates responders by class name at construction, keys them by their own names, and links
 * the host Activity with a JSON message channel. Incoming JSON strings are parsed in handleRequest
 * and routed by their "name" field to a single responder. Replies built in sendResponse are
 * serialized and handed to Utils.runOnDrawFrame, which later calls the subclass's
 * sendResponse(String). The lifecycle methods fan out to every non-null responder; onCreate is
 * where each responder receives its Activity, so none has one before it runs.
 */
package com.k3k.lib.responder;

import android.app.Activity;
import android.content.Intent;

import com.k3k.lib.base.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponderManager
{
    /**
     * Filled once by loadResponders; the lifecycle fan-out follows HashMap iteration order, not
     * the order of getResponderList.
     */
    protected HashMap<String, Responder> mResponders;

    protected ResponderManager()
    {
        mResponders = new HashMap<>();
        // Runs inside the base constructor, so the subclass's getResponderList executes before the
        // subclass's own fields are initialized and must not depend on them.
        loadResponders();
    }

    /**
     * Fully qualified class names of Responder subclasses; null or empty yields no responders.
     */
    protected abstract ArrayList<String> getResponderList();
    /**
     * Delivers one serialized JSON reply; invoked from the Runnable scheduled by the five-argument
     * sendResponse.
     */
    protected abstract void sendResponse(String message);

    //////////////////////////////////////////////////////////////////////////
    ///
    ///  See android - Activity class.
    ///
    //////////////////////////////////////////////////////////////////////////

    public final void onCreate(final Activity activity)
    {
        for (Map.Entry<String, Responder> entry : mResponders.entrySet())
        {
            Responder responder = entry.getValue();
            if (responder != null)
            {
                // setActivity asserts it was never set before, so a second onCreate trips that
                // assertion when assertions are enabled.
                responder.setActivity(activity);
                responder.onCreate();
            }
        }
    }

    public final void onNewIntent(final Intent intent)
    {
        for (Map.Entry<String, Responder> entry : mResponders.entrySet())
        {
            Responder responder = entry.getValue();
            if (responder != null)
            {
                responder.onNewIntent(intent);
            }
        }
    }

    public final void onStart()
    {
        for (Map.Entry<String, Responder> entry : mResponders.entrySet())
        {
            Responder responder = entry.getValue();
            if (responder != null)
            {
                responder.onStart();
            }
        }
    }

    public final void onStop()
    {
        for (Map.Entry<String, Responder> entry : mResponders.entrySet())
        {
            Responder responder = entry.getValue();
            if (responder != null)
            {
                responder.onStop();
            }
        }
    }

    public final void onRestart()
    {
        for (Map.Entry<String, Responder> entry : mResponders.entrySet())
        {
            Responder responder = entry.getValue();
            if (responder != null)
            {
                responder.onRestart();
            }
        }
    }

    public final void onPause()
    {
        for (Map.Entry<String, Responder> entry : mResponders.entrySet())
        {
            Responder responder = entry.getValue();
            if (responder != null)
            {
                responder.onPause();
            }
        }
    }

    public final void onResume()
    {
        for (Map.Entry<String, Responder> entry : mResponders.entrySet())
        {
            Responder responder = entry.getValue();
            if (responder != null)
            {
                responder.onResume();
            }
        }
    }

    public final void onDestroy()
    {
        for (Map.Entry<String, Responder> entry : mResponders.entrySet())
        {
            Responder responder = entry.getValue();
            if (responder != null)
            {
                responder.onDestroy();
            }
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (Map.Entry<String, Responder> entry : mResponders.entrySet())
        {
            Responder responder = entry.getValue();
            if (responder != null)
            {
                responder.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////

    public final Responder getResponder(final String name) throws RuntimeException
    {
        Responder responder = mResponders.get(name);
        // Unlike canHandleRequest, an unknown or null name throws instead of returning false.
        if (responder == null)
        {
            throw new RuntimeException("Responder is not exist, name = " + name + ".");
        }

        return responder;
    }

    public final boolean canHandleRequest(final String name)
    {
        // Null and empty names are rejected before the map lookup.
        return name != null && !name.isEmpty() && mResponders.get(name) != null;
    }

    /**
     * Example: {"name":"Weixin","requestType":101} is parsed, matched to the responder named
     * "Weixin", and passed on as handleRequest(101, jsonObject) with the whole object; that call's
     * string is returned.
     */
    public final String handleRequest(final String message)
    {
        // Every early break leaves this value, so empty input, bad JSON, a missing name, an
        // unknown responder or a missing requestType all return "false".
        String response = ResponderConstants.RESULT_FALSE;

        // The do-while(false) is a single-exit block: each break jumps straight to the return.
        do
        {
            if (null == message || message.isEmpty())
            {
                break;
            }

            JSONObject jsonObject = null;

            // Parse message as JSON.
            try
            {
                jsonObject = new JSONObject(message);
            }
            catch (JSONException e)
            {
                // Exception occurred.
                e.printStackTrace();
            }
            if (null == jsonObject)
            {
                break;
            }

            // Get responder name.
            String name = null;
            try
            {
                name = jsonObject.getString(ResponderConstants.KEY_NAME);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            if (null == name || name.isEmpty())
            {
                break;
            }

            // Get responder.
            Responder responder = mResponders.get(name);
            if (null == responder)
            {
                break;
            }

            // Get request type.
            int requestType = ResponderConstants.REQUEST_TYPE_RESERVE;

            try
            {
                // A missing or non-numeric requestType breaks out here, so the responder is never
                // called with the default type.
                requestType = jsonObject.getInt(ResponderConstants.KEY_REQUEST_TYPE);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                break;
            }

            // Handle request, get result.
            response = responder.handleRequest(requestType, jsonObject);
        }
        while (false);

        return response;
    }

    public final boolean sendResponse(final String name,      final int requestType,
                                      final String errorCode, final String[] keys, final Object[] values)
    {
        boolean ended = false;

        do
        {
            // Keys and values must both be null, or both non-null with equal lengths; for example,
            // 2 keys with 3 values returns false and nothing is sent.
            if (keys == null && values == null ||
                keys != null && values != null && keys.length == values.length)
            {
                // Ready.
            }
            else
            {
                break;
            }

            JSONObject jsonObject = null;

            try // Generate JSON object.
            {
                HashMap<String, Object> map = new HashMap<>();

                // Fixed fields are put first, so a caller key named "name", "requestType" or
                // "errorCode" overwrites them.
                map.put("name", name);
                map.put("requestType", requestType);
                map.put("errorCode", errorCode);

                if (keys != null)
                {
                    for (int i=0; i<keys.length; i++)
                    {
                        map.put(keys[i], values[i]);
                    }
                }

                // Any exception while building the object is caught below, and the method then
                // returns false.
                jsonObject = new JSONObject(map);
            }
            catch (Exception e) // Generate error.
            {
                jsonObject = null;
                e.printStackTrace();
            }

            if (null == jsonObject)
            {
                break;
            }

            // Generate response.
            final String response = jsonObject.toString();
            if (null == response || 0 == response.length())
            {
                break;
            }

            // Schedule
            Utils.runOnDrawFrame(new Runnable() {
                @Override
                public void run()
                {
                    // Resolves to the abstract one-argument sendResponse, not this method.
                    sendResponse(response);
                }
            });

            ended = true;
        } while (false);

        return ended;
    }

    private void loadResponders()
    {
        ArrayList<String> list = getResponderList();
        if (list != null && list.size() != 0)
        {
            for (String className : list)
            {
                Responder responder = createResponder(className);
                assert responder != null;
                // A class that cannot be created is skipped; the assertion above only fires when
                // assertions are enabled.
                if (null != responder)
                {
                    String responderName = responder.getName();

                    assert mResponders.get(responderName) == null;

                    // If two responders share a name and assertions are off, put keeps the later
                    // one.
                    mResponders.put(responderName, responder);
                }
            }
        }
    }

    private Responder createResponder(final String className)
    {
        Responder responder = null;

        if (className == null|| className.isEmpty())
        {
            // Empty.
        }
        else
        {
            try
            {
                Class<?> responderClass = Class.forName(className);
                // A class that is not a Responder subclass silently yields null.
                if (!Responder.class.isAssignableFrom(responderClass))
                {
                    // Empty.
                }
                else
                {
                    // Needs a no-argument constructor; a missing class, an abstract class or a
                    // throwing constructor is caught below and yields null.
                    responder = (Responder) responderClass.newInstance();

                    if (responder != null)
                    {
                        // The manager is attached only after construction, so a responder's
                        // constructor cannot call sendResponse.
                        responder.setManager(this);
                    }
                }
            }
            catch (Exception e)
            {
                responder = null;
                e.printStackTrace();
            }
        }

        return responder;
    }
}
