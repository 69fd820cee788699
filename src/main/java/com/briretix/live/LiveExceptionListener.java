/*
 * Callback through which LiveNativeInterface reports an integer error code.
 */
package com.briretix.live;

public interface LiveExceptionListener {
    void exception(int type);
}
