/*
 * Builds a ClipsFeedBean from a clip detail response. On SUCCESS it reads "data.feed" into the
 * clip through parseClipsDynamic, and reads "data.commentList" plus the paging fields "isMore" and
 * "requestTime" into a comment list.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.ClipsFeedBean.ClipsComment;
import com.qualator.global.briretix.bean.ClipsFeedBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipsFeedParse extends BrireTixMasterParser<ClipsFeedBean> {

    @Override
    public ClipsFeedBean parse(JSONObject o) throws Exception {
        ClipsFeedBean bean = new ClipsFeedBean();
        BrireTixParserManager.checkSession(o);
        BrireTixParserManager.parseErrorAndMessage(bean, o);
        if (bean.errorCode == STATE.SUCCESS) {
            try {
                JSONObject data = o.optJSONObject("data");
                if (data != null) {
                    JSONObject feed = data.optJSONObject("feed");
                    if (feed != null) {
                        bean.clips = BrireTixParserManager.parseClipsDynamic(feed);
                    }
                    // The comment list and its contents are created whenever "data" exists, so
                    // callers see an empty list rather than null when there are no comments.
                    bean.comments = new ClipsFeedBean.ClipsCommentList();
                    bean.comments.commentsContent = new ArrayList<>();
                    JSONArray list = data.optJSONArray("commentList");
                    if (list != null) {
                        // Walks from the last index down to 0, storing comments in reverse of
                        // server order; for example, A, B, C becomes C, B, A.
                        for (int i = list.length() - 1; i > -1; i--) {
                            // optJSONObject returns null for a non-object element, and that null
                            // is passed on to parseClipsComments.
                            JSONObject jsonObject = list.optJSONObject(i);
                            ClipsComment commentsBean = BrireTixParserManager.parseClipsComments(
                                    jsonObject);
                            bean.comments.commentsContent.add(commentsBean);
                        }
                    }
                    bean.comments.isMore = data.optString("isMore");
                    bean.comments.requestTime = data.optString("requestTime");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return bean;
    }
}
