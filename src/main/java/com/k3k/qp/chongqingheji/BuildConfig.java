package com.k3k.qp.chongqingheji;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
