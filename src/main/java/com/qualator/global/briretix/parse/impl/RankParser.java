/*
 * Builds a RankBean from a response whose data key holds an array of rank entries, copying each
 * object's user, room, like count, online flag and URLs into a RankBean.Rank. Any exception while
 * reading is logged and swallowed. The caller may therefore get null, when there is no data key or
 * a failure happens before the bean is created, or a bean with no list.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.RankBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankParser extends BrireTixMasterParser<RankBean> {
    
    private static final String TAG = "RankParser";
    
    private static final String JSON_CATALOG_KEY = "data";
    /**
     * rank list
     */
    @Override
    public RankBean parse(JSONObject jsonObject) throws Exception {
        BrireTixParserManager.checkSession(jsonObject);
        // Stays null unless the data key passes the has check, so callers must null-check the
        // result.
        RankBean bean = null;
        try {
            if (has(jsonObject, JSON_CATALOG_KEY)) {
                JSONArray rankListArray = jsonObject
                        .getJSONArray(JSON_CATALOG_KEY);
                bean = new RankBean();
                // An empty array leaves the bean without a list, while a non-empty one sets it.
                if (rankListArray != null && rankListArray.length() > 0) {
                    List<RankBean.Rank> listData = new ArrayList<RankBean.Rank>();
                    for (int i = 0; i < rankListArray.length(); i++) {
                        JSONObject tmpObject = rankListArray.getJSONObject(i);
                        if (tmpObject != null) {
                            RankBean.Rank rankinfo = new RankBean.Rank();
                            rankinfo.userId = tmpObject.optString("UserID");
                            rankinfo.name = tmpObject.optString("name");
                            rankinfo.likeNum = tmpObject.optString("likeNum");
                            rankinfo.roomId = tmpObject.optString("roomid");
                            // The icon path is appended to the API base URL. A missing levelicon
                            // makes optString give an empty string, which leaves just the base
                            // URL.
                            rankinfo.levelIcon = BrireTixHttpApi.BASE_URL + tmpObject.optString("levelicon");
                            // Only the integer 1 counts as online; 0, a missing key or any other
                            // number gives false.
                            rankinfo.isOnline = tmpObject.optInt("isonline") == 1; 
                            rankinfo.targetUrl = tmpObject.optString("targetUrl");
                            rankinfo.imgUrl = tmpObject.optString("imgUrl");
                            listData.add(rankinfo);
                        }
                    }
                    // The list is handed over only after the loop, so a failure mid-loop drops
                    // every entry read so far.
                    bean.setmListBean(listData);
                }
            }
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return bean;
    }
}
