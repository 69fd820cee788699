/*
 * Owns the chat socket connection for one room and user and routes its events to a
 * ChatSocketHandler. connect stores the room, user and nickname, registers listeners on a
 * ChatSocketClient and opens it. When the socket reports connect, the authorize payload is emitted
 * with those stored values. Incoming chat, ready and autherror events are turned into JSONArrays
 * for the handler, and emitChat sends outgoing messages. A disconnect whose first argument is null
 * drops both the client and the handler, so the next connect builds a new client.
 */
package com.qualator.global.briretix.asyn.socket;

import android.os.Handler;

import com.github.nkzawa.emitter.Emitter.Listener;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.fun.manager.BrireTixSocketApi;
import com.qualator.global.briretix.message.ChatMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSocketManager implements IChatSocketHandle {
    private static final String LOG = "ChatSocketIOManager";
    /**
     * Null until connect, and null again after that kind of disconnect; most listeners do nothing
     * while it is null.
     */
    private ChatSocketHandler mHandler;
    private int mRoomId;
    private String mName;
    private long mUserId;
    /**
     * Built when the manager is created; connect makes a new one only after onDisconnect has
     * cleared this field.
     */
    private ChatSocketClient mClient = new ChatSocketClient(BrireTixSocketApi.getSocketUrl());

    /*
     * event
     */
    private Listener onConnectError = new Listener() {
        @Override
        public void call(Object... args) {
            if (mHandler != null) {
                Console.error(LOG, args[0].toString());
            }
        }
    };

    /**
     * Runs on every connect event, so authorize is emitted again on each connection.
     */
    private Listener onConnect = new Listener() {
        @Override
        public void call(Object... args) {
            emitConnect();
        }
    };

    private Listener onEvent = new Listener() {
        @Override
        public void call(Object... args) {
            Console.error(LOG, args[0].toString());
            if (mHandler != null) {
                try {
                    // args[0] is turned into text and parsed as a JSON array, from which
                    // handleEvent reads element 0.
                    mHandler.handleEvent(EVENT_CHAT, new JSONArray(args[0].toString()));
                } catch (JSONException e) {
                    Console.printThrowable(e);
                }
            }
        }
    };

    private Listener onAuthEvent = new Listener() {
        @Override
        public void call(Object... args) {
            Console.error(LOG, args[0].toString());
            if (mHandler != null) {
                try {
                    // Wrapped in a one-element array because handleEvent reads the payload from
                    // element 0.
                    mHandler.handleEvent(EVENT_AUTHERROR, new JSONArray().put(new JSONObject(args[0].toString())));
                } catch (JSONException e) {
                    Console.printThrowable(e);
                }
            }
        }
    };

    private Listener onReadyEvent = new Listener() {
        @Override
        public void call(Object... args) {
            Console.error(LOG, args[0].toString());
            if (mHandler != null) {
                try {
                    mHandler.handleEvent(EVENT_READY, new JSONArray().put(new JSONObject(args[0].toString())));
                } catch (JSONException e) {
                    Console.printThrowable(e);
                }
            }
        }
    };

    private Listener onDisconnect = new Listener() {

        @Override
        public void call(Object... args) {
            // Tears down only when args[0] is null. It then removes the listeners and cookie hooks
            // and clears both references, after which emitChat and isConnect report false.
            if (mHandler != null && null == args[0]) {
                removeClientCallBack();
                mClient = null;
                mHandler = null;
            }
        }
    };

    private Listener onError = new Listener() {

        @Override
        public void call(Object... args) {
            if (mHandler != null) {
                Console.error(LOG, args[0].toString());
            }
        }
    };

    /**
     * connect calls removeClientCallBack before this, so repeated connects on the same client
     * leave one registration of each listener.
     */
    private void clientAllCallBack() {
        mClient.addListener("error", onError);
        mClient.addListener("disconnect", onDisconnect);
        mClient.addListener("connect", onConnect);
        mClient.addListener("connect_timeout", onConnectError);
        mClient.addListener("connect_error", onConnectError);
        //这个就是call back
        mClient.addListener(IChatSocketHandle.EVENT_CHAT, onEvent);
        mClient.addListener(IChatSocketHandle.EVENT_READY, onReadyEvent);
        mClient.addListener(IChatSocketHandle.EVENT_AUTHERROR, onAuthEvent);
        mClient.cookieSet();
    }

    private void emit(String event, Object args) {
        mClient.emit(event, args);
    }

    private void emitConnect() {
        try {
            // Uses mName, mRoomId and mUserId as set by the latest connect, together with the
            // current bduss.
            JSONObject args = ChatJson.getConnectJSONObject(mName, mRoomId, mUserId, BrireTixHttpApi.getBduss());
            emit(IChatSocketHandle.EVENT_CONNECT, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void removeClientCallBack() {
        mClient.removeListener("error", onError);
        mClient.removeListener("disconnect", onDisconnect);
        mClient.removeListener("connect", onConnect);
        mClient.removeListener("connect_error", onConnectError);
        mClient.removeListener("connect_timeout", onConnectError);
        //这个就是call back
        mClient.removeListener(IChatSocketHandle.EVENT_CHAT, onEvent);
        mClient.removeListener(IChatSocketHandle.EVENT_READY, onReadyEvent);
        mClient.removeListener(IChatSocketHandle.EVENT_AUTHERROR, onAuthEvent);
        mClient.cookieRemove();
    }

    /**
     * Stores the identity used by the authorize emit, recreates the client if it was dropped, then
     * re-registers the listeners before opening the socket, so authorize is sent with these
     * values.
     */
    public synchronized void connect(ChatSocketHandler handler,
                                     Handler intervalHandler, final int roomId,
                                     long userId, String nick) {
        mHandler = handler;
        mUserId = userId;
        mName = nick;
        mRoomId = roomId;
        if (mClient == null) {
            mClient = new ChatSocketClient(BrireTixSocketApi.getSocketUrl());
        }
        removeClientCallBack();
        clientAllCallBack();
        mClient.connect();
    }

    /**
     * Keeps mClient and mHandler, so a later connect reuses this client. The listeners,
     * onDisconnect included, are removed after the disconnect call.
     */
    public void disconnect() {
        if (mClient != null) {
            mClient.disconnect();
            removeClientCallBack();
        }
    }

    /**
     * Reads mClient once into a local, so the null check and the emit use the same reference even
     * if onDisconnect clears the field. Returns false only when there is no client; a payload
     * build failure is logged and still returns true.
     */
    public boolean emitChat(ChatMessage message) {
        ChatSocketClient client = mClient;
        if (client == null) {
            return false;
        }
        JSONObject jsonObject;
        try {
            jsonObject = ChatJson.getChatMessageJSONArray(message);
            /*
             * 这个就是socket 发送聊天请求。
             */
            client.emit(IChatSocketHandle.EVENT_CHAT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Forwards to the handler when one is attached; otherwise the event is dropped.
     */
    @Override
    public void handle(int type, Object object) {
        if (mHandler != null) {
            mHandler.handle(type, object);
        }
    }

    /**
     * Reads mClient once, as emitChat does; returns false when the client was dropped or the
     * socket is not connected.
     */
    public boolean isConnect() {
        ChatSocketClient client = mClient;
        if (client == null) {
            return false;
        }
        return client.isConnected();
    }
}
