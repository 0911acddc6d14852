package com.brivetro.icesnowfallfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
