/*
 * Converts between socket.io chat JSON and the app's message and bean objects. Incoming events go
 * through ChatJsonParse or the get*Message methods, which share getString for text fields and
 * getSocketMessageBeanBase for the type and room header. Typed notices carry a second JSON
 * document as text under "body", and that text is parsed again on its own. Outgoing chat is built
 * by getChatMessageJSONArray and the authorize payload by getConnectJSONObject. Missing or
 * unparsable numbers mostly fall back to 0, and missing text to an empty string, rather than
 * failing.
 */
package com.qualator.global.briretix.asyn.socket;

import android.content.Context;
import android.text.TextUtils;

import com.qualator.global.briretix.bean.AdminSingleBean;
import com.qualator.global.briretix.bean.EnterRoomMessageBean;
import com.qualator.global.briretix.bean.LoveCardBean;
import com.qualator.global.briretix.bean.SendFlyScreenBean;
import com.qualator.global.briretix.bean.SendGiftBean;
import com.qualator.global.briretix.bean.SocketMessageBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.message.ActorChatMessage;
import com.qualator.global.briretix.message.ChatMessage;
import com.qualator.global.briretix.message.OneToOneActorChatMessage;
import com.qualator.global.briretix.tools.BrireTixTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatJson {

    /**
     * Parsers that work on the argument array a socket event delivers, where the payload is
     * element 0, plus the shared parser for a plain ChatMessage.
     */
    public static class ChatJsonParse {
        /**
         * Reads errNum from element 0, giving 0 when the key is absent; throws JSONException when
         * the array is empty or element 0 is not an object.
         */
        public static int getAuthErrorMessage(JSONArray array)
                throws JSONException {
            return array.getJSONObject(0).optInt("errNum");
        }

        /**
         * Builds a plain ChatMessage from one message object. Text fields go through getString, so
         * a missing key or the text null becomes an empty string. Int fields use optInt, which
         * also accepts numeric strings and defaults to 0.
         */
        public static ChatMessage getChatMessage(JSONObject jsonObject)
                throws JSONException {
            ChatMessage message = new ChatMessage();
            message.message = getString(jsonObject, "message");
            message.fromId = jsonObject.optInt("fromUserId");
            try {
                // toRoom is read as text and then parsed, so both "12" and 12 give 12; a missing
                // key gives "", parseInt throws, and the catch sets 0.
                message.toRoomId = Integer.parseInt(getString(jsonObject, "toRoom"));
            } catch (Exception e) {
                message.toRoomId = 0;
            }
            message.toType = getString(jsonObject, "toType");
            message.fromClientId = jsonObject.optInt("fromClientId");
            // The sender name is read under the fromNickName key held in TAG_FROM_USER_NAME.
            message.fromName = getString(jsonObject, TAG_FROM_USER_NAME);
            message.toName = getString(jsonObject, "toClientName");
            message.toClientId = jsonObject.optInt("toClientId");
            // toUserId is not read from the JSON here; it always copies toClientId.
            message.toUserId = message.toClientId;
            message.type = jsonObject.optInt("type");
            message.deviceId = getString(jsonObject, "deviceId");
            return message;
        }

        /**
         * Reads type as text and parses it, so "7" gives 7, while a missing, empty or non-numeric
         * value gives 0.
         */
        public static int getLiveRoomChatMessageType(JSONObject jsonObject) {
            try {
                return Integer.parseInt(getString(jsonObject, "type"));
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Returns the first message object of the payload. If element 0 is an array, this is its
         * first entry, or null when that entry is missing or not an object. If element 0 is an
         * object, that object is returned; otherwise the result is null. An empty outer array
         * makes get(0) throw JSONException.
         */
        public static JSONObject getMessageBody(JSONArray ary)
                throws JSONException {
            Object obj = ary.get(0);

            if (obj instanceof JSONArray) {
                JSONArray objAry = (JSONArray) obj;
                if (objAry instanceof JSONArray) {
                    return objAry.optJSONObject(0);
                }
            } else if (obj instanceof JSONObject) {
                return (JSONObject) obj;
            }
            return null;
        }

        /**
         * Accepts either a batch, where element 0 is an array of message objects, or a single
         * message object; anything else gives an empty list. A non-object entry inside a batch
         * throws JSONException, and no partial list is returned.
         */
        public static ArrayList<ChatMessage> getMessageList(JSONArray ary) throws JSONException {
            ArrayList<ChatMessage> messageList = new ArrayList<>();
            Object obj = ary.get(0);

            if (obj instanceof JSONArray) {
                JSONArray objAry = (JSONArray) obj;
                int count = objAry.length();
                for (int i = 0; i < count; i++) {
                    messageList.add(getChatMessage(objAry.getJSONObject(i)));
                }
            } else if (obj instanceof JSONObject) {
                messageList.add(getChatMessage((JSONObject) obj));
            }
            return messageList;
        }

        /**
         * Reads clientId from element 0 of the ready event's arguments, giving 0 when it is
         * absent.
         */
        public static int getReadyMessage(JSONArray array) throws JSONException {
            return array.getJSONObject(0).optInt("clientId");
        }
    }

    /**
     * Key under which incoming messages carry the sender's display name.
     */
    private static final String TAG_FROM_USER_NAME = "fromNickName";

    /**
     * Stamps the client version under VERSION onto an outgoing payload; a null object is left
     * alone.
     */
    private static void formatParam(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            jsonObject.put("VERSION", BrireTixTools.getClientVersionName());
        }
    }

    /**
     * Uses the same field mapping as ChatJsonParse.getChatMessage, but builds a
     * OneToOneActorChatMessage bound to the given context and also reads isVipAndIcon. isVip is
     * derived rather than read: any non-empty isVipAndIcon sets it, while a missing key or the
     * text null leaves it false.
     */
    public static ActorChatMessage getActorChatMessage(Context context, JSONObject jsonObject)
            throws JSONException {
        OneToOneActorChatMessage message = new OneToOneActorChatMessage(context);
        message.message = getString(jsonObject, "message");
        message.fromId = jsonObject.optInt("fromUserId");
        try {
            message.toRoomId = Integer.parseInt(getString(jsonObject, "toRoom"));
        } catch (Exception e) {
            message.toRoomId = 0;
        }
        message.toType = getString(jsonObject, "toType");
        message.fromClientId = jsonObject.optInt("fromClientId");
        message.fromName = getString(jsonObject, TAG_FROM_USER_NAME);
        message.toName = getString(jsonObject, "toClientName");
        message.toClientId = jsonObject.optInt("toClientId");
        message.toUserId = message.toClientId;
        message.type = jsonObject.optInt("type");
        message.deviceId = getString(jsonObject, "deviceId");
        message.isVipAndIcon = getString(jsonObject, "isVipAndIcon");
        message.isVip = !TextUtils.isEmpty(message.isVipAndIcon);

        return message;
    }

    /**
     * Used for the add-admin, remove-admin and kick types. When body is missing or empty, only the
     * header fields are filled and t stays unset. When body is present but is not valid JSON, the
     * JSONException from the JSONObject constructor propagates.
     */
    public static SocketMessageBean<Object> getAdminMessage(JSONObject jsonObject) throws JSONException {
        SocketMessageBean<Object> socketMessageBean = getSocketMessageBeanBase(jsonObject);

        String bodyString = getString(jsonObject, "body");
        if (!TextUtils.isEmpty(bodyString)) {
            JSONObject objBody = new JSONObject(bodyString);
            AdminSingleBean bean = new AdminSingleBean();
            bean.anchorId = objBody.optInt("anchorId");
            bean.userId = objBody.optInt("userId");
            bean.userName = getString(objBody, "userName");
            socketMessageBean.t = bean;
        }
        return socketMessageBean;
    }

    /**
     * Builds the outgoing chat payload from a ChatMessage. A zero toUserId, a zero toClientId and
     * an empty toName are left out. isVipAndIcon is added only when isVip is set. The sender name
     * is written under fromName, and type is written as a string (3 becomes "3") before
     * formatParam adds VERSION.
     */
    public static JSONObject getChatMessageJSONArray(ChatMessage message) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("toType", message.toType);
        jsonObject.put("message", message.message);
        jsonObject.put("fromUserId", message.fromId);
        jsonObject.put("toRoom", message.toRoomId);
        jsonObject.put("deviceId", message.deviceId);
        jsonObject.put("fromName", message.fromName);
        if (0 != message.toUserId) {
            jsonObject.put("toUserId", message.toUserId);
        }
        if (0 != message.toClientId) {
            jsonObject.put("toClientId", message.toClientId);
        }
        if (!"".equals(message.toName)) {
            jsonObject.put("toClientName", message.toName);
        }

        if (message.isVip) {
            jsonObject.put("isVipAndIcon", message.isVipAndIcon);
        }
        jsonObject.put("type", String.valueOf(message.type));

        formatParam(jsonObject);
        return jsonObject;
    }

    /**
     * Payload of the authorize event sent after each connect. A null or empty bduss is sent as the
     * text "null" rather than left out. The debug log shows the payload without it.
     */
    public static JSONObject getConnectJSONObject(String name, int roomId, long userId, String bduss) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("nickName", name);
        jsonObject.put("room", roomId);
        jsonObject.put("userId", userId);
        Console.debug("ChatSocketIOManager", jsonObject.toString());
        jsonObject.put("BDUSS", TextUtils.isEmpty(bduss) ? "null" : bduss);
        return jsonObject;
    }

    /**
     * Parses the room-entry notice. The nested car object is optional; without it, carName and
     * carUrl keep the bean's defaults. The VIP key read here is isVipIcon, unlike the isVipAndIcon
     * key read by the chat, love card and gift parsers.
     */
    public static SocketMessageBean<Object> getEnterRoomMessage(JSONObject jsonObject) throws JSONException {
        SocketMessageBean<Object> socketMessageJson = getSocketMessageBeanBase(jsonObject);

        String bodyString = getString(jsonObject, "body");
        if (!TextUtils.isEmpty(bodyString)) {
            JSONObject objBody = new JSONObject(bodyString);
            EnterRoomMessageBean bean = new EnterRoomMessageBean();
            bean.name = getString(objBody, "userName");
            bean.onlineNum = objBody.optInt("onLineNum");
            bean.userId = objBody.optInt("userId");
            bean.isVipIcon = getString(objBody, "isVipIcon");
            JSONObject objCar = objBody.optJSONObject("car");
            if (objCar != null) {
                bean.carName = getString(objCar, "Name");
                bean.carUrl = getString(objCar, "SmallLogo");
            }
            socketMessageJson.t = bean;
        }
        return socketMessageJson;
    }

    /**
     * Love card notice that includes VIP data; isVip follows the same non-empty rule as
     * getActorChatMessage.
     */
    public static SocketMessageBean<Object> getLovecardMessage(JSONObject jsonObject) throws JSONException {
        SocketMessageBean<Object> socketMessageBean = getSocketMessageBeanBase(jsonObject);

        String bodyString = getString(jsonObject, "body");
        if (!TextUtils.isEmpty(bodyString)) {
            JSONObject objBody = new JSONObject(bodyString);
            LoveCardBean bean = new LoveCardBean();
            bean.num = objBody.optInt("num");
            bean.userId = objBody.optInt("userId");
            bean.userName = getString(objBody, "userName");
            bean.isVipAndIcon = getString(objBody, "isVipAndIcon");
            bean.isVip = !TextUtils.isEmpty(bean.isVipAndIcon);
            socketMessageBean.t = bean;
        }
        return socketMessageBean;
    }

    /**
     * Same as getLovecardMessage but reads only num, userId and userName, so the VIP fields keep
     * the bean's defaults.
     */
    public static SocketMessageBean<Object> getLovecardMessage1(JSONObject jsonObject) throws JSONException {
        SocketMessageBean<Object> socketMessageBean = getSocketMessageBeanBase(jsonObject);

        String bodyString = getString(jsonObject, "body");
        if (!TextUtils.isEmpty(bodyString)) {
            JSONObject objBody = new JSONObject(bodyString);
            LoveCardBean bean = new LoveCardBean();
            bean.num = objBody.optInt("num");
            bean.userId = objBody.optInt("userId");
            bean.userName = getString(objBody, "userName");
            socketMessageBean.t = bean;
        }
        return socketMessageBean;
    }

    /**
     * Counterpart of ChatJsonParse.getMessageList that produces actor messages. It accepts a batch
     * array or a single object, and anything else gives an empty list.
     */
    public static ArrayList<ActorChatMessage> getMessageList(Context context, JSONArray ary) throws JSONException {
        ArrayList<ActorChatMessage> messageList = new ArrayList<>();
        Object obj = ary.get(0);

        if (obj instanceof JSONArray) {
            JSONArray objAry = (JSONArray) obj;
            int count = objAry.length();
            for (int i = 0; i < count; i++) {
                messageList.add(getActorChatMessage(context, objAry.getJSONObject(i)));
            }
        } else if (obj instanceof JSONObject) {
            messageList.add(getActorChatMessage(context, (JSONObject) obj));
        }
        return messageList;
    }

    /**
     * Used for both fly-screen sizes. Unlike the other parsers, moneyAmount, RoomID and userId are
     * read with getInt, so a missing or non-numeric value throws JSONException out of this method
     * instead of becoming 0.
     */
    public static SocketMessageBean<Object> getSendFlyScreenMessage(JSONObject jsonObject) throws JSONException {
        SocketMessageBean<Object> socketMessageBean = getSocketMessageBeanBase(jsonObject);
        String bodyString = getString(jsonObject, "body");

        if (!TextUtils.isEmpty(bodyString)) {
            JSONObject objBody = new JSONObject(bodyString);
            SendFlyScreenBean bean = new SendFlyScreenBean();
            bean.message = getString(objBody, "message");
            bean.moneyAmount = objBody.getInt("moneyAmount");
            bean.RoomID = objBody.getInt("RoomID");
            bean.userId = objBody.getInt("userId");
            bean.userName = getString(objBody, "userName");
            socketMessageBean.t = bean;
        }
        return socketMessageBean;
    }

    /**
     * Parses a gift notice, taking the sender's id and name from userId and userName. userIcon and
     * mobileLogo use optString instead of getString, so a missing key still gives an empty string
     * but the text null is kept as is rather than blanked.
     */
    public static SocketMessageBean<Object> getSendGiftMessage(JSONObject jsonObject) throws JSONException {
        SocketMessageBean<Object> socketMessageBean = getSocketMessageBeanBase(jsonObject);

        String bodyString = getString(jsonObject, "body");
        if (!TextUtils.isEmpty(bodyString)) {
            JSONObject objBody = new JSONObject(bodyString);
            SendGiftBean bean = new SendGiftBean();
            bean.goodNum = objBody.optInt("goodNum");
            bean.goodId = objBody.optInt("goodId");
            bean.goodName = getString(objBody, "goodName");
            bean.fromUserId = objBody.optInt("userId");
            bean.fromUserName = getString(objBody, "userName");
            bean.icon = getString(objBody, "icon");
            bean.smallIcon = getString(objBody, "smallIcon");
            bean.toUserName = getString(objBody, "toUserName");
            bean.toUserId = objBody.optInt("toUserId");
            bean.roomId = getString(objBody, "roomId");
            bean.showRunWay = objBody.optBoolean("showRunWay");
            bean.mobileFlashSrc = getString(objBody, "MobileFlashSrc");
            bean.isVipAndIcon = getString(objBody, "isVipAndIcon");
            bean.isToVipAndIcon = getString(objBody, "isToVipAndIcon");
            bean.fromUserHead = objBody.optString("userIcon");
            bean.mobileLogo = objBody.optString("mobileLogo");
            socketMessageBean.t = bean;
        }
        return socketMessageBean;
    }

    /**
     * Fills the header shared by all typed notices: type comes from optInt, then toRoom is parsed
     * from text. toType is assigned only after toRoom parses, so when toRoom is missing or
     * non-numeric, toRoom becomes 0 and toType keeps the bean's default.
     */
    private static SocketMessageBean<Object> getSocketMessageBeanBase(JSONObject jsonObject) {
        SocketMessageBean<Object> socketMessageBean = new SocketMessageBean<>();
        socketMessageBean.type = jsonObject.optInt("type");
        try {
            socketMessageBean.toRoom = Integer.parseInt(getString(jsonObject, "toRoom"));
            socketMessageBean.toType = getString(jsonObject, "toType");
        } catch (Exception e) {
            socketMessageBean.toRoom = 0;
        }
        return socketMessageBean;
    }

    /**
     * Text reader used throughout this class. A missing key gives "", and a value whose text is
     * null in any letter case, including a JSON null, also gives "". Non-string values come back
     * as their text, so 5 gives "5".
     */
    public static String getString(JSONObject object, String key) throws JSONException {
        if (object.has(key)) {
            String result = object.getString(key);
            if ("null".equalsIgnoreCase(result)) {
                return "";
            }
            return result;
        }
        return "";
    }
}
