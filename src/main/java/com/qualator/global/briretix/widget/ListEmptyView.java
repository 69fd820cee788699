/*
 * Lazily inflates a single error/empty prompt with an icon and a message, and attaches it as the
 * empty view of a list. Each preset setter makes sure the prompt is inflated, then sets a fixed
 * drawable and string resource. setEmptyMessage and setVisibility do not inflate, so they need an
 * earlier call that did.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.widget.unit.PullToRefreshToListView;

/**
 * 空数据页面
 * 
 */
public class ListEmptyView {
	private Context mContext;
	private View mMainView;
	private ImageView mErrorIcon;
	private TextView mErrorContent;

	public ListEmptyView(Context context) {
		mContext = context;
	}

	/**
	 * 初始化布局
	 */
	private void initialView() {
		// Inflates at most once, and every later call reuses the same view and its two children.
		if (mMainView == null) {
			mMainView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_error_prompt, null, false);
			mErrorContent = (TextView) mMainView
					.findViewById(R.id.error_content);
			mErrorIcon = (ImageView) mMainView.findViewById(R.id.error_icon);
		}
	}

	/**
	 * 将view跟Listview粘合
	 * 
	 * @param listView
	 */
	public void attachToListView(ListView listView) {
		if (mMainView == null) {
			initialView();
		} else {
			// A view can have only one parent, so a reused prompt is detached from its old
			// container before it is added to the new list's parent.
			if (mMainView.getParent() != null) {
				((ViewGroup) mMainView.getParent()).removeView(mMainView);
			}
		}
		// The prompt is added beside the list, and setEmptyView lets the ListView show it whenever
		// the adapter is empty. A null or parentless list leaves it inflated but unattached.
		if (listView != null && listView.getParent() != null) {
			((ViewGroup) listView.getParent()).addView(mMainView);
			listView.setEmptyView(mMainView);
		}
	}

	/**
	 * 将view跟Listview粘合
	 * 
	 * @param pullToRefreshToListView
	 */
	public void attachToListView(PullToRefreshToListView pullToRefreshToListView) {
		if (mMainView == null) {
			initialView();
		}

		// Handing the prompt to the pull-to-refresh widget's setEmptyView leaves its placement in
		// the view tree to that widget.
		if (pullToRefreshToListView != null) {
			pullToRefreshToListView.setEmptyView(mMainView);
		}
	}

	/**
	 * 得到view
	 */
	public View getView() {
		// Null until a method that inflates has been called.
		return mMainView;
	}

	/**
	 * 通用空数据
	 * 
	 * @param resid
	 */
	public void setCommonDataEmpty(int resid) {
		if (mMainView == null) {
			initialView();
		}
		mErrorIcon.setImageResource(R.drawable.activity_date_is_fail);
		mErrorContent.setText(mContext.getString(resid));
	}

	/**
	 * 数据加载失败
	 */
	public void setDataError() {
		if (mMainView == null) {
			initialView();
		}
		mErrorContent.setText(mContext
				.getString(R.string.error_type_have_no_record));
		mErrorIcon.setImageResource(R.drawable.activity_date_is_fail);
	}

	/**
	 * 设置文字提示
	 * 
	 * @param content
	 */
	public void setEmptyMessage(String content) {
		// A null or empty string is ignored and the current message stays. mErrorContent must
		// already exist, because this does not inflate.
		if (!TextUtils.isEmpty(content)) {
			mErrorContent.setText(content);
		}
	}

	/**
	 * 未登录空页面
	 */
	public void setHistory() {
		if (mMainView == null) {
			initialView();
		}
		mErrorContent.setText(mContext.getString(R.string.main_logon_in));
		mErrorIcon
				.setImageResource(R.drawable.activity_history_login);
	}

	/**
	 * 为空页面
	 */
	public void setHistoryEmpty() {
		if (mMainView == null) {
			initialView();
		}
		mErrorIcon
				.setImageResource(R.drawable.vedio_bottom_default_icon);
		mErrorContent.setText(mContext.getString(R.string.main_history_empty));
	}

	/**
	 * 直播列表数据错误
	 */
	public void setLiveDataError() {
		if (mMainView == null) {
			initialView();
		}
		mErrorContent.setText(mContext
				.getString(R.string.error_type_live_no_record));
		mErrorIcon
				.setImageResource(R.drawable.vedio_bottom_default_icon);
	}

	/**
	 * 网络错误
	 */
	public void setNetWorkError() {
		if (mMainView == null) {
			initialView();
		}
		mErrorContent.setText(mContext.getString(R.string.list_network_error));
		mErrorIcon.setImageResource(R.drawable.activity_net_is_fail);
	}

	/**
	 * 无法刷新
	 */
	public void setNoRefreshError() {
		if (mMainView == null) {
			initialView();
		}
		mErrorContent.setText(mContext
				.getString(R.string.error_type_have_no_record_refresh));
		mErrorIcon.setImageResource(R.drawable.activity_date_is_fail);
	}

	public void setVisibility(int visibility) {
		// Works on the inflated prompt, so it needs an earlier attach or setter call.
		mMainView.setVisibility(visibility);
	}
}
