/*
 * Wraps the push library behind the SDKBase request interface. handleCustom maps numeric request
 * types to start/stop, tag and alias changes, and local notification scheduling, and returns
 * "true", "false" or a new notification id as a string. Tags are kept locally in _currentTags and
 * sent with a dirty/syncing flag pair, so only one setTags call is outstanding at a time. Alias
 * calls record the latest sequence, type and arguments so that a delayed retry replays only the
 * newest request. onCreate must run first because it creates the handler and the tag set and
 * publishes the static instance that the callbacks use.
 */
package com.k3k.sdk.jpush;

import static com.k3k.sdk.jpush.Constants.*;

import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.k3k.sdk.base.SDKBase;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class SDKJpush extends SDKBase {
	private static SDKJpush s_instance = null;
	private int _requestSequence = 0;
	private long _localNotificationId = 0;

	/**
	 * Static entry point for alias failure callbacks. It is ignored while no instance is live,
	 * that is, before onCreate or after onDestroy. It retries after 1 s, or after 11 s for the
	 * too-much error code.
	 */
	public static void onAliasOperatorFailed(int sequence, int errorCode) {
		if (s_instance != null) {
			int delay = 1000;
			if (errorCode == SDK_ERRORCODE_ALIAS_OPERATOER_TOO_MUCH) {
				delay = 11000;
			}
			s_instance.retryAliasOperator(sequence, delay);
		}
	}
	
	/**
	 * Static entry point for tag results; it forwards to the live instance and drops the result
	 * when there is none.
	 */
	public static void onTagOperationResult(int sequence, int errorCode) {
		if (s_instance != null) {
			s_instance.onTagOperationCallback(sequence, errorCode);
		}
	}

	private static String TAG = "push";
	//alias operator
	private int _latestAliasRequestSequence = 0;
	private int _latestAliasRequestType = 0;
	private JSONObject _latestAliasRequestParam = null;
	private Handler    _delayHandler = null;
	private Runnable   _aliasOperatorDelay = null;
	private void clearAliasOperatorDelay() {
		if (_aliasOperatorDelay != null) {
			_delayHandler.removeCallbacks(_aliasOperatorDelay);
			_aliasOperatorDelay = null;
		}
	}
	/**
	 * A failure for a sequence older than the latest request is dropped at once. For example, if
	 * sequence 3 fails while the latest is 5, this returns immediately. The check is repeated when
	 * the retry fires, in case a newer request arrived during the delay.
	 */
	public void retryAliasOperator(final int sequence, int delay) {
		if (sequence < _latestAliasRequestSequence) return;
		clearAliasOperatorDelay();
		_aliasOperatorDelay = new Runnable() {

			@Override
			public void run() {
				aliasOperationShouldBeSucceed(sequence);
			}
		};
		_delayHandler.postDelayed(_aliasOperatorDelay, delay);
	}
	/**
	 * The replay goes through handleCustom with the stored type and arguments, so it takes a new
	 * sequence and becomes the latest request itself.
	 */
	private void aliasOperationShouldBeSucceed(final int failedSeq) {
		if(failedSeq == _latestAliasRequestSequence) {
			handleCustom(_latestAliasRequestType, _latestAliasRequestParam);
		}
	}
	
	//tags operatior
	private boolean _tagsIsSyncing = false;
	/**
	 * Dirty means _currentTags has changes that have not been sent yet; syncing means a setTags
	 * call is still waiting for its callback.
	 */
	private boolean _tagsIsDirty   = false;
	private Runnable _tagsOperatorDelay = null;
	private Set<String> _currentTags;
	private void clearTagsOperatorDelay() {
		if (_tagsOperatorDelay != null) {
			_delayHandler.removeCallbacks(_tagsOperatorDelay);
			_tagsOperatorDelay = null;
		}
	}
	/**
	 * Replaces any pending tag retry so that at most one is queued; syncTags checks the flags
	 * again when it runs.
	 */
	private void retrySyncTagsWithDelay(int delay) {
		clearTagsOperatorDelay();
		_tagsOperatorDelay = new Runnable() {
			@Override
			public void run() {
				syncTags();
			}
		};
		_delayHandler.postDelayed(_tagsOperatorDelay, delay);
	}
	/**
	 * Syncing is cleared first so that syncTags can send again. On success, edits made while the
	 * call was in flight are sent now. On failure, the set is resent after 1 s, or after 11 s for
	 * the too-much error code.
	 */
	public void onTagOperationCallback(final int sequence, final int errorCode) {
		_tagsIsSyncing = false;
		if (errorCode == 0) {
			if (_tagsIsDirty) {
				syncTags();
			}
		} else {
			int delay = 1000;
			if (errorCode == SDK_ERRORCODE_ALIAS_OPERATOER_TOO_MUCH) {
				delay = 11000;
			}
			// The set must be marked dirty again here, or the delayed syncTags would return
			// without sending.
			_tagsIsDirty = true;
			retrySyncTagsWithDelay(delay);
		}
	}
	
	private void setTags(Set<String> tags) {
		_currentTags.clear();
		_currentTags.addAll(tags);
		_tagsIsDirty = true;
	}
	private void addTags(Set<String> tags) {
		_currentTags.addAll(tags);
		_tagsIsDirty = true;
	}
	private void deleteTags(Set<String> tags) {
		_currentTags.removeAll(tags);
		_tagsIsDirty = true;
	}
	private void clearTags() {
		_currentTags.clear();
		_tagsIsDirty = true;
	}
	/**
	 * Sends the whole current set, not a difference. For example, an addTags made during an
	 * in-flight call only marks the set dirty, and the callback then sends the merged set.
	 */
	private void syncTags() {
		if (!_tagsIsDirty) return;
		if (_tagsIsSyncing) return;
		// Dirty is cleared before sending, so edits made during the call mark the set dirty again
		// and trigger another send.
		_tagsIsDirty = false;
		_tagsIsSyncing = true;
		JPushInterface.setTags(mActivity, getSequence(), _currentTags);
	}
	@Override
	public void onCreate() {
		s_instance = this;
		// A no-argument Handler binds to the current thread's looper, so retries run on the thread
		// that ran onCreate.
		_delayHandler = new Handler();
		_currentTags = new HashSet<String>();
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(mActivity);     // 初始化 JPush
        JPushInterface.requestPermission(mActivity);
	}

	private int getSequence() {
		// Post-increment, so the first sequence is 0; alias and tag requests share this counter.
		return _requestSequence ++;
	}
	private long getLocalNotificationId() {
		// Pre-increment, so ids start at 1, which keeps them above the non-positive ids that
		// removeLocalNotification rejects.
		return ++ _localNotificationId;
	}

	@Override
	public void onResume() {
		JPushInterface.onResume(mActivity);
	}

	@Override
	public void onPause() {
		JPushInterface.onPause(mActivity);
	}

	@Override
	public void onDestroy() {
		clearAliasOperatorDelay();
		_delayHandler = null;
		// Clearing the static instance makes later library callbacks no-ops.
		s_instance = null;
	}

	@Override
	protected String getName() {
		return SDK_NAME;
	}

	@Override
	public String handleCustom(int requestType, JSONObject args) {
		switch (requestType) {
		case REQUEST_TYPE_STOP:
			return stop();
		case REQUEST_TYPE_START:
			return start();
		case REQUEST_TYPE_SET_TAG:
			return setTags(args);
		case REQUEST_TYPE_ADD_TAG:
			return addTags(args);
		case REQUEST_TYPE_DELETE_TAG:
			return deleteTags(args);
		case REQUEST_TYPE_CLEAN_TAG:
			return cleanTags();
		case REQUEST_TYPE_SET_ALIAS:
			return setAlias(args);
		case REQUEST_TYPE_DELETE_ALIAS:
			return deleteAlias();
		case REQUEST_TYPE_ADD_LOCAL_NOTIFICATION:
			return addLocalNotification(args);
		case REQUEST_TYPE_REMOVE_LOCAL_NOTIFICATION:
			return removeLocalNotification(args);
		case REQUEST_TYPE_CLEAR_LOCAL_NOTIFICATIONS:
			return clearLocalNotifications();
		default:
			break;
		}
		return "false";
	}

	private String start() {
		JPushInterface.resumePush(mActivity);
		return "true";
	}
	private String stop() {
		JPushInterface.stopPush(mActivity);
		return "true";
	}

	private String setAlias(JSONObject args) {
		String alias = args.optString(KEY_ALIAS, "");
		// Accepts 1 to 40 characters; a missing alias becomes "" and is rejected.
		if (alias.length() <= 0 || alias.length() > 40) return "false";
		int sequence = getSequence();
		_latestAliasRequestSequence = sequence;
		_latestAliasRequestType = REQUEST_TYPE_SET_ALIAS;
		_latestAliasRequestParam = args;
		// Cancelling the earlier retry stops a stale replay from overriding this newer request.
		clearAliasOperatorDelay();
		JPushInterface.setAlias(mActivity, sequence, alias);
		return "true";
	}
	private String deleteAlias() {
		int sequence = getSequence();
		_latestAliasRequestSequence = sequence;
		_latestAliasRequestType = REQUEST_TYPE_DELETE_ALIAS;
		_latestAliasRequestParam = null;
		clearAliasOperatorDelay();
		JPushInterface.deleteAlias(mActivity, sequence);
		return "true";
	}
	
	/**
	 * Tag names are the object's keys, not its values. The keys name and requestType are skipped,
	 * so an object holding only those gives an empty set and the caller returns "false".
	 */
	private Set<String> parseTagsSet(JSONObject args) {
		Set<String> tags = new HashSet<String>();
		Iterator<String> iter = args.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			if (key.equals("name") || key.equals("requestType")) continue;
			tags.add(key);
		}
		return tags;
	}
	
	private String setTags(JSONObject tags) {
		Set<String> tagsSet = parseTagsSet(tags);
		if (tagsSet.isEmpty()) return "false";
		setTags(tagsSet);
		syncTags();
		return "true";
	}
	private String addTags(JSONObject tags) {
		Set<String> tagsSet = parseTagsSet(tags);
		if (tagsSet.isEmpty()) return "false";
		addTags(tagsSet);
		syncTags();
		return "true";
	}
	private String deleteTags(JSONObject tags) {
		Set<String> tagsSet = parseTagsSet(tags);
		if (tagsSet.isEmpty()) return "false";
		deleteTags(tagsSet);
		syncTags();
		return "true";
	}
	/**
	 * Unlike the other tag requests, this needs no arguments and syncs an empty set.
	 */
	private String cleanTags() {
		clearTags();
		syncTags();
		return "true";
	}
	
	/**
	 * Returns the new notification id as a string so the caller can later remove that
	 * notification. Missing fields default to 0 or "".
	 */
	private String addLocalNotification(JSONObject params) {
		long buildId = params.optLong(KEY_BUILDERID, 0);
		String title = params.optString(KEY_TITLE, "");
		String content = params.optString(KEY_CONTENT, "");
		String extras = params.optString(KEY_EXTRAS, "");
		
		JPushLocalNotification jn = new JPushLocalNotification();
		long notificationId = getLocalNotificationId();
		jn.setBuilderId(buildId);
		jn.setTitle(title);
		jn.setContent(content);
		jn.setExtras(extras);
		jn.setNotificationId(notificationId);
		
		int year = params.optInt(KEY_YEAR, 0);
		int month = params.optInt(KEY_MONTH, 0);
		int day = params.optInt(KEY_DAY, 0);
		// A calendar time takes priority when year, month and day are all non-zero; hour, minute
		// and second default to 0.
		if (year != 0 && month != 0 && day != 0) { //有日历时间则优先使用
			int hour = params.optInt(KEY_HOUR, 0);
			int min = params.optInt(KEY_MIN, 0);
			int second =params.optInt(KEY_SECOND, 0);
			jn.setBroadcastTime(year, month, day, hour, min, second);
		} else {
			int delay = params.optInt(KEY_DELAY, 0);
			// The delay is in seconds: a delay of 30 sets the broadcast time to 30000 ms from now,
			// and a missing delay sets it to now.
			jn.setBroadcastTime(System.currentTimeMillis() + delay * 1000L);
		}
		JPushInterface.addLocalNotification(mActivity, jn);
		return notificationId + "";
	}
	
	private String removeLocalNotification(JSONObject params) {
		long notificationId = params.optLong(KEY_NOTIFICATIONID, 0);
		// Missing or non-positive ids return "false" before reaching the library.
		if (notificationId <= 0) return "false";
		JPushInterface.removeLocalNotification(mActivity, notificationId);
		return "true";
	}
	
	private String clearLocalNotifications() {
		JPushInterface.clearLocalNotifications(mActivity);
		return "true";
	}
}
