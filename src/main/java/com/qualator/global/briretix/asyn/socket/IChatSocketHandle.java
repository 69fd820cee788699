/*
 * Shared constants for the chat socket: socket.io event names, and HANDLE_ codes that
 * ChatSocketHandler uses as Message what values.
 */
package com.qualator.global.briretix.asyn.socket;

public interface IChatSocketHandle extends SocketUtils.Type {
    String EVENT_CHAT = "chatmessage";
    String EVENT_READY = "ready";
    String EVENT_AUTHERROR = "autherror";
    String EVENT_CONNECT = "authorize";

    int HANDLE_DISCONNECTION = 100;
    int HANDLE_ERROR = 101;
    int HANDLE_CONNECTION = 102;
    int HANDLE_EVENT = 103;
    int HANDLE_READY = 104;
    int HANDLE_AUTHERROR = 105;

    void handle(int type, Object object);
}
