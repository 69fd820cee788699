/*
 * Shows a horizontal row of visitor head images and animates a sender moving to the front. The
 * private adapter owns the user list and inflates one child per entry, so list index and child
 * index stay in step except during an animation. displaySender inserts the user at the front of
 * the list and records the old position and the number of leading slots involved in a StateRecord.
 * moveBack then shrinks the old head, and a background thread posts staggered slide messages to
 * AnimationHandler. The end of the last slide calls displaySenderFinish, which drops the
 * duplicate, adds the new front head and notifies the listener.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.tools.BrireTixUIs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VisitorLayout extends LinearLayout {

    /**
     * Message code for sliding one leading head one slot to the right.
     */
    private static final int HANDLE_FRONT_MOVE_BACK = 1;

    private static final long MOVE_DUR = 500;

    private static final long DISPLAY_DUR = 200;

    /**
     * Gap in ms between posting successive slide messages, so heads start moving 100 ms apart
     * rather than together.
     */
    private static final long MOVE_DUR_DELAY = 100;

    private int mVisitorItemMargin;

    private int mVisitorItemSize;

    /**
     * Number of heads that fit across the screen, counting a partly visible one; it caps how many
     * slots a sender animation touches.
     */
    private int mScreenNum;

    /**
     * Bookkeeping for the sender animation in progress; it is null when none is running.
     */
    private StateRecord mRecord;

    private VisitorAdapter mAdapter;

    private AnimationHandler mHandler = new AnimationHandler();

    private AdapterView.OnItemClickListener mOnItemClickListener;

    private OnStateChangeListener mListener;

    private LayoutAnimationController mDisplayController;

    public VisitorLayout(Context context) {
        super(context);
        init();
    }

    public VisitorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Appends users to the list and inflates views only for the new indices; with 3 heads and 2
     * new users, positions 3 and 4 are added.
     */
    private void addItem(List<UserBean> userList) {
        int index = mAdapter.mUserList.size();
        mAdapter.mUserList.addAll(userList);
        for (int i = index; i < userList.size() + index; i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }

    private void displayLayoutContent() {
        setLayoutAnimation(mDisplayController);
    }

    /**
     * Adds the head for list position 0 in front of the children. The current first child was
     * built as position 0 without a left margin, so it gets the default margin params before it
     * becomes second.
     */
    private void displaySender() {
        View senderHead = mAdapter.getView(0, null, this);
        View firstHead = getChildAt(0);
        if (null != firstHead) {
            firstHead.setLayoutParams(mAdapter.getDefaultLayoutParams());
        }
        addView(senderHead, 0);
        senderHead.startAnimation(getDisplayAnimation());
    }

    /**
     * Runs once the slide finishes. If the sender was already in the row, its old list entry now
     * sits at oldIndex + 1 because displaySender inserted a copy at 0. Its view still sits at
     * oldIndex, since no view has been added yet, so both are removed before the new front head is
     * added.
     */
    private void displaySenderFinish() {
        if (mRecord.oldIndex > 0) {
            // remove old position
            mAdapter.mUserList.remove(mRecord.oldIndex + 1);
            removeViewAt(mRecord.oldIndex);
        }
        displaySender();
        // clear animation
        for (int i = 1; i < mRecord.wrapCount; i++) {
            View view = getChildAt(i);
            if (null != view) {
                view.clearAnimation();
            }
        }
        mRecord = null;
        if (null != mListener) {
            mListener.onFinish(mAdapter.mUserList.get(0));
        }
    }

    private Animation getDismissAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1,
                0,
                1,
                0,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(DISPLAY_DUR);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    private Animation getDisplayAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,
                1,
                0,
                1,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(DISPLAY_DUR);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    /**
     * Slides a head right by one slot, the margin plus the first child's height; margin 10 and
     * height 90 give 100 px.
     */
    private Animation getMoveAnimation() {
        View firstHead = VisitorLayout.this.getChildAt(0);
        int distance = mVisitorItemMargin;
        if (null != firstHead) {
            distance += firstHead.getHeight();
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0,
                Animation.ABSOLUTE,
                distance,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(MOVE_DUR);
        animation.setFillAfter(true);
        return animation;
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mVisitorItemMargin = (int) getResources().getDimension(R.dimen.visitor_head_margin);
        mVisitorItemSize = (int) getResources().getDimension(R.dimen.visitor_head_size);
        int screenWidth = BrireTixUIs.getScreenWidth();
        // Rounds up: width 1080 and slot 100 give 10 with remainder 80, so 11 heads.
        mScreenNum = screenWidth / (mVisitorItemSize + mVisitorItemMargin);
        if ((screenWidth % (mVisitorItemSize + mVisitorItemMargin)) > 0) {
            mScreenNum++;
        }
        mDisplayController = AnimationUtils.loadLayoutAnimation(getContext(),
                R.anim.layout_animation);
        mDisplayController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each child starts its layout animation one full animation duration after the previous
        // one, in child order.
        mDisplayController.setDelay(1);
    }

    /**
     * oldIndex 0 means the sender already leads, so only onFinish fires and nothing moves.
     * Otherwise the old head shrinks if it exists, and heads 0 to wrapCount - 2 slide right. With
     * fewer than two slots there is nothing to slide, so the finish runs at once.
     */
    private void moveBack() {
        if (mRecord.oldIndex > 0) {
            View view = VisitorLayout.this.getChildAt(mRecord.oldIndex);
            if (null != view) {
                view.startAnimation(getDismissAnimation());
            }
        } else if (mRecord.oldIndex == 0) {
            if (null != mListener) {
                mListener.onFinish(mAdapter.mUserList.get(0));
            }
            return;
        }
        if (mRecord.wrapCount < 2) {
            displaySenderFinish();
            return;
        }
        // The record is captured so the thread keeps using this round's values.
        final StateRecord record = mRecord;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    for (int i = 0; i < record.wrapCount - 1; i++) {
                        View view = VisitorLayout.this.getChildAt(i);
                        if (null != view) {
                            // arg1 is the head index and arg2 the wrapCount, which the handler
                            // uses to spot the last slide.
                            mHandler.sendMessage(mHandler.obtainMessage(HANDLE_FRONT_MOVE_BACK, i,
                                    record.wrapCount, view));
                        }
                        Thread.sleep(MOVE_DUR_DELAY);
                    }
                } catch (Exception e) {
                    Console.printThrowable(e);
                }
            }
        }).start();
    }

    /**
     * Rebuilds every child from the list and replays the layout animation; an empty list leaves
     * the row empty and skips the animation.
     */
    private void refresh() {
        removeAllViews();
        int total = mAdapter.getCount();
        if (0 == total) {
            return;
        }
        for (int i = 0; i < total; i++) {
            addView(mAdapter.getView(i, null, this));
        }
        displayLayoutContent();
    }

    public void add(List<UserBean> users) {
        if (null == mAdapter) {
            mAdapter = new VisitorAdapter(getContext());
        }
        addItem(users);
    }

    /**
     * With list [A,B,C,D] and sender C, oldIndex is 2 and wrapCount is 3. The list becomes
     * [C,A,B,C,D], heads A and B slide, and the finish removes the second C. A new sender E gives
     * oldIndex -1 and wrapCount 5, capped by mScreenNum.
     */
    public void displaySender(UserBean user) {
        if (null != mListener) {
            mListener.onStart(user);
        }
        if (null == mAdapter) {
            mAdapter = new VisitorAdapter(getContext());
        }
        mRecord = new StateRecord();
        // ArrayList.indexOf matches entries with UserBean.equals.
        mRecord.oldIndex = mAdapter.mUserList.indexOf(user);
        if (-1 == mRecord.oldIndex) {
            mRecord.wrapCount = mAdapter.mUserList.size() + 1;
            mRecord.wrapCount = mRecord.wrapCount < mScreenNum ? mRecord.wrapCount : mScreenNum;
        } else {
            mRecord.wrapCount = mRecord.oldIndex + 1;
            mRecord.wrapCount = mRecord.wrapCount < mScreenNum ? mRecord.wrapCount : mScreenNum;
        }
        if (mRecord.oldIndex == 0) {
            // no changed
        } else {
            mAdapter.mUserList.add(0, user);
        }
        moveBack();
    }

    /**
     * ArrayList.get throws when position is outside the list.
     */
    public UserBean getItem(int position) {
        return null == mAdapter ? null : mAdapter.mUserList.get(position);
    }

    public UserBean getUserBean(long userId) {
        if (null != mAdapter && null != mAdapter.mUserList) {
            for (UserBean userBean : mAdapter.mUserList) {
                if (userId == userBean.userId) {
                    return userBean;
                }
            }
        }
        return null;
    }

    public void refresh(List<UserBean> users) {
        if (null == mAdapter) {
            mAdapter = new VisitorAdapter(getContext());
        }
        mAdapter.mUserList.clear();
        mAdapter.mUserList.addAll(users);
        refresh();
    }

    /**
     * Finds the entry equal to newUser and stores the new object in its place; the head view
     * already on screen isn't rebound here.
     */
    public void replace(UserBean newUser) {
        if (null != mAdapter && null != mAdapter.mUserList) {
            int oldIndex = mAdapter.mUserList.indexOf(newUser);
            if (-1 != oldIndex) {
                mAdapter.mUserList.set(oldIndex, newUser);
            }
        }
    }

    public void setOnItemOnClickListener(AdapterView.OnItemClickListener onItemOnClickListener) {
        mOnItemClickListener = onItemOnClickListener;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * onStart gets the sender before anything changes; onFinish gets the user at the front of the
     * list once the row settles.
     */
    public interface OnStateChangeListener {
        public void onStart(Object item);

        public void onFinish(Object item);
    }

    /**
     * Holds the user list that the whole layout reads and writes directly, and builds head views
     * for it.
     */
    private class VisitorAdapter {

        private ArrayList<UserBean> mUserList;

        private Context mContext;

        private LayoutInflater mInflater;

        public VisitorAdapter(Context context) {
            mUserList = new ArrayList<>();
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        private LinearLayout.LayoutParams getDefaultLayoutParams() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = mVisitorItemMargin;
            return params;
        }

        public int getCount() {
            return null == mUserList ? 0 : mUserList.size();
        }

        /**
         * Position 0 keeps the inflated params without a left margin so the row starts flush, and
         * every other head gets the default margin. A click reports the view's current child index
         * and the position the view was built for.
         */
        public View getView(final int position, View convertView, ViewGroup group) {
            View view = convertView;
            SimpleDraweeView headView;
            if (null == view) {
                view = mInflater.inflate(R.layout.item_visitor, group, false);
                headView = (SimpleDraweeView) view.findViewById(R.id.imageview_head);
            } else {
                headView = (SimpleDraweeView)view;
            }
            ImageLoader.loadImage(headView, mUserList.get(position).headImage);
            if (0 != position) {
                view.setLayoutParams(getDefaultLayoutParams());
            }
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(null, v, indexOfChild(v), position);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Created with the view, so it runs on the looper of the thread that built it, and animations
     * start there rather than on the posting thread.
     */
    private class AnimationHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_FRONT_MOVE_BACK:
                    View moveView = (View)msg.obj;
                    Animation animation = getMoveAnimation();
                    // i == wrapCount - 2 marks the last head to slide; only its end triggers
                    // displaySenderFinish.
                    if (msg.arg2 - 2 == msg.arg1) {
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                displaySenderFinish();
                            }
                        });
                    }
                    moveView.startAnimation(animation);
                    break;
            }
        }

        public void moveBack(View view, int index) {
            Message msg = obtainMessage();
            msg.obj = view;
            msg.what = HANDLE_FRONT_MOVE_BACK;
            msg.arg1 = index;
            sendMessage(msg);
        }
    }

    /**
     * wrapCount counts the leading slots involved, the sliding heads plus the one the sender
     * takes. oldIndex is the sender's earlier list index, or -1.
     */
    private class StateRecord {

        public int wrapCount;

        public int oldIndex;

    }
}
