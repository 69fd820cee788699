package com.qualator.global.briretix.bean;

import java.util.ArrayList;

/**
 * 消息通知实体类
 *
 */
public class NotificationBean extends BaseBean {

    public long requestTime;// request由服务端返回，直接存起来 本次拉取记录用

    public ArrayList<NotifyMessage> messages;


    /**
     * The type codes skip 4, so a message of type 4 is none of the listed kinds.
     */
    public static class NotifyMessage {

        //关注
        public static final int MESSAGE_TYPE_FOLLOW = 1;
        //评论  feedid 用于跳转到短视频
        public static final int MESSAGE_TYPE_COMMENT = 2;
        //系统消息
        public static final int MESSAGE_TYPE_SYSTEM = 3;
        //点赞
        public static final int MESSAGE_TYPE_LIKE = 5;

        //本地保存拉取时间
        public long time;
        //消息ID
        public String messageId;
        //消息体的内容
        public String title;
        //评论
        public String comment;
        //标题头像ICON
        public String image;
        //被关注人ID
        public String toUserId;
        //签约状态
        public String IsSign;
        //评论时的用户头像
        public String userIcon;
        //房间ID
        public String roomId;
        //消息类型
        public int type;
        //消息是否已读
        public int isRead;
        //其他供查询的相关信息
        //源头的用户昵称
        public String fromNickName;
        //源头的用户ID
        public String fromUserId;
        //短视频 feedid
        public String feedId;
        //与sever 传递回来的 value & unit 对应
        public String timeUnit;
        public String timeValue;

        /**
         * Only comment (2) and like (5) pass. Follow (1), system (3) and unknown codes such as 4
         * give false.
         */
        public boolean canUse() {
            return (MESSAGE_TYPE_COMMENT == type || MESSAGE_TYPE_LIKE == type);
        }

    }

}
