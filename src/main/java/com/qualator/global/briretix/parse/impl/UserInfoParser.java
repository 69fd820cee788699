/*
 * Turns the user-info JSON response into a UserInfoBean. The session check and error parsing run
 * first, and the payload under "data" is read only when the error code is 0. Any exception is
 * logged and swallowed, so the caller always gets a bean back, possibly only partly filled.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户信息解析
 * 
 */

public class UserInfoParser extends BrireTixMasterParser<UserInfoBean> {

    private static final String TAG = "UserInfoParser";

    @Override
    public UserInfoBean parse(JSONObject result) throws Exception {

        // Logs the whole raw response at debug level before any parsing.
        Console.debug(TAG, result.toString());

        UserInfoBean bean = new UserInfoBean();

        try {

            // If this throws, the catch below logs it and the bean is returned with no error code
            // or data parsed.
            BrireTixParserManager.checkSession(result);

            BrireTixParserManager.parseErrorAndMessage(bean, result);

            // A non-zero error code leaves the credential field, the user fields and the cars list
            // untouched.
            if (bean.errorCode == 0) {
                JSONObject data = result.optJSONObject("data");
                if (null != data) {
                    bean.bduss = getString(data, "bduss");
                    JSONObject userInfoObject = data.optJSONObject("userInfo");
                    if (null != userInfoObject) {
                        BrireTixParserManager.userInfoParse(bean, userInfoObject);
                    }
                    JSONArray carInfoArray = data.optJSONArray("carInfo");
                    // The list is created whenever "data" exists, so a response without "carInfo"
                    // yields an empty list rather than null.
                    bean.cars = new ArrayList<UserBean.UserCarBean>();
                    if (null != carInfoArray) {
                        for (int i = 0, length = carInfoArray.length(); i < length; i++) {
                            // optJSONObject returns null for an element that is not an object, and
                            // that null is passed on to the car parser unchecked.
                            UserBean.UserCarBean car = BrireTixParserManager.parseUserCarBean(carInfoArray.optJSONObject(i));
                            bean.cars.add(car);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            Console.printThrowable(ex);
        }

        return bean;
    }

}
