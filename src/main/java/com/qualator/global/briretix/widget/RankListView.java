/*
 * A LinearLayout that inflates rank_list_view into itself and exposes its ListView along with a
 * loading overlay and an empty-state area. A LoadingView is attached to the rank_loading
 * FrameLayout at construction, and showLoadingView and dissmissLoadingView toggle it.
 * attachEmptyView puts a caller's view into the empty area and shows it, and hideEmptyView hides
 * that area again.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualator.global.briretix.R;

public class RankListView extends LinearLayout {

	private Context mContext;
	private ListView mListView;
	private FrameLayout mRankLoading;
	private LoadingView mLoadingView;
	private RelativeLayout mEmptyLayout;
	/**
	 * Kept only for callers through its getter and setter.
	 */
	private int mCurrentPosition;

	public RankListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		inflate(context, R.layout.rank_list_view, this);
		initialView();
	}

	private void initialView() {
		mListView = (ListView) findViewById(R.id.rank_list_view);
		mRankLoading = (FrameLayout) findViewById(R.id.rank_loading);
		mEmptyLayout = (RelativeLayout) findViewById(R.id.rank_list_empty);
		mLoadingView = new LoadingView(mContext);
		attachToView(mRankLoading);
	}

	public void attachEmptyView(View view) {
		if (view != null) {
			mEmptyLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.removeAllViews();
			// A null view leaves the empty area untouched; otherwise the new view replaces the old
			// and takes this layout's own params.
			mEmptyLayout.addView(view, getLayoutParams());
		}

	}

	public void attachToView(FrameLayout view) {
		mLoadingView.attachToFramelayout(view);
	}

	public void dissmissLoadingView() {
		mLoadingView.dismiss();
	}

	public ListView getListView() {
		return mListView;
	}

	public int getmCurrentPosition() {
		return mCurrentPosition;
	}

	public void hideEmptyView() {
		mEmptyLayout.setVisibility(View.GONE);
	}

	public void setmCurrentPosition(int mCurrentPosition) {
		this.mCurrentPosition = mCurrentPosition;
	}

	public void showLoadingView() {
		mLoadingView.show();
	}

}
