/*
 * Wraps whatever adapter is set on this list in a SlideExpandableListAdapter and passes
 * collapsing, row-click expansion and saved state through that wrapper. Saved state nests the
 * ListView's own state inside the adapter's SavedState, and restore unwraps it in the reverse
 * order.
 */
package com.qualator.global.briretix.widget.unit;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

class SlideExpandableListView extends ListView {

    private SlideExpandableListAdapter adapter;

    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---------- public

    public boolean collapse() {
        // Returns false when no adapter has been set yet; otherwise it reports whatever the
        // wrapper's collapseLastOpen returns.
        return adapter != null && adapter.collapseLastOpen();
    }

    public void enableExpandOnItemClick() {
        // A click anywhere on a row performs a click on that row's expand toggle button, so the
        // row opens or closes as if the toggle itself were tapped.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ((SlideExpandableListAdapter) SlideExpandableListView.this.getAdapter())
                        .getExpandToggleButton(view).performClick();
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States that are not the adapter's SavedState are handed to ListView unchanged, and the
        // adapter is left untouched.
        if (!(state instanceof AbstractSlideExpandableListAdapter.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        AbstractSlideExpandableListAdapter.SavedState ss = (AbstractSlideExpandableListAdapter.SavedState) state;
        // The list's own state, nested inside the SavedState when it was saved, is restored first;
        // the adapter then restores its part.
        super.onRestoreInstanceState(ss.getSuperState());

        adapter.onRestoreInstanceState(ss);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The ListView state is passed to the adapter, which returns it wrapped in its own state
        // object; onRestoreInstanceState unwraps it.
        return adapter.onSaveInstanceState(super.onSaveInstanceState());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter passed in is wrapped, so the field always holds the wrapper and not the
        // caller's adapter.
        this.adapter = new SlideExpandableListAdapter(adapter);
        super.setAdapter(this.adapter);
    }
}
