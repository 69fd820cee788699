/*
 * Turns socket events into Messages. handleEvent decodes the ready, autherror and chat payloads.
 * handleChatMessage picks a ChatJson parser by the message's type. handle sends the result with
 * what set to the event or message type and obj set to the parsed value. Receivers tell events
 * apart by the HANDLE_ codes and chat messages by their TYPE_ codes.
 */
package com.qualator.global.briretix.asyn.socket;

import android.content.Context;
import android.os.Message;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.ui.BaseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSocketHandler extends BaseHandler implements IChatSocketHandle {

    private static final String TAG = "ChatSocketHandler";
    private Context mContext;

    public ChatSocketHandler(Context context) {
        mContext = context;
    }

    /**
     * Types outside the switch still produce a message, with the type as what and a null obj, so
     * receivers must accept a null obj.
     */
    private void handleChatMessage(JSONObject obj) throws JSONException {
        if (obj != null) {
            BaseBean bean = null;
            int type = ChatJson.ChatJsonParse.getLiveRoomChatMessageType(obj);
            switch (type) {
                case TYPE_SENDGIFT:
                    bean = ChatJson.getSendGiftMessage(obj);
                    break;
                case TYPE_ADDADMIN:
                case TYPE_DELADMIN:
                case TYPE_KICKED:
                    // Admin add, admin removal and kick share one body layout.
                    bean = ChatJson.getAdminMessage(obj);
                    break;
                case TYPE_SENDLOVECARD://爱心牌
                    bean = ChatJson.getLovecardMessage(obj);
                    break;
                case TYPE_ENTER://进入房间
                    bean = ChatJson.getEnterRoomMessage(obj);
                    break;
                case TYPE_SMALL_FLYSCREEN:
                case TYPE_BIG_FLYSCREEN:
                    bean = ChatJson.getSendFlyScreenMessage(obj);
                    break;
                case TYPE_PUBLIC_P2P_CHAT:
                case TYPE_PUBLIC_CHAT:
                case TYPE_PRIVATE_CHAT:
                    bean = ChatJson.getActorChatMessage(mContext, obj);
                    break;
                default:
                    break;
            }
            handle(type, bean);
        }
    }

    @Override
    public void handle(int type, Object object) {
        // what carries the type or HANDLE_ code, and obj carries the payload, which may be a bean,
        // an Integer, an Exception, a String or null.
        Message msg = obtainMessage();
        msg.what = type;
        msg.obj = object;
        sendMessage(msg);
        Console.debug(TAG, "handle = " + type + "   object = " + (object == null ? "null" : object.toString()));
    }

    public void handleConnection(Exception e) {
        handle(HANDLE_CONNECTION, e);
    }

    public void handleDisconnection(Exception e) {
        handle(HANDLE_DISCONNECTION, e);
    }

    public void handleError(String error) {
        handle(HANDLE_ERROR, error);
    }

    /**
     * The data array follows the socket event's arguments, with the payload at element 0. A chat
     * payload may be one object or an array of objects; each object is dispatched as its own
     * message, in order.
     */
    public void handleEvent(String event, JSONArray data) {
        Console.debug(TAG, "event = " + event);
        try {
            if (EVENT_READY.equals(event)) {
                Integer clientId = ChatJson.ChatJsonParse.getReadyMessage(data);
                if (null != clientId) {
                    handle(HANDLE_READY, clientId);
                }
            } else if (EVENT_AUTHERROR.equals(event)) {
                Integer errNum = ChatJson.ChatJsonParse.getAuthErrorMessage(data);
                if (null != errNum) {
                    handle(HANDLE_AUTHERROR, errNum);
                }
            } else if (EVENT_CHAT.equals(event)) {
                Object obj = data.get(0);

                if (obj instanceof JSONObject) {
                    handleChatMessage((JSONObject) obj);
                } else if (obj instanceof JSONArray) {
                    JSONArray objArr = (JSONArray) obj;
                    int count = objArr.length();
                    for (int i = 0; i < count; i++) {
                        handleChatMessage(objArr.getJSONObject(i));
                    }
                }

            }
        } catch (JSONException e) {
            Console.printThrowable(e);
        }
    }

}
