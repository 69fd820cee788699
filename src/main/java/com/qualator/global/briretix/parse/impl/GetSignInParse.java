/*
 * Fills a SignInBean from the data object of a sign-in response, but only when errorCode is 0. The
 * scalar fields year, month, date, doneDay and todayDone are read first. Then dayList becomes an
 * int array and taskGift becomes a TaskGift array through parseTaskGift. Exceptions are logged and
 * the partly filled bean is returned.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.SignInBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSignInParse extends BrireTixMasterParser<SignInBean> {
    private static final String TAG = "GetSignInParse";

    @Override
    public SignInBean parse(JSONObject response) throws Exception {
        Console.debug(TAG, response.toString());
        SignInBean mBean = new SignInBean();
        try {
            BrireTixParserManager.checkSession(response);
            BrireTixParserManager.parseErrorAndMessage(mBean, response);
            if (mBean.errorCode == 0) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    // optString and optInt fall back to an empty string and 0, so absent keys
                    // never throw here.
                    mBean.year = data.optString("year");
                    mBean.month = data.optString("month");
                    mBean.date = data.optString("date");
                    mBean.doneDay = data.optInt("doneDay");
                    mBean.todayDone = data.optInt("todayDone");
                    JSONArray dayList = data.optJSONArray("dayList");
                    if (dayList != null) {
                        int dayLength = dayList.length();
                        // The array is sized to the JSON array first. If getInt throws at index 2
                        // of a five-item list, indexes 2 to 4 keep 0 and taskGifts is never
                        // reached.
                        mBean.dayList = new int[dayLength];
                        for (int i = 0; i < dayLength; i++) {
                            mBean.dayList[i] = dayList.getInt(i);
                        }
                    }
                    JSONArray taskGift = data.optJSONArray("taskGift");
                    if (taskGift != null) {
                        int taskGiftLength = taskGift.length();
                        // Allocated before the loop. A failure on element i leaves entries i and
                        // later null, and the array still stays on the bean.
                        mBean.taskGifts = new SignInBean.TaskGift[taskGiftLength];
                        for (int i = 0; i < taskGiftLength; i++) {
                            mBean.taskGifts[i] = BrireTixParserManager.parseTaskGift(taskGift.getJSONObject(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return mBean;

    }
}
