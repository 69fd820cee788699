/*
 * Finds the toggle button and expandable view by id inside each row. Every row layout must contain
 * both ids, since the base getView calls methods on both views.
 */
package com.qualator.global.briretix.widget.unit;

import android.view.View;
import android.widget.ListAdapter;

import com.qualator.global.briretix.R;

/**
 * Rows name their toggle button R.id.expandable_toggle_button and their expandable view
 * R.id.expandable.
 */
public class SlideExpandableListAdapter extends AbstractSlideExpandableListAdapter {

    public SlideExpandableListAdapter(ListAdapter wrapped) {
        super(wrapped);
    }

    @Override
    public View getExpandToggleButton(View parent) {
        return parent.findViewById(R.id.expandable_toggle_button);
    }

    @Override
    public View getExpandableView(View parent) {
        return parent.findViewById(R.id.expandable);
    }
}
