/*
 * Stand-in for the native game (libgame.so, the C++ game on cocos2d-x, not rebuilt here). Named in
 * robolectric.properties, it lets System.loadLibrary("game") pass and takes the place of
 * GameClient's four native methods, recording each call in order.
 */
package com.android.GameClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(value = GameClient.class, isInAndroidSdk = false)
public class ShadowGameClient extends ShadowActivity {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void onInitComplete() {
        calls.add("onInitComplete");
    }

    @Implementation
    protected static void onSwitchAccount() {
        calls.add("onSwitchAccount");
    }

    @Implementation
    protected static void onLoginSuccess() {
        calls.add("onLoginSuccess");
    }

    @Implementation
    protected static void onUncompressCompleted() {
        calls.add("onUncompressCompleted");
    }
}
