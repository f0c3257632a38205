/*
 * Stand-in for the cocos2d-x engine's edit text (the engine is not rebuilt here): the text field
 * that the GL view forwards input to.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {
    public Cocos2dxEditText(Context context) {
        super(context);
    }
}
