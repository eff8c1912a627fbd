/*
 * Request type numbers for the standard operations that SDKBase.handleRequest routes to dedicated
 * hooks.
 */
package com.k3k.sdk.base;

public class SDKConstants {
    /**
     * 标准请求类型定义
     */
    public static final int REQUEST_TYPE_LOGIN  = 0x01;
    public static final int REQUEST_TYPE_LOGOUT = 0x02;
    public static final int REQUEST_TYPE_SWITCH = 0x03;
    public static final int REQUEST_TYPE_PAY    = 0x04;
    public static final int REQUEST_TYPE_SHARE  = 0x05;
}
