/*
 * Wraps a three-row list in AbstractSlideExpandableListAdapter, whose two hooks name each row's
 * toggle child and expandable child. It checks that opening one row closes the other and that the
 * open row survives save and restore into a new adapter. It also checks collapseLastOpen, which
 * reports true only while a row is open. The rows' visibility is read straight from the expandable
 * child.
 */
package com.qualator.global.briretix.widget.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlideExpandableListAdapterTest {
    /**
     * The parent is only passed to getView; the rows are never added to it.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    /** Rows are a toggle button followed by the expandable view. */
    private AbstractSlideExpandableListAdapter adapter() {
        // Resource 0 is never inflated because getView is overridden; each call builds a new row,
        // so no row is ever reused.
        ListAdapter rows = new ArrayAdapter<String>(parent.getContext(), 0, new String[]{"a", "b", "c"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup group) {
                LinearLayout row = new LinearLayout(getContext());
                row.addView(new View(getContext()));
                row.addView(new View(getContext()));
                return row;
            }
        };
        // Child 0 is the toggle and child 1 the expandable view; click and state below rely on the
        // same indices.
        return new AbstractSlideExpandableListAdapter(rows) {
            @Override
            public View getExpandToggleButton(View row) {
                return ((ViewGroup) row).getChildAt(0);
            }

            @Override
            public View getExpandableView(View row) {
                return ((ViewGroup) row).getChildAt(1);
            }
        };
    }

    /**
     * Idles one second so work the toggle posts to the main looper has run before the visibility
     * is read.
     */
    private static void click(View row) {
        ((ViewGroup) row).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int state(View row) {
        return ((ViewGroup) row).getChildAt(1).getVisibility();
    }

    @Test
    public void keepsOneRowOpenAndRestoresIt() {
        AbstractSlideExpandableListAdapter adapter = adapter();
        View row0 = adapter.getView(0, null, parent);
        View row1 = adapter.getView(1, null, parent);
        // A freshly built row starts collapsed.
        assertEquals(View.GONE, state(row0));

        click(row0);
        assertEquals(View.VISIBLE, state(row0));
        click(row1);
        // Opening row 1 closes row 0, so at most one row stays open.
        assertEquals(View.GONE, state(row0));
        assertEquals(View.VISIBLE, state(row1));

        // The restored adapter shares nothing with the first one; its open row can only come from
        // the saved state.
        AbstractSlideExpandableListAdapter restored = adapter();
        // EMPTY_STATE serves as the super state, since no real view state exists here.
        restored.onRestoreInstanceState((AbstractSlideExpandableListAdapter.SavedState)
                adapter.onSaveInstanceState(View.BaseSavedState.EMPTY_STATE));
        assertEquals(View.GONE, state(restored.getView(0, null, parent)));
        assertEquals(View.VISIBLE, state(restored.getView(1, null, parent)));

        // The first call closes row 1 and returns true; the second finds nothing open and returns
        // false.
        assertTrue(restored.collapseLastOpen());
        assertFalse(restored.collapseLastOpen());
        // row1 was built by the first adapter, so this click closes it there.
        click(row1);
        assertEquals(View.GONE, state(row1));
    }
}
