/*
 * Binds each ranking entry of a RankBean to a row built from fragment_rank_item, and keeps each
 * row's child views in a Holder stored in the row's tag so recycled rows skip the lookups. A row
 * shows its place as position + 1, a crown on the first three rows, the avatar, the name, an
 * online button, and either the likeNum count with a gold icon (for the "rank_wealth" fragment) or
 * a level icon. Clicking a row opens that user's home page. setRankBean swaps the data without
 * refreshing, so the caller must call notifyDataSetChanged afterwards, as RankLeftMenuAdapter
 * does.
 */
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
	/**
	 * Rank type chosen by the menu; only "level" and "consume" load a level icon, and any other
	 * value leaves the icon empty.
	 */
	private String mRankType;
	/**
	 * Fragment type; "rank_wealth" switches the row to the gold count layout for as long as this
	 * adapter lives.
	 */
	private String mFragmentType;

	/**
	 * Rows 0, 1 and 2 get the crown. For example, position 2 shows a crown with the text "3", and
	 * position 3 hides it.
	 */
	private static final int TOP_THREE_CROWN = 3;

	public RankAdapter(Context context, RankBean bean, String type, String fragmentType) {
		this.mContext = context;
		mBean = bean;
		this.mLayoutInflater = LayoutInflater.from(this.mContext);
		this.mRankType = type;
		this.mFragmentType = fragmentType;
	}

	/**
	 * Returns 0 when there is no bean or no list yet, for example while the first fetch is still
	 * running.
	 */
	public int getCount() {
		if (mBean != null && mBean.getmListBean() != null) {
			return mBean.getmListBean().size();
		}
		return  0;
	}

	/**
	 * Returns the position itself rather than the Rank object.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			// The parent is passed for layout params, and false keeps the ListView from attaching
			// the row itself.
			convertView = this.mLayoutInflater.inflate(R.layout.fragment_rank_item,parent, false);
			holder = new Holder();

			holder.rank_index = ((TextView) convertView.findViewById(R.id.rank_index));
			holder.user_head = ((SimpleDraweeView) convertView.findViewById(R.id.rank_user_head));
			holder.user_head_crown = ((ImageView) convertView.findViewById(R.id.user_head_crown));
			holder.user_name = ((TextView) convertView.findViewById(R.id.rank_user_name));
			holder.user_follow = ((TextView) convertView.findViewById(R.id.rank_user_followed));
			holder.user_level = ((SimpleDraweeView) convertView.findViewById(R.id.rank_user_level_icon));
			holder.live_status = (Button) convertView.findViewById(R.id.btn_live_status);

			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}

		if(mBean != null) {
			List<RankBean.Rank> ranks = mBean.getmListBean();
			if(ranks != null && ranks.size()>0){
				final RankBean.Rank rank = ranks.get(position);
				if(rank != null) {
					if(position < TOP_THREE_CROWN){ // 前3名显示皇冠
						holder.user_head_crown.setVisibility(View.VISIBLE);
					} else{ // 其余隐藏皇冠
						holder.user_head_crown.setVisibility(View.GONE);
					}

					holder.rank_index.setText(String.valueOf(position + 1));

					ImageLoader.loadImage(holder.user_head, rank.imgUrl);

					// The level icon is cleared first, so a recycled row keeps no icon from its
					// previous user when the branch below loads nothing.
					holder.user_level.setImageURI(null);
					if ("rank_wealth".equals(mFragmentType)) {
						holder.user_level.setVisibility(View.GONE);
						holder.user_follow.setVisibility(View.VISIBLE);

						holder.user_follow.setText(String.valueOf(rank.likeNum));
						Drawable startDrawable = mContext.getResources().getDrawable(R.drawable.personal_home_page_gold);
						// setCompoundDrawables draws with the bounds already set on the drawable,
						// so the bounds are set to its intrinsic size or it would not show.
						startDrawable.setBounds(0, 0, startDrawable.getIntrinsicWidth(), startDrawable.getIntrinsicHeight());
						holder.user_follow.setCompoundDrawables(startDrawable, null, null, null);
					} else {
						if("level".equals(mRankType)){
							ImageLoader.loadImage(holder.user_level, rank.levelIcon);
						}else if("consume".equals(mRankType)){
							ImageLoader.loadImage(holder.user_level, rank.levelIcon);
						}
					}

					holder.user_name.setText(rank.name);
					holder.live_status.setVisibility(rank.isOnline ? View.VISIBLE : View.GONE);
				}

				// The listener is set again on every bind, so a recycled row opens the user of the
				// rank it now shows. The userId string is parsed to an int for ChaterBean.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						HomePageNewActivity.launch(mContext,  new ChaterBean(Integer.parseInt(rank.userId), rank.name, 0L));
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * Only replaces the data; the caller must call notifyDataSetChanged.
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
