/*
 * Switches a chat area between an input layout and a normal layout. showInput shows the shade,
 * stretches the container to fill its parent, pads the chat list and pins it above the input box,
 * then focuses the edit field. hideInput restores a wrap-content container with the chat above the
 * input parent, then hides the keyboard through AnchorRoomManager. Touching the shade hides the
 * input and notifies the KeyBoardHiddenListener. The layout params objects are built once and
 * reused, so rules added in one call stay set for later calls.
 */
package com.qualator.global.briretix.ui.manager;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.tools.BrireTixUIs;

/**
 * 弹幕相关界面
 */
public class InputViewManager implements View.OnClickListener {
    public static final String TAG = "InputViewManager";

    /**
     * Origin tags for the constructor's fromType, which is stored in mFromTag; the default is
     * public chat.
     */
    public static final int FROM_PUBLIC_CHAT = 1;
    public static final int FROM_PRIVATE_CHAT = 2;

    private View mMainView;
    private Activity mActivity;

    private EditText mEditTextUp;

    private ViewGroup mContainer;
    private LinearLayout mChatLayout;
    private RecyclerView mChatListView;

    private RelativeLayout.LayoutParams mChatLayoutParams;
    private RelativeLayout.LayoutParams mContainerLayoutParams;
    private LinearLayout.LayoutParams mRecyclerViewLayoutParams;

    private RelativeLayout.LayoutParams mContainerParams;
    /**
     * 动画停靠   停在键盘弹上去后放在底部的位置
     */
    private Animation mAnimationDownOut;

    private ImageView shadeImageV;
    private KeyBoardHiddenListener mHiddenListener;
    private static final long ANIMATION_TIME = 200;
    private int mFromTag = FROM_PUBLIC_CHAT;

    public InputViewManager(Activity activity, View mainView, ViewGroup container) {
        this(activity, mainView, container, FROM_PUBLIC_CHAT);
    }

    public InputViewManager(Activity activity, View mainView, ViewGroup container, int fromType) {
        mActivity = activity;
        mMainView = mainView;
        mContainer = container;
        findView();
        initLayoutParams();
        mFromTag = fromType;
    }


    private void findView() {
        mChatListView = (RecyclerView) mMainView.findViewById(R.id.listview_chat);
        mChatLayout = (LinearLayout) mMainView.findViewById(R.id.layout_chat);
        mEditTextUp = (EditText) mMainView.findViewById(R.id.edittext_input_box);
        shadeImageV = (ImageView) mActivity.findViewById(R.id.imagev_shade);
        // The container's original params are read here, and their height sets the animation
        // distance. This must happen before ajustLayout replaces the params.
        mContainerParams = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        // This value is overwritten by initLayoutParams, which runs next in the constructor.
        mChatLayoutParams = (RelativeLayout.LayoutParams) mChatLayout.getLayoutParams();
        // Uses the declared height value, not a measured one.
        mAnimationDownOut = getDownOutAnimation(mContainerParams.height);
        shadeImageV.setOnTouchListener(new InputViewShadowTouchListener());
    }

    private void initLayoutParams() {
        mContainerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mChatLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRecyclerViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private class InputViewShadowTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true to consume the touch, so views under the shade receive nothing.
            hideInput();
            Console.debug(TAG, "触摸蒙层");
            if (mHiddenListener != null) {
                mHiddenListener.onHidden(v);
            }
            return true;
        }
    }

    /**
     * Moves the view from 0 to dis pixels down over 200 ms and holds the end position with
     * fillAfter. clearAnimation at the end then returns it to its layout position.
     */
    public Animation getDownOutAnimation(int dis) {
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, dis);
        translateAnimation.setDuration(ANIMATION_TIME);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContainer.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return translateAnimation;
    }

    @Override
    public void onClick(View v) {

    }

    public void showInput() {
        // The layout changes come before the focus requests.
        ajustLayoutOnShowInput();
        mEditTextUp.requestFocus();
        mEditTextUp.requestFocusFromTouch();
    }

    public void hideInput() {
        ajustLayoutOnHideInput();
        AnchorRoomManager.hideInput(mActivity, mEditTextUp);
    }

    public void hideChatLayout() {
        mChatLayout.setVisibility(View.GONE);
    }

    public void showChatLayout() {
        // Acts only when the layout is GONE; an INVISIBLE chat layout stays invisible.
        if (mChatLayout.getVisibility() == View.GONE) {
            mChatLayout.setVisibility(View.VISIBLE);
        }
    }

    private void ajustLayoutOnHideInput() {
        shadeImageV.setVisibility(View.GONE);
        mContainerLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mContainer.setLayoutParams(mContainerLayoutParams);
        mChatLayout.setPadding(0, 0, 0, 0);
        // Rules accumulate on the shared params. ABOVE takes a new anchor on each call, since a
        // rule verb keeps one anchor, but ALIGN_RIGHT stays set for every later showInput.
        mChatLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.input_parent_layout);
        mChatLayoutParams.addRule(RelativeLayout.ABOVE, R.id.input_parent_layout);
        mChatLayout.setLayoutParams(mChatLayoutParams);

        mChatListView.setLayoutParams(mRecyclerViewLayoutParams);

        mChatLayout.setVisibility(View.VISIBLE);
    }

    private void ajustLayoutOnShowInput() {
        shadeImageV.setVisibility(View.VISIBLE);
        mContainerLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mContainer.setLayoutParams(mContainerLayoutParams);
        // Adds 40dp of top and right padding, converted to pixels by dipToPx.
        mChatLayout.setPadding(0, BrireTixUIs.dipToPx(40), BrireTixUIs.dipToPx(40), 0);
        mChatLayoutParams.addRule(RelativeLayout.ABOVE, R.id.input_box_layout);
        mChatLayout.setLayoutParams(mChatLayoutParams);

        mChatListView.setLayoutParams(mRecyclerViewLayoutParams);
    }

    public void setKeyBoardHiddenListener(KeyBoardHiddenListener listener) {
        mHiddenListener = listener;
    }

    public interface KeyBoardHiddenListener {
        void onHidden(View view);
    }
}
