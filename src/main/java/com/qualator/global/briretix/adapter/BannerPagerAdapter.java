/*
 * Gives a pager full-width banner images from a list of LiveBannerBean entries, loads each image
 * through ImageLoader and passes taps to an optional listener. In infinite-loop mode getCount
 * reports Integer.MAX_VALUE, and getPosition uses a modulo to map each pager position back onto
 * the list, so the banners repeat. All image views share one set of layout params, computed once
 * in the constructor from the screen width. addData replaces the list contents in place.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.LiveTopBean.LiveBannerBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.widget.unit.RecyclingPagerAdapter;

import java.util.ArrayList;

public class BannerPagerAdapter extends RecyclingPagerAdapter {

    /**
     * Width-to-height ratio for banner images; the image height is the screen width divided by
     * this value.
     */
    private static final float IMAGE_WIDTH_HEIGHT_RADIO = 5.380597F;

    private Context mContext;
    private ArrayList<LiveBannerBean> mTopList;
    private boolean mIsInfiniteLoop;
    private OnItemClickListener mListener;
    private FrameLayout.LayoutParams mImageViewLayoutParams;

    public BannerPagerAdapter(Context context) {
        this(context, new ArrayList<LiveBannerBean>());
    }

    /**
     * The given list is held as-is, and addData later clears and refills that same object.
     */
    public BannerPagerAdapter(Context context, ArrayList<LiveBannerBean> topBeanList) {
        this.mContext = context;
        this.mTopList = topBeanList;
        initLayoutParams();
    }

    /**
     * In loop mode, position 7 with 3 banners maps to 7 % 3 = 1; with loop off the position is
     * used directly.
     */
    private int getPosition(int position) {
        return mIsInfiniteLoop ? position % getSize(mTopList) : position;
    }

    private int getSize(ArrayList<LiveBannerBean> topList) {
        return topList != null ?topList.size() : 0;
    }

    /**
     * For example, a 1080-pixel-wide screen gives 1080 / 5.380597 ≈ 200.7, which truncates to an
     * image height of 200.
     */
    private void initLayoutParams() {
        int screenWidth = BrireTixUIs.getScreenWidth();
        int imageHeight = (int) (screenWidth / IMAGE_WIDTH_HEIGHT_RADIO);
        mImageViewLayoutParams = new FrameLayout.LayoutParams(screenWidth, imageHeight);
    }

    /**
     * Replaces rather than appends: the old banners are cleared before the new ones are added.
     */
    public void addData(ArrayList<LiveBannerBean> bannerBeanList) {
        mTopList.clear();
        mTopList.addAll(bannerBeanList);
    }

    @Override
    public int getCount() {
        // Loop mode with at least one banner reports Integer.MAX_VALUE pages, so the pager
        // practically never reaches an end.
        return mIsInfiniteLoop && getSize(mTopList) > 0 ? Integer.MAX_VALUE : getSize(mTopList);
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A new page is built in code as a SimpleDraweeView that is both the page view and the
        // holder's image, using the shared layout params.
        if (view == null) {
            holder = new ViewHolder();
            view = holder.iv = new SimpleDraweeView(mContext);
            holder.iv.setLayoutParams(mImageViewLayoutParams);
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final LiveBannerBean bean = mTopList.get(getPosition(position));
        final ImageView iv = holder.iv;
        // The listener field is read at tap time, so a listener set after binding still gets
        // clicks; each bind captures its own bean, so a recycled view reports the banner it
        // currently shows.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(iv, bean);
                }
            }
        });

        ImageLoader.loadImage(holder.iv, bean.imgSrc,
                R.drawable.store_car_card_bg);

        return view;
    }

    public boolean isInfiniteLoop() {
        return this.mIsInfiniteLoop;
    }

    /**
     * Returns this, so the call can be chained after the constructor.
     */
    public BannerPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.mIsInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private static class ViewHolder {
        SimpleDraweeView iv;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, LiveBannerBean bean);
    }
}
