/*
 * Holds a user's new-task list and merges task updates from a single item into it. getNewTask
 * copies state from the item onto every list entry whose taskType matches; isComplete checks a
 * status code. The int constants name the status, reward-type and reward-amount codes that NewTask
 * fields carry.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;
import java.util.List;

public class NewTaskBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    // 任务完成状态
    // 0任务未完成，1任务已完成
    public final static int STATUS_VALUE_ZERO = 0;
    public final static int STATUS_VALUE_ONE = 1;
    public final static int STATUS_VALUE_TWO = 2;
    // 奖励的类型
    // 0宝石，1金币，2密语，3普通魔法，4全局魔法
    public final static int REWARD_TYPE_LOVE_CARD = 0;
    public final static int REWARD_TYPE_GOLD_COIN = 1;
    public final static int REWARD_TYPE_SECRET = 2;
    public final static int REWARD_TYPE_NORMAL_MAGIC = 3;
    public final static int REWARD_TYPE_GLOBAL_MAGIC = 4;

    // 宝石数量最少5个，最多20个。
    public final static int REWARD_LEVEL_FIVE = 5;
    public final static int REWARD_LEVEL_TEN = 10;
    public final static int REWARD_LEVEL_TWENTY = 20;

    /**
     * 获取对应任务类型的内容
     */
    public static List<NewTask> getNewTask(List<NewTask> itemTypeList,
                                           NewTask Item) {
        // A null item, a null list or an empty list skips the loop. The list is edited in place
        // and the same reference is returned, so callers see the changes through either one.
        if (null != Item && null != itemTypeList && itemTypeList.size() > 0) {
            for (int i = 0; i < itemTypeList.size(); i++) {
                NewTask ItemType = itemTypeList.get(i);
                // 匹配不同类型
                if (null != ItemType
                        && ItemType.taskType.equalsIgnoreCase(Item.taskType)) {
                    // Every matching entry is updated, not just the first, and taskTitle and
                    // rewardType keep the entry's own values. Example: entry "LOGIN" with status 0
                    // and item "login" with status 1 leave the entry as "login" with status 1.
                    ItemType.taskType = Item.taskType;
                    ItemType.taskStatus = Item.taskStatus;
                    ItemType.rewardNum = Item.rewardNum;
                    ItemType.loginDays = Item.loginDays;
                    itemTypeList.set(i, ItemType);
                }
            }
        }
        return itemTypeList;
    }

    /**
     * 获取任务是否完成状态
     */
    public static boolean isComplete(int taskStatus) {
        // Only 1 counts as complete, so 0 and 2 both return false.
        return (STATUS_VALUE_ONE == taskStatus);
    }

    public NewTask newTaskItem;

    public static class NewTask {

        // 任务类型
        public String taskType;
        // 任务标题
        public String taskTitle;
        // 任务完成状态
        public int taskStatus;
        // 奖励的类型
        public int rewardType;
        // 奖励的数量
        public int rewardNum;
        // 登陆天数
        public int loginDays;

    }

    public int isComplete;
    public ArrayList<NewTask> newTask;

}
