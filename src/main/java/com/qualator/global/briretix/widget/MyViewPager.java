/*
 * A ViewPager whose swiping can be switched off with setScroll(false). While it is off, the pager
 * neither intercepts nor handles touches, so they go to its children, but setCurrentItem still
 * changes pages. Each touch callback logs the current flag.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qualator.global.briretix.fun.manager.Console;

public class MyViewPager extends ViewPager {
    /**
     * True by default, so the pager swipes normally until setScroll(false) is called.
     */
    private boolean scroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Console.debug("MyViewPager", "onInterceptTouchEvent(); scroll = " + scroll);
        // Returning false here leaves the gesture to the child views instead of taking it for
        // paging.
        if (!scroll) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Console.debug("MyViewPager", "onTouchEvent(); scroll = " + scroll);
        if (!scroll) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }
}
