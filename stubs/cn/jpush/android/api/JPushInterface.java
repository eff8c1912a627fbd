// Stand-in for the JPush SDK (cn.jpush.android): the push service is a server that is not rebuilt here.
// It does the device side for real: it keeps the tags and the alias and answers each operation with a
// RECEIVE_MESSAGE broadcast to the app, and it shows local notifications through NotificationManager at their time;
// opening one broadcasts ACTION_NOTIFICATION_OPENED with its extras.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_TAGS = "cn.jpush.android.TAGS";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";

    private static final String CHANNEL_ID = "jpush_local";

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Map<Long, Runnable> sPending = new HashMap<>();
    private static final Set<Long> sShown = new HashSet<>();
    private static Set<String> sTags = new HashSet<>();
    private static String sAlias = "";
    private static boolean sStopped = false;
    private static boolean sDebugMode = false;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    /**
     * init, requestPermission, onResume and onPause do nothing here, whereas JPush's init starts
     * its push service and registration.
     */
    public static void init(Context context) {
    }

    public static void requestPermission(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        // This only sets a flag that keeps local notifications due later from showing, while
        // JPush's stopPush halts its whole push service.
        sStopped = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        // Tags are replaced locally with no server round trip, and the answer is posted to the
        // main looper, so it arrives only after this call returns.
        sTags = new HashSet<>(tags);
        Intent result = operationResult(context, sequence);
        result.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<>(sTags));
        answer(context, result);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
        answer(context, operationResult(context, sequence).putExtra(EXTRA_ALIAS, sAlias));
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = "";
        answer(context, operationResult(context, sequence).putExtra(EXTRA_ALIAS, sAlias));
    }

    public static void addLocalNotification(final Context context, final JPushLocalNotification notification) {
        final long id = notification.getNotificationId();
        removeLocalNotification(context, id);
        Runnable show = new Runnable() {
            @Override
            public void run() {
                sPending.remove(id);
                if (!sStopped) {
                    show(context, notification);
                }
            }
        };
        sPending.put(id, show);
        sHandler.postDelayed(show, Math.max(0, notification.getBroadcastTime() - System.currentTimeMillis()));
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        Runnable pending = sPending.remove(notificationId);
        if (pending != null) {
            sHandler.removeCallbacks(pending);
        }
        if (sShown.remove(notificationId)) {
            manager(context).cancel((int) notificationId);
        }
    }

    public static void clearLocalNotifications(Context context) {
        Set<Long> ids = new HashSet<>(sPending.keySet());
        ids.addAll(sShown);
        for (Long id : ids) {
            removeLocalNotification(context, id);
        }
    }

    /**
     * The error code is always 0, so every tag and alias operation reports success, whereas JPush
     * passes failure codes from its server here.
     */
    private static Intent operationResult(Context context, int sequence) {
        return new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_SEQUENCE, sequence).putExtra(EXTRA_ERROR_CODE, 0);
    }

    private static void answer(final Context context, final Intent result) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(result);
            }
        });
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void show(Context context, JPushLocalNotification notification) {
        int id = (int) notification.getNotificationId();
        NotificationManager manager = manager(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "JPush",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_EXTRA, notification.getExtras());
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
        sShown.add((long) id);
    }
}
