/*
 * Connects a JSON request interface to the Agora gaming RTC engine in both directions. onCreate
 * builds the engine with an event handler whose callbacks turn engine events into sendResponse
 * calls, each tagged with a response code and parallel key/value arrays. handleCustom maps request
 * codes to private methods that read fields from the JSONObject, call the engine, and return
 * "true" when the engine reports status 0, "false" otherwise, or a data string for the query
 * requests. onCreate must succeed before any request can reach the engine, and the join and leave
 * callbacks keep the current channel name and user id in fields that the query and leave paths
 * read later.
 */
package com.k3k.sdk.agora;

import android.util.Log;

import com.k3k.sdk.base.SDKBase;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.IRtcEngineEventHandlerForGaming;
import io.agora.rtc.RtcEngineForGaming;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onPause and onResume forward the activity lifecycle to the engine, and each checks for a missing
 * engine first.
 */
public class SDKAgora extends SDKBase {
    /**
     * Set by the join and rejoin callbacks, reset to "" on leave, and returned as is by
     * getCurrentChannelName, so it reads "" before any join.
     */
    private String mChannelName = "";
    /**
     * Last uid reported by join or rejoin; leave does not reset it, so the leave response can
     * still report which user left.
     */
    private int mUserID = 0;
    /**
     * Stays null when RtcEngineForGaming.create throws; handleCustom then refuses every request.
     */
    private RtcEngineForGaming mEngineInstance = null;

    @Override
    public void onCreate() {
        try {
            // The anonymous handler below is the only path from engine events to the client;
            // callbacks with empty bodies send nothing.
            mEngineInstance = RtcEngineForGaming.create(mActivity, Constants.APP_ID, new IRtcEngineEventHandlerForGaming() {
                @Override
                public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                    // The channel and uid are recorded before the response is built, so a
                    // channel-name query issued after this response sees the new channel.
                    mChannelName = channel;
                    mUserID = uid;
                    String keys[] = {Constants.KEY_CHANNEL_NAME, Constants.KEY_USER_ID, Constants.KEY_ELAPSED};
                    // Values pair with keys by index, so both arrays must keep the same order and
                    // length.
                    Object objs[] = {channel, uid, elapsed};

                    sendResponse(Constants.REQUEST_TYPE_JOIN_CHANNEL_SUCCESS, Constants.ERR_SUCCEED, keys, objs);
                }

                @Override
                public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
                    mChannelName = channel;
                    mUserID = uid;
                    String keys[] = {Constants.KEY_CHANNEL_NAME, Constants.KEY_USER_ID, Constants.KEY_ELAPSED};
                    Object objs[] = {channel, uid, elapsed};

                    sendResponse(Constants.REQUEST_TYPE_REJOIN_CHANNEL_SUCCESS, Constants.ERR_SUCCEED, keys, objs);
                }

                @Override
                public void onWarning(int warn) {
                    // The warning number, turned into a string, takes the place of the success
                    // code.
                    sendResponse(Constants.REQUEST_TYPE_WARNING, String.valueOf(warn), null, null);
                }

                @Override
                public void onError(int err) {
                    sendResponse(Constants.REQUEST_TYPE_ERROR, String.valueOf(err), null, null);
                }

                // Empty, so audio quality events are not forwarded to the client.
                @Override
                public void onAudioQuality(int uid, int quality, short delay, short lost) {
                }

                @Override
                public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
                    // The channel name is cleared first, so a channel-name query made after the
                    // leave response returns "".
                    mChannelName = "";
                    // Sends a separate RTC_STATS response from the leave stats, so the client
                    // receives the stats before the leave-success message.
                    this.onRtcStats(stats);
                    String keys[] = {Constants.KEY_USER_ID};
                    Object objs[] = {mUserID};
                    sendResponse(Constants.REQUEST_TYPE_LEAVE_CHANNEL_SUCCESS, Constants.ERR_SUCCEED, keys, objs);
                }

                @Override
                public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
                    String keys[] = {
                            Constants.KEY_TOTAL_DURATION,
                            Constants.KEY_TX_BYTES,
                            Constants.KEY_RX_BYTES,
                            Constants.KEY_TX_KBIT_RATE,
                            Constants.KEY_RX_KBIT_RATE,
                            Constants.KEY_CPU_TOTAL_USAGE,
                            Constants.KEY_CPU_APP_USAGE,
                    };
                    // Must stay aligned with the keys array above, element by element.
                    Object objs[] = {
                            stats.totalDuration,
                            stats.txBytes,
                            stats.rxBytes,
                            stats.txKBitRate,
                            stats.rxKBitRate,
                            stats.cpuTotalUsage,
                            stats.cpuAppUsage,
                    };

                    sendResponse(Constants.REQUEST_TYPE_RTC_STATS, Constants.ERR_SUCCEED, keys, objs);
                }

                @Override
                public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
                    // Each AudioVolumeInfo becomes a map of userID and volume; an empty speakers
                    // array produces an empty list, and totalVolume is still sent.
                    ArrayList<Map<String, Object>> speaks = new ArrayList<>();
                    for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                        Map<String, Object> item = new HashMap<>();
                        item.put(Constants.KEY_USER_ID, speaker.uid);
                        item.put(Constants.KEY_VOLUME, speaker.volume);
                        speaks.add(item);
                    }
                    String keys[] = {Constants.KEY_SPEAKERS, Constants.KEY_TOTAL_VOLUME};
                    Object objs[] = {speaks, totalVolume};
                    sendResponse(Constants.REQUEST_TYPE_AUDIO_VOLUME_INDICATION, Constants.ERR_SUCCEED, keys, objs);
                }

                // Empty, so network quality events are not forwarded.
                @Override
                public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
                }

                @Override
                public void onUserJoined(int uid, int elapsed) {
                    String keys[] = {Constants.KEY_USER_ID, Constants.KEY_ELAPSED};
                    Object objs[] = {uid, elapsed};
                    sendResponse(Constants.REQUEST_TYPE_USER_JOINED, Constants.ERR_SUCCEED, keys, objs);
                }

                @Override
                public void onUserOffline(int uid, int reason) {
                    String keys[] = {Constants.KEY_USER_ID, Constants.KEY_REASON};
                    Object objs[] = {uid, reason};
                    sendResponse(Constants.REQUEST_TYPE_USER_OFFLINE, Constants.ERR_SUCCEED, keys, objs);
                }

                @Override
                public void onUserMuteAudio(int uid, boolean muted) {
                    String keys[] = {Constants.KEY_USER_ID, Constants.KEY_MUTE};
                    Object objs[] = {uid, muted};
                    sendResponse(Constants.REQUEST_TYPE_USER_MUTE_AUDIO, Constants.ERR_SUCCEED, keys, objs);
                }

                @Override
                public void onConnectionLost() {
                    // Connection lost and interrupted carry no payload; only the response code
                    // tells them apart.
                    sendResponse(Constants.REQUEST_TYPE_CONNECTION_LOST, Constants.ERR_SUCCEED, null, null);
                }

                @Override
                public void onConnectionInterrupted() {
                    sendResponse(Constants.REQUEST_TYPE_CONNECTION_INTERRUPTED, Constants.ERR_SUCCEED, null, null);
                }

                @Override
                public void onAudioMixingFinished() {
                }

                @Override
                public void onAudioRouteChanged(int routing) {
                    String keys[] = {Constants.KEY_ROUTING};
                    Object objs[] = {routing};
                    sendResponse(Constants.REQUEST_TYPE_AUDIO_ROUTE_CHANGED, Constants.ERR_SUCCEED, keys, objs);
                }
            });
        } catch (Exception e) {
            // The exception is logged and swallowed, leaving the engine null.
            Log.e("SDKAgora", "Agora engine init failed");
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Guards against onCreate having failed to create the engine.
        if (mEngineInstance != null) {
            mEngineInstance.pause();
        }
    }

    @Override
    public void onResume() {
        if (mEngineInstance != null) {
            mEngineInstance.resume();
        }
    }

    @Override
    public String handleCustom(int type, JSONObject msg) {
        // Returned unchanged when the engine is missing or the request code matches no case.
        String result = "false";
        if (mEngineInstance == null) {
            Log.e("SDKAgora", "Agora engine init failed, operation was rejected");
            return result;
        }

        // Each case hands the message to a private method; cases that need no fields ignore msg.
        switch (type) {
            case Constants.REQUEST_TYPE_SET_CHANNEL_PROFILE: {
                result = setChannelProfile(msg);
                break;
            }
            case Constants.REQUEST_TYPE_SET_CLIENT_ROLE: {
                result = setClientRole(msg);
                break;
            }
            case Constants.REQUEST_TYPE_JOIN_CHANNEL: {
                result = joinChannel(msg);
                break;
            }
            case Constants.REQUEST_TYPE_RENEW_CHANNEL_KEY: {
                result = renewChannelKey(msg);
                break;
            }
            case Constants.REQUEST_TYPE_LEAVE_CHANNEL: {
                result = leaveChannel();
                break;
            }
            case Constants.REQUEST_TYPE_SET_AUDIO_ENABLE: {
                result = setAudioEnable(msg);
                break;
            }
            case Constants.REQUEST_TYPE_SET_DEFAULT_AUDIO_ROUTE: {
                result = setDefaultAudioRoute(msg);
                break;
            }
            case Constants.REQUEST_TYPE_IS_SPEAKER_ENABLED: {
                result = isSpeakerEnabled();
                break;
            }
            case Constants.REQUEST_TYPE_SET_SPEAKER_VOLUME: {
                result = setSpeakerVolume(msg);
                break;
            }
            case Constants.REQUEST_TYPE_SET_VOLUME_IND_ENABLE: {
                result = setVolumeIndicationEnable(msg);
                break;
            }
            case Constants.REQUEST_TYPE_MUTE_LOCAL: {
                result = muteLocal(msg);
                break;
            }
            case Constants.REQUEST_TYPE_MUTE_ALL_REMOTE: {
                result = muteAllRemote(msg);
                break;
            }
            case Constants.REQUEST_TYPE_MUTE_REMOTE: {
                result = muteRemote(msg);
                break;
            }
            case Constants.REQUEST_TYPE_ADJUST_RECORDING_VOLUME: {
                result = adjustRecordingVolume(msg);
                break;
            }
            case Constants.REQUEST_TYPE_ADJUST_PLAYBACK_VOLUME: {
                result = adjustPlaybackVolume(msg);
                break;
            }
            case Constants.REQUEST_TYPE_SET_VOICE_ONLY_MODE: {
                result = setVoiceOnlyMode(msg);
                break;
            }
            case Constants.REQUEST_TYPE_SET_REMOTE_VOICE_POS: {
                result = setRemoteVoicePosition(msg);
                break;
            }
            case Constants.REQUEST_TYPE_SET_LOCAL_VOICE_PITCH: {
                result = setLocalVoicePitch(msg);
                break;
            }
            // This case and the next three return data: version strings, an error description or
            // the channel name.
            case Constants.REQUEST_TYPE_SDK_VERSION: {
                result = getSDKVersion();
                break;
            }
            case Constants.REQUEST_TYPE_MEDIA_ENGINE_VERSION: {
                result = getMediaEngineVersion();
                break;
            }
            case Constants.REQUEST_TYPE_ERROR_DESCRIPTION: {
                result = getErrorDescription(msg);
                break;
            }
            case Constants.REQUEST_TYPE_CURRENT_CHANNEL_NAME: {
                result = getCurrentChannelName();
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }

    @Override
    protected String getName() {
        return Constants.SDK_NAME;
    }

    private String setChannelProfile(JSONObject msg) {
        String result;
        try {
            // getInt throws JSONException when the field is missing or not numeric, and the catch
            // below then turns that into "false".
            int channelProfile = msg.getInt(Constants.KEY_CHANNEL_PROFILE);
            int status = mEngineInstance.setChannelProfile(channelProfile);
            // Status 0 from the engine means success; any other status, including a negative one,
            // gives "false".
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    private String setClientRole(JSONObject msg) {
        String result = "false";
        try {
            int role = msg.getInt(Constants.KEY_CLIENT_ROLE);
            // The permission key is optional: a missing field leaves it null, and null goes to the
            // engine as it is.
            String permissionKey = null;
            try {
                permissionKey = msg.getString(Constants.KEY_PERMISSION_KEY);
            } catch (JSONException e) {
            }

            // A field that is present but empty refuses the request without calling the engine.
            if (permissionKey != null && permissionKey.isEmpty()) {
                return result;
            }

            int status = mEngineInstance.setClientRole(role, permissionKey);
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String joinChannel(JSONObject msg) {
        String result = "false";
        // A missing key is fine and selects the join without a key; an empty key refuses the
        // request.
        String channelKey = null;
        try {
            channelKey = msg.getString(Constants.KEY_CHANNEL_KEY);
        } catch (JSONException e) {
        }
        if (channelKey != null && channelKey.isEmpty()) {
            return result;
        }

        // Optional; null is passed to the engine when the field is absent.
        String channelInfo = null;
        try {
            channelInfo = msg.getString(Constants.KEY_CHANNEL_INFO);
        } catch (JSONException e) {
        }

        try {
            String channelName = msg.getString(Constants.KEY_CHANNEL_NAME);
            // The channel name is required: a missing field throws and yields "false", and an
            // empty one returns "false" before the engine is called.
            if (channelName.isEmpty()) {
                return result;
            }
            int userID = msg.getInt(Constants.KEY_USER_ID);
            // Chooses the four-argument join when a key was given and the three-argument one
            // otherwise, passing the same name, info and user id to both.
            int status = channelKey != null ? mEngineInstance.joinChannel(
                    channelKey, channelName, channelInfo, userID) :
                    mEngineInstance.joinChannel(channelName, channelInfo, userID);

            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String renewChannelKey(JSONObject msg) {
        String result;
        try {
            String channelKey = msg.getString(Constants.KEY_CHANNEL_KEY);
            // Unlike joinChannel, the key is required here: a missing field or an empty string
            // both give "false".
            if (channelKey.isEmpty()) {
                return "false";
            }
            int status = mEngineInstance.renewChannelKey(channelKey);
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    private String leaveChannel() {
        // This result only reflects the engine accepting the call; the leave-success response
        // comes later from onLeaveChannel.
        int status = mEngineInstance.leaveChannel();
        return status == 0 ? "true" : "false";
    }

    private String setAudioEnable(JSONObject msg) {
        String result;
        try {
            int status;
            // true calls enableAudio and false calls disableAudio; a missing or non-boolean field
            // gives "false".
            boolean enable = msg.getBoolean(Constants.KEY_ENABLE);
            if (enable) {
                status = mEngineInstance.enableAudio();
            } else {
                status = mEngineInstance.disableAudio();
            }
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    private String setDefaultAudioRoute(JSONObject msg) {
        String result;
        try {
            boolean defaultToSpeaker = msg.getBoolean(Constants.KEY_DEFAULT_TO_SPEAKER);
            // true asks the engine to route audio to the speakerphone by default.
            int status = mEngineInstance.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    private String isSpeakerEnabled() {
        // Returns the engine's current speakerphone state rather than a success status.
        boolean enable = mEngineInstance.isSpeakerphoneEnabled();
        return enable ? "true" : "false";
    }

    private String setSpeakerVolume(JSONObject msg) {
        String result;
        // The weight is scaled to 0..255, e.g. volume 0.5 gives 255 * 0.5 = 127.5, truncated to
        // 127.
        final int MAX_SPEAKER_VOLUME = 255;
        try {
            int speakerVolume = weightToValue(msg.getDouble(Constants.KEY_VOLUME), MAX_SPEAKER_VOLUME);
            int status = mEngineInstance.setSpeakerphoneVolume(speakerVolume);
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    private String setVolumeIndicationEnable(JSONObject msg) {
        String result;
        try {
            boolean enable = msg.getBoolean(Constants.KEY_ENABLE);

            int status;
            if (enable) {
                // Interval and smooth are required only when enabling; a value of zero or less
                // returns "false" before the engine is called.
                int interval = msg.getInt(Constants.KEY_IND_INTERVAL);
                int smooth = msg.getInt(Constants.KEY_IND_SMOOTH);
                if (interval <= 0 || smooth <= 0) {
                    return "false";
                }
                status = mEngineInstance.enableAudioVolumeIndication(interval, smooth);
            } else {
                // Disabling passes 0 for both arguments and needs no interval or smoothing fields.
                status = mEngineInstance.enableAudioVolumeIndication(0, 0);
            }
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    private String muteLocal(JSONObject msg) {
        String result;
        try {
            boolean mute = msg.getBoolean(Constants.KEY_MUTE);
            int status = mEngineInstance.muteLocalAudioStream(mute);
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    private String muteAllRemote(JSONObject msg) {
        String result;
        try {
            boolean mute = msg.getBoolean(Constants.KEY_MUTE);
            int status = mEngineInstance.muteAllRemoteAudioStreams(mute);
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    private String muteRemote(JSONObject msg) {
        String result;
        try {
            // Both the user id and the mute flag are required; either one missing gives "false".
            int userID = msg.getInt(Constants.KEY_USER_ID);
            boolean mute = msg.getBoolean(Constants.KEY_MUTE);
            int status = mEngineInstance.muteRemoteAudioStream(userID, mute);
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    private String adjustRecordingVolume(JSONObject msg) {
        String result;
        // The weight maps to 0..400, e.g. 0.25 gives 100, and 1.5 is clamped to 1 and gives 400.
        final int MAX_RECORDING_VOLUME = 400;
        try {
            int recordingVolume = weightToValue(msg.getDouble(Constants.KEY_VOLUME), MAX_RECORDING_VOLUME);
            int status = mEngineInstance.adjustRecordingSignalVolume(recordingVolume);
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    private String adjustPlaybackVolume(JSONObject msg) {
        String result;
        // Same mapping as recording volume: weight 0.75 gives 300.
        final int MAX_PLAYBACK_VOLUME = 400;
        try {
            int playbackVolume = weightToValue(msg.getDouble(Constants.KEY_VOLUME), MAX_PLAYBACK_VOLUME);
            int status = mEngineInstance.adjustPlaybackSignalVolume(playbackVolume);
            result = (status == 0) ? "true" : "false";
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        }
        return result;
    }

    private String setVoiceOnlyMode(JSONObject msg) {
        return "false";
    }

    private String setRemoteVoicePosition(JSONObject msg) {
        return "false";
    }

    private String setLocalVoicePitch(JSONObject msg) {
        return "false";
    }

    private String getSDKVersion() {
        // The engine's version string is returned directly, not "true" or "false".
        return RtcEngineForGaming.getSdkVersion();
    }

    private String getMediaEngineVersion() {
        return RtcEngineForGaming.getMediaEngineVersion();
    }

    private String getErrorDescription(JSONObject msg) {
        String result;
        try {
            // errorCode is read as a string and parsed, so a JSON number also works because
            // getString converts it; text that is not a number throws NumberFormatException and
            // gives "false".
            int errorCode = Integer.valueOf(msg.getString("errorCode"));
            result = RtcEngineForGaming.getErrorDescription(errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
            result = "false";
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = "false";
        }

        return result;
    }

    private String getCurrentChannelName() {
        // "" before the first join and after a leave.
        return mChannelName;
    }

    /**
     * Clamps value to [minRange, maxRange], e.g. 1.3 in [0, 1] gives 1 and -0.2 gives 0.
     */
    private static double valueInRange(double value, double minRange, double maxRange){
        return  Math.max(minRange, Math.min(maxRange, value));
    }

    /**
     * Clamps weight to [0, 1], scales it by maxValue, clamps again and truncates toward zero, e.g.
     * weight -2 gives 0, weight 3 gives maxValue, and 0.999 with a maximum of 255 gives 254.
     */
    private static int weightToValue(double weight, int maxValue){
        weight = valueInRange(weight, 0, 1);
        return (int)valueInRange(maxValue * weight, 0, maxValue);
    }
}
