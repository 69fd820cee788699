/*
 * Shows recommended anchors as a pager of cover images, with an optional infinite-loop mode, and
 * opens an anchor's room when startAction is called for a page. The list size is cached in mSize
 * and refreshed by setAnchorList. getCount and getPosition both use mSize to wrap pager positions
 * onto the list. If the media native libraries are missing, startAction downloads them behind a
 * loading dialog before the start-up callback continues; that path casts the context to
 * HomeActivity.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.RecommendAnchorBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.tools.ListUtils;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.manager.MainManager;
import com.qualator.global.briretix.widget.unit.RecyclingPagerAdapter;

import java.util.ArrayList;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private static final String TAG = "ImagePagerAdapter";

    private Context mContext;
    private ArrayList<RecommendAnchorBean> mHotAnchorList;
    /**
     * Cached list size that must change together with the list; setAnchorList updates both.
     */
    private int mSize;
    private boolean mIsInfiniteLoop;

    private ImageView[] mContent;

    public ImagePagerAdapter(Context context, ArrayList<RecommendAnchorBean> list) {
        mContent = new ImageView[3];
        this.mContext = context;
        mHotAnchorList = list;
        this.mSize = ListUtils.getSize(mHotAnchorList);
        this.mIsInfiniteLoop = false;
    }

    private int getPosition(int position) {
        // Wraps only in loop mode with a non-empty list; for example, position 10 over 4 anchors
        // becomes 2.
        return mIsInfiniteLoop && mSize > 0 ? position % mSize : position;
    }

    @Override
    public int getCount() {
        return mIsInfiniteLoop && mSize > 0 ? Integer.MAX_VALUE : mSize;
    }

    /**
     * A position near the middle of the Integer.MAX_VALUE range, rounded down to a multiple of the
     * size, so it maps to item 0 and leaves room to scroll both ways; with size 4, 1073741823 -
     * 1073741823 % 4 gives 1073741820.
     */
    public int getDataCenter() {
        return mSize == 0 ? 0 : Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % mSize;
    }

    public RecommendAnchorBean getItem(int position) {
        return mHotAnchorList.get(getPosition(position));
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (mContent[position % 3] == null) {
            holder = new ViewHolder();
            holder.imageView = new SimpleDraweeView(mContext);
            holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view = holder.imageView;
            holder.imageView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The cover URL is BASE_URL followed by the anchor's liveImageUrl, passed with a default
        // slide-show drawable resource.
        AnchorBean bean = mHotAnchorList.get(getPosition(position));
        ImageLoader.loadImage(holder.imageView, BrireTixHttpApi.BASE_URL
                + bean.liveImageUrl, R.drawable.main_slide_show_default);

        return view;
    }

    public boolean isInfiniteLoop() {
        return mIsInfiniteLoop;
    }

    public void setAnchorList(ArrayList<RecommendAnchorBean> list) {
        mHotAnchorList = list;
        mSize = ListUtils.getSize(mHotAnchorList);
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        mIsInfiniteLoop = isInfiniteLoop;
        return this;
    }

    public void startAction(int position) {
        final AnchorBean bean = mHotAnchorList.get(getPosition(position));
        // Downloads only when both library checks fail; if either check passes, the room opens at
        // once.
        if (!MainManager.checkNativeLibEnable(mContext)
                && !MainManager.checkMediaSoLibrary(mContext)) {
            ((HomeActivity) mContext).showLoadingDialog("", this.mContext.getString(R.string.main_download_lib));
            MainManager.downloadMediaSoLibaray(mContext, new MainManager.StartUpCallBack(mContext, bean) {
                @Override
                public void onFinish(int code) {
                    ((HomeActivity) mContext).dismissLoadingDialogs();
                    super.onFinish(code);
                }
            });
        } else {
            AnchorRoomActivity.launch(mContext, bean, "anchor_room");
        }
    }

    private class ViewHolder {
        SimpleDraweeView imageView;
    }
}
