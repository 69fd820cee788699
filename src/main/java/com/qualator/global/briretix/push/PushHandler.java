/*
 * Routes a parsed push JSON to the matching PushParser method by its numeric type. The result is
 * passed to the inherited handle() only when the type is known and its body parsed. Unknown or
 * zero types and messages without a "body" object are ignored.
 */
package com.qualator.global.briretix.push;

import com.qualator.global.briretix.bean.PushBean;
import com.qualator.global.briretix.ui.BaseHandler;

import org.json.JSONObject;

/**
 * 
 * 推送处理类：分发消息
 * 
 */
public class PushHandler extends BaseHandler implements IPushHandle {

    /**
     * handleEvent:处理推送消息
     * @param jsonPsuh
     * @return void
     */
    public void handleEvent(JSONObject jsonPsuh) {
        // A null message is ignored without error.
        if (null != jsonPsuh) {
            int type = PushParser.getPushType(jsonPsuh);
            PushBean params = null;
            switch (type) {
                case HANDLE_PUBLIC:
                    params = PushParser.getPublicPushMessage(jsonPsuh);
                    break;
                case HANDLE_SNS_NEW_FOLLOW:
                // Follow and reply pushes share the plain message parser.
                case HANDLE_SNS_NEW_REPLY:
                    params = PushParser.getPushMessage(jsonPsuh);
                    break;
                case HANDLE_ONLINE_REMIND:
                    params = PushParser.getOnLinePushMessage(jsonPsuh);
                    break;
                case HANDLE_NULL:
                default:
                    break;
            }

            // params stays null for unrecognised types and for a missing "body", so both checks
            // are needed.
            if (HANDLE_NULL != type && null != params) {
                handle(type, params);
            }
        }

    }

}
