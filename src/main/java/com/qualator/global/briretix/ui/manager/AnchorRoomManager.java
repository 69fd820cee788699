/*
 * Hides the soft keyboard for an edit box by delegating to ClipsManager.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.Context;
import android.widget.EditText;

public class AnchorRoomManager {

    public static void hideInput(Context context, EditText editText) {
        ClipsManager.hideInput(editText);
    }
}
