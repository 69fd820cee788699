/*
 * A RelativeLayout acting as an overlay: one child view is pinned to its bottom, slides up into
 * view on pop() and slides back down on close(). The child comes from setChildView, and pop, close
 * and closeWithoutAnim all depend on it; only close still hides the container when no child is
 * set. Tapping the container outside the clickable child closes it. setDim optionally adds a fade
 * of the whole container alongside the slide.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * 从底部弹出的container animation
 */
public class PopViewFromBottomContainer extends RelativeLayout {

    private Context mContext;
    /**
     * The single content view; null until setChildView runs.
     */
    private View mView;

    private TranslateAnimation mDownInAnimation;
    private TranslateAnimation mDownOutAnimation;
    private AlphaAnimation mAlphaIn;
    private AlphaAnimation mAlphaOut;


    public PopViewFromBottomContainer(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PopViewFromBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PopViewFromBottomContainer(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Slides the child from one full child height below its resting place (y delta 1 relative
        // to itself) up to 0 over 300 ms; fill-after keeps it at the end position.
        mDownInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        mDownInAnimation.setDuration(300);
        mDownInAnimation.setFillAfter(true);

        // The reverse: from 0 down by the child's own height in 300 ms, held at the end so the
        // child does not jump back before the container hides.
        mDownOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        mDownOutAnimation.setDuration(300);
        mDownOutAnimation.setFillAfter(true);

        // Only taps outside the child arrive here, because setChildView makes the child clickable
        // and it consumes its own taps.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void close() {
        if (null == mView) {
            setVisibility(View.GONE);
            return;
        }
        if (getVisibility() != View.GONE) {
            // The listener is set again on each call, and the container turns GONE only in
            // onAnimationEnd, so the slide-out stays visible until it finishes.
            mDownOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
                }
            });
            mView.startAnimation(mDownOutAnimation);
            if (null != mAlphaOut) {
                startAnimation(mAlphaOut);
            }
        }
    }

    /**
     * Hides at once with no animation, but does nothing when no child has been set.
     */
    public void closeWithoutAnim() {
        if (null == mView) {
            return;
        }
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        return View.VISIBLE == getVisibility();
    }

    public void pop() {
        if (null == mView) {
            return;
        }
        // The visibility check keeps repeated pop calls from replaying the slide-in while already
        // shown.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            mView.startAnimation(mDownInAnimation);
            if (null != mAlphaIn) {
                startAnimation(mAlphaIn);
            }
        }
    }

    public void setChildView(int resId) {
        mView = View.inflate(mContext, resId, null);
        setChildView(mView);
    }

    /**
     * Replaces any earlier content, lays the view out full width with wrap-content height at the
     * parent's bottom, and makes it clickable so taps on it do not reach the container's close
     * listener.
     */
    public void setChildView(View view) {
        mView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        removeAllViews();
        addView(mView, lp);
        mView.setClickable(true);
    }

    /**
     * Enabling creates the two 500 ms fades once and keeps them across calls; the fade-out does
     * not fill after, so the container's alpha resets when it ends. Disabling drops both, so pop
     * and close skip the fade.
     */
    public void setDim(boolean bEnable) {
        if (bEnable) {
            if (null == mAlphaIn) {
                mAlphaIn = new AlphaAnimation(0.0f, 1.0f);
                mAlphaIn.setDuration(500);
                mAlphaIn.setFillAfter(true);
            }
            if (null == mAlphaOut) {
                mAlphaOut = new AlphaAnimation(1.0f, 0.0f);
                mAlphaOut.setDuration(500);
                mAlphaOut.setFillAfter(false);
            }
        } else {
            mAlphaIn = mAlphaOut = null;
        }
    }
}
