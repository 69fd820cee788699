/*
 * Parses a notice response into NoticeBean.messageList when errorCode is 0 and data is an object.
 * It builds one entry from data.NEW_SNS_MESSAGE and one from data.NEW_REWORD, each holding notice
 * and value strings.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.NoticeBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class NoticeMessageParse extends BrireTixMasterParser<NoticeBean> {

    @Override
    public NoticeBean parse(JSONObject response) throws Exception {
        NoticeBean bean = new NoticeBean();
        BrireTixParserManager.checkSession(response);
        BrireTixParserManager.parseErrorAndMessage(bean, response);
        if (bean.errorCode == 0) {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                bean.messageList = new ArrayList<>();

                JSONObject messageObj = data.optJSONObject("NEW_SNS_MESSAGE");
                // Added to the list even when NEW_SNS_MESSAGE is missing. Index 0 is therefore
                // always the message entry and index 1 the reward entry, with unfilled fields left
                // at their defaults.
                NoticeBean.NoticeMessageBean messageBeam = new NoticeBean.NoticeMessageBean();
                if (messageObj != null) {
                    messageBeam.notice = messageObj.optString("notice");
                    messageBeam.value = messageObj.optString("value");
                }
                bean.messageList.add(messageBeam);


                NoticeBean.NoticeMessageBean rewardBeam = new NoticeBean.NoticeMessageBean();
                // The key is spelled NEW_REWORD and must match the server field as written.
                JSONObject rewardObj = data.optJSONObject("NEW_REWORD");
                if (rewardObj != null) {
                    rewardBeam.notice = rewardObj.optString("notice");
                    rewardBeam.value = rewardObj.optString("value");
                }
                bean.messageList.add(rewardBeam);

            }
        }

        return bean;
    }
}
