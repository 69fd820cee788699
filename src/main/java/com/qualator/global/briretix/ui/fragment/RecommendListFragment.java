/*
 * Shows a paged, pull-to-refresh list of anchors for the recommend, UGC or category feed chosen by
 * the fragment arguments. initialData picks the feed type, sets up the adapter and starts the
 * first request. Scrolling to the bottom requests the next page, and pulling down restarts from
 * offset 0. Each request runs in a RecommendTask or CategoryTask that posts its result to
 * mHandler. The handler appends the page, clears the list first after a refresh, or shows an empty
 * or network-error view. mRequestStartIndex and mPullToRefresh link each request to the handling
 * of its result.
 */
package com.qualator.global.briretix.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.RecommendAdapter;
import com.qualator.global.briretix.asyn.impl.CategoryTask;
import com.qualator.global.briretix.asyn.impl.RecommendTask;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.RecommendBean;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.widget.ListEmptyView;

public class RecommendListFragment extends LoadingFragment {
    /**
     * Message codes the tasks post back with; the handler sends both to the same result handling.
     */
    public static final int         HANDLE_RECOMMEND_ACTION     = 1;
    public static final int         HANDLE_CATEGORY_ACTION   = 2;
    /**
     * Page size, and also the step by which the start offset moves after each non-empty page.
     */
    private static final int        REQUEST_DEFAULT_COUNT = 16;

    private static final int        TYPE_RECOMMEND         = 0;
    private static final int        TYPE_UGC      = 1;
    private static final int        TYPE_CATEGORY      = 2;

    private String                  mTag;
    private PullToRefreshListView   mPullListView;
    private ListView                mListView;
    private ListEmptyView           mEmptyListView;
    private RecommendAdapter mAdapter;
    private RelativeLayout          mRootView;
    private RecommendTask  mTask;
    private CategoryTask   mCategoryTask;
    /**
     * Set by a pull-down and cleared only when a non-empty page arrives, so that page replaces the
     * list instead of being appended.
     */
    private boolean                 mPullToRefresh;
    /**
     * Offset of the next page: 0, then 16, 32 and so on as each non-empty page is appended.
     */
    private int                     mRequestStartIndex     = 0;
    /**
     * Stays on the recommend feed when arguments are missing or carry an unknown tag.
     */
    private int                     mRequestType           = TYPE_RECOMMEND;
    private String                  mCategoryId;

    private BaseHandler             mHandler               = new BaseHandler() {
                                                               @Override
                                                               public void handleMessage(Message msg) {
                                                                   switch (msg.what) {
                                                                       case HANDLE_RECOMMEND_ACTION:
                                                                           handleRecommendAction(msg);
                                                                           break;
                                                                       case HANDLE_CATEGORY_ACTION:
                                                                           handleCategoryAction(msg);
                                                                           break;
                                                                   }
                                                               }

                                                               private void handleCategoryAction(Message msg) {
                                                                   handleRecommendAction(msg);
                                                               }

                                                               private void handleRecommendAction(Message msg) {
                                                                   // A result that is not a RecommendBean, such as
                                                                   // null, is shown as a network error. A bean with an
                                                                   // empty or null list is shown as a no-record error.
                                                                   if (msg.obj instanceof RecommendBean) {
                                                                       RecommendBean mRecommendBean = ((RecommendBean) msg.obj);
                                                                       refreshLastTime();
                                                                       if (mRecommendBean.recList != null
                                                                               && mRecommendBean.recList.size() > 0) {
                                                                           // After a refresh the old rows are removed only once
                                                                           // new rows exist, so a refresh that returns nothing
                                                                           // keeps the previous list visible.
                                                                           if (mPullToRefresh) {
                                                                               mAdapter.clear();
                                                                               mPullToRefresh = false;
                                                                           }
                                                                           // Example: with the offset at 16, a non-empty page
                                                                           // moves it to 32 for the next scroll-triggered
                                                                           // request. An empty page leaves the offset
                                                                           // unchanged, so the same page is asked for again.
                                                                           mRequestStartIndex += REQUEST_DEFAULT_COUNT;
                                                                           mAdapter.addData(mRecommendBean.recList);
                                                                           mAdapter.notifyDataSetChanged();
                                                                       } else {
                                                                           mEmptyListView.attachToListView(mListView);
                                                                           mEmptyListView.setDataError();
                                                                           // The toast needs the activity as context, so it is
                                                                           // skipped once the fragment has left its activity.
                                                                           if (getActivity() != null) {
                                                                               Toast.makeText(getActivity(), R.string.error_type_have_no_record, Toast.LENGTH_LONG).show();
                                                                           }
                                                                       }
                                                                   } else {
                                                                       mEmptyListView.attachToListView(mListView);
                                                                       mEmptyListView.setNetWorkError();
                                                                       if (getActivity() != null) {
                                                                           Toast.makeText(getActivity(), R.string.http_error, Toast.LENGTH_LONG).show();
                                                                       }
                                                                   }
                                                                   // Runs on every outcome, so neither the loading
                                                                   // overlay nor the pull-down spinner stays up after a
                                                                   // result.
                                                                   dissmissLoadingView();
                                                                   mPullListView.onRefreshComplete();
                                                               }
                                                           };

    /**
     * Stops the pull-down spinner and stamps the header with the date string from
     * BrireTixTools.getStringToday.
     */
    private void refreshLastTime() {
        mPullListView.onRefreshComplete();
        String label = BrireTixTools.getStringToday();

        // Update the LastUpdatedLabel
        mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Recommend and UGC share one task and pass the type as the first parameter; the category feed
     * sends mCategoryId in that place instead.
     */
    private void requestTask(int type, int start, int count) {
        if (type == TYPE_RECOMMEND || type == TYPE_UGC) {
            // On refresh, a task still loading an older page is cancelled and its queued result
            // dropped, so that stale page is not appended after the list restarts at 0.
            if (mPullToRefresh && mTask != null) {
                mTask.cancel(true);
                mHandler.removeMessages(HANDLE_RECOMMEND_ACTION);
            }
            // A new task starts only when none is running, so repeated scroll-to-bottom events
            // while a page loads don't issue duplicate requests for the same offset.
            if (mTask == null || mTask.isCancelled() || mTask.getStatus() != AsyncTask.Status.RUNNING) {
                mTask = new RecommendTask(mHandler, HANDLE_RECOMMEND_ACTION);
                mTask.execute(new String[] { String.valueOf(type), String.valueOf(start),
                        String.valueOf(count) });
            }
        } else if (type == TYPE_CATEGORY) {
            if (mPullToRefresh && mCategoryTask != null) {
                mCategoryTask.cancel(true);
                mHandler.removeMessages(HANDLE_CATEGORY_ACTION);
            }
            if (mCategoryTask == null || mCategoryTask.isCancelled() || mCategoryTask.getStatus() != AsyncTask.Status.RUNNING) {
                mCategoryTask = new CategoryTask(mHandler, HANDLE_CATEGORY_ACTION);
                mCategoryTask.execute(new String[] { mCategoryId, String.valueOf(start),
                        String.valueOf(count) });
            }
        }
    }

    public RecommendListFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_recommend_list, container, false);
        return mRootView;
    }

    @Override
    protected void initialView() {
        mPullListView = (PullToRefreshListView) mRootView.findViewById(R.id.fragment_recommend_listView);
        mListView = mPullListView.getRefreshableView();
        mListView.setSelector(R.color.transparent);

        // Only pull-down is enabled, so further pages come solely from the scroll listener set in
        // initialData.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Set a listener to be invoked when the list should be refreshed.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before requesting, so the handler clears the list and paging restarts from
                // the first page.
                mPullToRefresh = true;
                mRequestStartIndex = 0;
                requestTask(mRequestType, mRequestStartIndex,
                        REQUEST_DEFAULT_COUNT);
            }
        });
        attachToView(mRootView);
        mEmptyListView = new ListEmptyView(getActivity());
    }

    @Override
    protected void initialData() {
        if (getArguments() != null) {
            mTag = getArguments().getString("intent_data");

            // Tags are matched exactly as given; the category feed also needs its id from the
            // "intent_params" argument.
            if ("recomendList".equals(mTag)) {
                mRequestType = TYPE_RECOMMEND;
            } else if ("ugcList".equals(mTag)) {
                mRequestType = TYPE_UGC;
            } else if ("categoryList".equals(mTag)) {
                mCategoryId = getArguments().getString(
                        "intent_params");
                mRequestType = TYPE_CATEGORY;
            }
        }
        // An adapter kept from an earlier view is reattached with its rows and without the loading
        // overlay; only a fresh adapter shows the overlay.
        if (mAdapter == null) {
            mAdapter = new RecommendAdapter(getActivity());
            mAdapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, AnchorBean mAnchor) {
                    AnchorRoomActivity.launch(getActivity(), mAnchor, mTag);
                }
            });
            mListView.setAdapter(mAdapter);
            showLoadingView();
        } else {
            mListView.setAdapter(mAdapter);
        }
        mPullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requests the next page at the current offset when scrolling comes to rest with
                // the last row on screen.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    requestTask(mRequestType, mRequestStartIndex,
                            REQUEST_DEFAULT_COUNT);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // Initial load from the current offset, which is 0 for a new fragment.
        requestTask(mRequestType, mRequestStartIndex, REQUEST_DEFAULT_COUNT);
    }

    @Override
    public void onDestroy() {
        // Drops queued recommend results so the handler does not update the list after the
        // fragment is destroyed.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(HANDLE_RECOMMEND_ACTION);
        }
    }

}
