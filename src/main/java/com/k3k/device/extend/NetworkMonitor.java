/*
 * Reports network connectivity changes back through the responder. Request 101 registers a
 * receiver on the activity for connectivity-change broadcasts. Each such broadcast becomes a
 * response carrying the network type code from Utils.getNetworkType under "networkType". Request
 * 102 unregisters the receiver, and onDestroy does the same so the receiver does not outlive the
 * responder.
 */
package com.k3k.device.extend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.k3k.lib.base.Utils;
import com.k3k.lib.responder.Responder;

import org.json.JSONObject;

public class NetworkMonitor extends Responder {
	
	private static final String RESPONDER_NAME = "NetworkMonitor";
	
	private static final String KEY_NETWORK_TYPE = "networkType";
	
	private static final int REQUEST_TYPE_START = 101;
	private static final int REQUEST_TYPE_STOP = 102;
	
	/**
	 * Non-null exactly while registered; the null check in start prevents a second registration,
	 * and the reset in stop lets a later start register again.
	 */
	private BroadcastReceiver mReceiver = null;
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onDestroy() {
		stop();
	}


	@Override
	public String handleRequest(int requestType, JSONObject data) {
		
		// Unknown request types fall through and return "false"; start and stop both return "true"
		// unconditionally.
		String ret = "false";
		
		switch (requestType) {
		case REQUEST_TYPE_START:
			ret = start();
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
	
	private String start() {
		if (mReceiver == null) {
	        mReceiver = new BroadcastReceiver() {
	        	@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						//网络状态改变的广播;
						String[] strKeys = { KEY_NETWORK_TYPE };
						int networkType = Utils.getNetworkType(context);
						Object[] objVals = { networkType };
						// Every change is reported under request type 101, the same code that
						// started monitoring.
						sendResponse(REQUEST_TYPE_START, "", strKeys, objVals);
					}
				}
			};
			
			// 构造筛选器
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			
			// 注册监听当网络状态改变时系统发出的广播Intent
			mActivity.registerReceiver(mReceiver, filter);
		}
		
		return "true";
	}
	
	private String stop() {
		if (mReceiver != null) {
			mActivity.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		
		return "true";
	}

}
