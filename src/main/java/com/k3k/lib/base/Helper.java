/*
 * Static bridge between the app and native code. The native declarations are implemented in native
 * code. The Java methods forward string requests to the SDKManager and DeviceManager singletons
 * and return their results unchanged. Helper itself holds no state.
 */
package com.k3k.lib.base;

import com.k3k.device.base.DeviceManager;
import com.k3k.sdk.base.SDKManager;

public class Helper {

	public static native String nativeGetStringForKey(String key, String fileName, String defaultValue);

	public static native String nativeGetPatchDirectory(String appVersion);

	/**
	 * Hands a response message string over to native code; the Device variant below does the same
	 * for device responses.
	 */
	public static native void nativeSendSDKResponse(String message);

	public static native void nativeSendDeviceResponse(String message);

	public static native String nativeGetGLRenderer();

	public static String getChannelName() {

		return SDKManager.getInstance().getChannelName();
	}

	public static boolean canHandleSDKRequest(String request) {

		return SDKManager.getInstance().canHandleRequest(request);
	}

	public static boolean canHandleDeviceRequest(String request) {

		return DeviceManager.getInstance().canHandleRequest(request);
	}

	public static String sendSDKRequest(String message) {

		return SDKManager.getInstance().handleRequest(message);
	}

	public static String sendDeviceRequest(String message) {

		return DeviceManager.getInstance().handleRequest(message);
	}

}
