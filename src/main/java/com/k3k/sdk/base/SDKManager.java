/*
 * Singleton responder manager that reads the responder list and channel name from JSON files,
 * trying each path as given and then under the native patch directory. The channel name is read
 * once when the instance is built, and the list is parsed each time the base class asks for it.
 * getConfig fetches required native config strings for other classes, and responses are forwarded
 * to native code.
 */
package com.k3k.sdk.base;

import com.k3k.lib.base.Helper;
import com.k3k.lib.base.Utils;
import com.k3k.lib.responder.ResponderManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SDKManager extends ResponderManager{
    private final String SDK_JSON_FILE_PATH = "k3k_sdk/sdk_list.json";
    private final String SDK_JSON_INFO_PATH = "k3k_sdk/sdk_info.json";

    private String mChannelName = "";

    private SDKManager() {
        initSDKInfo();
    }

    /**
     * The instance, and with it the sdk_info.json read, is created on the first getInstance call;
     * class-initialization locking makes that happen once.
     */
    private static class LazyHolder {
        private static final SDKManager INSTANCE = new SDKManager();
    }

    public static SDKManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public String getChannelName() {
        return mChannelName;
    }

    @Override
    protected ArrayList<String> getResponderList()
    {
        // This stays null when neither location has the file or its JSON is not an array; a partly
        // built list is discarded rather than returned.
        ArrayList<String> ret = null;
        byte[] fileData = readFile(SDK_JSON_FILE_PATH);

        if (fileData != null) {
            try {
                String jsonStr = new String(fileData);
                JSONArray jsonAry = new JSONArray(jsonStr);
                ret = new ArrayList<String>();
                for (int i = 0; i < jsonAry.length(); i++) {
                    String info = jsonAry.getString(i);
                    ret.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = null;
            }
        }

        return ret;
    }

    @Override
    public void sendResponse(String msg) {
        Helper.nativeSendSDKResponse(msg);
    }

    private boolean initSDKInfo() {
        boolean ret = false;
        byte[] fileData = readFile(SDK_JSON_INFO_PATH);

        if (fileData != null) {
            try {
                String jsonStr = new String(fileData);
                JSONObject json = new JSONObject(jsonStr);
                // If the file is missing or lacks ChannelName, the name stays the empty string;
                // the constructor ignores the boolean result.
                mChannelName = json.getString("ChannelName");
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static String getConfig(String section, String key, String def) throws RuntimeException{
        String ret = Helper.nativeGetStringForKey(section, key, def);
        // An empty result is treated like a missing one, so callers receive only non-empty strings
        // or an unchecked exception.
        if (ret == null || ret.isEmpty()) {
            throw new RuntimeException();
        }
        return ret;
    }

    private static byte[] readFile(String filePath) {
        byte[] fileData = Utils.readFile(filePath);

        if (fileData == null) {
            String patchPath = Helper.nativeGetPatchDirectory("");
            fileData = Utils.readFile(patchPath + filePath);
        }

        return fileData;
    }
}
