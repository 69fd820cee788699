/*
 * Renders one list row with up to two anchors side by side: the first column uses the F views and
 * the second uses the S views. The host calls prepareItemView once to look up child views, size
 * both images and attach click handlers. It then calls setData for each row, which stores the two
 * anchors and fills each column, or hides a column whose anchor is null. A tap on a column reads
 * the stored anchor and opens its room. If both library checks fail, it first downloads a media
 * library through MainManager and shows a loading dialog on the HomeActivity while that runs.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.IListItemBean;
import com.qualator.global.briretix.bean.LiveUGCBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.manager.MainManager;

public class LiveUGCItemView extends LinearLayout implements IListItemView {

    private static final String CURRENT_PAGE_NAME = "live";
    private static final int UGC_COLUMN_ONE = 1;
    private static final int UGC_COLUMN_TWO = 2;
    private static final String LIVE_TAG_IOS = "ios";
    private static final String LIVE_TAG_ANDROID = "android";

    /**
     * Width-to-height ratio of 4:3, used to derive each image's height from its width.
     */
    private static final float IMAGE_WIDTH_HEIGHT_RADIO = 4.0f / 3;

    private Context mContext;

    /**
     * Anchor shown in the first column, read later by that column's click handler; null leaves the
     * column empty and its clicks ignored.
     */
    private AnchorBean mAnchorF;
    private AnchorBean mAnchorS;

    private SimpleDraweeView mImgF;
    private SimpleDraweeView mImgS;

    private ImageView mIsPhoneF;
    private ImageView mIsPhoneS;

    private LinearLayout mIsLiveF;
    private LinearLayout mIsLiveS;

    private TextView mCountF;
    private TextView mCountS;

    private TextView mNickNameF;
    private TextView mNickNameS;

    private RelativeLayout mContainerF;
    private RelativeLayout mContainerS;

    private FrameLayout mDivF;
    private FrameLayout mDivS;

    /**
     * A single LayoutParams instance, computed once in the constructor and applied to both images,
     * so the two columns always have the same size.
     */
    private RelativeLayout.LayoutParams mImageLayoutParams;

    public LiveUGCItemView(Context context) {
        this(context, null);
    }

    public LiveUGCItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUGCItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageLayoutParams = getImageViewLayoutParams();
        mContext = context;
    }

    private RelativeLayout.LayoutParams getImageViewLayoutParams() {
        // Each image takes half the screen width. For example, a 1080-pixel screen gives a width
        // of 540 and a height of 540 / (4/3) = 405.
        int width = (int) (BrireTixUIs.getScreenWidth() / 2.0F);
        int height = (int) (width / IMAGE_WIDTH_HEIGHT_RADIO);
        return new RelativeLayout.LayoutParams(width, height);
    }

    private void initImageViewSize() {
        mImgF.setLayoutParams(mImageLayoutParams);
        mImgS.setLayoutParams(mImageLayoutParams);
    }

    private void initListener() {
        mDivF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setData can store null for a column, so a tap on an empty column does nothing.
                if (mAnchorF != null) {
                    enterAnchorRoom(mContext, mAnchorF);
                }
            }
        });
        mDivS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAnchorS != null) {
                    enterAnchorRoom(mContext, mAnchorS);
                }
            }
        });
    }

    /**
     * Runs only from prepareItemView and needs the child views to already be in the hierarchy;
     * until then every view field is null and setData would fail.
     */
    private void initView() {
        mImgF = (SimpleDraweeView) findViewById(R.id.fragment_live_item_headerF);
        mImgS = (SimpleDraweeView) findViewById(R.id.fragment_live_item_headerS);

        mIsLiveF = (LinearLayout) findViewById(R.id.fragment_live_item_isLiveF);
        mIsLiveS = (LinearLayout) findViewById(R.id.fragment_live_item_isLiveS);

        mIsPhoneF = (ImageView) findViewById(R.id.fragment_live_item_isPhoneF);
        mIsPhoneS = (ImageView) findViewById(R.id.fragment_live_item_isPhoneS);

        mNickNameF = (TextView) findViewById(R.id.fragment_live_item_nickNameF);
        mNickNameS = (TextView) findViewById(R.id.fragment_live_item_nickNameS);

        mCountF = (TextView) findViewById(R.id.fragment_live_item_countF);
        mCountS = (TextView) findViewById(R.id.fragment_live_item_countS);

        mDivF = (FrameLayout) findViewById(R.id.fragment_live_item_headerF_div);
        mDivS = (FrameLayout) findViewById(R.id.fragment_live_item_headerS_div);

        mContainerS = (RelativeLayout) findViewById(R.id.fragment_live_item_containerS);
        mContainerF = (RelativeLayout) findViewById(R.id.fragment_live_item_containerF);
    }


    private void loadImage(String liveImage, SimpleDraweeView draweeView) {
        if (!TextUtils.isEmpty(liveImage)) {
            ImageLoader.loadImage(draweeView, liveImage);
        } else {
            // Clearing the URI keeps the cell from still showing the image set by an earlier
            // setData call.
            draweeView.setImageURI(null);
        }
    }

    private void updateAnchorStatus(AnchorBean anchor, int column) {
        switch (column) {
            case UGC_COLUMN_ONE :
                if (anchor != null) {
                    mContainerF.setVisibility(VISIBLE);
                    loadImage(anchor.liveImageUrl, mImgF);
                    updateTextStatus(mNickNameF, anchor.name);
                    // likeNum is turned into a string, so the count text is never cleared, not
                    // even for zero.
                    updateTextStatus(mCountF, String.valueOf(anchor.likeNum));
                    updateIsLive(mIsLiveF, mIsPhoneF, anchor.isLive, anchor.streamType);
                } else {
                    // INVISIBLE rather than GONE keeps the empty column's space, so the other
                    // column keeps its position and width.
                    mContainerF.setVisibility(INVISIBLE);
                }
                break;
            case UGC_COLUMN_TWO :
                if (anchor != null) {
                    mContainerS.setVisibility(VISIBLE);
                    loadImage(anchor.liveImageUrl, mImgS);
                    updateTextStatus(mNickNameS, anchor.name);
                    updateTextStatus(mCountS, String.valueOf(anchor.likeNum));
                    updateIsLive(mIsLiveS, mIsPhoneS, anchor.isLive, anchor.streamType);
                } else {
                    mContainerS.setVisibility(INVISIBLE);
                }
                break;
        }
    }

    private void updateIsLive(LinearLayout mIsLive, ImageView isPhone, boolean isLive, String streamType) {
        if (isLive) {
            mIsLive.setVisibility(VISIBLE);
            // The match ignores case. Both "ios" and "android" show the phone icon, and any other
            // value, null included, hides it.
            if (LIVE_TAG_IOS.equalsIgnoreCase(streamType)) {
                isPhone.setVisibility(VISIBLE);
            } else if (LIVE_TAG_ANDROID.equalsIgnoreCase(streamType)) {
                isPhone.setVisibility(VISIBLE);
            } else {
                isPhone.setVisibility(GONE);
            }
        } else {
            mIsLive.setVisibility(GONE);
            isPhone.setVisibility(GONE);
        }
    }

    private void updateTextStatus(TextView textView, String content) {
        // Null or empty content clears the text the view already shows.
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        } else {
            textView.setText("");
        }
    }


    public void enterAnchorRoom(final Context context, AnchorBean anchor) {
        // If either library check passes, the room opens at once; otherwise the library is
        // downloaded first.
        if (MainManager.checkNativeLibEnable(context) || MainManager.checkMediaSoLibrary(context)) {
            AnchorRoomActivity.launch(context, anchor, CURRENT_PAGE_NAME);
        } else {
            ((HomeActivity) context).showLoadingDialog("", context.getString(R.string.main_download_lib));
            // The callback is built with the anchor; when it finishes it closes the loading dialog
            // and then runs the base StartUpCallBack handling with the result code.
            MainManager.downloadMediaSoLibaray(context, new MainManager.StartUpCallBack(context, anchor) {
                @Override
                public void onFinish(int code) {
                    ((HomeActivity) context).dismissLoadingDialogs();
                    super.onFinish(code);
                }
            });
        }
    }

    @Override
    public void prepareItemView() {
        // Order matters: initView fills the fields that initImageViewSize and initListener use,
        // and all three must run before setData.
        initView();
        initImageViewSize();
        initListener();
    }

    @Override
    public void setData(IListItemBean item) {
        // Any other bean type is ignored, and the row keeps whatever it showed before.
        if (item instanceof LiveUGCBean) {
            LiveUGCBean liveUGCBean = (LiveUGCBean) item;
            mAnchorF = liveUGCBean.ugcBean.mBeanF;
            mAnchorS = liveUGCBean.ugcBean.mBeanS;
            updateAnchorStatus(mAnchorF, UGC_COLUMN_ONE);
            updateAnchorStatus(mAnchorS, UGC_COLUMN_TWO);
        }
    }
}
