/*
 * Shows a pull-to-refresh feed of dynamic posts with a header row that carries a new-message badge
 * and a button for publishing a post. Views are found in initialView, the adapter and list
 * listeners are wired in initialData, and startClipsTask loads pages of 20 from ClipsDynamicTask,
 * whose callback rewrites the adapter's shared list. Other screens can push changes in through
 * checkAndRefreshBean, publishFeed and setNotifyNum, all of which edit the same adapter list or
 * header badge in place. A single in-flight flag keeps a pull-down refresh and a scroll-to-end
 * load from overlapping.
 */
package com.qualator.global.briretix.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.ListClipsAdapter;
import com.qualator.global.briretix.asyn.impl.ClipsDynamicTask;
import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.activity.ClipsNotifiActivity;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.activity.PublishFeedActivity;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.widget.ListEmptyView;

/**
 * 动态界面
 * 
 * 
 */
public class ClipsFragment extends LoadingFragment {

	private RelativeLayout mView;
	private PullToRefreshListView mPullListView;
	private ImageButton mPublish;
	private ListView mListView;
	private ListClipsAdapter mAdapter;
	private View mClipsHeadView;

	private HomeActivity mActivity;
	/**
	 * True from the moment a feed request starts until its callback runs, so later triggers are
	 * dropped rather than queued.
	 */
	private boolean mIsRequest;
	private int mRequestCount = 20;
	/**
	 * Offset of the last page loaded successfully; 0 after a refresh, then 20, 40 and so on as
	 * more pages arrive.
	 */
	private int mCurrentPage = 0;
	private String mLastTime;
	private ListEmptyView mEmptyView;
	//新消息数量
	public final static String   NOTIFY_NUM_SINGLE = "1";
	private TextView   mNotifyView;

	/**
	 * Finds posts by trimmed feedId; with isdelete the first match is removed and the scan stops,
	 * otherwise every match gets the like state and counts copied from obj, and the list is
	 * redrawn either way.
	 */
	public void checkAndRefreshBean(ClipsBean.ClipsDynamic obj, boolean isdelete) {
		if (mAdapter != null && mAdapter.mList != null) {
			int size = mAdapter.mList.size();
			for (int i = 0; i < size; i++) {
				ClipsBean.ClipsDynamic bean = mAdapter.mList.get(i);
				if (obj.feedId.trim().equals(bean.feedId.trim())) {
					if (isdelete) {
						mAdapter.mList.remove(i);
						// Stopping here matters: removal shifts later items down, so continuing
						// with the cached size would run past the end.
						break;
					}
					bean.hasLike = obj.hasLike;
					bean.likeNum = obj.likeNum;
					bean.commentNum = obj.commentNum;
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ends the pull-down spinner and stamps the header label with the current time text, on
	 * success and on failure alike.
	 */
	private void refreshLastTime() {
		mPullListView.onRefreshComplete();
		mLastTime = BrireTixTools.getStringToday();
		mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel(mLastTime);
	}
	
	@Override
	protected void initialData() {
		// The adapter outlives view rebuilds, so the loading view is shown only on the first
		// build, when there are no rows yet.
		if (mAdapter == null) {
			mAdapter = new ListClipsAdapter((BaseActivity) getActivity());
			showLoadingView();
		}
		mPullListView.setAdapter(mAdapter);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				startClipsTask(true);
			}
		});
		mPullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only once scrolling has come to rest with the final row on
				// screen.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1))
				startClipsTask(false);
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// Each data setup starts with a fresh first page.
		startClipsTask(true);
		if(mActivity != null){
			this.setNotifyNum(mActivity.mNewMessageNum);
		}
	}

	@Override
	protected void initialView() {
		mPullListView = (PullToRefreshListView) mView.findViewById(R.id.list_view);
		mPublish = (ImageButton) mView.findViewById(R.id.fragment_clips_publish);
		mListView = mPullListView.getRefreshableView();
		// The header is reused across view rebuilds unless it still belongs to an old list, in
		// which case it is inflated again. It is not attached here because addHeaderView adds it
		// to the list.
		if(mClipsHeadView == null || mClipsHeadView.getParent() != null){
			mClipsHeadView = getActivity().getLayoutInflater().inflate(R.layout.main_notify_num, mListView, false);
			mNotifyView = (TextView) mClipsHeadView.findViewById(R.id.textview_notify_num);
		}
		mListView.setDividerHeight(0);
		mListView.setHeaderDividersEnabled(true);
		mListView.addHeaderView(mClipsHeadView);
		if(mEmptyView == null){
			mEmptyView = new ListEmptyView(this.getActivity());
		}
		
		attachToView(mView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof HomeActivity) {
			mActivity = (HomeActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = (RelativeLayout) inflater.inflate(R.layout.fragment_clips,
				container, false);
		return mView;
	}

	@Override
	public void onResume() {
		// Redraws rows from the current list objects, which may have been changed while the
		// fragment was hidden.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * 刷新界面
	 * 
	 * @param dynamicBean
	 */
	public void publishFeed(ClipsBean.ClipsDynamic dynamicBean) {
		// Nothing is done before the view exists; the new post is put at the top, then the adapter
		// is set again so the list shows it.
		if(dynamicBean == null || mPullListView == null){
			return;
		}
		if(mAdapter == null){
			mAdapter = new ListClipsAdapter((BaseActivity) getActivity());
		}
		mAdapter.mList.add(0, dynamicBean);
		mPullListView.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		mPublish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!LoginManager.checkLogin(getActivity())) {
					return;
				}
				BrireTixPreferences preferences = BrireTixPreferences.getInstance();
				PublishFeedActivity.launch(getActivity(), preferences.getName()
						, preferences.getHeadUrl());
			}
		});
		// Opening the notification screen hides the badge and tells the host activity to reset its
		// new-message count.
		mClipsHeadView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HomeActivity activity = (HomeActivity) getActivity();
				ClipsNotifiActivity.launch(activity);
				mNotifyView.setVisibility(View.GONE);
				activity.clearNewMessage();
			}
		});
	}
	
	/**
	 * An empty value or "0" hides the badge; "1" uses the singular text, and any other value such
	 * as "5" is formatted into the plural text.
	 */
	public void setNotifyNum(String num){
		if(mPullListView == null || mPullListView.getRefreshableView() == null ){
			return;
		}
		if(!TextUtils.isEmpty(num) && !"0".equals(num)){
				int res = R.string.main_notify_num;
				if(NOTIFY_NUM_SINGLE.equals(num)){
					res = R.string.main_notify_num_single;
				}
				mNotifyView.setText(String.format(getString(res), num));
				mNotifyView.setVisibility(View.VISIBLE);
		}else{
			mNotifyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 拨打网络接口，分页加在动长
	 * @param isRefresh
	 */
	public void startClipsTask(final boolean isRefresh) {
		if (mIsRequest) return;
		mIsRequest = true;
		int start = isRefresh ? 0 : mCurrentPage + mRequestCount;
		ClipsDynamicTask clipsTask = new ClipsDynamicTask(getActivity(), start, mRequestCount);
		clipsTask.setmCallBack(new ClipsDynamicTask.ClipsDynamicCallBack() {
			public void onFinish(int code, ClipsBean clipsBean) {
				// The flag is cleared first so every outcome, including errors, lets the next
				// request through.
				mIsRequest = false;
				dissmissLoadingView();
				refreshLastTime();
				if (clipsBean != null) {
					if (clipsBean.errorCode == 0) {
						// A refresh replaces the list; a later page advances the offset before its
						// rows are appended.
						if (isRefresh) {
							mAdapter.mList.clear();
							mCurrentPage = 0;
						} else {
							mCurrentPage += mRequestCount;
						}

						// An empty later page changes nothing on screen, while a refresh redraws
						// even with no rows so the cleared list shows.
						if (clipsBean.listDynamic != null && clipsBean.listDynamic.size() > 0 || isRefresh) {
							if (clipsBean.listDynamic != null) {
								mAdapter.mList.addAll(clipsBean.listDynamic);
							}
							mAdapter.notifyDataSetChanged();
						}
						
					} else {
						// list数据接口错误
						if (getActivity() != null) {
							Toast.makeText(getActivity(), clipsBean.errorMessage, Toast.LENGTH_SHORT).show();
						}
						// A server-side error code shows its message and puts the empty view into
						// the data-error state.
						mEmptyView.attachToListView(mListView);
						mEmptyView.setDataError();
					}
				} else {
					// http连接错误
					if (getActivity() != null) {
						Toast.makeText(getActivity(), R.string.http_error, Toast.LENGTH_SHORT).show();
					}
					// A null bean means no response arrived, so the empty view shows the
					// network-error state instead.
					mEmptyView.attachToListView(mListView);
					mEmptyView.setNetWorkError();
				}
			}
		});
		clipsTask.start();

	}

}
