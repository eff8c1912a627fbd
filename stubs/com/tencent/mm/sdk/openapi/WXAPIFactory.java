// Stand-in for WeChat's SDK (com.tencent.mm.sdk): WeChat and its sign-in are not rebuilt here.
// WeChat answers every request at once: sendReq starts the app's <package>.wxapi.WXEntryActivity with the answer
// (error code 0, and a new one-time code for an auth request); handleIntent hands that answer to onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public final class WXAPIFactory {
    private static final String EXTRA_TYPE = "wx.type";
    private static final String EXTRA_ERR_CODE = "wx.errCode";
    private static final String EXTRA_CODE = "wx.code";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Only a null id fails here, whereas WeChat's SDK registers the app with the
                // installed WeChat app.
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, req.getType());
                intent.putExtra(EXTRA_ERR_CODE, 0);
                if (req.getType() == SendAuth.TYPE) {
                    intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString());
                }
                context.startActivity(intent);
                // This always returns true, even with no WeChat installed, where WeChat's SDK
                // returns false.
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp;
                switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                    case SendAuth.TYPE:
                        SendAuth.Resp authResp = new SendAuth.Resp();
                        authResp.code = intent.getStringExtra(EXTRA_CODE);
                        resp = authResp;
                        break;
                    case SendMessageToWX.TYPE:
                        resp = new SendMessageToWX.Resp();
                        break;
                    default:
                        return false;
                }
                // sendReq always puts 0 in the intent, so a cancel or a denial is never reported.
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
