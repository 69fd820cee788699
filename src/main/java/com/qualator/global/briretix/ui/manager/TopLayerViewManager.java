/*
 * Drives the top bar of the anchor room screen: it looks up the bar's views in the hosting
 * AnchorRoomActivity, sends every click to one onClick switch, and shows or hides the back layout
 * with slide animations. Follow, push-reminder and report actions all read and change the shared
 * room state at mVideoActivity.mRoom.anchor. A follow request goes through FollowOperationTask and
 * comes back through TaskHandler, which flips the local follow flag and icon. A report request
 * runs in AgainstTask, whose onPostExecute dismisses the loading dialog and shows the outcome as a
 * toast.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.AnchorNotifyTask;
import com.qualator.global.briretix.asyn.impl.FollowOperationTask;
import com.qualator.global.briretix.asyn.impl.SingleBeanTask;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.CurrentUserInAnchorRoomBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.NetTypeUtils;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.widget.AnchorRoomSharePopWin;
import com.qualator.global.briretix.widget.ScrollControlView;
import com.qualator.global.http.bean.BrireTixDataHull;

/**
 * Receives the end events of its own slide animations and the clicks of its own views; it holds no
 * state beyond view references and the activity it was built with.
 */
public class TopLayerViewManager implements Animation.AnimationListener, View.OnClickListener {
    private RelativeLayout mTopLayout;
    private ScrollControlView mVisitorScrollView;
    private LinearLayout mBackLayout;
    private ImageView mBackImageV;
    private RelativeLayout mHeadLayout;
    private SimpleDraweeView mHeadImageV;
    private TextView mAnchorName;
    private ImageView mShareImageV;
    private ImageView mFollowImageV;
    private ImageView mMoreImageV;
    private ImageView mInformImageV;
    private ImageView mPushImageV;
    private RelativeLayout mMoreLayout;
    /**
     * Loaded once in initAnimation with this class as listener, so onAnimationStart and
     * onAnimationEnd fire for each of them.
     */
    private TranslateAnimation mDownOutAnimation;
    private TranslateAnimation mUpInAnimation;
    private TranslateAnimation mUpOutAnimation;

    /**
     * Inner, non-static handler, so it can reach mVideoActivity; it only acts on
     * FOLLOW_SECESSFULL, which requestFollow passes to FollowOperationTask as the reply code.
     */
    public class TaskHandler extends BaseHandler {
        public static final int FOLLOW_SECESSFULL = 1;
        public static final int DISMISS_DIALOG = 2;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FOLLOW_SECESSFULL:
                mVideoActivity.dismissLoadingDialog();
                if (msg.obj != null) {
                    BaseBean bean = (BaseBean)msg.obj;
                    // The follow and unfollow exception codes count as a finished toggle, the same
                    // as code 0, so the icon still flips for them.
                    if (bean.errorCode == 0 
                            || BaseBean.ERROR_CODE_FOLLOW_EXCEPTION == bean.errorCode 
                            || BaseBean.ERROR_CODE_UNFOLLOW_EXCEPTION == bean.errorCode) {
                        // Inverts the stored flag in two steps: 0 gives isFollow 1 and the field
                        // becomes 1; 1 (or any nonzero) gives 0 and the field becomes 0.
                        int isFollow = mVideoActivity.mRoom.anchor.isFollow == 0 ? 1 : 0;
                        mVideoActivity.mRoom.anchor.isFollow = 0 == isFollow ? 0 : 1;
                        setFollowImageV(1 == mVideoActivity.mRoom.anchor.isFollow);
                    } else if(BaseBean.EROOR_CODE_NO_LOGIN == bean.errorCode){
                        LoginManager.startUserLogonActivity(mVideoActivity);
                    }
                } else {
                    // A null payload is reported as an HTTP error and leaves the follow flag and
                    // icon unchanged.
                    Toast.makeText(mVideoActivity, R.string.http_error, Toast.LENGTH_SHORT).show();
                }
                break;
            
            default:
                break;
            }
        }
    }
    
    /**
     * Hides the back layout with the slide-up animation when run.
     */
    private Runnable mTopLayerDissmissRunnable = new Runnable() {
        @Override
        public void run() {
            topLayerShowOrDismiss(false);
        }
    };
    
    /**
     * Report request for the current anchor and room; requestAgainst only starts it for a
     * logged-in user who is not the room's own anchor.
     */
    private class AgainstTask extends SingleBeanTask {
        private long anchorId;
        private int roomId;
        private int againstType;
        
        public AgainstTask(Context context, long anchorId, int roomId,
                int againstType) {
            super(context);
            this.anchorId = anchorId;
            this.roomId = roomId;
            this.againstType = againstType;
        }

        @Override
        protected BrireTixDataHull<BaseBean> doInBackground(String... params) {
            BrireTixDataHull<BaseBean> mBrireTixDataHull;
            // With no network it skips the request and returns a hull holding a new BaseBean,
            // whose errorCode then selects the toast just as a server reply would.
            if (NetTypeUtils.isNetAvailable()) {
                mBrireTixDataHull = BrireTixHttpApi.requestAgainst(anchorId, roomId, againstType);
            } else {
                mBrireTixDataHull = new BrireTixDataHull<BaseBean>();
                mBrireTixDataHull.setDataEntity(new BaseBean());
            }
            return mBrireTixDataHull;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(BrireTixDataHull<BaseBean> result) {
            // Dismisses the dialog even when the result is empty, and a null result or entity then
            // ends here with no toast.
            if (mVideoActivity != null) {
                mVideoActivity.dismissLoadingDialog();
            }
            if ((result != null) && (result.getDataEntity() != null)) {
                int errorCode = result.getDataEntity().errorCode;
                if (errorCode == 0) {
                    Toast.makeText(mVideoActivity, R.string.toast_against_success,
                            Toast.LENGTH_SHORT).show();
                } else if (BaseBean.EROOR_CODE_NO_LOGIN == errorCode) {
                    LoginManager.startUserLogonActivity(mVideoActivity);
                } else {
                    Toast.makeText(mVideoActivity, R.string.toast_against_failure, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    private BrireTixPreferences userInfo = BrireTixPreferences.getInstance();
    private TaskHandler mTaskHandler = new TaskHandler();

    private static final int REPLACE_FOLLOW_TXT = 0;
    private static final String STATISTICS_ENTER_NAME = "liveRoom";
    private AnchorRoomActivity mVideoActivity;
    private String[] mItemName;
    private boolean isEnterAnchorRoom = true;

    private AnchorRoomSharePopWin mAnchorRoomSharePopWin;
    /**
     * Must be created after the activity's layout is set, because findView calls findViewById and
     * then sets listeners on the views it returns.
     */
    public TopLayerViewManager(AnchorRoomActivity activity) {
        mVideoActivity = activity;
        initAnimation();
        findView();
    }

    private void findView() {
        mVisitorScrollView = (ScrollControlView) mVideoActivity
                .findViewById(R.id.visitor_scrollview);
        mTopLayout = (RelativeLayout) mVideoActivity.findViewById(R.id.top_view_layout);
        mBackImageV = (ImageView) mVideoActivity.findViewById(R.id.anchor_room_back);
        mBackLayout = (LinearLayout) mVideoActivity.findViewById(R.id.back_layout);
        mHeadImageV = (SimpleDraweeView) mVideoActivity.findViewById(R.id.anchor_head);
        mHeadLayout = (RelativeLayout) mVideoActivity.findViewById(R.id.anchor_head_layout);
        mAnchorName = (TextView) mVideoActivity.findViewById(R.id.anchor_name);
        mShareImageV = (ImageView) mVideoActivity.findViewById(R.id.anchor_room_share);
        mFollowImageV = (ImageView) mVideoActivity.findViewById(R.id.anchor_room_follow);
        mMoreImageV = (ImageView) mVideoActivity.findViewById(R.id.anchor_room_more);
        mMoreLayout = (RelativeLayout) mVideoActivity.findViewById(R.id.more_layout);
        mInformImageV = (ImageView) mVideoActivity.findViewById(R.id.anchor_room_inform);
        mPushImageV = (ImageView) mVideoActivity.findViewById(R.id.anchor_room_push);

        mBackImageV.setOnClickListener(this);
        mShareImageV.setOnClickListener(this);
        mFollowImageV.setOnClickListener(this);
        mMoreImageV.setOnClickListener(this);
        mInformImageV.setOnClickListener(this);
        mPushImageV.setOnClickListener(this);
        mHeadLayout.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);

        // One share popup is built up front and reused; onActivityResult forwards the Facebook
        // login result to it while it is showing.
        mAnchorRoomSharePopWin = new AnchorRoomSharePopWin(mVideoActivity,AnchorRoomSharePopWin.TYPE_LIVING);
    }

    /**
     * Returns null when there is no activity to take resources from.
     */
    private Drawable getDrawable(int mDrawableRid) {
        return getResource() != null ? getResource().getDrawable(mDrawableRid) : null;
    }

    private Resources getResource() {
        return mVideoActivity != null ? mVideoActivity.getResources() : null;
    }

    private void initAnimation() {
        mDownOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(mVideoActivity,
                R.anim.out_to_down);
        mUpInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(mVideoActivity,
                R.anim.in_from_up);
        mUpOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(mVideoActivity,
                R.anim.out_to_up);

        mDownOutAnimation.setAnimationListener(this);
        mUpInAnimation.setAnimationListener(this);
        mUpOutAnimation.setAnimationListener(this);
    }

    /**
     * Only swaps the icon; the follow flag itself lives in mRoom.anchor and is changed by
     * TaskHandler.
     */
    private void setFollowImageV(boolean isFollowing) {
        mFollowImageV.setImageResource(isFollowing ?
                R.drawable.anchor_room_icon_follow : R.drawable.selecter_anchor_room_unfollow_icon);
    }

    private void setPushImageV() {
        // Updates optimistically: the reminder flag and icon are flipped at once, without waiting
        // for AnchorNotifyTask's reply. For example, isRemind 1 sends "close", sets isRemind to 0
        // and shows the turned-off icon.
        if (LoginManager.checkLogin(mVideoActivity)) {
            boolean isOn = 1 == mVideoActivity.mRoom.anchor.isRemind;
            new AnchorNotifyTask(mVideoActivity).execute(""
                    + mVideoActivity.mRoom.anchor.userId, isOn ? "close" : "open");

            mVideoActivity.mRoom.anchor.isRemind = isOn ? 0 : 1;
            setPushImageV(!isOn);
        }
    }
    private void setPushImageV(boolean isOn) {
        mPushImageV.setImageResource(isOn ?
                R.drawable.selecter_anchor_room_push_cancel_icon : R.drawable.selecter_anchor_room_push_icon);
    }

    /**
     * Show or dissmiss top pop view
     * 
     * @param isShow
     */
    private void topLayerShowOrDismiss(boolean isShow) {
        // The layout is made visible before the slide-in starts so the animation has something to
        // draw.
        if (isShow) {
            mBackLayout.setVisibility(View.VISIBLE);
            mBackLayout.startAnimation(mUpInAnimation);
        } else {
            // No visibility change here; onAnimationStart sets GONE once the slide-up animation
            // begins.
            mBackLayout.startAnimation(mUpOutAnimation);
        }
    }

    public boolean isMoreLayoutShowen() {
        return mMoreLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Only reaches the share popup while it is on screen; otherwise the result is ignored here.
     */
    public void onActivityResult() {
        if (mAnchorRoomSharePopWin != null && mAnchorRoomSharePopWin.isShowing()) {
            mAnchorRoomSharePopWin.onFacebookLoginResult();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clears the finished animation from the back layout so its transform no longer applies.
        mBackLayout.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Matches by the animation instances created in initAnimation, so the visibility is set
        // only for the up-in and up-out slides.
        if (animation.equals(mUpOutAnimation)) {
            mBackLayout.setVisibility(View.GONE);
        } else if (animation.equals(mUpInAnimation)) {
            mBackLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_layout:
            // Tapping the back layout runs the public toggle, which reads the current visibility
            // to decide whether to show or hide.
            topLayerShowOrDismiss();
            break;
        case R.id.anchor_room_back:
            mVideoActivity.unregistAndFinish();
            break;
        case R.id.anchor_head_layout:
            if (mVideoActivity.mVisitorManager != null) {
                mVideoActivity.mVisitorManager.showVisitorPopWindow(mVideoActivity.mRoom.anchor);
            }
            break;
        case R.id.anchor_room_share:
            // Places the share popup just below the visitor scroll view: a view at screen (0, 120)
            // with measured height 80 gives a popup at (0, 200).
            int[] location = new int[2];
            mVisitorScrollView.getLocationOnScreen(location);
            mAnchorRoomSharePopWin.show(mVideoActivity.mMainView, location[0],
                    location[1] + mVisitorScrollView.getMeasuredHeight());
            break;
        case R.id.anchor_room_follow:
            requestFollow();
            break;
        case R.id.anchor_room_more:
            showMoreLayout(true);
            break;
        case R.id.anchor_room_push:
            setPushImageV();
            break;
        case R.id.anchor_room_inform:
            mVideoActivity.openOrCloseInformPop();
            break;
        default:
            break;
        }
    }

    /**
     * Applies the server's follow and remind flags to the icons only; mRoom.anchor is not updated
     * here.
     */
    public void refreshTopLayerView(CurrentUserInAnchorRoomBean rsp) {
        if (rsp != null) {
            setFollowImageV(rsp.isFollowed == 1);
            setPushImageV(rsp.isRemind == 1);
        }
    }

    public void requestAgainst(int againstType) {
        // Needs a logged-in user and a room that is not the user's own; otherwise nothing is sent.
        if (LoginManager.checkLogin(mVideoActivity) && !mVideoActivity.isMe()) {
            new AgainstTask(mVideoActivity, mVideoActivity.mRoom.anchor.userId, mVideoActivity.mRoom.roomId, againstType).execute();
        }
    }

    public void requestFollow() {
        if (LoginManager.checkLogin(mVideoActivity) && !mVideoActivity.isMe()) {
            mVideoActivity.showLoadingDialog(true);
            // The current follow state is sent as "1" or "0" and picks which success text the task
            // gets; the local flag changes only later, in TaskHandler, once the reply arrives.
            boolean isFollowed = mVideoActivity.mRoom.anchor.isFollow == 1;
            new FollowOperationTask(
                    mVideoActivity, mTaskHandler, TaskHandler.FOLLOW_SECESSFULL, isFollowed ? 
                    mVideoActivity.getString(R.string.user_authority_cancel_follow_success) : 
                            mVideoActivity.getString(R.string.user_authority_follow_success))
                    .execute(mVideoActivity.mRoom.anchor.userId + "", isFollowed ? "1"
                    : "0");
        }
    }

    /**
     * Assumes mRoom and its anchor are already loaded, since every line reads them directly.
     */
    public void showContent() {
        ImageLoader.loadImage(mHeadImageV, mVideoActivity.mRoom.anchor.headImage);
        mAnchorName.setText(mVideoActivity.mRoom.anchor.name);
        setFollowImageV(mVideoActivity.mRoom.anchor.isFollow == 1);
        setPushImageV(mVideoActivity.mRoom.anchor.isRemind == 1);
    }

    /**
     * The more button and the more layout are kept opposite: showing the layout hides the button.
     * The report icon is hidden in the user's own room and is not made visible again by this
     * method.
     */
    public void showMoreLayout(boolean isShow) {
        mMoreImageV.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mMoreLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            if (mVideoActivity.isMe()) {
                mInformImageV.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A GONE back layout is shown; any other visibility is hidden.
     */
    public void topLayerShowOrDismiss() {
        topLayerShowOrDismiss( View.GONE == mBackLayout.getVisibility());
    }
}
