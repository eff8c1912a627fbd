/*
 * Drives the device vibrator through the responder. Request 101 vibrates for the "time" value in
 * the request data, in milliseconds. Request 102 cancels any vibration. The Vibrator service is
 * looked up in onCreate, and onPause and onDestroy both cancel, so vibration stops when the
 * responder is paused or destroyed.
 */
package com.k3k.device.extend;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.k3k.lib.responder.Responder;

import org.json.JSONException;
import org.json.JSONObject;

public class Vibrate extends Responder {
	
	private static final String RESPONDER_NAME = "Vibrate";
	
	private static final String KEY_TIME = "time";
	
	private static final int REQUEST_TYPE_START = 101;
	private static final int REQUEST_TYPE_STOP = 102;
	
	
	/**
	 * Set in onCreate; start and stop dereference it, so both need onCreate to have run first.
	 */
	private Vibrator mVibrator = null;
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onCreate() {
		
		mVibrator = (Vibrator)mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		
	}

	@Override
	public void onPause() {
		stop();
	}

	@Override
	public void onDestroy() {
		
		stop();
		
	}
	
	@Override
	public String handleRequest(int requestType, JSONObject data) {
		
		String ret = "false";
		
		switch (requestType) {
		case REQUEST_TYPE_START:
			ret = start(data);
			break;
		case REQUEST_TYPE_STOP:
			ret = stop();
			break;
		default:
			break;
		}
		
		return ret;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	protected String getName() {
		return RESPONDER_NAME;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private String start(JSONObject data) {
		
		String ret = "false";
		long time;
		
		try {
			// A missing or non-numeric "time" returns "false" without vibrating.
			time = data.getLong(KEY_TIME);
		} catch (JSONException e) {
			return ret;
		}
		
		// hasVibrator exists only from API 11, so on older devices the check is skipped and
		// vibrate is called regardless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (!mVibrator.hasVibrator()) {
				return ret;
			}
		}
		
		mVibrator.vibrate(time);
		
		ret = "true";
		return ret;
	}
	
	
	private String stop() {
		
		// stop returns "true" whether or not a vibration was running.
		mVibrator.cancel();
		
		return "true";
	}

}
