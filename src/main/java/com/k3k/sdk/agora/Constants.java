/*
 * Defines the vocabulary shared by SDKAgora and its client: JSON field names read from requests or
 * written into responses, integer message codes, the success result string and the Agora app ID.
 * Codes 101 to 122 are requests that SDKAgora.handleCustom dispatches, and codes 123 to 135 label
 * responses sent from engine event callbacks. APP_ID is computed once, when the class initializes,
 * by asking SDKManager.getConfig for the "AppID" entry of the "Agora" section, with null as the
 * last argument.
 */
package com.k3k.sdk.agora;

import com.k3k.sdk.base.SDKManager;

/**
 * Store constants and default config of Agora SDK
 */

public class Constants {

    /* Type of error or result */
    public static final String ERR_SUCCEED                  = "0";

    /* SDK name */
    public static final String SDK_NAME                     = "Agora";

    /* Key used by client */
    private static final String KEY_APP_ID                  = "AppID";
    /**
     * Required, non-empty field of a join request, and echoed back in join and rejoin success
     * responses.
     */
    public static final String KEY_CHANNEL_NAME             = "channelName";
    public static final String KEY_CHANNEL_PROFILE          = "channelProfile";
    public static final String KEY_CLIENT_ROLE              = "clientRole";
    public static final String KEY_ROUTING                  = "routing";
    /**
     * Optional when joining (absent selects the keyless join, present but empty rejects the
     * request) but required and non-empty when renewing the key.
     */
    public static final String KEY_CHANNEL_KEY              = "channelKey";
    public static final String KEY_CHANNEL_INFO             = "channelInfo";
    /**
     * Boolean read by both the audio-enable request and the volume-indication request.
     */
    public static final String KEY_ENABLE                   = "enable";
    /**
     * This key and the next are read only when volume indication is being enabled, and both must
     * be greater than zero or the request is refused.
     */
    public static final String KEY_IND_INTERVAL             = "interval";
    public static final String KEY_IND_SMOOTH               = "smooth";
    /**
     * Used in both directions: as a request flag for the local, all-remote and single-remote mute
     * requests, and as the muted flag in user-mute-audio responses.
     */
    public static final String KEY_MUTE                     = "mute";
    public static final String KEY_PERMISSION_KEY           = "permissionKey";
    /**
     * Integer user id, read by join and remote-mute requests and included in join, rejoin, leave,
     * user joined, user offline, user mute and per-speaker payloads.
     */
    public static final String KEY_USER_ID                  = "userID";
    /**
     * This key and the six below name the fields of the RTC stats payload, in the same order as
     * the values SDKAgora.onRtcStats sends.
     */
    public static final String KEY_TOTAL_DURATION           = "totalDuration";
    public static final String KEY_TX_BYTES                 = "txBytes";
    public static final String KEY_RX_BYTES                 = "rxBytes";
    public static final String KEY_TX_KBIT_RATE             = "txKBitRate";
    public static final String KEY_RX_KBIT_RATE             = "rxKBitRate";
    public static final String KEY_CPU_TOTAL_USAGE          = "cpuTotalUsage";
    public static final String KEY_CPU_APP_USAGE            = "cpuAppUsage";
    public static final String KEY_ELAPSED                  = "elapsed";
    public static final String KEY_DEFAULT_TO_SPEAKER       = "defaultToSpeaker";
    /**
     * Holds a list of maps, one per speaker, each keyed by userID and volume.
     */
    public static final String KEY_SPEAKERS                 = "speakers";
    public static final String KEY_TOTAL_VOLUME             = "totalVolume";
    /**
     * In requests, a weight clamped to 0..1 and scaled to the engine range; in volume indications,
     * the raw per-speaker volume.
     */
    public static final String KEY_VOLUME                   = "volume";
    public static final String KEY_REASON                   = "reason";
    public static final String KEY_VOICE_GAIN               = "gain";
    public static final String KEY_VOICE_PITCH              = "pitch";
    public static final String KEY_VOICE_PAN                = "pan";

    /* Message type with client */
    public static final int REQUEST_TYPE_SET_CHANNEL_PROFILE                = 101;
    /**
     * A request code not matched in handleCustom, including any of the response codes below,
     * yields "false".
     */
    public static final int REQUEST_TYPE_SET_CLIENT_ROLE                    = 102;
    public static final int REQUEST_TYPE_JOIN_CHANNEL                       = 103;
    public static final int REQUEST_TYPE_RENEW_CHANNEL_KEY                  = 104;
    public static final int REQUEST_TYPE_LEAVE_CHANNEL                      = 105;
    public static final int REQUEST_TYPE_SET_AUDIO_ENABLE                   = 106;
    public static final int REQUEST_TYPE_SET_DEFAULT_AUDIO_ROUTE            = 107;
    public static final int REQUEST_TYPE_IS_SPEAKER_ENABLED                 = 108;
    public static final int REQUEST_TYPE_SET_SPEAKER_VOLUME                 = 109;
    public static final int REQUEST_TYPE_SET_VOLUME_IND_ENABLE              = 110;
    public static final int REQUEST_TYPE_MUTE_LOCAL                         = 111;
    public static final int REQUEST_TYPE_MUTE_ALL_REMOTE                    = 112;
    public static final int REQUEST_TYPE_MUTE_REMOTE                        = 113;
    public static final int REQUEST_TYPE_ADJUST_RECORDING_VOLUME            = 114;
    public static final int REQUEST_TYPE_ADJUST_PLAYBACK_VOLUME             = 115;
    public static final int REQUEST_TYPE_SET_VOICE_ONLY_MODE                = 116;
    public static final int REQUEST_TYPE_SET_REMOTE_VOICE_POS               = 117;
    public static final int REQUEST_TYPE_SET_LOCAL_VOICE_PITCH              = 118;
    /**
     * Codes 119 to 122 return a data string instead of "true" or "false".
     */
    public static final int REQUEST_TYPE_SDK_VERSION                        = 119;
    public static final int REQUEST_TYPE_MEDIA_ENGINE_VERSION               = 120;
    public static final int REQUEST_TYPE_ERROR_DESCRIPTION                  = 121;
    public static final int REQUEST_TYPE_CURRENT_CHANNEL_NAME               = 122;
    /**
     * Codes from here on are never dispatched by handleCustom; they are only sent out with
     * sendResponse by the engine event handler.
     */
    public static final int REQUEST_TYPE_JOIN_CHANNEL_SUCCESS               = 123;
    public static final int REQUEST_TYPE_REJOIN_CHANNEL_SUCCESS             = 124;
    /**
     * Warning and error responses put the engine's numeric code in the result slot in place of
     * ERR_SUCCEED and carry no payload.
     */
    public static final int REQUEST_TYPE_WARNING                             = 125;
    public static final int REQUEST_TYPE_ERROR                               = 126;
    public static final int REQUEST_TYPE_LEAVE_CHANNEL_SUCCESS                     = 127;
    public static final int REQUEST_TYPE_RTC_STATS                          = 128;
    public static final int REQUEST_TYPE_AUDIO_VOLUME_INDICATION            = 129;
    public static final int REQUEST_TYPE_USER_JOINED                        = 130;
    public static final int REQUEST_TYPE_USER_OFFLINE                       = 131;
    public static final int REQUEST_TYPE_USER_MUTE_AUDIO                    = 132;
    public static final int REQUEST_TYPE_CONNECTION_LOST                    = 133;
    public static final int REQUEST_TYPE_CONNECTION_INTERRUPTED             = 134;
    public static final int REQUEST_TYPE_AUDIO_ROUTE_CHANGED                = 135;

    /* Default config of SDK */
    public static final String APP_ID                       = SDKManager.getConfig(SDK_NAME, KEY_APP_ID, null);
}
