/*
 * Singleton responder manager that loads the names of its responders from a JSON array file and
 * passes responder output to native code. The file is read at its relative path first; if that
 * read returns null, it is read again under the patch directory that native code reports. A
 * missing file or unparseable JSON gives a null list.
 */
package com.k3k.device.base;

import com.k3k.lib.base.Helper;
import com.k3k.lib.base.Utils;
import com.k3k.lib.responder.ResponderManager;

import java.util.ArrayList;

import org.json.JSONArray;

public final class DeviceManager extends ResponderManager{
    private final String DEVICE_JSON_FILE_PATH = "k3k_device/device_list.json";

    private DeviceManager() {
    }

    private static class LazyHolder {
        private static final DeviceManager INSTANCE = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    protected ArrayList<String> getResponderList()
    {
        ArrayList<String> ret = null;
        byte[] fileData = readFile(DEVICE_JSON_FILE_PATH);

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
                // Any parse failure throws away entries already added and returns null rather than
                // a partial list.
                ret = null;
            }
        }

        return ret;
    }

    @Override
    public void sendResponse(String msg) {
        Helper.nativeSendDeviceResponse(msg);
    }

    private static byte[] readFile(String filePath) {
        byte[] fileData = Utils.readFile(filePath);

        // The patch directory is tried only when the first read gives null, so a file at the
        // relative path always takes precedence.
        if (fileData == null) {
            String patchPath = Helper.nativeGetPatchDirectory("");
            fileData = Utils.readFile(patchPath + filePath);
        }

        return fileData;
    }
}
