/*
 * Stand-in for the game-centre sign-in and pay SDK (the service is not rebuilt here). It keeps
 * what the game hands it where a test can read it. Login answers NOT_SIGNED_IN until a test's own
 * signIn call; pay always answers UNPAID.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
    public static final int NOT_SIGNED_IN = -1;
    public static final int UNPAID = -1;

    private static MiCommplatform instance;

    private final MiAppInfo appInfo;
    private MiAccountInfo account;
    private MiBuyInfoOnline order;
    private Bundle roleInfo;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        instance = new MiCommplatform(appInfo);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(account == null ? NOT_SIGNED_IN : 0, account);
    }

    public void miUniPayOnline(Activity activity, MiBuyInfoOnline order, Bundle roleInfo,
            OnPayProcessListener listener) {
        this.order = order;
        this.roleInfo = roleInfo;
        listener.finishPayProcess(UNPAID);
    }

    /** A test's own call: the next logins answer code 0 with this account. */
    public void signIn(long uid, String sessionId) {
        account = new MiAccountInfo(uid, sessionId);
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    public MiBuyInfoOnline getOrder() {
        return order;
    }

    public Bundle getRoleInfo() {
        return roleInfo;
    }
}
