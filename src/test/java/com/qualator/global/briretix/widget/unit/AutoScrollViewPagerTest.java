/*
 * Checks that the pager turns one page per interval on the main looper's clock, holds still while
 * a finger is down, resumes after release and stops for good after stopAutoScroll. With a 3000 ms
 * interval, 2 s leaves page 0, 4 s reaches page 1, nine held seconds stay on 1, three more after
 * release reach 2, and nine after stopping stay on 2.
 */
package com.qualator.global.briretix.widget.unit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {

    /**
     * Both down and event time are now, the point is (10, 10) and the meta state is 0; only the
     * action differs between calls.
     */
    private static void touch(AutoScrollViewPager pager, int action) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /**
     * idleFor moves Robolectric's clock and runs every main-looper task that falls due, which is
     * how the pager's timer fires here.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void advancesOnTimerAndPausesWhileTouched() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        pager.setAdapter(new RecyclingPagerAdapter() {
            @Override
            public int getCount() {
                return 10;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                // Reuses convertView when given, so recycled pages are not rebuilt.
                return convertView != null ? convertView : new View(container.getContext());
            }
        });
        // The pager is attached to the window before scrolling starts.
        activity.setContentView(pager);
        pager.setInterval(3000);
        pager.startAutoScroll();

        wait(2);
        assertEquals(0, pager.getCurrentItem());
        wait(2);
        assertEquals(1, pager.getCurrentItem());

        // Nine seconds is three full intervals, so any timer tick during the touch would show as a
        // page change.
        touch(pager, MotionEvent.ACTION_DOWN);
        wait(9);
        assertEquals(1, pager.getCurrentItem());
        touch(pager, MotionEvent.ACTION_UP);
        // One interval after release moves exactly one page, from 1 to 2.
        wait(3);
        assertEquals(2, pager.getCurrentItem());

        pager.stopAutoScroll();
        wait(9);
        assertEquals(2, pager.getCurrentItem());
    }
}
