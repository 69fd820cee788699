/*
 * Wraps whatever adapter is set so that, each time a row view is built, the configured child views
 * inside it get click handlers that report the row view, the clicked child and the row position to
 * one registered listener. setItemActionListener supplies both the listener and the child ids. The
 * ids are read when rows are built, while the listener is read only when a click happens.
 */
package com.qualator.global.briretix.widget.unit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class ActionSlideExpandableListView extends SlideExpandableListView {
    public interface OnActionClickListener {
        void onClick(View listView, View buttonview, int position);
    }

    private int[] buttonIds = null;
    private OnActionClickListener listener;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each call to getView attaches fresh click handlers, so recycled convert views get
        // handlers bound to their current position.
        super.setAdapter(new WrapperListAdapterImpl(adapter) {
            @Override
            public View getView(final int position, View convertView,
                    ViewGroup parent) {
                final View listView = wrapped.getView(position, convertView, parent);
                if (buttonIds != null && listView != null) {
                    for (int i : buttonIds) {
                        View buttonView = listView.findViewById(i);
                        if (buttonView != null) {
                            buttonView.findViewById(i).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onClick(listView, v, position);
                                    }
                                }

                            });
                        }
                    }
                }
                // A null row from the wrapped adapter is replaced by an empty View.
                return listView != null ? listView : new View(getContext());
            };
        });
    }

    /**
     * Passing no ids gives an empty array, so no handlers are attached.
     */
    public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
        this.listener = listener;
        this.buttonIds = buttonIds;
    }
}
