/*
 * Receives push broadcasts and acts only when a notification is opened: it then starts the main
 * activity and passes along the notification's extra payload when that payload is non-empty.
 * Registration, message and notification-received actions are matched but do nothing.
 */
package com.k3k.sdk.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import org.cocos2dx.lua.AppActivity;

public class JPushReceiver extends BroadcastReceiver {
    private static final String KEY_LAUNCH_INFO = "info";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            Bundle bundle = intent.getExtras();
            String launchInfo = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Intent launchIntent = new Intent(context, AppActivity.class);
            // A receiver's context is not an activity, so starting an activity from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setAction(Intent.ACTION_MAIN);
            // A missing or empty payload is not attached, so in that case the activity sees no
            // "info" extra.
            if(launchInfo != null && launchInfo.length() > 0) {
                launchIntent.putExtra(KEY_LAUNCH_INFO, launchInfo);
            }
            context.startActivity(launchIntent);
        }
    }

}
