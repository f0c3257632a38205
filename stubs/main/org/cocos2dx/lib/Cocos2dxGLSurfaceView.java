/*
 * Stand-in for the cocos2d-x engine's GL view (the engine is not rebuilt here): it takes the
 * renderer and keeps the text field that GameClient gives it.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private Cocos2dxEditText mTextField;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        setRenderer(renderer);
    }

    public void setTextField(Cocos2dxEditText textField) {
        mTextField = textField;
    }

    public Cocos2dxEditText getTextField() {
        return mTextField;
    }
}
