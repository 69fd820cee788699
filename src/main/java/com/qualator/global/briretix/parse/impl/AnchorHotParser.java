/*
 * Parses the hot-anchors response into a HotAnchorListBean, returned through its parent's
 * AnchorListBean type. "data.recommend" becomes the anchor list, and "data.large" becomes the hot
 * list, which keeps only entries whose action is ENTERROOM. Unlike the parent, it reads no error
 * code, and it returns null when "data" is missing.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.AnchorListBean;
import com.qualator.global.briretix.bean.HotAnchorListBean;
import com.qualator.global.briretix.bean.RecommendAnchorBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorHotParser extends AnchorLiveParser {

    private static final String TAG = "AnchorHotParser";

    @Override
    public AnchorListBean parse(JSONObject jsonObject) throws Exception {
        Console.debug(TAG, jsonObject.toString());
        // This call sits outside the try, so a session-check exception reaches the caller instead
        // of being logged.
        BrireTixParserManager.checkSession(jsonObject);
        // Stays null unless "data" exists, so callers must handle a null result.
        HotAnchorListBean hotAnchorBean = null;
        try {
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                hotAnchorBean = new HotAnchorListBean();
                if (data.has("recommend")) {
                    JSONArray recommendJsonArray = data.getJSONArray("recommend");
                    // getJSONArray throws for a non-array value instead of returning null, which
                    // jumps to the catch and skips the "large" section.
                    if (recommendJsonArray != null) {
                        hotAnchorBean.anchors = new ArrayList<AnchorBean>();
                        int length = recommendJsonArray.length();
                        AnchorBean anchorBean;
                        JSONObject currentJson;
                        for (int i = 0; i < length; i++) {
                            currentJson = recommendJsonArray.getJSONObject(i);
                            anchorBean = BrireTixParserManager.anchorParse(currentJson);
                            hotAnchorBean.anchors.add(anchorBean);
                        }

                    }
                }

                if (data.has("large")) {
                    JSONArray hotArray = data.getJSONArray("large");
                    if (hotArray != null) {
                        hotAnchorBean.hotAnchorList = new ArrayList<RecommendAnchorBean>();
                        int length = hotArray.length();
                        RecommendAnchorBean recommendAnchorBean = null;
                        JSONObject currentJson;
                        for (int i = 0; i < length; i++) {
                            currentJson = hotArray.getJSONObject(i);
                            recommendAnchorBean = BrireTixParserManager.recommendAnchorParse(
                                    currentJson);
                            // Entries with any other action, or none, are dropped; for example,
                            // actions ENTERROOM, LINK, ENTERROOM give a two-item hot list.
                            if ("ENTERROOM".equals(recommendAnchorBean.action)) {
                                hotAnchorBean.hotAnchorList.add(recommendAnchorBean);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return hotAnchorBean;
    }

}
