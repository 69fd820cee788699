package com.qualator.global.briretix.bean;

/**
 * Year, month and date arrive as strings. doneDay and todayDone are ints.
 */
public class SignInBean extends BaseBean {

    public String year;//当前年

    public String date;//签到日 +今日已签到还是未签到

    public String month;//当前月

    public int doneDay;//已完成签到天数

    public int todayDone;//是否当天已经签到

    public int[] dayList;//已完成签到的天

    public TaskGift[] taskGifts;//当月的任务,根据award_conditions的长度

    public static class TaskGift {

        public String giftImage;//奖励图标

        public int giftNum;//奖励数量

        public int wealthNum;//需要签到天数

    }

}
