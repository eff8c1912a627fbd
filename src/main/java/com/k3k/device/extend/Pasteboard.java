/*
 * Exposes the system clipboard through the responder. Request 101 copies the "text" field of the
 * request data to the clipboard as a plain-text clip. Request 102 returns the text of the first
 * item of the current clip. The clipboard service is fetched once in onCreate and held in
 * mClipboardMgr, so both requests depend on onCreate having run. Setting returns "true" or
 * "false"; reading returns the text itself or "false".
 */
package com.k3k.device.extend;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.k3k.lib.responder.Responder;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 剪贴板
 * 
 */
public class Pasteboard extends Responder {
	private static final String RESPONDER_NAME = "Pasteboard";
	
	private static final String KEY_TEXT = "text";
	
	private static final int REQUEST_TYPE_SET_TEXT = 101;
	private static final int REQUEST_TYPE_GET_TEXT = 102;
	
	/**
	 * Null until onCreate; setText and getText dereference it directly.
	 */
	private ClipboardManager mClipboardMgr = null;
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onCreate() {
		
		mClipboardMgr = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		
	}

	@Override
	public String handleRequest(int requestType, JSONObject data) {
		
		String ret = "false";
		
		switch (requestType) {
		case REQUEST_TYPE_SET_TEXT:
			ret = setText(data);
			break;
		case REQUEST_TYPE_GET_TEXT:
			ret = getText();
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
	private String setText(JSONObject data) {
		String ret = "false";
		
		try {
			// getString throws when "text" is missing; the catch below covers that and any
			// clipboard failure, leaving "false".
			String text = data.getString(KEY_TEXT);
			
			// "label" is only the clip's description label and is not part of the copied text.
			ClipData clip = ClipData.newPlainText("label", text);
			// 把数据集设置（复制）到剪贴板
			mClipboardMgr.setPrimaryClip(clip);
			
			ret = "true";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private String getText() {
		String ret = "false";
		String copyText = null;
		
		// Each missing step returns "false": no clip, no first item, or an item whose text is
		// null, such as a URI-only item.
		ClipData clip = mClipboardMgr.getPrimaryClip();
		if (clip == null) {
			return ret;
		}
		
		ClipData.Item item = clip.getItemAt(0);
		
		if (item == null) {
			return ret;
		}
		
		CharSequence charSequence = item.getText();
		
		if (charSequence == null) {
			return ret;
		}
		
		copyText = charSequence.toString();
		
		if (copyText == null) {
			return ret;
		}
		
		try {
			// Round-trips the text through getBytes() in the platform default charset, then
			// decodes those bytes as UTF-8.
			ret = new String(copyText.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return ret;
		}
		
		return ret;
	}

}
