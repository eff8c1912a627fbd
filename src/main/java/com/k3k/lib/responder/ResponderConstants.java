/*
 * Request-type bounds, JSON field names and string results shared by request routing and response
 * building.
 */
package com.k3k.lib.responder;

public class ResponderConstants
{
    public static final int REQUEST_TYPE_RESERVE = 0;
    public static final int REQUEST_TYPE_CUSTOM  = REQUEST_TYPE_RESERVE + 100;

    public static final String KEY_NAME         = "name";
    public static final String KEY_REQUEST_TYPE = "requestType";
    public static final String KEY_ERROR_CODE   = "errorCode";

    public static final String RESULT_TRUE      = "true";
    /**
     * handleRequest returns RESULT_FALSE whenever a request cannot be routed.
     */
    public static final String RESULT_FALSE     = "false";
}
