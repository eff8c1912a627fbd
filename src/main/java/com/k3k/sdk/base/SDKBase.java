/*
 * Routes every request a responder receives: the five standard types go to their own hook and
 * every other type goes to handleCustom. Each hook returns "false" unless a subclass overrides it.
 */
package com.k3k.sdk.base;

import static com.k3k.sdk.base.SDKConstants.*;

import com.k3k.lib.responder.Responder;

import org.json.JSONObject;

public abstract class SDKBase extends Responder {
    protected SDKBase() {
        super();
    }

    @Override
    public final String handleRequest(int reqType, JSONObject reqInfo) {
        String ret = "false";

        switch (reqType) {
            case REQUEST_TYPE_LOGIN:
                ret = handleLogin(reqInfo);
                break;
            case REQUEST_TYPE_LOGOUT:
                ret = handleLogout(reqInfo);
                break;
            case REQUEST_TYPE_SWITCH:
                ret = handleSwitch(reqInfo);
                break;
            case REQUEST_TYPE_PAY:
                ret = handlePay(reqInfo);
                break;
            case REQUEST_TYPE_SHARE:
                ret = handleShare(reqInfo);
                break;
            default:
                ret = handleCustom(reqType, reqInfo);
                break;
        }

        return ret;
    }

    /**
     * Each default hook ignores its input and returns "false", which handleRequest passes back
     * unchanged.
     */
    protected String handleLogin(JSONObject reqInfo) {
        return "false";
    }

    protected String handleLogout(JSONObject reqInfo) {
        return "false";
    }

    protected String handleSwitch(JSONObject reqInfo) {
        return "false";
    }

    protected String handlePay(JSONObject reqInfo) {
        return "false";
    }

    protected String handleShare(JSONObject reqInfo) {
        return "false";
    }

    protected String handleCustom(int reqType, JSONObject reqInfo) {
        return "false";
    }
}
