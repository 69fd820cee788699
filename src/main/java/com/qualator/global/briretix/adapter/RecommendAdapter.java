/*
 * Shows a list whose rows each hold two anchors side by side, recF in the left column and recS in
 * the right, taken from RecommendBean.RecBean items. getView inflates or reuses a row with a
 * ViewHolder, then calls refreshInfo once per column to bind the live badge, the phone icon, the
 * name, the like count and the cover image, or to hide the column when its anchor is null. Both
 * cover images share one LayoutParams sized once in the constructor. Taps on a cover go to
 * mListener. addData and clear change the list without refreshing, so the caller must call
 * notifyDataSetChanged.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.RecommendBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.tools.BrireTixUIs;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {

	/**
	 * Column ids passed to refreshInfo to pick the F (left) or S (right) views.
	 */
	private static final int COLUMN_ONE = 1;
	private static final int COLUMN_TWO = 2;

	/**
	 * Width to height ratio of the cover. For example, a 1080 px wide screen gives 540 px wide and
	 * 540 / 1.3333 = 405 px high.
	 */
	private static final float IMAGE_WIDTH_HEIGHT_RADIO = 1.333333333333f;

	/**
	 * Stream types that show the phone icon on a live anchor, compared ignoring case.
	 */
	private static final String LIVE_TAG_IOS = "ios";
	private static final String LIVE_TAG_ANDROID = "android";

	private ArrayList<RecommendBean.RecBean> mData;
	private LayoutInflater mInflater;
	public OnItemClickListener mListener;

	/**
	 * A single instance is set on both cover views of every row, so all covers share the size
	 * computed at construction.
	 */
	private RelativeLayout.LayoutParams mImageViewLayoutParams;

	/**
	 * Fields ending in F belong to the left column and fields ending in S to the right column.
	 */
	public static class ViewHolder {

		SimpleDraweeView ivHeaderF;
		TextView nickNameF;
		TextView countF;
		LinearLayout ivLiveF;
		ImageView ivPhoneF;
		FrameLayout ivDivF;
		RelativeLayout containerF;

		SimpleDraweeView ivHeaderS;
		TextView nickNameS;
		TextView countS;
		LinearLayout ivLiveS;
		ImageView ivPhoneS;
		FrameLayout ivDivS;
		RelativeLayout containerS;
	}

	public RecommendAdapter(Context context) {
		// Starts with an empty list, so getCount is 0 and addData can append.
		this(context, new ArrayList<RecommendBean.RecBean>());
	}

	public RecommendAdapter(Context context, ArrayList<RecommendBean.RecBean> data) {
		this.mData = data;
		mInflater = LayoutInflater.from(context);
		mImageViewLayoutParams = generateLayoutparams();
	}

	private RelativeLayout.LayoutParams generateLayoutparams() {
		// Half the screen width, since each row holds two columns.
		int width = (int) (BrireTixUIs.getScreenWidth() / 2f);
		return new RelativeLayout.LayoutParams(width, (int) (width / IMAGE_WIDTH_HEIGHT_RADIO));
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's RecBean, which holds both anchors, not a single AnchorBean.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.fragment_recommend_list_item, parent, false);
			holder = new ViewHolder();
			holder.ivHeaderF = (SimpleDraweeView) convertView.findViewById(R.id.fragment_recommend_list_item_headerF);
			holder.ivHeaderF.setLayoutParams(mImageViewLayoutParams);
			holder.ivLiveF = (LinearLayout) convertView.findViewById(R.id.fragment_recommend_list_item_isLiveF);
			holder.ivPhoneF = (ImageView) convertView.findViewById(R.id.fragment_recommend_list_item_isPhoneF);
			holder.nickNameF = (TextView) convertView.findViewById(R.id.fragment_recommend_list_item_nickNameF);
			holder.countF = (TextView) convertView.findViewById(R.id.fragment_recommend_list_item_countF);
			holder.ivDivF = (FrameLayout) convertView.findViewById(R.id.fragment_recommend_list_item_headerF_div);
			holder.containerF = (RelativeLayout) convertView.findViewById(R.id.fragment_recommend_list_item_containerF);

			holder.ivHeaderS = (SimpleDraweeView) convertView.findViewById(R.id.fragment_recommend_list_item_headerS);
			holder.ivHeaderS.setLayoutParams(mImageViewLayoutParams);
			holder.ivLiveS = (LinearLayout) convertView.findViewById(R.id.fragment_recommend_list_item_isLiveS);
			holder.ivPhoneS = (ImageView) convertView.findViewById(R.id.fragment_recommend_list_item_isPhoneS);
			holder.nickNameS = (TextView) convertView.findViewById(R.id.fragment_recommend_list_item_nickNameS);
			holder.countS = (TextView) convertView.findViewById(R.id.fragment_recommend_list_item_countS);
			holder.ivDivS = (FrameLayout) convertView.findViewById(R.id.fragment_recommend_list_item_headerS_div);
			holder.containerS = (RelativeLayout) convertView.findViewById(R.id.fragment_recommend_list_item_containerS);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RecommendBean.RecBean bean = mData.get(position);

		refreshInfo(holder, bean.recF, COLUMN_ONE);
		refreshInfo(holder, bean.recS, COLUMN_TWO);

		return convertView;
	}

	/**
	 * 抽离更新item内容
	 *
	 * @param holder itemview holder
	 * @param bean   对应item数据对象
	 * @param column 列ID
	 */
	private void refreshInfo(final ViewHolder holder, final AnchorBean bean, int column) {
		// Both cases run the same steps on their own column's views; a change to one case likely
		// needs the same change in the other.
		switch (column) {
			case COLUMN_ONE:
				if (null != bean) {
					// Not live hides both the badge and the phone icon. Live shows the badge, and
					// shows the phone icon only when streamType is "ios" or "android".
					if (bean.isLive) {
						holder.ivLiveF.setVisibility(View.VISIBLE);
						if (LIVE_TAG_IOS.equalsIgnoreCase(bean.streamType)) {
							holder.ivPhoneF.setVisibility(View.VISIBLE);
						} else if (LIVE_TAG_ANDROID.equalsIgnoreCase(bean.streamType)) {
							holder.ivPhoneF.setVisibility(View.VISIBLE);
						} else {
							holder.ivPhoneF.setVisibility(View.GONE);
						}
					} else {
						holder.ivLiveF.setVisibility(View.GONE);
						holder.ivPhoneF.setVisibility(View.GONE);
					}
					holder.nickNameF.setText(bean.name);
					holder.countF.setText(String.valueOf(bean.likeNum));

					// An empty URL clears the image, so a recycled row does not keep the previous
					// anchor's cover.
					if (!TextUtils.isEmpty(bean.liveImageUrl)) {
						ImageLoader.loadImage(holder.ivHeaderF, bean.liveImageUrl);
					} else {
						holder.ivHeaderF.setImageURI(null);
					}

					// Shown again because an earlier bind with a null anchor may have made this
					// column invisible.
					holder.containerF.setVisibility(View.VISIBLE);
					// Replaced on each bind so the click reports the anchor now shown. mListener
					// is read at click time, so a listener set later still gets clicks.
					holder.ivDivF.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != mListener) {
								mListener.onItemClick(holder.ivDivF, bean);
							}
						}
					});
				} else {
					// INVISIBLE rather than GONE keeps the empty column's space, which matters
					// when a row has an odd final anchor.
					holder.containerF.setVisibility(View.INVISIBLE);
				}
				break;
			case COLUMN_TWO:
				if (null != bean) {
					if (bean.isLive) {
						holder.ivLiveS.setVisibility(View.VISIBLE);
						if (LIVE_TAG_IOS.equalsIgnoreCase(bean.streamType)) {
							holder.ivPhoneS.setVisibility(View.VISIBLE);
						} else if (LIVE_TAG_ANDROID.equalsIgnoreCase(bean.streamType)) {
							holder.ivPhoneS.setVisibility(View.VISIBLE);
						} else {
							holder.ivPhoneS.setVisibility(View.GONE);
						}
					} else {
						holder.ivLiveS.setVisibility(View.GONE);
						holder.ivPhoneS.setVisibility(View.GONE);
					}

					holder.nickNameS.setText(bean.name);
					holder.countS.setText(String.valueOf(bean.likeNum));

					if (!TextUtils.isEmpty(bean.liveImageUrl)) {
						ImageLoader.loadImage(holder.ivHeaderS, bean.liveImageUrl);
					} else {
						holder.ivHeaderS.setImageURI(null);
					}

					holder.containerS.setVisibility(View.VISIBLE);
					holder.ivDivS.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != mListener) {
								mListener.onItemClick(holder.ivDivS, bean);
							}
						}
					});
				} else {
					// Same as the left column: the right column keeps its space when it has no
					// anchor.
					holder.containerS.setVisibility(View.INVISIBLE);
				}

				break;
		}
	}

	/**
	 * Appends the rows to the list without notifying. data must not be null, because addAll throws
	 * on null.
	 */
	public void addData(ArrayList<RecommendBean.RecBean> data) {
		mData.addAll(data);
	}

	/**
	 * Empties the list in place without notifying.
	 */
	public void clear() {
		mData.clear();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * Receives the tapped cover view and the anchor bound to it.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, AnchorBean anchor);
	}
}
