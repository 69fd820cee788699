/*
 * Login reward task state. taskInfo lists task type ids, drawn from the TASK_TYPE_DAY constants.
 * rewardRecord maps a finished task's id to STATUS_NOT_RECEIVE or STATUS_YET_RECEIVE.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 登录任务实体
 */
public class LoginRewardTaskBean extends BaseBean {
	
	/** 已拿到任务，1代表没有领取,2代表已经领取 */
	public static final int STATUS_NOT_RECEIVE = 1;
	/**
	 * The same integers appear as values in rewardRecord, keyed by the task type ids below.
	 */
	public static final int STATUS_YET_RECEIVE = 2;
	
	// -----------------------登录 start---------------------
	/** 登录1天时的id */
	public static final int TASK_TYPE_DAY_EACH = 1000;
	/** 登录5天时的id */
	public static final int TASK_TYPE_DAY_FIVE = 1001;
	/** 登录10天时的id */
	public static final int TASK_TYPE_DAY_TEN = 1002;
	/** 登录20天时的id */
	public static final int TASK_TYPE_DAY_TWENTY = 1003;
	 
	/** 1000,1001,1002,1003 不包含1000代表登录了 */
	public ArrayList<Integer> taskInfo;
	
	/** 某一个 任务完成了，rewardRecord的key,value见STATUS_NOT_RECEIVE */
	public HashMap<Integer, Integer> rewardRecord;
	// -----------------------登录 end------------------------
}
