/*
 * Watches the home page list's scrolling. onScroll records one past the last visible position and
 * reports through onChange(false) while the header still shows at the top, and onChange(true)
 * otherwise. onScrollStateChanged asks the activity to load more when that position reaches the
 * item count during a scroll.
 */
package com.qualator.global.briretix.ui.manager;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.qualator.global.briretix.ui.activity.HomePageNewActivity;

public class HomePageListViewManager implements AbsListView.OnScrollListener {

    private ListView mListView;
    private View mHeadView;
    private HomePageNewActivity mActivity;
    private int mVisibleLastIndex = 0;

    private OnVisiableStateChangedListener mListener;

    public HomePageListViewManager(HomePageNewActivity activity, ListView listView, View headView) {
        this.mActivity = activity;
        this.mListView = listView;
        this.mHeadView = headView;
        bind();
    }

    private void bind() {
        mListView.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListView.getAdapter() == null || mHeadView == null || mHeadView.getHeight() == 0) {
            return;
        }
        mVisibleLastIndex = firstVisibleItem + visibleItemCount;

        // For example, with a 300px header and a first child top of -120, -120 > -300 gives
        // onChange(false). Once the first visible item is no longer 0, it gives true.
        if (firstVisibleItem == 0 && (mListView.getChildAt(0).getTop() > -mHeadView.getHeight())) {
            if (mListener != null) {
                mListener.onChange(false);
            }
        } else {
            if (mListener != null) {
                mListener.onChange(true);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastIndex equals getCount, which includes headers, so loadMore fires only when the final
        // row is visible while not idle.
        int itemsLastIndex = mListView.getCount() - 1;
        int lastIndex = itemsLastIndex + 1;
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mVisibleLastIndex == lastIndex) {
            mActivity.loadMore();
        }
    }

    public void setOnStateListener(OnVisiableStateChangedListener l) {
        mListener = l;
    }

    public interface OnVisiableStateChangedListener {
        void onChange(boolean bElastic);
    }
}
