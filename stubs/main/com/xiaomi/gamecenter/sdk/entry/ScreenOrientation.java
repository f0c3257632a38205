/* Part of the game-centre SDK stand-in (see MiCommplatform): how the game is held. */
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
    horizontal
}
