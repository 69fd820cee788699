/*
 * Shows followed anchors in a RecyclerView, using two row types chosen by whether the list entry
 * is null. A non-null entry gets a card with a cover image, live and phone indicators, name and
 * like count. A null entry gets a placeholder that opens RecommendActivity with "recomendList".
 * Card and placeholder sizes are computed once in the constructor from the screen width, and the
 * same LayoutParams objects are set on every created holder. Card taps go to an
 * OnItemClickListener, which is attached only to rows bound after it is set. setData swaps the
 * list without notifying, so callers must notify the adapter themselves.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.ui.activity.RecommendActivity;

import java.util.ArrayList;

public class LiveFolRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row type for a non-null anchor; getItemViewType returns it and onCreateViewHolder matches
     * it.
     */
    private static final int TYPE_COMMON = 1;
    /**
     * Row type for a null entry in the data list.
     */
    private static final int TYPE_EMPTY = 2;

    /**
     * 图片高宽比 4 : 3
     */
    private static final float IMAGE_HEIGHT_WIDTH_RADIO = 4 / 3F;

    private ArrayList<AnchorBean> mData;
    private LayoutInflater mInflater;
    /**
     * Single instance shared by every cover image, sized in initLayoutParams.
     */
    private RelativeLayout.LayoutParams mImageViewLayoutParams;
    /**
     * Single instance shared by every placeholder; it is wider than the cover by the title margin.
     */
    private RelativeLayout.LayoutParams mEmptyViewLayoutparams;
    private Context mContext;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * RecycleView item点击事件
     */

    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the cover image view, not the clicked frame, together with the anchor shown in that
     * row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, AnchorBean item);
    }

    public LiveFolRecyclerViewAdapter(Context context) {
        // Starts with an empty list so getItemCount returns 0 until data is supplied.
        this(context, new ArrayList<AnchorBean>());
    }

    public LiveFolRecyclerViewAdapter(Context context, ArrayList<AnchorBean> data) {
        mInflater = LayoutInflater.from(context);
        // 初始化图片View的布局管理
        initLayoutParams(context);

        this.mContext = context;
        this.mData = data;
    }

    /**
     * 初始化布局管理
     */
    private void initLayoutParams(Context context) {

        // 计算屏幕宽度
        int width = BrireTixUIs.getScreenWidth();

        // 转换为px
        float titleMagin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.fragment_live_item_title_marginRight),
                context.getResources().getDisplayMetrics());

        // COMPLEX_UNIT_PX returns the dimension unchanged, so with a 1080 screen and a 20 pixel
        // margin the cover width is (1080 - 20) / 2 = 530.
        int imageViewW = (int) ((width - titleMagin) / 2);

        // 根据图片宽高比设置图片高
        int imageViewH = (int) (imageViewW * IMAGE_HEIGHT_WIDTH_RADIO);

        // With the 530 width the height is 530 * 4 / 3 = 706 after truncation.
        mImageViewLayoutParams = new RelativeLayout.LayoutParams(imageViewW, imageViewH);
        // The placeholder takes the cover width plus the margin, 550 by 706 in the same example.
        mEmptyViewLayoutparams = new RelativeLayout.LayoutParams((int) (imageViewW + titleMagin), imageViewH);

    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each null entry becomes a placeholder row; this is only called for positions below
        // getItemCount.
        return mData.get(position) != null ? TYPE_COMMON : TYPE_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType yields only these two values, so neither falls through to return null.
        switch (viewType) {
            case TYPE_COMMON:
                holder = createViewHolderCommon(parent);
                break;
            case TYPE_EMPTY:
                holder = createViewHolderEmpty(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnchorBean bean = mData.get(position);
        // The holder's class decides how to bind, matching the type chosen in getItemViewType.
        if (holder instanceof ViewHolderCommon) {
            bindViewHolderCommon((ViewHolderCommon) holder, bean);
        } else if (holder instanceof ViewHolderEmpty) {
            bindViewHolderEmpty((ViewHolderEmpty) holder, bean);
        }
    }

    /**
     * 为ViewHolderCommom绑定数据
     */
    private void bindViewHolderCommon(final ViewHolderCommon holder, final AnchorBean bean) {
        // 解析是否显示指示图标
        if (bean.isLive) {
            holder.ivLive.setVisibility(View.VISIBLE);
            // The phone icon shows only for a live anchor whose streamType is exactly "ios"; not
            // live hides both indicators.
            if ("ios".equals(bean.streamType)) {
                holder.ivPhone.setVisibility(View.VISIBLE);
            } else {
                holder.ivPhone.setVisibility(View.GONE);
            }
        } else {
            holder.ivLive.setVisibility(View.GONE);
            holder.ivPhone.setVisibility(View.GONE);
        }

        // 解析nickName
        holder.nickName.setText(bean.name);

        // 解析点赞
        holder.count.setText(String.valueOf(bean.likeNum));

        // 配图
        ImageLoader.loadImage(holder.ivHeader, bean.liveImageUrl);
        // With no listener set at bind time, no click handler is attached to the card.
        if (mOnItemClickListener != null) {
            holder.ivDiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder and bean are captured as final, so the tap reports the anchor
                    // bound at that moment.
                    mOnItemClickListener.onItemClick(holder.ivHeader, bean);
                }
            });
        }
    }

    /**
     * 为ViewHolderEmpty绑定数据
     */
    private void bindViewHolderEmpty(final ViewHolderEmpty holder, AnchorBean bean) {
        holder.ivDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every placeholder opens the same recommendation screen, ignoring the bean, which
                // is null for this row type.
                RecommendActivity.launch(mContext, "recomendList");
            }
        });
    }

    /**
     * 创建ViewHolderCommon
     */
    private ViewHolderCommon createViewHolderCommon(ViewGroup parent) {
        View itemView = mInflater.inflate(R.layout.fragment_live_item_fol_header, parent, false);
        ViewHolderCommon holder = new ViewHolderCommon(itemView);
        holder.ivHeader = (SimpleDraweeView) itemView.findViewById(R.id.fragment_live_item_header);
        // Every cover shares one LayoutParams object, so all covers get the same computed size.
        holder.ivHeader.setLayoutParams(mImageViewLayoutParams);
        holder.ivLive = (LinearLayout) itemView.findViewById(R.id.fragment_live_item_isLive);
        holder.ivPhone = (ImageView) itemView.findViewById(R.id.fragment_live_item_isPhone);
        holder.nickName = (TextView) itemView.findViewById(R.id.fragment_live_item_nickName);
        holder.count = (TextView) itemView.findViewById(R.id.fragment_live_item_count);
        holder.ivDiv = (FrameLayout) itemView.findViewById(R.id.fragment_live_item_header_div);
        return holder;
    }

    /**
     * 创建ViewHolderEmpty
     */
    private ViewHolderEmpty createViewHolderEmpty(ViewGroup parent) {
        View emptyView = mInflater.inflate(R.layout.fragment_live_item_fol_empty, parent, false);
        ViewHolderEmpty viewHolderEmpty = new ViewHolderEmpty(emptyView);
        viewHolderEmpty.ivDiv = (FrameLayout) emptyView.findViewById(R.id.fragment_live_item_fol_empty_div);
        // The placeholder frame gets the wider shared size computed in initLayoutParams.
        viewHolderEmpty.ivDiv.setLayoutParams(mEmptyViewLayoutparams);
        return viewHolderEmpty;
    }

    /**
     * 更新数据源
     */
    public void setData(ArrayList<AnchorBean> data) {
        // The list is replaced without notifyDataSetChanged, so the RecyclerView redraws only when
        // the caller notifies it.
        this.mData = data;
    }

    /**
     * ViewHolder 提高效率，避免多次调用findViewById
     */
    public static class ViewHolderCommon extends RecyclerView.ViewHolder {
        SimpleDraweeView ivHeader;
        LinearLayout ivLive;
        ImageView ivPhone;
        TextView nickName;
        TextView count;
        FrameLayout ivDiv;

        public ViewHolderCommon(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolderEmpty extends RecyclerView.ViewHolder {
        FrameLayout ivDiv;
        ImageView ivHeader;
        ImageView ivCircle;

        public ViewHolderEmpty(View itemView) {
            super(itemView);
        }
    }
}
