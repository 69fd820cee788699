/*
 * Turns a follows-list response into a FollowBean. Only when errorCode is 0 is each element of
 * data.followsList parsed by userInfoParse into a UserInfoBean and appended to user_list. Any
 * exception is logged and the partly filled bean is still returned.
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

public class FollowListParse extends BrireTixMasterParser<FollowBean> {
    private static final String TAG = "FollowListParse";

    @Override
    public FollowBean parse(JSONObject response) throws Exception {
        Console.debug(TAG, response.toString());
        FollowBean mBean = new FollowBean();
        try {
            // Unlike the fans-list parser, checkSession sits inside the try, so anything it throws
            // is logged here instead of leaving parse.
            BrireTixParserManager.checkSession(response);
            BrireTixParserManager.parseErrorAndMessage(mBean, response);
            if (mBean.errorCode == 0) {
                JSONObject JSObj = response.optJSONObject("data");
                if (JSObj != null) {
                    JSONArray followsArray = JSObj.optJSONArray("followsList");

                    if (followsArray != null) {
                        // Left unset when data or followsList is absent, and an empty list for an
                        // empty array.
                        mBean.user_list = new ArrayList<>();
                        int length = followsArray.length();
                        for (int i = 0; i < length; i++) {
                            UserInfoBean mUserInfoBean = new UserInfoBean();
                            BrireTixParserManager.userInfoParse(mUserInfoBean, followsArray.getJSONObject(i));
                            mBean.user_list.add(mUserInfoBean);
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
