package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.RankBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;

import java.util.List;

/**
 * 排行榜列表页面Adapter
 */
public class RankAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private RankBean mBean;
	private String mRankType;
	private String mFragmentType;

	private static final int TOP_THREE_CROWN = 3;

	/**
	 * Pages of one ranking. bean may be null, in which case the list is empty. fragmentType
	 * "rank_wealth" shows a gold count instead of a level icon; otherwise type "level" or
	 * "consume" picks the level icon.
	 */
	public RankAdapter(Context paramContext, RankBean bean, String type, String fragmentType) {
		this.mContext = paramContext;
		mBean = bean;
		this.mLayoutInflater = LayoutInflater.from(this.mContext);
		this.mRankType = type;
		this.mFragmentType = fragmentType;
	}

	public int getCount() {
		if (mBean != null && mBean.getmListBean() != null) {
			return mBean.getmListBean().size();
		}
		return  0;
	}

	public Object getItem(int paramInt) {
		return paramInt;
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// Rows are recycled. Child views are looked up once per inflated row and kept in its tag.
		Holder localHolder = null;
		if (paramView == null) {
			paramView = this.mLayoutInflater.inflate(R.layout.fragment_rank_item,paramViewGroup, false);
			localHolder = new Holder();

			localHolder.rank_index = ((TextView) paramView.findViewById(R.id.rank_index));
			localHolder.user_head = ((SimpleDraweeView) paramView.findViewById(R.id.rank_user_head));
			localHolder.user_head_crown = ((ImageView) paramView.findViewById(R.id.user_head_crown));
			localHolder.user_name = ((TextView) paramView.findViewById(R.id.rank_user_name));
			localHolder.user_follow = ((TextView) paramView.findViewById(R.id.rank_user_followed));
			localHolder.user_level = ((SimpleDraweeView) paramView.findViewById(R.id.rank_user_level_icon));
			localHolder.live_status = (Button) paramView.findViewById(R.id.btn_live_status);

			paramView.setTag(localHolder);
		}else {
			localHolder = (Holder) paramView.getTag();
		}

		if(mBean != null) {
			List<RankBean.Rank> ranks = mBean.getmListBean();
			if(ranks != null && ranks.size()>0){
				final RankBean.Rank rank = ranks.get(paramInt);
				if(rank != null) {
					// Positions 0, 1 and 2 get the crown. The displayed rank is position + 1, so
					// position 0 shows "1".
					if(paramInt < TOP_THREE_CROWN){ // 前3名显示皇冠
						localHolder.user_head_crown.setVisibility(View.VISIBLE);
					} else{ // 其余隐藏皇冠
						localHolder.user_head_crown.setVisibility(View.GONE);
					}

					localHolder.rank_index.setText(String.valueOf(paramInt + 1));

					ImageLoader.loadImage(localHolder.user_head, rank.imgUrl);

					// Clear the level icon first so a recycled row doesn't keep the previous
					// user's icon when no new one is loaded.
					localHolder.user_level.setImageURI(null);
					if ("rank_wealth".equals(mFragmentType)) {
						localHolder.user_level.setVisibility(View.GONE);
						localHolder.user_follow.setVisibility(View.VISIBLE);

						localHolder.user_follow.setText(String.valueOf(rank.likeNum));
						Drawable startDrawable = mContext.getResources().getDrawable(R.drawable.personal_home_page_gold);
						// setCompoundDrawables draws the drawable at its bounds, so they must be
						// set to the intrinsic size beforehand.
						startDrawable.setBounds(0, 0, startDrawable.getIntrinsicWidth(), startDrawable.getIntrinsicHeight());
						localHolder.user_follow.setCompoundDrawables(startDrawable, null, null, null);
					} else {
						if("level".equals(mRankType)){
							ImageLoader.loadImage(localHolder.user_level, rank.levelIcon);
						}else if("consume".equals(mRankType)){
							ImageLoader.loadImage(localHolder.user_level, rank.levelIcon);
						}
					}

					localHolder.user_name.setText(rank.name);
					localHolder.live_status.setVisibility(rank.isOnline ? View.VISIBLE : View.GONE);
				}

				// Re-set on every bind so a recycled row opens the user now shown in it.
				paramView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramView) {
						// userId must be a decimal int string; otherwise parseInt throws
						// NumberFormatException.
						HomePageNewActivity.launch(mContext,  new ChaterBean(Integer.parseInt(rank.userId), rank.name, 0L));
					}
				});
			}
		}
		return paramView;
	}

	/**
	 * Does not refresh the list. The caller has to call notifyDataSetChanged.
	 */
	public void setRankBean(RankBean bean) {
		this.mBean = bean;
	}

	class Holder {
		TextView rank_index; // 排行榜名次
		ImageView user_head_crown; //前3名头像皇冠
		SimpleDraweeView user_head; //头像
		TextView user_name; //用户名
		TextView user_follow; // 关注
		SimpleDraweeView user_level;
		Button live_status; // 直播状态
	}
}
