package com.bellelor.mine;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
