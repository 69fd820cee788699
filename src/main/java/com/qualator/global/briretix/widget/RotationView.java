/*
 * Draws a filled pie wedge whose sweep grows by 20 degrees for each tap and, once tapping stops,
 * reports a count and sweeps back to zero. power() starts or extends the growth, and the Handler
 * drives it in timed ticks. rotation() moves mAngle 3 degrees per tick toward mTargetAngle, and
 * onDraw paints the current sweep. mState, mIsRunning and both angles are shared across these
 * steps on the handler's thread. Listeners hear the running count during growth and the final
 * count when the shrink begins.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.qualator.global.briretix.R;

public class RotationView extends View {
    private static final int STATE_INCREMENT = 1;
    private static final int STATE_BACK = 2;
    private static final int INCREMENT_COUNT = 18;
    private static final float POWER_ROTATION_ANGLE = 20;
    private static final float MAX_ROTATION_ANGLE = 360;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private float mAngle = 0f;
    private float mTargetAngle = 0f;
    private int mState;
    private boolean mIsRunning = false;
    private static final float START_ROTATION_ANGLE = 180;
    private static final long BACK_ACTION_OFFSET = 10;
    private static final long INCREMENT_ACTION_OFFSET = 20;
    private RectF mRectF;
    private RotationStateListener mListener;
    private static final long CLICK_INTERVAL_DUR = 200;
    private static final int HANDLE_POWER_INCREASE = 1001;
    private static final int HANDLE_POWER_BACK = 1002;
    private static final int HANDLE_POWER_FINISH = 1003;
    /**
     * The loop has three phases. INCREASE repeats every 20 ms until the target is reached, then
     * queues FINISH: at once when the 18-step, 360 degree cap is hit, otherwise after 200 ms so
     * another tap can cancel it. FINISH reports the count and queues BACK, which repeats every 10
     * ms until the wedge is back to zero.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_POWER_FINISH:
                    finish();
                    mTargetAngle = 0;
                    sendEmptyMessage(HANDLE_POWER_BACK);
                    break;
                case HANDLE_POWER_BACK:
                    mIsRunning = true;
                    rotation(STATE_BACK);
                    if (mIsRunning) {
                        sendEmptyMessageDelayed(HANDLE_POWER_BACK, BACK_ACTION_OFFSET);
                    }
                    break;
                case HANDLE_POWER_INCREASE:
                    // Taps past the cap raise the target above 360 (360 + 20 = 380), so it is
                    // pulled back to 360 before stepping.
                    if (MAX_ROTATION_ANGLE <= mTargetAngle) {
                        mTargetAngle = MAX_ROTATION_ANGLE;
                    }
                    rotation(STATE_INCREMENT);
                    if (mIsRunning) {
                        sendEmptyMessageDelayed(HANDLE_POWER_INCREASE, INCREMENT_ACTION_OFFSET);
                    } else {
                        if (INCREMENT_COUNT == getNum()) {
                            mHandler.sendEmptyMessage(HANDLE_POWER_FINISH);
                        } else {
                            mHandler.sendEmptyMessageDelayed(HANDLE_POWER_FINISH, CLICK_INTERVAL_DUR);
                        }
                    }
                    break;
            }
        }
    };

    public RotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void finish() {
        if (null != mListener) {
            mListener.finish(getNum());
        }
    }

    /**
     * After a shrink has run, mState stays STATE_BACK, so the next tap starts again from an empty
     * wedge instead of adding to a partial one.
     */
    private void increment() {
        mIsRunning = true;
        if (STATE_BACK == mState) {
            mTargetAngle = 0;
            mAngle = 0;
        }
        mTargetAngle += POWER_ROTATION_ANGLE;
        mHandler.sendEmptyMessage(HANDLE_POWER_INCREASE);
    }

    private void init() {
        final Resources res = getContext().getResources();
        mWidth = (int) res.getDimension(R.dimen.gift_onclick_width);
        mHeight = (int) res.getDimension(R.dimen.gift_onclick_height);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Each tick moves 3 degrees and snaps to the target once it is within 3 more degrees. From 0
     * toward 20 the angle goes 3, 6, 9, 12, 15, 18 and then snaps to 20 on that sixth tick, which
     * clears mIsRunning and stops the repeat.
     */
    private void rotation(final int state) {
        boolean isFinish = false;
        mState = state;
        switch (mState) {
            case STATE_BACK:
                mAngle -= 3;
                if (mTargetAngle >= (mAngle - 3)) {
                    isFinish = true;
                } else {
                    isFinish = false;
                }
                break;
            case STATE_INCREMENT:
                mAngle += 3;
                if (mTargetAngle <= (mAngle + 3)) {
                    isFinish = true;
                } else {
                    isFinish = false;
                }
                break;
        }
        if (isFinish) {
            mAngle = mTargetAngle;
            mIsRunning = false;
        }
        if (STATE_INCREMENT == mState) {
            if (null != mListener) {
                // The running count rounds up: an angle of 23 gives 1 full step plus a remainder,
                // so 2.
                int num = (int) (mAngle / POWER_ROTATION_ANGLE);
                if (mAngle % POWER_ROTATION_ANGLE > 0) {
                    num += 1;
                }
                mListener.change(num);
            }
        }
        invalidate();
    }

    /**
     * Counts whole steps of the target, not of the drawn angle, so it is 18 at the cap and 0 once
     * FINISH has reset the target.
     */
    public int getNum() {
        int num = (int) (mTargetAngle / POWER_ROTATION_ANGLE);
        return num;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are taken on the first draw and kept, so the wedge fills the view's size at
        // that moment; the sweep starts at 180 degrees, the left side.
        if (mRectF == null) {
            mRectF = new RectF(0, 0, getWidth(), getHeight());
        }
        canvas.drawArc(mRectF, START_ROTATION_ANGLE, mAngle, true, mPaint);
    }

    /**
     * Drops any pending finish, back tick and increment tick so rapid taps keep one running loop
     * and push the finish back.
     */
    public void power() {
        mHandler.removeMessages(HANDLE_POWER_FINISH);
        mHandler.removeMessages(HANDLE_POWER_INCREASE);
        mHandler.removeMessages(HANDLE_POWER_BACK);
        increment();
    }

    public void setColor(final int color) {
        mPaint.setColor(color);
    }

    public void setStateListener(final RotationStateListener stateListener) {
        mListener = stateListener;
    }

    public static interface RotationStateListener {
        void change(final int addNum);

        void finish(final int targetNum);
    }
}
