/*
 * Exercises the device responders Vibrate, NetworkMonitor, Pasteboard, Getter and ImagePicker
 * through Helper.sendDeviceRequest against Robolectric shadows of the system services. Each test
 * checks the synchronous string answer and the JSON responses that appear after the main looper
 * idles. Inputs come through the shadows: network info and connectivity broadcasts, telephony
 * signal strength, and activity results for the picker intents, which the tests supply themselves.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import com.k3k.lib.base.Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

public class DeviceTest extends AppCase
{
    @Test
    public void vibrateStartsStopsAndStopsOnPause() throws Exception
    {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Request 101 with time 300 starts a 300 ms vibration, request 102 stops it, and request
        // 101 without time answers false.
        assertEquals("true", Helper.sendDeviceRequest(request("Vibrate", 101, "time", 300)));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        assertEquals("true", Helper.sendDeviceRequest(request("Vibrate", 102)));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals("false", Helper.sendDeviceRequest(request("Vibrate", 101)));

        Helper.sendDeviceRequest(request("Vibrate", 101, "time", 300));
        // Pausing the activity must stop a running vibration on its own, with no stop request
        // sent.
        controller.pause();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void networkMonitorReportsChangesUntilStopped() throws Exception
    {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to Wi-Fi, which the monitor reports as networkType 2.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // After request 101, each connectivity broadcast produces one response named
        // NetworkMonitor with requestType 101; after request 102, the same broadcast produces
        // none.
        assertEquals("true", Helper.sendDeviceRequest(request("NetworkMonitor", 101)));
        activity.sendBroadcast(change);
        idle();
        List<JSONObject> responses = responses();
        assertEquals(1, responses.size());
        assertEquals("NetworkMonitor", responses.get(0).getString("name"));
        assertEquals(101, responses.get(0).getInt("requestType"));
        assertEquals(2, responses.get(0).getInt("networkType"));

        assertEquals("true", Helper.sendDeviceRequest(request("NetworkMonitor", 102)));
        activity.sendBroadcast(change);
        idle();
        assertTrue(responses().isEmpty());
    }

    @Test
    public void pasteboardSetsAndGetsText() throws Exception
    {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        // With the clip cleared, request 102 answers false; after request 101 stores non-ASCII
        // text, request 102 returns it unchanged.
        assertEquals("false", Helper.sendDeviceRequest(request("Pasteboard", 102)));
        assertEquals("true", Helper.sendDeviceRequest(request("Pasteboard", 101, "text", "房间 8848")));
        assertEquals("房间 8848", Helper.sendDeviceRequest(request("Pasteboard", 102)));
    }

    @Test
    public void getterAnswersFromTheDevice() throws Exception
    {
        // Getter answers synchronously: 113 and 103 return fixed strings, 102 returns a
        // 36-character value that is the same on a second call, 119 returns a positive number, and
        // 112 returns false.
        assertEquals("com.k3k.qp.chongqingheji", Helper.sendDeviceRequest(request("Getter", 113)));
        assertEquals("1.0", Helper.sendDeviceRequest(request("Getter", 103)));
        String uuid = Helper.sendDeviceRequest(request("Getter", 102));
        assertEquals(36, uuid.length());
        assertEquals(uuid, Helper.sendDeviceRequest(request("Getter", 102)));
        assertTrue(Double.parseDouble(Helper.sendDeviceRequest(request("Getter", 119))) > 0);
        assertEquals("false", Helper.sendDeviceRequest(request("Getter", 112)));

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A GSM RSSI of -75 set on the shadow TelephonyManager comes back from request 116 as the
        // string "-75".
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-75).build())).build());
        assertEquals("-75", Helper.sendDeviceRequest(request("Getter", 116)));
    }

    @Test
    public void imagePickerAnswersTheGalleryResult() throws Exception
    {
        // A real 4x4 PNG is written to the cache directory, so the URI handed back to the picker
        // points at a readable image file.
        File image = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image))
        {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals("true", Helper.sendDeviceRequest(request("ImagePicker", 101)));
        // Request 101 starts an ACTION_GET_CONTENT intent for result. The test answers it with
        // RESULT_OK and a file URI, and expects a response with error code 0 and the path of an
        // existing file.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
        JSONObject picked = responses().get(0);
        assertEquals("0", picked.getString("errorCode"));
        assertTrue(new File(picked.getString("path")).isFile());

        Helper.sendDeviceRequest(request("ImagePicker", 101));
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick gives error code 1.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("1", responses().get(0).getString("errorCode"));

        String downloads = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        // The third pick is answered with a document URI under a registered downloads documents
        // provider, whose ID is raw: followed by the file's absolute path; the reported path must
        // still be an existing file.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        Helper.sendDeviceRequest(request("ImagePicker", 101));
        pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "raw:" + image.getAbsolutePath())));
        idle();
        assertTrue(new File(responses().get(0).getString("path")).isFile());
    }

    @Test
    public void imagePickerAnswersTheCameraResult() throws Exception
    {
        // Request 102 starts an image capture intent whose EXTRA_OUTPUT URI names the target file.
        // The test writes a JPEG there itself, since no camera runs, and the response must carry
        // error code 0 and that same absolute path.
        assertEquals("true", Helper.sendDeviceRequest(request("ImagePicker", 102)));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo))
        {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        JSONObject captured = responses().get(0);
        assertEquals("0", captured.getString("errorCode"));
        assertEquals(photo.getAbsolutePath(), captured.getString("path"));
    }
}
