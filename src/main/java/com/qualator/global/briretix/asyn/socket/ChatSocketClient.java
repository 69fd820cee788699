/*
 * Thin wrapper over one socket.io client socket that also keeps a small cookie jar across HTTP
 * transports. cookieSet hooks each new transport so that every request sends the stored cookies
 * and every response's Set-Cookie updates them; cookieRemove undoes that hook. Listener, emit and
 * connect calls pass straight through to the socket.
 */
package com.qualator.global.briretix.asyn.socket;

import android.text.TextUtils;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.engineio.client.Transport;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.qualator.global.briretix.fun.manager.Console;

import java.net.HttpCookie;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatSocketClient {
    private Socket mSocket;
    private Transport mTransport;
    /**
     * Maps cookie name to value; a later cookie with the same name replaces the earlier one.
     */
    private Map<String, String> mCookieMap = new HashMap<>();

    public ChatSocketClient(String url) {
        try {
            IO.Options opts = new IO.Options();
            // forceNew gives this client its own connection manager instead of sharing one for the
            // same URL.
            opts.forceNew = true;
            mSocket = IO.socket(url, opts);
        } catch (URISyntaxException e) {
            // A malformed URL is only logged, and mSocket stays null; isConnected is the only
            // method here that checks for that.
            Console.printThrowable(e);
        }
    }

    public void addListener(String event, Emitter.Listener fn) {
        mSocket.on(event, fn);
    }

    public void connect() {
        mSocket.connect();
    }

    public void cookieRemove() {
        if (mTransport != null) {
            mTransport.off("requestHeaders");
            mTransport.off("responseHeaders");
        }
        mSocket.io().off("transport");
        mTransport = null;
    }

    public void cookieSet() {
        // Registered on the manager, so it runs for each transport the connection opens.
        mSocket.io().on("transport", new Emitter.Listener() {
            @Override public void call(Object... args) {
                mTransport = (Transport) args[0];
                mTransport.on("requestHeaders", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Map headers = (Map) args[0];
                        // Sends the jar as name=value pairs joined by "; ", for example sid=a;
                        // lang=en.
                        headers.put("cookie", formatCookie());
                    }
                }).on("responseHeaders", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        if (args == null) {
                            return;
                        }
                        // The transport gives one value per header name.
                        Map<String, String> headers = (Map<String, String>) args[0];
                        if (headers == null || headers.get("Set-Cookie") == null) {
                            return;
                        }
                        parseCookie(Collections.singletonList(headers.get("Set-Cookie")));
                    }
                });
            }
        });
    }

    public void disconnect() {
        mSocket.disconnect();
    }

    public void emit(String event, Object args) {
        mSocket.emit(event, args);
    }

    /**
     * HashMap iteration order is unspecified, so the cookie order can differ between calls; an
     * empty jar gives an empty string.
     */
    public String formatCookie() {
        List<String> cookies = new ArrayList<>();
        for (Map.Entry<String, String> entry : mCookieMap.entrySet()) {
            cookies.add(entry.getKey() + "=" + entry.getValue());
        }
        return TextUtils.join("; ", cookies);
    }

    public boolean isConnected() {
        return mSocket != null && mSocket.connected();
    }

    /**
     * Each string is parsed as one Set-Cookie header, and only the first cookie it yields is
     * stored under its name.
     */
    public void parseCookie(List<String> cookies) {
        for (String cookie : cookies) {
            List<HttpCookie> httpCookies = HttpCookie.parse("Set-Cookie:" + cookie);
            mCookieMap.put(httpCookies.get(0).getName(), httpCookies.get(0).getValue());
        }
    }

    public void removeListener(String event) {
        mSocket.off(event);
    }

    public void removeListener(String event, Emitter.Listener fn) {
        mSocket.off(event, fn);
    }

}
