/*
 * Keys and values for the Weixin responder; APP_ID is read once, at class initialisation, from the
 * SDK config under the AppID key, with null passed as the fallback argument.
 */
package com.k3k.sdk.weixin;

import com.k3k.sdk.base.SDKManager;

public class Constants {
    public static final String SDK_NAME = "Weixin";

    private static final String KEY_APP_ID = "AppID";
    public static final String KEY_TEXT = "text";
    public static final String KEY_SCENE = "scene";
    public static final String KEY_CODE = "code";

    public static final String AUTH_SCOPE = "snsapi_userinfo";

    public static final String APP_ID = SDKManager.getConfig(SDK_NAME, KEY_APP_ID, null);
}
