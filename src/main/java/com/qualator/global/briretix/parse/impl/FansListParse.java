/*
 * Turns a fans-list response into a FollowBean. After the session check and error parsing, and
 * only when errorCode is 0, each element of data.fansList is filled into a new UserInfoBean by
 * BrireTixParserManager.userInfoParse and appended to user_list. The raw response is written to
 * the console at error level first.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.FollowBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansListParse extends BrireTixMasterParser<FollowBean> {
    private static final String TAG = "FansListParse";

    @Override
    public FollowBean parse(JSONObject response) throws Exception {
        Console.error(TAG, response.toString());
        // Runs before the try block, so anything checkSession throws leaves parse rather than
        // being caught and logged below.
        BrireTixParserManager.checkSession(response);
        FollowBean mBean = new FollowBean();
        try {
            BrireTixParserManager.parseErrorAndMessage(mBean, response);
            if (mBean.errorCode == 0) {
                JSONObject JSObj = response.optJSONObject("data");
                if (JSObj != null) {
                    JSONArray fansArray = JSObj.optJSONArray("fansList");

                    if (fansArray != null) {
                        // user_list stays unset when data or fansList is absent, but becomes an
                        // empty list for an empty fansList array.
                        mBean.user_list = new ArrayList<>();
                        int length = fansArray.length();
                        for (int i = 0; i < length; i++) {
                            UserInfoBean mUserInfoBean = new UserInfoBean();
                            BrireTixParserManager.userInfoParse(mUserInfoBean, fansArray.getJSONObject(i));
                            mBean.user_list.add(mUserInfoBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure mid-loop is only logged; if element 2 is not an object, user_list keeps
            // the users from elements 0 and 1.
            Console.printThrowable(e);
        }
        return mBean;

    }
}
