/*
 * Responder named Weixin: onCreate builds the API object and registers the app ID, and login and
 * share requests become API requests sent through that object. onCreate must run before either
 * handler, because mWXApi is set only there. Each handler answers "true" once the request is sent,
 * not once it succeeds. The outcome is reported later through sendLoginResponse or
 * sendShareResponse, which pass an error code, plus the code value for login, to the base class.
 */
package com.k3k.sdk.weixin;

import static com.k3k.sdk.base.SDKConstants.*;

import com.k3k.sdk.base.SDKBase;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class SDKWeixin extends SDKBase {
    private IWXAPI mWXApi;

    @Override
    public void onCreate() {
        mWXApi = WXAPIFactory.createWXAPI(mActivity, Constants.APP_ID);
        mWXApi.registerApp(Constants.APP_ID);
    }

    @Override
    protected String getName() {
        return Constants.SDK_NAME;
    }

    @Override
    protected String handleLogin(JSONObject reqInfo) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = Constants.AUTH_SCOPE;
        mWXApi.sendReq(req);
        return "true";
    }

    @Override
    protected String handleShare(JSONObject reqInfo) {
        String text = reqInfo.optString(Constants.KEY_TEXT);
        // optString gives an empty string when the text key is missing, so a share without text
        // answers false and never calls the API.
        if (text.isEmpty()) {
            return "false";
        }

        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = reqInfo.optInt(Constants.KEY_SCENE);
        mWXApi.sendReq(req);
        return "true";
    }

    public void sendLoginResponse(String errCode, String code) {
        String keys[] = {Constants.KEY_CODE};
        Object objs[] = {code};
        sendResponse(REQUEST_TYPE_LOGIN, errCode, keys, objs);
    }

    public void sendShareResponse(String errCode) {
        sendResponse(REQUEST_TYPE_SHARE, errCode, null, null);
    }
}
