/*
 * Activity that receives SDK callbacks through IWXAPI, forwards login and share results to the
 * responder named "Weixin" registered with SDKManager, and then closes. Each incoming Intent,
 * whether from onCreate or onNewIntent, goes to handleIntent, which calls back onReq or onResp on
 * this Activity.
 */
package com.k3k.qp.chongqingheji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.k3k.sdk.base.SDKManager;
import com.k3k.sdk.weixin.Constants;
import com.k3k.sdk.weixin.SDKWeixin;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    private static final String TAG = "WXEntryActivity";

    private IWXAPI mMsgApi = null;

    // Override.
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created before the first handleIntent call; onNewIntent relies on it already existing.
        mMsgApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        mMsgApi.handleIntent(getIntent(), this);
    }

    // Override.
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current with the latest Intent.
        setIntent(intent);
        mMsgApi.handleIntent(intent, this);
    }

    // IWXAPIEventHandler
    @Override
    public void onReq(BaseReq req)
    {
    }

    // IWXAPIEventHandler
    @Override
    public void onResp(BaseResp resp)
    {
        // Type 1: auth (login) result.
        if (resp.getType() == 1)
        {
            Log.d(TAG, "onWXAuthFinish, errCode = " + resp.errCode);

            // The cast relies on type 1 responses being SendAuth.Resp.
            final SendAuth.Resp response = (SendAuth.Resp)resp;

            // The cast fails unless the responder registered as "Weixin" is an SDKWeixin.
            final SDKWeixin sdkWeixin = (SDKWeixin) SDKManager.getInstance().getResponder("Weixin");

            sdkWeixin.sendLoginResponse(
                    String.valueOf(response.errCode),
                    response.code
            );

            // The Activity finishes only for types 1 and 2; any other response type leaves it
            // open.
            finish();
        }
        // Type 2: share result.
        else if (resp.getType() == 2)
        {
            Log.d(TAG, "onWXShareFinish, errCode = " + resp.errCode);

            // Callback.
            final SDKWeixin sdkWeixin = (SDKWeixin) SDKManager.getInstance().getResponder("Weixin");

            sdkWeixin.sendShareResponse(
                    String.valueOf(resp.errCode)
            );

            finish();
        }
    }
}
