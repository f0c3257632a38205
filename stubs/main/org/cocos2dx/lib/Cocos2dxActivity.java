/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): only the members
 * that GameClient uses.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    protected Cocos2dxGLSurfaceView mGLView;

    // The engine finds the game's files by this name; the stand-in has none to find.
    protected void setPackageName(String packageName) {
    }
}
