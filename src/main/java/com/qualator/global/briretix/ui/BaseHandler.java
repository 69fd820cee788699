/*
 * Handler with a helper that sends itself a message carrying a what code and a payload object.
 */
package com.qualator.global.briretix.ui;

import android.os.Handler;
import android.os.Message;

public class BaseHandler extends Handler {

    public void handle(int what, Object object) {
        Message msg = obtainMessage();
        msg.obj = object;
        msg.what = what;
        sendMessage(msg);
    }
}
