package com.koushikdutta.async.util;

/**
 * Global config for websocket debug
 */

public class WebSocketsConfiguration {

    /**
     * As a compile-time constant this is inlined into callers, so changing it needs them
     * recompiled.
     */
    public static final boolean isDebug = false;

}
