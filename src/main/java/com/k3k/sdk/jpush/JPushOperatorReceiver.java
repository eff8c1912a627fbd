/*
 * Receives the results of tag and alias operations and passes the sequence number and error code
 * on to SDKJpush. Every tag result is forwarded, but an alias result only when its error code is
 * nonzero.
 */
package com.k3k.sdk.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushOperatorReceiver extends JPushMessageReceiver {
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        SDKJpush.onTagOperationResult(jPushMessage.getSequence(), jPushMessage.getErrorCode());
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        if (jPushMessage.getErrorCode() != 0) {
            SDKJpush.onAliasOperatorFailed(jPushMessage.getSequence(), jPushMessage.getErrorCode());
        }
    }
}
