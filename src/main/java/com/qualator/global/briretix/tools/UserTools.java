/*
 * Keeps the signed-in user in the app's shared preferences in two forms: a whole JSON string,
 * which getUser parses back into a UserInfoBean, and separate id, bduss, avatar and name fields.
 * cacheUser writes the JSON and saveUser writes the separate fields, so the two are stored
 * independently. logout blanks both forms.
 */
package com.qualator.global.briretix.tools;

import android.text.TextUtils;

import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.parse.impl.GlobalPassParser;
import com.qualator.global.briretix.share.BrireTixPreferences;

import org.json.JSONObject;

public class UserTools {

    /**
     * 保存user JSON到SharedPreference.
     */
    public static void cacheUser(String content) {
        // Overwrites any earlier cached JSON; logout passes an empty string here to clear it.
        BrireTixPreferences.getInstance().setData(content);
    }

    /**
     * first 绑定账号名 second 绑定邮箱
     * 
     * @return 格式化失败时返回 null
     */
    public static String formatSocialUserInfo(String first, String second) {
        JSONObject jsonObject;
        String userJSON = null;
        try {
            // For first "a" and second "b" this gives {"uName":"a","Email":"b"}; a null or empty
            // second leaves the Email key out, giving {"uName":"a"}.
            jsonObject = new JSONObject();
            jsonObject.put("uName", first);
            if (!TextUtils.isEmpty(second)) {
                jsonObject.put("Email", second);
            }
            userJSON = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Still null if building the JSON threw, which is the null case the doc comment describes.
        return userJSON;
    }

    /**
     * 从SharedPreference中获取需要的值.
     */
    public static UserInfoBean getUser() {
        String content = BrireTixPreferences.getInstance().getData();
        // The blank bean is the fallback: when the cached content is empty (as after logout) or
        // not valid JSON, parsing throws and this empty bean is returned instead of null.
        UserInfoBean bean = new UserInfoBean();
        try {
            bean = new GlobalPassParser().parse(new JSONObject(content));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return bean;
    }

    public static void sectBing(String bduss, String userId, String name, String mail) {
    }

    /** 退出登录清除缓存 */
    public static void logout() {
        BrireTixPreferences setting = BrireTixPreferences.getInstance();
        // Id 0 and empty strings mark the signed-out state; the two anchor values are reset to "1"
        // and "0".
        setting.setBaseId(0, "");
        setting.setHeadUrl("");
        setting.setName("");
        setting.setAnchorRecordStatus("1");
        setting.setAnchorRoomId("0");

        // Clearing the JSON as well means a later getUser returns the empty fallback bean.
        cacheUser("");
    }

    public static void saveUser(UserInfoBean bean) {
        // Writes only the separate fields; getUser sees this user only once the JSON is also
        // stored with cacheUser.
        BrireTixPreferences setting = BrireTixPreferences.getInstance();

        /** 保存用户ID */
        setting.setBaseId(bean.userId, bean.bduss);
        setting.setHeadUrl(bean.headImage);
        setting.setName(bean.name);
    }
}
