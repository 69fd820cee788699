/*
 * Sends gifts and love cards from the anchor room activity and turns the replies into UI updates.
 * sendGift and sendLoveCard start background tasks that are given mGiftHandler, and results come
 * back as Messages that GiftHandler dispatches by their what code. Those results update the
 * activity's balance or love card count and show toasts. Only one SendGiftCallback is kept, so a
 * love card result goes to the callback of the latest sendLoveCard call.
 */
package com.qualator.global.briretix.ui.manager;

import android.os.Message;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.SendGiftTask;
import com.qualator.global.briretix.asyn.impl.SendLoveCardTask;
import com.qualator.global.briretix.bean.GiftBean;
import com.qualator.global.briretix.bean.SendLoveCardBean;
import com.qualator.global.briretix.bean.SendManyGiftBean;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;

public class GiftViewManager {
    /** 余额不足 */
    private static final int ERROR_CODE_NOT_ENOUGH = 555;

    public class GiftHandler extends BaseHandler {

        private static final String BUNDLE_INDEX_KEY = "index";

        private static final String BUNDLE_OBJECT_KEY = "object";

        private static final int HANDLE_SEND_GIFT = 1;

        public static final int HANDLE_SEND_LOVE_CARD = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A null obj means no reply was produced; a reply with errorCode 0 stores ownNum
                // as the remaining love card count.
                case HANDLE_SEND_LOVE_CARD:
                    if (null == msg.obj) {
                        Toast.makeText(mVideoActivity, R.string.love_card_send_fail,
                                Toast.LENGTH_SHORT).show();
                        if (null != mSendGiftCallback)
                            mSendGiftCallback.failure();
                    } else {
                        SendLoveCardBean cardBean = (SendLoveCardBean) msg.obj;
                        if (cardBean.errorCode == 0) {
                            mVideoActivity.mLoveCardCount = cardBean.ownNum;
                            if (null != mSendGiftCallback)
                                mSendGiftCallback.success();
                        } else {
                            Toast.makeText(mVideoActivity, cardBean.errorMessage,
                                    Toast.LENGTH_SHORT).show();
                            if (null != mSendGiftCallback)
                                mSendGiftCallback.failure();
                        }
                    }
                    break;
                case HANDLE_SEND_GIFT:
                    // The loading dialog is dismissed first, so it closes whatever the outcome.
                    // Code 0 updates the balance, 555 shows the recharge tip, and any other code
                    // shows the server message, with 500 also opening the login screen.
                    mVideoActivity.dismissLoadingDialog();
                    if (null == msg.obj) {
                        Toast.makeText(mVideoActivity, R.string.data_error, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        SendManyGiftBean obj = (SendManyGiftBean) msg.obj;
                        if (obj.errorCode == 0) {
                            mVideoActivity.setBalance(obj.balance);
                        } else if (ERROR_CODE_NOT_ENOUGH == obj.errorCode) {
                            RechargeManager.balanceNotEnoughTips(mVideoActivity);
                        } else {
                            Toast.makeText(mVideoActivity, obj.errorMessage, Toast.LENGTH_LONG)
                                    .show();
                            if (500 == obj.errorCode) {
                                LoginManager.startUserLogonActivity(mVideoActivity);
                            }
                        }
                    }
                    break;
                default:
                    break;

            }
        }

        /**
         * Wraps the reply in a HANDLE_SEND_GIFT message so handleMessage processes it on the
         * handler's thread.
         */
        public void sendGift(SendManyGiftBean sendGiftBean) {
            Message message = obtainMessage();
            message.what = HANDLE_SEND_GIFT;
            message.obj = sendGiftBean;
            sendMessage(message);
        }
    }

    public interface SendGiftCallback {
        /**
         * 发送爱心失败回调
         */
        void failure();

        /**
         * 发送爱心成功回调
         */
        void success();
    }

    private GiftBean mChooseGift;

    private GiftHandler mGiftHandler = new GiftHandler();

    private SendGiftCallback mSendGiftCallback;

    private AnchorRoomActivity mVideoActivity;

    public GiftViewManager(AnchorRoomActivity activity) {
        mVideoActivity = activity;
        findViewAndShowContent();
    }

    private void findViewAndShowContent() {
    }

    public void chooseGift(GiftBean bean) {
        mChooseGift = bean;
    }

    public GiftBean getChooseGift() {
        return mChooseGift;
    }

    /**
     * Passing null removes every pending message and callback, so no queued reply is handled after
     * this call.
     */
    public void removeCallbacksAndMessages() {
        if (null != mGiftHandler) {
            mGiftHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Task arguments are, in order, the anchor's user id, the room id, the gift id, the index and
     * an empty string.
     */
    public void sendGift(int index, int giftId) {
        SendGiftTask sendGiftTask = new SendGiftTask(mVideoActivity, mGiftHandler);
        sendGiftTask.execute(String.valueOf(mVideoActivity.mRoom.anchor.userId),
                String.valueOf(mVideoActivity.mRoom.roomId), String.valueOf(giftId),
                String.valueOf(index), "");
    }

    /**
     * Checks locally that the user owns at least i love cards before sending; with 2 cards, i = 3
     * fails at once with a toast and failure(). When checkLogin returns false, no task runs and
     * the callback is not called.
     */
    public void sendLoveCard(int i, SendGiftCallback callback) {
        if (LoginManager.checkLogin(mVideoActivity)) {
            if (mVideoActivity.mLoveCardCount < i) {
                Toast.makeText(mVideoActivity, mVideoActivity.getString(R.string.more_no_love_card),
                        Toast.LENGTH_SHORT).show();
                if (null != callback) {
                    callback.failure();
                }
            } else {
                new SendLoveCardTask(mGiftHandler, GiftHandler.HANDLE_SEND_LOVE_CARD).execute(
                        String.valueOf(mVideoActivity.mRoom.anchor.userId),
                        String.valueOf(mVideoActivity.mRoom.roomId), String.valueOf(i));
                // Replaces any earlier callback; this one is told the result when the
                // HANDLE_SEND_LOVE_CARD message arrives.
                mSendGiftCallback = callback;
            }
        }
    }
}
