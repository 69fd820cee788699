/*
 * Shows a horizontal row of followed anchors as one item of a list, feeding the followList of a
 * LiveFolBean into a RecyclerView adapter. The constructors compute the row size and create the
 * adapter and layout manager. prepareItemView then looks up the RecyclerView and attaches them, so
 * it must run before the row can show anything, and setData replaces the adapter data afterwards.
 * Tapping an anchor opens its room, first downloading the media library when both library checks
 * fail.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.LiveFolRecyclerViewAdapter;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.IListItemBean;
import com.qualator.global.briretix.bean.LiveFolBean;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.manager.MainManager;

public class LiveFolItemView extends FrameLayout implements IListItemView {
    private static final String TAG_LIVE = "live";
    private static final float LIVE_FOLLOW_WIDTH_HEIGHT_RADIO = 1.3333334f; // 关注主播图像宽高比

    private LiveFolRecyclerViewAdapter mAdapter;
    private FrameLayout.LayoutParams mLayoutParams;
    private LinearLayoutManager mLinearLayoutManager;

    private RecyclerView mRecyclerView;

    private LiveFolBean mFolBean;
    private Context mContext;

    public LiveFolItemView(Context context) {
        this(context, null);
    }

    public LiveFolItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFolItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams(context);
        initAdapter(context);
        // Assigned after initAdapter, which still works because the click listener reads mContext
        // only when an item is tapped, and by then it is set.
        mContext = context;
    }

    private void initAdapter(Context context) {
        mAdapter = new LiveFolRecyclerViewAdapter(context);
        mAdapter.setOnItemClickListener(new LiveFolRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, AnchorBean bean) {
                // The download path runs only when both checks fail. The context must be a
                // HomeActivity for the loading dialog casts to succeed.
                if (!MainManager.checkNativeLibEnable(mContext)
                        && !MainManager.checkMediaSoLibrary(mContext)) {
                    ((HomeActivity) mContext).showLoadingDialog("", mContext.getString(R.string.main_download_lib));
                    // The callback is built with the tapped bean, and its onFinish closes the
                    // loading dialog before handing the result code to the base callback.
                    MainManager.downloadMediaSoLibaray(mContext,
                            new MainManager.StartUpCallBack(mContext, bean) {
                                @Override
                                public void onFinish(int resultCode) {
                                    ((HomeActivity) mContext).dismissLoadingDialogs();
                                    super.onFinish(resultCode); // 回调到父处理类
                                }
                            });
                } else {
                    AnchorRoomActivity.launch(mContext, bean, TAG_LIVE);
                }
            }
        });
    }

    private void initLayoutParams(Context context) {
        // 关注
        int followWidth = BrireTixUIs.getScreenWidth();
        // With COMPLEX_UNIT_PX, applyDimension returns the pixel value from getDimension
        // unchanged.
        float followMarginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.fragment_live_item_title_maringRight), context.getResources().getDisplayMetrics());
        // Height is half of the screen width minus the margin, divided by the 4:3 ratio: a 1080 px
        // screen and a 20 px margin give (1080 - 20) / 2 / 1.3333334 = 397 px after truncation.
        int followHeight = (int) ((followWidth - followMarginRight) / 2.0f / LIVE_FOLLOW_WIDTH_HEIGHT_RADIO);

        mLayoutParams = new FrameLayout.LayoutParams(followWidth, followHeight);
        // Kept for prepareItemView, because the RecyclerView needs a layout manager before it can
        // lay out any rows.
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void prepareItemView() {
        // Must be called after the layout's children exist; it applies the precomputed size, the
        // horizontal manager and the adapter.
        mRecyclerView = (RecyclerView) findViewById(R.id.fragment_live_item_recommand_hsv);

        mRecyclerView.setLayoutParams(mLayoutParams);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setData(IListItemBean data) {
        // Beans of any other type are ignored and leave the previous row in place.
        if (data instanceof LiveFolBean) {
            mFolBean = (LiveFolBean) data;

            // 更新关注数据
            mAdapter.setData(mFolBean.followList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
