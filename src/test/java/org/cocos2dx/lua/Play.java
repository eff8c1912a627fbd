package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.k3k.lib.base.Helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: launches AppActivity under Robolectric and plays the game's part. It reads one JSON request a line on
 * stdin, sends it to the device responders when one of them has that name and to the SDK responders otherwise,
 * prints the returned string, then idles the main looper so that responses print.
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
    /**
     * Runs play() through JUnit so Robolectric sets up Android. The exit code is 0 only when it
     * passed.
     */
    public static void main(String[] args)
    {
        Result result = JUnitCore.runClasses(Play.class);
        for (Failure failure : result.getFailures())
        {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Unlike AppCase, stdout is not captured. Responses go straight out, mixed with the
        // returned strings.
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
        {
            // An empty name never matches a device responder, so a line that is not JSON goes to
            // the SDK side.
            String name = "";
            try
            {
                name = new JSONObject(line).optString("name");
            }
            catch (JSONException e)
            {
                // Not JSON: the SDK side answers "false".
            }
            System.out.println(Helper.canHandleDeviceRequest(name) ? Helper.sendDeviceRequest(line) : Helper.sendSDKRequest(line));
            // Idling after each line lets posted responses print before the next request is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
