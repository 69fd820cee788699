/*
 * Carries one clip post with a page of its comments. The post reuses ClipsBean.ClipsDynamic.
 * ClipsCommentList holds the comments, a request time and a more-pages flag. ClipsComment records
 * sender and recipient ids and names, three head image variants, and a relative time split into
 * value and unit.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class ClipsFeedBean extends BaseBean {
    public static class ClipsCommentList {
        public static final String HAS_MORE = "1";
        public static final String NO_MORE = "0";

        /**
         * Holds HAS_MORE ("1") or NO_MORE ("0") as a string, so compare it with equals.
         */
        public String isMore;

        public String requestTime;

        public ArrayList<ClipsComment> commentsContent;
    }

    /**
     * Unlike the outer beans, it does not extend BaseBean, so it has no error fields.
     */
    public static class ClipsComment {
        public String commentId;

        public String feedId;

        public String fromUserId;

        public String toUserId;

        public String content;

        public String fromName;

        public String toName;

        public String headImageBig;// 高清头像

        public String headImageSmall;// 普清头像

        public String headImage;// 头像（原图）

        public String timeValue;

        public String timeUnit;

        public String name;
    }

    public ClipsCommentList comments;

    public ClipsBean.ClipsDynamic clips;
}
