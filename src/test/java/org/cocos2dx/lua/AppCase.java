package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Launches AppActivity as Android does and reads the responses that the native side prints on System.out.
 * The managers are process singletons: every test gets a new activity, as after a restart of it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase
{
    /**
     * Kept so restore() can put the real stdout back after each test.
     */
    private final PrintStream mStdout = System.out;
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch()
    {
        // Autoflush, so every printed response line is already in mOut when responses() reads it.
        System.setOut(new PrintStream(mOut, true));
        // Set before setup(), since onCreate runs inside it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Runs the work posted during startup; its output stays in mOut until the first
        // responses() call.
        idle();
    }

    @After
    public void restore()
    {
        System.setOut(mStdout);
    }

    protected static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A request message: name, requestType, then keys and values. */
    protected static String request(String name, int requestType, Object... keysAndValues) throws JSONException
    {
        JSONObject json = new JSONObject().put("name", name).put("requestType", requestType);
        // keysAndValues must alternate a String key and its value; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json.toString();
    }

    /** The responses that reached the game since the last call, oldest first. */
    protected List<JSONObject> responses() throws JSONException
    {
        List<JSONObject> list = new ArrayList<>();
        for (String line : mOut.toString().split("\n"))
        {
            // Only lines that start with "{" count as responses; every other printed line is
            // skipped.
            if (line.startsWith("{"))
            {
                list.add(new JSONObject(line));
            }
        }
        // Emptied here, so each call returns only what was printed since the one before.
        mOut.reset();
        return list;
    }
}
