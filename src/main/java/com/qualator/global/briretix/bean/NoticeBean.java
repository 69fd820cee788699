/*
 * Carries a list of notices, each paired with a string flag that says whether it is shown.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

/**
 * 消息实体类
 */
public class NoticeBean extends BaseBean {

    public ArrayList<NoticeMessageBean> messageList;

    public static class NoticeMessageBean extends BaseBean {

        /**
         * The flag is a string, so value must equal "1" exactly for the notice to display.
         */
        public static final String NOTICE_DISPLAY = "1";

        public String notice;
        //判断公告的显示与隐藏 
        //0为隐藏
        //1为显示
        public String value;

    }

}
