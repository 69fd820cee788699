/*
 * Shows a top banner carousel in the live list, with a row of dots marking the current page. The
 * constructor sizes the banner from the screen width and builds an adapter whose click handler
 * opens either a browser page or an anchor room, depending on the banner type. prepareItemView
 * wires the pager to its size, adapter, scroll timing and page listener, so it must run before
 * setData. setData then loads the banners, rebuilds the dots, and turns on looping and auto scroll
 * only when there is more than one banner. mPreIndex is shared by the dot builder and the page
 * listener and remembers which dot is highlighted.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.BannerPagerAdapter;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.IListItemBean;
import com.qualator.global.briretix.bean.LiveTopBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.activity.InnerBrowserActivity;
import com.qualator.global.briretix.ui.manager.MainManager;
import com.qualator.global.briretix.widget.unit.AutoScrollViewPager;

public class LiveTopItemView extends FrameLayout implements IListItemView {
    private static final float BANNER_WIDTH_HEIGHT_RATIO = 4.8f;//Banner图片在长高的比例
    private static final String TAG = "LiveTopItemView";
    private static final String LIVE = "live";
    private static final int BANNER_INTERVAL_TIME = 3000;

    /**
     * Index of the highlighted dot. It is not reset when new data arrives, so a value past the new
     * dot count finds no view and no dot is highlighted until the next page change.
     */
    private int mPreIndex;
    private int mCurrIndex;

    private BannerPagerAdapter mBannerAdapter;
    private FrameLayout.LayoutParams mBannerLayoutParams;
    private LinearLayout.LayoutParams mBannerDotLayoutParams;

    private AutoScrollViewPager mBanner;
    private LinearLayout mDotsContainer;


    public LiveTopItemView(Context context) {
        this(context, null);
    }

    public LiveTopItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTopItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int screenWidth = BrireTixUIs.getScreenWidth();       //直接获取屏幕的总宽度
        // A 1080 px wide screen gives 1080 / 4.8 = 225 px.
        int bannerHeight = (int) (screenWidth / BANNER_WIDTH_HEIGHT_RATIO);//直播顶部的Banner高度
        mBannerLayoutParams = new FrameLayout.LayoutParams(screenWidth, bannerHeight);

        // One LayoutParams object is shared by every dot.
        mBannerDotLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        initBannerAdapter(context);
    }

    /**
     * A roomId that is not a number falls back to 0 and is logged, and the room is still opened
     * with that id.
     */
    private void enterAnchorRoom(final Context context,LiveTopBean.LiveBannerBean bean) {
        AnchorBean anchorBean = new AnchorBean();
        try {
            anchorBean.roomId = Integer.parseInt(bean.roomId);
        } catch (NumberFormatException e) {
            anchorBean.roomId = 0;
            Console.error(TAG, e.getMessage());
        }

        // The download path runs only when both checks fail. The context must be a HomeActivity
        // for the loading dialog casts, and onFinish closes the dialog before the base callback
        // runs.
        if (!MainManager.checkNativeLibEnable(context)
                && !MainManager.checkMediaSoLibrary(context)) {
            ((HomeActivity) context).showLoadingDialog("", context.getString(R.string.main_download_lib));
            MainManager.downloadMediaSoLibaray(context,
                    new MainManager.StartUpCallBack(context, anchorBean) {
                        @Override
                        public void onFinish(int resultCode) {
                            ((HomeActivity) context).dismissLoadingDialogs();
                            super.onFinish(resultCode); // 回调到父处理类
                        }
                    });
        } else {
            AnchorRoomActivity.launch(context, anchorBean, LIVE);
        }
    }

    private ImageView getDotView(int index) {
        // ViewGroup.getChildAt returns null for an index outside the children, so callers check
        // for null.
        return (ImageView) mDotsContainer.getChildAt(index);
    }

    private void initBannerAdapter(final Context context) {
        mBannerAdapter = new BannerPagerAdapter(context);
        mBannerAdapter.setOnItemClickListener(new BannerPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, LiveTopBean.LiveBannerBean bean) {
                // Banners whose type matches neither constant are ignored.
                if (LiveTopBean.LiveBannerBean.BANNER_ENTER_BROWSER.equals(bean.type)) {
                    InnerBrowserActivity.lanuch(context, bean.imgTitle, bean.imgUrl);
                } else if (LiveTopBean.LiveBannerBean.BANNER_ENTER_ROOM.equals(bean.type)) {
                    enterAnchorRoom(context, bean);
                }
            }
        });
    }

    /**
     * Removes the old dots first so that repeated setData calls don't stack them. No dots are
     * built for zero or one banner; otherwise the dot at mPreIndex is marked selected after
     * building.
     */
    private void initBottomDots(int size) {
        mDotsContainer.removeAllViews();

        if (size > 1) {
            for (int index = 0; index < size; index++) {
                ImageView imageView = new ImageView(getContext());
                // The margin is in raw pixels.
                mBannerDotLayoutParams.rightMargin = 15;
                imageView.setImageResource(R.drawable.live_banner_dot_normal);
                mDotsContainer.addView(imageView, mBannerDotLayoutParams);
            }

            ImageView imageView = getDotView(mPreIndex);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.anchor_room_dot_selected);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Auto scroll follows window visibility, starting when the window is shown and stopping
        // when it is hidden. Before prepareItemView, mBanner is null and nothing happens.
        super.onWindowVisibilityChanged(visibility);

        if (mBanner != null) {
            if (visibility == VISIBLE) {
                mBanner.startAutoScroll();
            } else if (visibility == GONE || visibility == INVISIBLE) {
                mBanner.stopAutoScroll();
            }
        }
    }

    @Override
    public void prepareItemView() {
        mBanner = (AutoScrollViewPager) findViewById(R.id.fragment_live_item_viewPager);
        mDotsContainer = (LinearLayout) findViewById(R.id.fragment_live_item_top_banner_dots);

        // 设置布局
        mBanner.setLayoutParams(mBannerLayoutParams);
        mBanner.setAdapter(mBannerAdapter);

        // 调整ViewPager的滚动时间，以及时间间隔
        mBanner.setInterval(BANNER_INTERVAL_TIME); // 设置时间间隔
        mBanner.setScrollDurationFactor(5);      // 设置切换时页面间隔的滚动时间

        // 设置ViewPager的监听事件
        mBanner.setOnPageChangeListener(new TopBannerChangeListener());
    }

    @Override
    public void setData(IListItemBean data) {
        if (data instanceof LiveTopBean) {
            LiveTopBean topBean = (LiveTopBean) data;
            // A null list leaves the current banners and dots unchanged.
            if (topBean.topList != null) {
                int size = topBean.topList.size();

                // The adapter is switched to non-looping and refreshed before the new banners are
                // added. The loop mode is decided from the count only afterwards.
                mBannerAdapter.setInfiniteLoop(false);
                mBannerAdapter.notifyDataSetChanged();
                mBannerAdapter.addData(topBean.topList);
                initBottomDots(size);

                // With zero or one banner there are no dots, no loop and no auto scroll.
                if (size > 1) {
                    mBanner.startAutoScroll();
                    mBannerAdapter.setInfiniteLoop(true);
                } else {
                    mBanner.stopAutoScroll();
                    mBannerAdapter.setInfiniteLoop(false);
                }
                mBannerAdapter.notifyDataSetChanged();
            }
        }
    }

    // ** TopBannerChangeListener : ViewPager的监听事件 **//
    private class TopBannerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // With a single banner there are no dots, so a page selection does nothing.
            int dotsCount = mDotsContainer.getChildCount();
            if (dotsCount > 0) {
                // Maps looping pager positions onto dots: with 3 dots, position 7 selects dot 1.
                mCurrIndex = position % dotsCount;

                ImageView currentDots = getDotView(mCurrIndex);
                ImageView previousDots = getDotView(mPreIndex);

                if (currentDots != null) {
                    currentDots.setImageResource(R.drawable.anchor_room_dot_selected);
                }

                if (previousDots != null) {
                    previousDots.setImageResource(R.drawable.live_banner_dot_normal);
                }

                // Remembered so that the next selection can reset this dot to the normal image.
                mPreIndex = mCurrIndex;
            }
        }
    }
}
