/*
 * Sends one analytics event per task run. The action is fixed at construction, and doInBackground
 * maps it to the matching BrireTixHttpApi report, passing the string arguments given to execute by
 * position. Some actions also notify BrireTixAppsFlyerManager before the HTTP call. The task
 * always yields null, so callers get nothing back.
 */
package com.qualator.global.briretix.asyn.impl;

import android.os.AsyncTask;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixAppsFlyerManager;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class StatisticsTask extends AsyncTask<String, Integer, BrireTixDataHull<BaseBean>> {
    /**
     * Compared with params[1] for LOGIN and REGISTER: "0" passes true as the third-party flag, and
     * any other string passes false. A null params[1] throws NullPointerException.
     */
    public static final String FLAG_THIRD_LOGIN = "0";
    /**
     * A null action makes the switch in doInBackground throw NullPointerException.
     */
    private StatisticsAction mAction;

    public enum StatisticsAction {
        FIRST_LAUNCH, LAUNCH, LOGIN, REGISTER, IMSUCCESS, STARTCONNECT, CONNECTSUCCESS, CONNECTFAIL, PLAYSUCCESS, LIVETIME, ENTERLIVEROOM, BUFFER_START, BUFFER_END, NET_SPACE, CHAT_FAIL, SNS_FEED, SNS_FEED_LIKE, SNS_FEED_COMMENT, PUSH
    }

    public StatisticsTask(StatisticsAction action) {
        this.mAction = action;
    }

    @Override
    protected BrireTixDataHull<BaseBean> doInBackground(String... params) {
        // Each case reads a fixed number of params: LOGIN, REGISTER, CONNECTSUCCESS and NET_SPACE
        // need two, and BUFFER_START, BUFFER_END and SNS_FEED need three. Passing fewer throws
        // ArrayIndexOutOfBoundsException on the worker thread. FIRST_LAUNCH sends nothing.
        switch (mAction) {
        case FIRST_LAUNCH:
            break;
        case LAUNCH:
            BrireTixAppsFlyerManager.setStartUser();
            BrireTixHttpApi.statisticsLaunch();
            break;
        case LOGIN:
            BrireTixAppsFlyerManager.setLogin();
            BrireTixHttpApi.statisticsLogin(params[0], params[1].equals(FLAG_THIRD_LOGIN));
            break;
        case REGISTER:
            BrireTixAppsFlyerManager.setRegister();
            BrireTixHttpApi.statisticsRegister(params[0], params[1].equals(FLAG_THIRD_LOGIN));
            break;
        case IMSUCCESS:
            BrireTixHttpApi.statisticsImSuccess(params[0]);
            break;
        case STARTCONNECT:
            BrireTixHttpApi.statisticsStartConnect(params[0]);
            break;
        case CONNECTSUCCESS:
            BrireTixHttpApi.statisticsConnectSuccess(params[0], params[1]);
            break;
        case CONNECTFAIL:
            BrireTixHttpApi.statisticsConnectFail(params[0], params[1]);
            break;
        case PLAYSUCCESS:
            BrireTixAppsFlyerManager.setDau();
            BrireTixHttpApi.statisticsPlaySucess(params[0], params[1]);
            break;
        case LIVETIME:
            BrireTixHttpApi.statisticsLiveTime(params[0]);
            break;
        case ENTERLIVEROOM:
            BrireTixAppsFlyerManager.setDaru();
            BrireTixHttpApi.statisticsEnterLiveRoom(params[0], params[1]);
            break;
        case BUFFER_START:
            BrireTixHttpApi.statisticsPlayBufferTimes(params[0], params[1], params[2]);
            break;
        case BUFFER_END:
            BrireTixHttpApi.statisticsPlayBufferEnd(params[0], params[1], params[2]);
            break;
        case NET_SPACE:
            BrireTixHttpApi.statisticsPlayNetSpace(params[0], params[1]);
            break;
        case CHAT_FAIL:
            BrireTixHttpApi.statisticsChatGetFail(params[0]);
            break;
        case SNS_FEED:
            BrireTixHttpApi.statisticsFeedSend(params[0], params[1], params[2]);
            break;
        case SNS_FEED_LIKE:
            BrireTixHttpApi.statisticsFeedLike(params[0]);
            break;
        case SNS_FEED_COMMENT:
            BrireTixHttpApi.statisticsFeedComment(params[0], params[1]);
            break;
        case PUSH:
            BrireTixHttpApi.statisticsPush(params[0]);
        default:
            break;
        }
        // Responses from BrireTixHttpApi are dropped; the task is run only for its side effects.
        return null;
    }
}
