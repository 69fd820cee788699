/*
 * Binds a list of AnchorBean entries to RecyclerView cards showing a cover image, name, like count
 * and live badges. A single LayoutParams object, sized once from the screen width in the
 * constructor, is given to every card's cover, so all covers share one size. onCreateViewHolder
 * looks up the child views once per holder. onBindViewHolder fills them for each position and
 * wires the cover frame to the optional item click listener.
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

import java.util.ArrayList;

public class LiveRecRecyclerViewAdapter extends RecyclerView.Adapter<LiveRecRecyclerViewAdapter.ViewHolder> {

    private static final String LIVE_TAG_ANDROID = "android";
    private static final String LIVE_TAG_IOS = "ios";
    /**
     * Height over width of the cover; 4/3 makes the cover taller than it is wide.
     */
    private static final float IMAGE_HEIGHT_WIDTH_RADIO = 4.0f / 3.0f;
    // 封面图片的布局参数
    private RelativeLayout.LayoutParams mImageViewLp;

    private ArrayList<AnchorBean> mData;

    private LayoutInflater mInflater;

    public LiveRecRecyclerViewAdapter(Context context) {
        this(context, new ArrayList<AnchorBean>());
    }

    public LiveRecRecyclerViewAdapter(Context context, ArrayList<AnchorBean> data) {
        super();
        mInflater = LayoutInflater.from(context);
        initLayoutParams(context);
        mData = data;
    }

    /**
     * 初始化图片布局参数
     */
    private void initLayoutParams(Context context) {
        // COMPLEX_UNIT_PX returns the dimension unchanged, so the width is the screen width minus
        // that dimen in pixels. Example: a 1080 px screen and a 30 px dimen give width 1050 and
        // height 1400.
        int imageWidth = (int) (BrireTixUIs.getScreenWidth() - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.fragment_live_item_title_marginRight),
                context.getResources().getDisplayMetrics()));
        mImageViewLp = new RelativeLayout.LayoutParams(imageWidth,
                (int) (imageWidth * IMAGE_HEIGHT_WIDTH_RADIO));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final AnchorBean anchorBean = mData.get(position);
        if (anchorBean.isLive) {
            viewHolder.ivLive.setVisibility(View.VISIBLE);
            // The phone badge shows only for a live item whose streamType matches either tag,
            // ignoring case. Calling equalsIgnoreCase on the constant gives false for a null
            // streamType.
            if (LIVE_TAG_IOS.equalsIgnoreCase(anchorBean.streamType)) {
                viewHolder.ivPhone.setVisibility(View.VISIBLE);
            } else if (LIVE_TAG_ANDROID.equalsIgnoreCase(anchorBean.streamType)) {
                viewHolder.ivPhone.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivPhone.setVisibility(View.GONE);
            }

        } else {
            // Both badges are reset here because a recycled holder may have shown a live item
            // before.
            viewHolder.ivLive.setVisibility(View.GONE);
            viewHolder.ivPhone.setVisibility(View.GONE);
        }
        viewHolder.nickName.setText(anchorBean.name);
        viewHolder.count.setText(String.valueOf(anchorBean.likeNum));
        ImageLoader.loadImage(viewHolder.ivHeader, anchorBean.liveImageUrl);
        // 主播被点击
        if (mOnItemClickListener != null) {
            viewHolder.ivDiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the cover view rather than the clicked frame, together with the
                    // bound bean.
                    mOnItemClickListener.onItemClick(viewHolder.ivHeader, anchorBean);
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = mInflater.inflate(R.layout.fragment_live_item_rec_header, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.ivHeader = (SimpleDraweeView) itemView.findViewById(R.id.fragment_live_item_header);
        viewHolder.ivHeader.setLayoutParams(mImageViewLp);
        viewHolder.ivHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.ivLive = (LinearLayout) itemView.findViewById(R.id.fragment_live_item_isLive);
        viewHolder.ivPhone = (ImageView) itemView.findViewById(R.id.fragment_live_item_isPhone);
        viewHolder.nickName = (TextView) itemView.findViewById(R.id.fragment_live_item_nickName);
        viewHolder.count = (TextView) itemView.findViewById(R.id.fragment_live_item_count);
        viewHolder.ivDiv = (FrameLayout) itemView.findViewById(R.id.fragment_live_item_header_div);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView ivHeader;
        LinearLayout ivLive;
        ImageView ivPhone;
        TextView nickName;
        TextView count;
        FrameLayout ivDiv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setData(ArrayList<AnchorBean> data) {
        // Replaces the list without notifying; RecyclerView shows the new list only after one of
        // the notify methods is called.
        mData = data;
    }

    // 点击监听逻辑
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, AnchorBean data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
