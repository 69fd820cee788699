/*
 * Parses a newcomer-task reward response into a single NewTask stored in newTaskItem, reading
 * typeId, rewardNum, task and status from data when errorCode is 0. Title and loginDays are not
 * read here. Missing keys fall back to optInt's 0 and optString's empty string.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.NewTaskBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONObject;

public class NewComerTaskRewardParse extends BrireTixMasterParser<NewTaskBean> {



    @Override
    public NewTaskBean parse(JSONObject response) throws Exception {
        NewTaskBean bean = new NewTaskBean();

        BrireTixParserManager.checkSession(response);
        BrireTixParserManager.parseErrorAndMessage(bean, response);

        if (bean.errorCode == 0) {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                // newTaskItem is created only when data is an object, so callers see null for an
                // error response or a missing data object.
                bean.newTaskItem = new NewTaskBean.NewTask();

                if (data != null) {
                    bean.newTaskItem.rewardType = data.optInt("typeId");
                    bean.newTaskItem.rewardNum = data.optInt("rewardNum");
                    bean.newTaskItem.taskType = data.optString("task");
                    bean.newTaskItem.taskStatus = data.optInt("status");
                }

            }
        }

        return bean;
    }
}
