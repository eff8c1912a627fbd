// Stand-in for Agora's gaming voice SDK (io.agora.rtc): Agora's voice servers are not rebuilt here.
// A voice engine whose channel has this machine as its only member: it keeps the settings it is given, joins and
// leaves with the events posted on the main looper, and reports the local user (no microphone: volume 0).
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Random;

public class RtcEngineForGaming {
    private static final int ERR_INVALID_ARGUMENT = 2;
    private static final int ERR_NOT_READY = 3;
    private static final int ERR_JOIN_CHANNEL_REJECTED = 17;
    private static final int ERR_LEAVE_CHANNEL_REJECTED = 18;

    private final IRtcEngineEventHandlerForGaming mHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final String mAppId;

    private int mChannelProfile;
    private int mClientRole;
    private String mPermissionKey;
    private String mChannelKey;
    private String mChannel;
    private int mUid;
    private long mJoinTime;
    private boolean mAudioEnabled = true;
    private boolean mSpeakerphone;
    private int mSpeakerVolume;
    private int mRecordingVolume = 100;
    private int mPlaybackVolume = 100;
    private boolean mMuteLocal;
    private boolean mMuteAllRemote;
    private int mVolumeInterval;

    private final Runnable mVolumeIndication = new Runnable() {
        @Override
        public void run() {
            IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
            // The only entry is a fresh AudioVolumeInfo, so its uid and volume are 0 and the total
            // volume is 0, whereas Agora reports measured levels.
            mHandler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[] {local}, 0);
            mMainHandler.postDelayed(this, mVolumeInterval);
        }
    };

    private RtcEngineForGaming(String appId, IRtcEngineEventHandlerForGaming handler) {
        mAppId = appId;
        mHandler = handler;
    }

    public static RtcEngineForGaming create(Context context, String appId, IRtcEngineEventHandlerForGaming handler) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("invalid app id");
        }
        return new RtcEngineForGaming(appId, handler);
    }

    /**
     * These are fixed strings, not the version of any Agora build.
     */
    public static String getSdkVersion() {
        return "1.0.0-standin";
    }

    public static String getMediaEngineVersion() {
        return "1.0.0-standin";
    }

    public static String getErrorDescription(int error) {
        switch (Math.abs(error)) {
            case 0:
                return "no error";
            case ERR_INVALID_ARGUMENT:
                return "invalid argument";
            case ERR_NOT_READY:
                return "not ready: not in a channel";
            case ERR_JOIN_CHANNEL_REJECTED:
                return "join channel rejected: already in a channel";
            case ERR_LEAVE_CHANNEL_REJECTED:
                return "leave channel rejected: not in a channel";
            default:
                return "unknown error " + error;
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public int setChannelProfile(int profile) {
        mChannelProfile = profile;
        return 0;
    }

    public int setClientRole(int role, String permissionKey) {
        mClientRole = role;
        mPermissionKey = permissionKey;
        return 0;
    }

    public int joinChannel(String channelKey, String channelName, String optionalInfo, int optionalUid) {
        mChannelKey = channelKey;
        return joinChannel(channelName, optionalInfo, optionalUid);
    }

    public int joinChannel(String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -ERR_INVALID_ARGUMENT;
        }
        if (mChannel != null) {
            return -ERR_JOIN_CHANNEL_REJECTED;
        }
        mChannel = channelName;
        // A uid of 0 makes this pick one at random from 1 to Integer.MAX_VALUE - 1, since nextInt
        // gives 0 to MAX_VALUE - 2; in Agora the server assigns it.
        mUid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        mJoinTime = SystemClock.elapsedRealtime();
        final String channel = mChannel;
        final int uid = mUid;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.onJoinChannelSuccess(channel, uid, (int) (SystemClock.elapsedRealtime() - mJoinTime));
            }
        });
        scheduleVolumeIndication();
        return 0;
    }

    public int renewChannelKey(String channelKey) {
        if (mChannel == null) {
            return -ERR_NOT_READY;
        }
        mChannelKey = channelKey;
        return 0;
    }

    public int leaveChannel() {
        if (mChannel == null) {
            return -ERR_LEAVE_CHANNEL_REJECTED;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        // Only the duration, in whole seconds, is filled in; traffic, bit rates and CPU usage stay
        // 0 because no audio flows.
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - mJoinTime) / 1000);
        mChannel = null;
        mChannelKey = null;
        mMainHandler.removeCallbacks(mVolumeIndication);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.onLeaveChannel(stats);
            }
        });
        return 0;
    }

    public int enableAudio() {
        mAudioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        mAudioEnabled = false;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        mSpeakerphone = defaultToSpeaker;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return mSpeakerphone;
    }

    public int setSpeakerphoneVolume(int volume) {
        mSpeakerVolume = volume;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        mVolumeInterval = Math.max(0, interval);
        scheduleVolumeIndication();
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        mMuteLocal = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        mMuteAllRemote = muted;
        return 0;
    }

    /**
     * Both arguments are ignored because there are no remote users here, while Agora mutes that
     * user's stream.
     */
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        mRecordingVolume = volume;
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        mPlaybackVolume = volume;
        return 0;
    }

    private void scheduleVolumeIndication() {
        mMainHandler.removeCallbacks(mVolumeIndication);
        if (mChannel != null && mVolumeInterval > 0) {
            mMainHandler.postDelayed(mVolumeIndication, mVolumeInterval);
        }
    }
}
