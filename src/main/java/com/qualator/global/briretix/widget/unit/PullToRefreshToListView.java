package com.qualator.global.briretix.widget.unit;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh around an ActionSlideExpandableListView.
 */
public class PullToRefreshToListView extends PullToRefreshAdapterViewBase<ActionSlideExpandableListView> {
    /** The same list as getRefreshableView(); the library's own field is package-private. */
    public ActionSlideExpandableListView mRefreshableView;

    public PullToRefreshToListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ActionSlideExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // Runs inside the super constructor; the field has no initializer, so the value stays.
        mRefreshableView = new ActionSlideExpandableListView(context, attrs);
        mRefreshableView.setId(android.R.id.list);
        return mRefreshableView;
    }
}
