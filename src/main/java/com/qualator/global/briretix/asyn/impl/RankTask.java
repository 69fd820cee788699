/*
 * Fetches a ranking list in the background and reports the outcome to an optional RankBeanBack
 * listener with a status code. doInBackground asks for the wealth ranking of a room when the
 * fragment type is "rank_wealth", and otherwise for the general ranking by type, duration and
 * count. The overridden dataNull, netErr, netNull and onPostExecute callbacks each forward to the
 * listener. The listener must be set with setmCallBack before results arrive, or every outcome is
 * dropped. mRankBean keeps the last bean delivered to onPostExecute and is passed along with the
 * failure codes.
 */
package com.qualator.global.briretix.asyn.impl;

import android.content.Context;
import android.text.TextUtils;

import com.qualator.global.briretix.asyn.BrireTixHttpAsyncTask;
import com.qualator.global.briretix.bean.RankBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.http.bean.BrireTixDataHull;

public class RankTask extends BrireTixHttpAsyncTask<RankBean> {

    private RankBeanBack mCallBack;

    private String mType;

    private String mDuration;

    private int mNumber;

    private String mFragmentType;

    private String mRoomId;

    /**
     * Null until onPostExecute runs with a listener set; the failure callbacks pass this last
     * stored value.
     */
    private RankBean mRankBean;

    public RankTask(Context context, String type, String duration, int number,
                    String fragmentType, String roomId) {
        super(context);
        this.mType = type;
        this.mDuration = duration;
        this.mNumber = number;
        this.mFragmentType = fragmentType;
        this.mRoomId = roomId;
    }

    @Override
    public void dataNull(int code, String response) {
        super.dataNull(code, response);
        if (null != mCallBack) {
            // Reported as DATA_NULL after the base class handling, carrying the stored bean.
            mCallBack.onFinish(RankBeanBack.DATA_NULL, mRankBean);
        }
    }

    @Override
    public BrireTixDataHull<RankBean> doInBackground() {
        BrireTixDataHull<RankBean> hull = null;
        // The "rank_wealth" path uses only the room id and duration; mType and mNumber are ignored
        // there.
        if (mFragmentType.equals("rank_wealth")) {
            hull = BrireTixHttpApi.requestWealthRank(mRoomId, mDuration);
        } else {
            // For any other fragment type, an empty mType skips the request and returns null.
            if (TextUtils.isEmpty(mType))
                return hull;
            hull = BrireTixHttpApi.requestRank(mType, mDuration, mNumber);
        }
        return hull;
    }

    @Override
    public void netErr(int code, String response) {
        super.netErr(code, response);
        if (null != mCallBack) {
            // Reports NET_NULL, the same code netNull uses, so listeners see both outcomes under
            // one code.
            mCallBack.onFinish(RankBeanBack.NET_NULL, mRankBean);
        }
    }

    @Override
    public void netNull() {
        super.netNull();
        if (null != mCallBack) {
            mCallBack.onFinish(RankBeanBack.NET_NULL, mRankBean);
        }
    }

    @Override
    public void onPostExecute(int code, RankBean rankBean) {
        if (null != mCallBack) {
            // Stored only when a listener exists.
            mRankBean = rankBean;
            // A null bean is reported as UNSUCESS through this same callback rather than through a
            // failure callback.
            if (null != mRankBean) {
                mCallBack.onFinish(RankBeanBack.SUCCESS, mRankBean);
            } else {
                mCallBack.onFinish(RankBeanBack.UNSUCESS, mRankBean);
            }
        }
    }

    public void setmCallBack(RankBeanBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Codes 1 to 5 arrive as the first argument of onFinish; the shown code passes SUCCESS,
     * UNSUCESS, NET_NULL and DATA_NULL.
     */
    public interface RankBeanBack {

        public int SUCCESS = 0x1;

        public int UNSUCESS = 0x2;

        public int NET_NULL = 0x3;

        public int NET_ERR = 0x4;

        public int DATA_NULL = 0x5;

        void onFinish(int code, RankBean bean);
    }

}
