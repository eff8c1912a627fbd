/*
 * Holds the Alipay section name, result codes and request-field keys, plus three account values
 * that are read from native config when the class is first initialized.
 */
package com.k3k.sdk.alipay;

import com.k3k.sdk.base.SDKManager;

public class Constants {
    public static final String SDK_NAME = "Alipay";

    public static final String ERR_PROCESSING = "8000";
    public static final String ERR_SUCCEED = "9000";
    public static final String ERR_FAILED = "4000";
    public static final String ERR_CANCELED = "6001";
    public static final String ERR_NETWORK_ERROR = "6002";

    private static final String KEY_PARTNER = "Partner";
    private static final String KEY_SELLER = "Seller";
    private static final String KEY_RSA_PRIVATE = "RsaPrivate";
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_BODY = "body";
    public static final String KEY_PRICE = "price";
    public static final String KEY_NOTIFY_URL = "notifyURL";

    public static final String ERR_GEN_ORDER_FAILED = "-1000";

    /**
     * These are read during class initialization, and getConfig throws on a null or empty value. A
     * missing entry therefore makes initializing this class fail instead of leaving the field
     * null.
     */
    public static final String PARTNER = SDKManager.getConfig(SDK_NAME, KEY_PARTNER, null);
    public static final String SELLER = SDKManager.getConfig(SDK_NAME, KEY_SELLER, null);
    public static final String RSA_PRIVATE = SDKManager.getConfig(SDK_NAME, KEY_RSA_PRIVATE, null);
}
