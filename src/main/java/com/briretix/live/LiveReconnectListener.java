/*
 * Callback through which LiveNativeInterface reports the current reconnect count.
 */
package com.briretix.live;

public interface LiveReconnectListener {
    void reconnect(int num);
}
