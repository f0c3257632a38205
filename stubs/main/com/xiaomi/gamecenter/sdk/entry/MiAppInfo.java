/* Part of the game-centre SDK stand-in (see MiCommplatform): what the game tells Init. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private int appId;
    private String appKey;
    private MiGameType appType;
    private ScreenOrientation orientation;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppType(MiGameType appType) {
        this.appType = appType;
    }

    public void setOrientation(ScreenOrientation orientation) {
        this.orientation = orientation;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public MiGameType getAppType() {
        return appType;
    }

    public ScreenOrientation getOrientation() {
        return orientation;
    }
}
