/*
 * Models a feed of clip posts. Each ClipsDynamic carries counts, author data and a picture list,
 * and ClipsPic holds the small and large URLs for one image. changeLike updates a post's like
 * state in place.
 */
package com.qualator.global.briretix.bean;

import com.qualator.global.briretix.fun.manager.Console;

import java.util.List;

public class ClipsBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public List<ClipsDynamic> getListDynamic() {
        return listDynamic;
    }

    public void setListDynamic(List<ClipsDynamic> listDynamic) {
        this.listDynamic = listDynamic;
    }

    public static class ClipsDynamic extends BaseBean {
        public String authorId;
        public String feedId;
        public String likeNum;
        public String commentNum;
        public String timeValue;
        public String timeUnit;
        public String userHeadUrl;
        public String nickName;
        public String location;
        public String content;
        /**
         * Holds LIKE (1) or UNLIKE (0). changeLike treats any other value as not liked.
         */
        public int hasLike;

        /**
         * 是否点赞过，赞过显示红色心，没赞过灰色心未赞过设置为0,赞过设置为1
         */
        public static final int UNLIKE = 0;
        public static final int LIKE = 1;

        /**
         * 点赞数量加减，或者点赞状态切换
         */
        public void changeLike() {
            // The flag flips before the count is parsed. If likeNum is null or not a number, the
            // exception is logged and likeNum stays unchanged while hasLike has still flipped.
            int unLikeCount = 0;
            if (LIKE == hasLike) {
                hasLike = UNLIKE;
                try {
                    unLikeCount = Integer.parseInt(likeNum) - 1;
                    // Clamps at zero: a liked post with likeNum "0" goes to -1, which is stored as
                    // "0". With likeNum "5" the result is "4".
                    likeNum = String.valueOf(unLikeCount >= 0 ? unLikeCount : 0);
                } catch (Exception e) {
                    Console.printThrowable(e);
                }
            } else {
                hasLike = LIKE;
                try {
                    // Parses likeNum twice. For "5" this stores "6". At Integer.MAX_VALUE the sum
                    // wraps negative and is stored as "0".
                    likeNum = String.valueOf((Integer.parseInt(likeNum) + 1) >= 0 ? (Integer.parseInt(likeNum) + 1) : 0);
                } catch (Exception e) {
                    Console.printThrowable(e);
                }
            }
        }

        public List<ClipsPic> picList;

        public List<ClipsPic> getPicList() {
            return picList;
        }

        public void setPicList(List<ClipsPic> picList) {
            this.picList = picList;
        }

    }

    public static class ClipsPic extends BaseBean {
        public String smallUrl;
        public String bigUrl;
    }

    public List<ClipsDynamic> listDynamic;

}
