/*
 * Holds a ranking as a list of Rank rows, each describing one user's name, avatar, live state,
 * room and like count.
 */
package com.qualator.global.briretix.bean;

import java.util.List;

public class RankBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    public List<Rank> mListBean;

    /**
     * Plain accessor pair for the public mListBean field, so reads and writes through either path
     * see the same list.
     */
    public List<Rank> getmListBean() {
        return mListBean;
    }

    public void setmListBean(List<Rank> mListBean) {
        this.mListBean = mListBean;
    }

    public static class Rank {
        public String name;// "用户昵称",
        public String imgUrl;//用户头像
        public boolean isOnline;// "false",//是否开播
        public String roomId;// "44",//房间Id
        /**
         * The count arrives as a string, so sorting or arithmetic needs parsing first.
         */
        public String likeNum;// "260000", //点赞数量
        public String targetUrl;// "" //目标id
        public String levelIcon;//等级icon
        public String userId;//用户id
    }

}
