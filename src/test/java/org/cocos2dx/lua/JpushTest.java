/*
 * Tests the responder named Jpush by inspecting the ACTION_RECEIVE_MESSAGE broadcasts that the
 * shadow application records, and by sending such broadcasts back to stand in for the push
 * service's answer. It covers tag syncing while an answer is pending, retry of a failed alias,
 * timed local notifications, and stopping and starting push.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.k3k.lib.base.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class JpushTest extends AppCase
{
    /**
     * Collects every recorded broadcast with ACTION_RECEIVE_MESSAGE, including those the test
     * sends itself; the counts are cumulative within a test.
     */
    private static List<Intent> operationResults()
    {
        List<Intent> results = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
        {
            if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction()))
            {
                results.add(intent);
            }
        }
        return results;
    }

    @Test
    public void tagsChangedWhileSyncingAreSyncedAfterTheAnswer() throws Exception
    {
        // Requests 103 with keys a and b and 104 with c answer true, and 105 answers false; after
        // idling, the last recorded operation carries the tags a, b and c.
        assertEquals("true", Helper.sendSDKRequest(request("Jpush", 103, "a", 1, "b", 1)));
        assertEquals("true", Helper.sendSDKRequest(request("Jpush", 104, "c", 1)));
        assertEquals("false", Helper.sendSDKRequest(request("Jpush", 105)));
        idle();
        List<Intent> results = operationResults();
        ArrayList<String> tags = results.get(results.size() - 1).getStringArrayListExtra(JPushInterface.EXTRA_TAGS);
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), new HashSet<>(tags));

        int sequence = results.get(results.size() - 1).getIntExtra(JPushInterface.EXTRA_SEQUENCE, -1);
        // Answering that operation's sequence with error code 6002 leads to two more recorded
        // broadcasts within 1100 ms, one of which is this reply itself.
        activity.sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(activity.getPackageName())
                .putExtra(JPushInterface.EXTRA_SEQUENCE, sequence).putExtra(JPushInterface.EXTRA_ERROR_CODE, 6002)
                .putStringArrayListExtra(JPushInterface.EXTRA_TAGS, tags));
        idleFor(1100);
        assertEquals(results.size() + 2, operationResults().size());
    }

    @Test
    public void failedAliasIsRetriedAfterElevenSeconds() throws Exception
    {
        // The first activity is torn down and a new one is built in the same process, so the
        // singleton managers carry over into it.
        controller.pause().stop().destroy();    // the player leaves the game and opens it again in the same process
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A 41-character alias answers false; a short alias answers true and is sent once.
        assertEquals("false", Helper.sendSDKRequest(request("Jpush", 107, "alias", new String(new char[41]).replace('\0', 'x'))));
        assertEquals("true", Helper.sendSDKRequest(request("Jpush", 107, "alias", "player7")));
        idle();
        int sequence = operationResults().get(0).getIntExtra(JPushInterface.EXTRA_SEQUENCE, -1);

        // The reply sent here is recorded too, so a count of 2 at 10900 ms means no retry has
        // happened yet; by 11100 ms a third entry appears, carrying the same alias.
        activity.sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(activity.getPackageName())
                .putExtra(JPushInterface.EXTRA_SEQUENCE, sequence).putExtra(JPushInterface.EXTRA_ERROR_CODE, 6011));
        idleFor(10900);
        assertEquals(2, operationResults().size());
        idleFor(200);
        List<Intent> results = operationResults();
        assertEquals(3, results.size());
        assertEquals("player7", results.get(2).getStringExtra(JPushInterface.EXTRA_ALIAS));
    }

    @Test
    public void localNotificationShowsAtItsTimeAndOpensTheApp() throws Exception
    {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request 109 returns notification IDs counting up from 1, and request 110 with
        // notificationId 0 answers false. Nothing is shown at 4900 ms of a 5-second delay, and
        // notification 1 is shown by 5100 ms.
        assertEquals("1", Helper.sendSDKRequest(request("Jpush", 109, "title", "开局", "content", "3 players", "extras", "{\"room\":8}", "delay", 5)));
        assertEquals("2", Helper.sendSDKRequest(request("Jpush", 109, "title", "later", "delay", 60)));
        assertEquals("false", Helper.sendSDKRequest(request("Jpush", 110, "notificationId", 0)));
        idleFor(4900);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        idleFor(200);
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("开局", shown.extras.getString(Notification.EXTRA_TITLE));

        // Firing the notification's content intent starts AppActivity with the extras string
        // passed as the info extra.
        shown.contentIntent.send();
        idle();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("{\"room\":8}", launch.getStringExtra("info"));

        // After request 111, a minute of idling, which passes the 60-second delay, leaves no
        // notification at all, including notification 1.
        assertEquals("true", Helper.sendSDKRequest(request("Jpush", 111)));
        idleFor(60000);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void stopAndStartPush() throws Exception
    {
        assertEquals("true", Helper.sendSDKRequest(request("Jpush", 102)));
        assertEquals("true", Helper.sendSDKRequest(request("Jpush", 101)));
    }
}
