/*
 * Parses newcomer-task responses in one of two shapes chosen at construction. In red-dot mode data
 * is an object and only isComplete is read. Otherwise data is an array whose objects become
 * NewTask entries in newTask. Both shapes are read only when errorCode is 0, and no exception is
 * caught, so malformed data propagates out of parse.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.NewTaskBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewComerTaskParse extends BrireTixMasterParser<NewTaskBean> {
    /**
     * Public JSON key names for task objects, usable by code outside this class. TYPE_ID feeds
     * rewardType and TASK feeds taskType.
     */
    public static final String STATUS = "status";
    public static final String TASK = "task";
    public static final String TITLE = "title";
    public static final String TYPE_ID = "typeId";
    public static final String REWARD_NUM = "rewardNum";
    public static final String DAYS = "loginDays";


    /**
     * Field initializers run before the constructor body. The false in the declaration below is
     * therefore always overwritten by the argument.
     */
    public NewComerTaskParse(boolean isRedDot) {
        mIsRedDot = isRedDot;
    }

    private boolean mIsRedDot = false;

    @Override
    public NewTaskBean parse(JSONObject response) throws Exception {
        NewTaskBean bean = new NewTaskBean();

        BrireTixParserManager.checkSession(response);
        BrireTixParserManager.parseErrorAndMessage(bean, response);

        if (bean.errorCode == 0) {
            // The red-dot request returns only a completion flag; otherwise "data" is the task list
            if (mIsRedDot) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    // optInt returns 0 when isComplete is absent or data lacks it.
                    bean.isComplete = data.optInt("isComplete");
                }
            } else {
                JSONArray data = response.optJSONArray("data");
                if (data != null) {
                    // Left unset when data is missing or not an array; an empty array gives an
                    // empty list.
                    bean.newTask = new ArrayList<>();
                    int length = data.length();
                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws for a non-object element rather than returning
                        // null, so the failure leaves parse with no list entries beyond that
                        // point.
                        JSONObject jsonObject = data.getJSONObject(i);

                        if (jsonObject != null) {
                            NewTaskBean.NewTask newTask = new NewTaskBean.NewTask();
                            newTask.rewardType = jsonObject.optInt(TYPE_ID);
                            newTask.taskTitle = jsonObject.optString(TITLE);
                            newTask.rewardNum = jsonObject.optInt(REWARD_NUM);
                            newTask.taskType = jsonObject.optString(TASK);
                            newTask.taskStatus = jsonObject.optInt(STATUS);
                            newTask.loginDays = jsonObject.optInt(DAYS);
                            bean.newTask.add(newTask);
                        }
                    }
                }
            }
        }

        return bean;
    }
}
