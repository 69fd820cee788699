/*
 * Fills a list on HomePageNewActivity with a single placeholder row. The row shows either an
 * empty-state view or a network-error view, depending on the mode set by setMode. Each view is
 * inflated once and reused. The empty view shows a publish button only when the activity's isMe()
 * is true.
 */
package com.qualator.global.briretix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;
import com.qualator.global.briretix.ui.activity.PublishFeedActivity;

public class HomePageExpAdapter extends BaseAdapter {
    public final static int MODE_EMPTY = 1;
    public final static int MODE_NET_ERROR = 2;

    private View mEmptyView;
    private View mNetErrorView;

    private HomePageNewActivity mContext;

    /**
     * Defaults to the empty state; with any other value than the two modes, getView returns the
     * recycled view it was given.
     */
    private int mMode = MODE_EMPTY;

    public HomePageExpAdapter(HomePageNewActivity context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Always exactly one row: the placeholder.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = convertView;
        switch (mMode) {
            case MODE_EMPTY:
                if (mEmptyView == null) {
                    mEmptyView = mContext.getLayoutInflater().inflate(R.layout.sns_home_page_empty, parent, false);
                }
                // The button's visibility and listener are reset on every bind; the publish screen
                // opens only once the activity's user info is loaded, using its name and head
                // image.
                View button = mEmptyView.findViewById(R.id.textview_new);
                if (mContext.isMe()) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mContext.mUserInfoBean != null) {
                                PublishFeedActivity.launch(mContext, mContext.mUserInfoBean.name, mContext.mUserInfoBean.headImage);
                            }
                        }
                    });
                } else {
                    button.setVisibility(View.GONE);
                }
                // An empty click listener makes the empty view clickable, so it takes taps itself.
                mEmptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                retView = mEmptyView;
                break;
            case MODE_NET_ERROR:
                if (mNetErrorView == null) {
                    mNetErrorView = mContext.getLayoutInflater().inflate(R.layout.sns_home_page_net_error, parent, false);
                }
                retView = mNetErrorView;
                break;
            default:
                break;
        }
        return retView;
    }

    public void setMode(int mode) {
        mMode = mode;
    }
}
