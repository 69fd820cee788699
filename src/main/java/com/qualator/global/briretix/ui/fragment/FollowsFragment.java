/*
 * Lists the users the current account follows, one page at a time, with pull-to-refresh for page 1
 * and more pages loaded when the last row comes into view. requestList starts a FollowListTask
 * that posts its FollowBean back to mHandler under a refresh or more code, and the handler updates
 * the adapter, the page counter and the end-of-list flag. Every onResume sets up the empty view by
 * login state and reloads page 1. Whether someone is logged in is taken from whether a stored BDID
 * is non-empty.
 */
package com.qualator.global.briretix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.UserAdapter;
import com.qualator.global.briretix.asyn.impl.FollowListTask;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.FollowBean;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.NetTypeUtils;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.UserLogonEntryActivity;
import com.qualator.global.briretix.widget.ListEmptyView;

/**
 * 关注界面
 */

public class FollowsFragment extends LoadingFragment {

	private RelativeLayout mRootView;
	private PullToRefreshListView mListView;
	private ListEmptyView mEmptyTextView;

	private UserAdapter mUserAdapter;
	private ChaterBean mChater;
	/**
	 * Number of the last page merged into the adapter; reset to 1 after each successful first-page
	 * load.
	 */
	private int mPage = 1;
	/**
	 * Set once a later page comes back empty, which stops further load-more requests until the
	 * next first-page load.
	 */
	private boolean mIsFinish = false;
	/**
	 * Blocks a second later-page request while one is running; first-page requests bypass it.
	 */
	private boolean mMoreRequest = false;
	private static final int  FIRST_PAGE = 1;//第一页数据

	private static final int HANDLER_REFRESH = 1;// 刷新
	private static final int HANDLER_MORE = 2;// 更多

	@SuppressWarnings("unused")
	private String mAction;

	private boolean isLogin() {
		return !TextUtils.isEmpty(BrireTixPreferences.getInstance().getBDID());
	}
    
	/**
	 * Runs on the thread that owns the handler, so adapter and view changes here happen outside
	 * the background task.
	 */
	private BaseHandler mHandler = new BaseHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_REFRESH:
					mMoreRequest = false;
					// With no result, connectivity decides which error the empty view shows, and
					// the old rows are cleared.
					if (msg.obj == null) {
						// 无网络
						if (!NetTypeUtils.isNetAvailable()) {
							mEmptyTextView.setNetWorkError();
						} else {
							mEmptyTextView.setDataError();
						}
						
						mUserAdapter.clear();
						mUserAdapter.notifyDataSetChanged();
	
					} else {
						FollowBean result = (FollowBean) msg.obj;
						if (result.errorCode == 0) {
							// An empty first page still resets paging, leaving the empty view in
							// its data-error state.
							if (result.user_list == null || result.user_list.size() == 0) {
								mEmptyTextView.setDataError();
							}
							mUserAdapter.refresh(result.user_list);
							mUserAdapter.notifyDataSetChanged();
							mPage = FIRST_PAGE;
							mIsFinish = false;
						}
					}
					// Whatever the outcome, the loading view goes, the list hidden by reloadData
					// is shown again, and the pull spinner stops.
					dissmissLoadingView();
					mListView.setVisibility(View.VISIBLE);
					mListView.onRefreshComplete();
					break;
				case HANDLER_MORE:
					mMoreRequest = false;
					if (msg.obj != null) {
						FollowBean single = (FollowBean) msg.obj;
						if (single.errorCode == 0 
								&& single.user_list != null) {
							// A non-empty page is appended and advances mPage; an empty one marks
							// the end of the list.
							if (single.user_list.size() > 0) {
								mUserAdapter.add(single.user_list);
								mPage += 1;
								mUserAdapter.notifyDataSetChanged();
								dissmissLoadingView();
							} else {
								// 已经到达列表末端
								mIsFinish = true;
							}
						}
					}
					break;
			}
		}
	};

	/**
	 * 刷新数据
	 * @param data
	 * 
	 */
	private void reloadData(Intent data) {
		// The requesting user is rebuilt from stored preferences on every reload, so a login
		// change is picked up at the next resume.
		mChater = new ChaterBean(BrireTixPreferences.getInstance().getUserId(), BrireTixPreferences.getInstance().getName(), 0L);
		if (mChater == null) {
			Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_LONG).show();
			return;
		}
		// A new adapter and the loading view are used only when there are no rows yet; otherwise
		// old rows stay visible while page 1 reloads.
		if(mUserAdapter == null || mUserAdapter.getCount() == 0){
			showLoadingView();
			mListView.setVisibility(View.GONE);
			mUserAdapter = new UserAdapter(getActivity(), null, false);
		}
		requestList(FIRST_PAGE);
		mEmptyTextView.attachToListView(mListView.getRefreshableView());
		mListView.setAdapter(mUserAdapter);
	}

	/**
	 * 关注列表接口调用
	 * @param page
	 */
	private void requestList(int page) {
		// Only later pages are guarded, so a pull refresh can start even while a load-more is
		// running.
		if (FIRST_PAGE != page) {
			if (mMoreRequest) {
				return;
			}
			mMoreRequest = true;
		}
		// The task's reply code sends the result to the refresh or the append branch of the
		// handler.
		FollowListTask follows = new FollowListTask(mHandler, page == FIRST_PAGE ? HANDLER_REFRESH : HANDLER_MORE);
		follows.execute(new String[] { "follows", String.valueOf(mChater.userId), String.valueOf(page)});
	}



	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		attachToView(mRootView);
        
		mListView = (PullToRefreshListView) mRootView.findViewById(R.id.listview);
		mEmptyTextView = new ListEmptyView(getActivity());
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestList(FIRST_PAGE);
			}
		});

		// Asks for the page after mPage; the guard in requestList drops repeats while one is
		// loading.
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			public void onLastItemVisible() {
				if (!mIsFinish) {
					requestList(mPage + 1);
				}
			}
		});
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_follows,
				container, false);
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending results are removed so they are not handled after the fragment is gone.
		if (mHandler != null) {
			mHandler.removeMessages(HANDLER_REFRESH);
			mHandler.removeMessages(HANDLER_MORE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setEmptyView();
		// Every return to the screen reloads the first page.
		reloadData(null);
	}

	/**
	 * 控制空页面的显示
	 */
	private void setEmptyView() {
		if (mEmptyTextView == null) {
			mEmptyTextView = new ListEmptyView(getActivity());
		}
		// When logged out, tapping the empty view opens the login screen.
		if(!isLogin()){
			mEmptyTextView.attachToListView(mListView.getRefreshableView());
			mEmptyTextView.getView().setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						UserLogonEntryActivity.launch(getActivity());
					}
				});
			mEmptyTextView.setHistory();
		}else{
			mEmptyTextView.attachToListView(mListView.getRefreshableView());
		}
		
	}
}
