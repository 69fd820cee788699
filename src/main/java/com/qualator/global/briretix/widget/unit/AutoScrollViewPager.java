/*
 * Auto scroll posts a Runnable on the view's own message queue. Each run advances one page with a
 * smooth scroll and posts itself again after mInterval. A touch down stops the task, and up or
 * cancel restarts it only if that touch was what stopped it. setScrollDurationFactor swaps
 * ViewPager's private scroller by reflection, and mAutoStep, true only around the automatic
 * setCurrentItem, tells that scroller which scrolls to stretch.
 */
package com.qualator.global.briretix.widget.unit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.qualator.global.briretix.fun.manager.Console;

import java.lang.reflect.Field;

/**
 * Pager that moves to the next page every interval while auto scroll is on. A touch pauses it
 * until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Milliseconds between automatic page switches.
     */
    private long mInterval = 1500;
    private boolean mAutoScroll;
    private boolean mStoppedByTouch;
    /** True only while an automatic page switch starts, so swipes keep their normal speed. */
    private boolean mAutoStep;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            mAutoStep = true;
            // On the last page the index goes past the count. ViewPager clamps it, so the pager
            // stays put.
            setCurrentItem(getCurrentItem() + 1, true);
            // This must be reset at once. startScroll runs synchronously inside setCurrentItem, so
            // later swipe scrolls keep their normal duration.
            mAutoStep = false;
            postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    /**
     * Automatic page switches take factor times the usual scroll duration.
     */
    public void setScrollDurationFactor(final double factor) {
        try {
            // These are private fields of the support ViewPager. If they are missing, the
            // exception is logged and scroll speed stays as it was.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            scroller.setAccessible(true);
            interpolator.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Example: factor 3 and a duration of 200 give a 600 ms automatic scroll.
                    super.startScroll(startX, startY, dx, dy, mAutoStep ? (int) (duration * factor) : duration);
                }
            });
        } catch (Exception e) {
            Console.printThrowable(e);
        }
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first means repeated starts do not stack several pending tasks.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        removeCallbacks(mScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // mAutoScroll is checked, so touching a pager that was never started leaves it stopped
        // after the finger lifts.
        if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
            mStoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mStoppedByTouch) {
            mStoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }
}
