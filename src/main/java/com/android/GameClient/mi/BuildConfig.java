package com.android.GameClient.mi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
