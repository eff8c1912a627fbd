/*
 * Checks the Weixin request path from end to end: each test sends a JSON request through
 * Helper.sendSDKRequest, then answer() takes the next activity the app started, builds
 * WXEntryActivity with that intent, and returns the first recorded response for the checks on
 * request type and error code.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.k3k.lib.base.Helper;
import com.k3k.qp.chongqingheji.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WeixinTest extends AppCase
{
    /** WeChat's answer: Android starts WXEntryActivity with the intent that WeChat started. */
    private JSONObject answer() throws Exception
    {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, started).setup().get();
        // Robolectric's setup() runs the activity up to resume, so the entry must already be
        // finishing at that point and shows no screen of its own.
        assertTrue(entry.isFinishing());
        idle();
        return responses().get(0);
    }

    @Test
    public void loginAnswersWithACode() throws Exception
    {
        assertEquals("true", Helper.sendSDKRequest(request("Weixin", 1)));
        JSONObject login = answer();
        assertEquals(1, login.getInt("requestType"));
        assertEquals("0", login.getString("errorCode"));
        // WXAPIFactory here puts a random UUID in each auth answer, so the test can check only
        // that the code is not empty.
        assertFalse(login.getString("code").isEmpty());
    }

    @Test
    public void shareNeedsText() throws Exception
    {
        // Without a text field the share is refused at once with "false", while the same scene
        // with text is accepted.
        assertEquals("false", Helper.sendSDKRequest(request("Weixin", 5, "scene", 1)));
        assertEquals("true", Helper.sendSDKRequest(request("Weixin", 5, "text", "来打牌", "scene", 1)));
        JSONObject share = answer();
        assertEquals(5, share.getInt("requestType"));
        assertEquals("0", share.getString("errorCode"));
    }
}
