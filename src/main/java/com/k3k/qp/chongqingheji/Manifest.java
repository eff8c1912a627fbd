/*
 * Holds the app's custom permission name as a constant.
 */
package com.k3k.qp.chongqingheji;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.k3k.qp.chongqingheji.permission.JPUSH_MESSAGE";
    }
}
