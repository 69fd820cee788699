/*
 * Parses a login-reward response into LoginRewardTaskBean when errorCode is 0. It reads
 * data.taskInfo into a list of ints and data.rewardRecord into a map from integer day to reward.
 * Nothing is caught, so a non-numeric array element or record key throws out of parse.
 */
package com.qualator.global.briretix.parse.impl;

import android.text.TextUtils;

import com.qualator.global.briretix.bean.LoginRewardTaskBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewLoginRewardParse extends BrireTixMasterParser<LoginRewardTaskBean> {
    public static final String TASK_INFO = "taskInfo";
    public static final String REWARD_RECORD = "rewardRecord";


    @Override
    public LoginRewardTaskBean parse(JSONObject response) throws Exception {
        LoginRewardTaskBean bean = new LoginRewardTaskBean();
        BrireTixParserManager.checkSession(response);
        BrireTixParserManager.parseErrorAndMessage(bean, response);
        if (bean.errorCode == 0) {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                JSONArray taskArray = data.optJSONArray(TASK_INFO);
                // Created whenever data exists, so a missing taskInfo gives an empty list rather
                // than null. The 2 is only an initial capacity.
                bean.taskInfo = new ArrayList<>(2);
                int length = taskArray != null ? taskArray.length() : 0;
                for (int i = 0; i < length; i++) {
                    // getInt throws on a non-numeric element, aborting the whole parse.
                    bean.taskInfo.add(taskArray.getInt(i));
                }
                JSONObject jsonObject = data.optJSONObject(REWARD_RECORD);
                if (jsonObject != null) {
                    bean.rewardRecord = new HashMap<>(2);
                    // Keys are numeric day indexes, values the reward for that day
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        if (!TextUtils.isEmpty(key)) {
                            // Integer.parseInt throws NumberFormatException on a non-numeric key.
                            // For {"1":10,"2":20} the map becomes {1=10, 2=20}, and a non-numeric
                            // value becomes 0 through optInt.
                            bean.rewardRecord.put(Integer.parseInt(key), jsonObject.optInt(key));
                        }
                    }
                }
            }
        }
        return bean;
    }
}
