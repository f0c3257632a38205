/* Part of the game-centre SDK stand-in (see MiCommplatform): the kind of game. */
package com.xiaomi.gamecenter.sdk.entry;

public enum MiGameType {
    online
}
