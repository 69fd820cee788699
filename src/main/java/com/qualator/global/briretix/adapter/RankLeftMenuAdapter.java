/*
 * Pages four ranking lists in a ViewPager, one RankListView with its own RankAdapter per page,
 * where page 0 to 3 selects the day, week, month or all time range. Fetched beans are cached per
 * page in a SparseArray. setDataTask either reuses the cache or starts a RankTask, whose callback
 * either fills the page's adapter and caches the bean or shows an empty view and drops the cache
 * entry. destroyItem saves the list's scroll position in its tag, and instantiateItem restores it.
 * updateTabListViewData changes the rank type and refetches every page already created.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.qualator.global.briretix.asyn.impl.RankTask;
import com.qualator.global.briretix.bean.RankBean;
import com.qualator.global.briretix.widget.ListEmptyView;
import com.qualator.global.briretix.widget.RankListView;

/**
 * 排行榜左侧菜单滑动页面adapter
 */
public class RankLeftMenuAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * The views are created lazily and kept after destroyItem, so each page's adapter and data
	 * survive leaving the screen; getCount is fixed at 4.
	 */
	private RankListView[] mListViews = new RankListView[4];
	/**
	 * Holds the last good bean for each page index; a missing entry means the next setDataTask
	 * call fetches again.
	 */
	private SparseArray<RankBean> mArrayRankList = new SparseArray<RankBean>();
	private String mRankType = "level";
	private String mFragmentType;

	private static final  int RANK_DATA_NUMBER = 20;
	/**
	 * The page the user is on; only this page shows the loading view while fetching.
	 */
	private int mCurrentIndex = 0;
	private String mRoomId;

	public RankLeftMenuAdapter(Context context, String fragmentType) {
		this.mContext = context;
		mFragmentType = fragmentType;
	}

	//设置adapter中的数据为空
	private void setAdapterEmpty(int position){
		// Dropping the cache entry makes the next visit to this page fetch again instead of
		// showing stale data.
		mArrayRankList.remove(position);
		if(mListViews[position].getListView().getAdapter() != null){
			RankAdapter adapter = (RankAdapter)mListViews[position].getListView().getAdapter();
			if(adapter != null){
				adapter.setRankBean(null);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns the cached bean, or null. With no cache it fetches; with a cache it fetches only
	 * when isUpdate is true, and otherwise just hides the loading view. When the page view does
	 * not exist yet, it returns null and starts nothing. On a refetch the old cached bean is still
	 * returned, so the new adapter shows it until the callback replaces it.
	 */
	private RankBean setDataTask(int position, String rankType, boolean isUpdate){
		RankBean rankBean = null;

		if(mArrayRankList != null && mListViews[position] != null){
			rankBean = mArrayRankList.get(position);

			if(rankBean == null)
				startTaskUpdateBody(position, rankType);
			else{
				if(isUpdate)
					startTaskUpdateBody(position, rankType);
				else
					mListViews[position].dissmissLoadingView();
			}
		}

		return rankBean;
	}

	private void startTask(final int position, String rankType){
		// Page index maps to the time range; any index outside 0 to 3 keeps "day".
		String timeType = "day";
		switch (position){
			case 0:
				timeType = "day";
				break;
			case 1:
				timeType = "week";
				break;
			case 2:
				timeType = "month";
				break;
			case 3:
				timeType = "all";
				break;
		}

		// Asks for RANK_DATA_NUMBER (20) entries, scoped by fragment type and by the room id last
		// set through setRoomId.
		RankTask task = new RankTask(mContext, rankType, timeType, RANK_DATA_NUMBER, mFragmentType, mRoomId);
		task.setmCallBack(new RankTask.RankBeanBack() {
			@Override
			public void onFinish(int state, RankBean data) {
				mListViews[position].dissmissLoadingView();
				if (mListViews[position] != null && mListViews[position].getListView().getAdapter() != null) {
					switch (state) {
						case RankTask.RankBeanBack.NET_NULL: // 网络错误
							ListEmptyView emptyView = new ListEmptyView(mContext);
							emptyView.setNetWorkError();
							mListViews[position].attachEmptyView(emptyView.getView());
							setAdapterEmpty(position);
							break;
						case RankTask.RankBeanBack.DATA_NULL:
							ListEmptyView noRefreshView = new ListEmptyView(mContext);
							noRefreshView.setNoRefreshError();
							mListViews[position].attachEmptyView(noRefreshView.getView());
							setAdapterEmpty(position);
							break;
						default:
							// A response with an empty or missing list is treated like DATA_NULL
							// and gets the same no-data view.
							if (data != null && (data.mListBean == null || data.mListBean.size() == 0)) {
								ListEmptyView noDataView = new ListEmptyView(mContext);
								noDataView.setNoRefreshError();
								mListViews[position].attachEmptyView(noDataView.getView());
								setAdapterEmpty(position);
								break;
							}

							if (mListViews[position].getListView().getAdapter() != null) {
								RankAdapter adapter = (RankAdapter) mListViews[position].getListView().getAdapter();
								if (adapter != null) {
									mListViews[position].hideEmptyView();
									// append also works for keys that are not ascending and
									// replaces an existing entry, so a refetch overwrites the
									// cache.
									mArrayRankList.append(position, data);
									adapter.setRankBean(data);
									adapter.notifyDataSetChanged();
								}
							}
							break;
					}
				}
			}
		});
		task.start();
	}

	private void startTaskUpdateBody(int position, String rankType) {
		// Remembered so pages instantiated later build their adapter and task with this type.
		mRankType = rankType;

		if(mCurrentIndex == position) // 当前index才显示loading页面
			mListViews[position].showLoadingView();
		else
			mListViews[position].dissmissLoadingView();
		startTask(position, rankType);
	}

	private class Position{
		int index;
		int top;
	}

	/**
	 * Stores the first visible row and its top offset in the list's tag before removing the page,
	 * so instantiateItem can scroll back to the same spot. Nothing is saved when the list has no
	 * children.
	 */
	public void destroyItem(View container, int position, Object object) {
		ListView listview = mListViews[position].getListView();

		Position pos = new Position();
		pos.index = listview.getFirstVisiblePosition();

		View view = listview.getChildAt(0);
		if(view != null){
			pos.top = view.getTop();
			listview.setTag(pos);
		}

		((ViewPager) container).removeView(mListViews[position]);
	}

	public int getCount() {
		return mListViews.length;
	}

	/**
	 * The page and its adapter are built only the first time; the adapter starts with the cached
	 * bean, which is null on first creation, while setDataTask fetches. The saved Position tag, if
	 * any, is then applied with setSelectionFromTop.
	 */
	public Object instantiateItem(View container, int position) {
		if (mListViews[position] == null) {
			mListViews[position] = new RankListView(this.mContext);
			mListViews[position].setmCurrentPosition(position);

			RankBean rankBean = setDataTask(position, mRankType, false);
			mListViews[position].getListView().setAdapter(new RankAdapter(this.mContext, rankBean, mRankType, mFragmentType));
		}

		((ViewPager) container).addView(mListViews[position], 0);

		Object object = mListViews[position].getListView().getTag();
		if(object != null){
			Position pos = (Position)object;
			mListViews[position].getListView().setSelectionFromTop(pos.index, pos.top);
		}

		return mListViews[position];
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Sets the current index before setDataTask so the loading view appears on this page if a
	 * fetch is needed.
	 */
	public void setDataLoading(int position) {
		this.mCurrentIndex = position;
		setDataTask(position, mRankType, false);
	}

	public void setRoomId(String roomId) {
		this.mRoomId = roomId;
	}

	/**
	 * For each created page, forces a refetch with the new type and installs a fresh adapter.
	 * Until the fetch ends, that adapter shows the cached bean, which was fetched for the old
	 * type.
	 */
	public void updateTabListViewData(String rankType) {
		if(mListViews != null && mListViews.length > 0){
			for(int index = 0; index < mListViews.length; ++index){
				RankListView listView = mListViews[index];

				if(listView != null){
					RankBean rankBean = setDataTask(listView.getmCurrentPosition(), rankType, true);
					listView.getListView().setAdapter(new RankAdapter(this.mContext, rankBean, rankType, mFragmentType));
				}
			}
		}
	}
}
