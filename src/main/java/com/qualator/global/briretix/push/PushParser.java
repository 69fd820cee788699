/*
 * Static helpers that read the push JSON envelope: an integer "type" and a "body" object whose
 * fields fill the bean for that type. Each getter returns null when "body" is missing or is not an
 * object. Missing fields inside the body come back as org.json defaults, "" for strings and 0 for
 * ints, instead of causing a failure.
 */
package com.qualator.global.briretix.push;

import com.qualator.global.briretix.bean.OnLinePushBean;
import com.qualator.global.briretix.bean.PublicPushBean;
import com.qualator.global.briretix.bean.PushBean;

import org.json.JSONObject;

/**
 * 
 * 推送消息解析类
 * 
 */
public class PushParser {

    /**
     * Only static methods are used, so no instances are made.
     */
    private PushParser() {

    }

    /**
     * 获取上线提醒
     */
    static OnLinePushBean getOnLinePushMessage(final JSONObject jsonPsuh) {
        // The bean stays null unless a "body" object is present.
        OnLinePushBean params = null;
        JSONObject body = jsonPsuh.optJSONObject("body");
        if (null != body) {
            params = new OnLinePushBean();
            params.message = body.optString("msg");
            params.image = body.optString("img");
            params.name = body.optString("name");
            // A missing or non-numeric "roomId" becomes 0.
            params.roomId = body.optInt("roomId");
        }
        return params;
    }

    /**
     * getPublicPushMessage:获取公共消息
     * @param jsonPsuh
     * @return PublicPushBean
     */
    static PublicPushBean getPublicPushMessage(final JSONObject jsonPsuh) {
        PublicPushBean params = null;
        // Only "msg", "linkUrl" and "img" are read; other body fields are ignored.
        JSONObject body = jsonPsuh.optJSONObject("body");
        if (null != body) {
            params = new PublicPushBean();
            params.message = body.optString("msg");
            params.url = body.optString("linkUrl");
            params.image = body.optString("img");
        }
        return params;
    }

    /**
     * getPushMessage:获取用户消息
     * @param jsonPsuh
     * @return PushBean
     */
    static PushBean getPushMessage(final JSONObject jsonPsuh) {
        // Used by PushHandler for both follow and reply pushes, which need only the message text.
        PushBean params = null;
        JSONObject body = jsonPsuh.optJSONObject("body");
        if (null != body) {
            params = new PushBean();
            params.message = body.optString("msg");
        }
        return params;
    }

    /**
     * getPushType:获取推送消息类型
     * @param jsonPsuh
     * @return int
     */
    static int getPushType(final JSONObject jsonPsuh) {
        // Returns 0, i.e. HANDLE_NULL, when "type" is missing or not numeric, which PushHandler
        // then ignores.
        return jsonPsuh.optInt("type");
    }
}
