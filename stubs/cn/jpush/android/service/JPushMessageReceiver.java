// Stand-in for the JPush SDK (cn.jpush.android): the push service is a server that is not rebuilt here.
// Hands a tag or alias operation result (a RECEIVE_MESSAGE broadcast from JPushInterface) to its callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        int sequence = intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0);
        int errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
        ArrayList<String> tags = intent.getStringArrayListExtra(JPushInterface.EXTRA_TAGS);
        if (tags != null) {
            onTagOperatorResult(context, new JPushMessage(sequence, errorCode, new HashSet<>(tags), null));
        } else {
            onAliasOperatorResult(context, new JPushMessage(sequence, errorCode, null,
                    intent.getStringExtra(JPushInterface.EXTRA_ALIAS)));
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
