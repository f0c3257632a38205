/* Part of the game-centre SDK stand-in (see MiCommplatform): told how a payment ended. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
