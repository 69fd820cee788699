/*
 * Popup that shows one visitor's profile card and lets the viewer follow or unfollow them or open
 * their pages. A caller first shows it with showLoading, which hides the content behind a progress
 * bar and sets the current user, then calls showUser when the full data arrives. A follow tap
 * starts a FollowOperationTask that reports to the VisitorManager's handler and flips the local
 * follow flag straight away. Page jumps launch an activity, dismiss the popup and set the flip
 * flag, which the caller reads with isFlip and clears with flipState.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.FollowOperationTask;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.activity.HomePageFollowsActivity;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.ui.manager.VisitorManager;

public class VisitorMessagePopWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    private View mMainContent;

    private VisitorManager mManager;

    private ProgressBar mBar;

    private Button mCancel;

    private TextView mUserName;

    private TextView mUserFans;

    private TextView mUserFollow;

    private TextView mUserPay;

    private TextView mFollow;

    private View mFollowButton;

    private SimpleDraweeView mUserHead;

    private SimpleDraweeView mWealthIcon;

    private SimpleDraweeView mIncomeLevelIcon;

    private ImageView mFollowIcon;

    private LinearLayout mFollowLayout;

    private LinearLayout mFansLayout;

    /**
     * Set by showLoading or showUser; check, actionFollow and the page jumps need it to be
     * non-null.
     */
    private UserBean mCurrentUser;
    /**
     * true once the window was dismissed to open another page
     */
    private boolean mIsFlip = false;

    public VisitorMessagePopWindow(Context context, VisitorManager manager) {
        super(context);
        mContext = context;
        mManager = manager;
        initContent();
    }

    /**
     * The flag is set only after dismiss() returns, so anything that runs during dismissal still
     * sees the previous value.
     */
    private void actionFlip() {
        dismiss();
        mIsFlip = true;
    }

    /**
     * The context must be a BaseActivity, or the cast throws. The request sends "1" to unfollow
     * and "0" to follow. The local flag and button flip right after the task starts, without
     * waiting for its result.
     */
    private void actionFollow() {
        BaseActivity context = (BaseActivity)mContext;
        if (LoginManager.checkLogin(context)) {
            boolean isUnFollow = mCurrentUser.isFollow == 1;
            new FollowOperationTask(context, mManager.mHandler, VisitorManager.HANDLE_REQUEST_FOLLOW, isUnFollow ? context.getString(R.string.user_authority_cancel_follow_success) : context.getString(R.string.user_authority_follow_success))
                    .execute(String.valueOf(mCurrentUser.userId), isUnFollow ? "1" : "0");
            mCurrentUser.isFollow = mCurrentUser.isFollow == 1 ? 0 : 1;
            displayFollowState();
        }
    }

    /**
     * isFollow 1 means the viewer already follows this user, so the button offers unfollow.
     */
    private void displayFollowState() {
        if (1 == mCurrentUser.isFollow) {
            mFollowButton.setBackgroundResource(R.drawable.bg_visitor_follow);
            mFollowIcon.setImageResource(R.drawable.visitor_follow);
            mFollow.setText(R.string.visitor_button_unfollow);
            mFollow.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            mFollowButton.setBackgroundResource(R.drawable.bg_visitor_unfollow);
            mFollowIcon.setImageResource(R.drawable.visitor_unfollow);
            mFollow.setText(R.string.visitor_button_follow);
            mFollow.setTextColor(mContext.getResources().getColor(R.color.home_menu_text_enable));
        }
    }

    /**
     * Opens the follows activity in fans mode for the current user, then dismisses with the flip
     * flag set.
     */
    private void doJumpToFansPage() {
        HomePageFollowsActivity.launch(mContext,
                "fans",
                new ChaterBean(mCurrentUser.userId, mCurrentUser.name, 0));
        actionFlip();
    }

    private void doJumpToFollowPage() {
        HomePageFollowsActivity.launch(mContext,
                "follows",
                new ChaterBean(mCurrentUser.userId, mCurrentUser.name, 0));
        actionFlip();
    }

    private void doJumpToHomePage() {
        HomePageNewActivity.launch(mContext, new ChaterBean(mCurrentUser.userId,
                mCurrentUser.name,
                0));
        actionFlip();
    }

    private void initContent() {
        View conView = LayoutInflater.from(mContext).inflate(R.layout.view_visitor_pop_window,
                null,
                false);
        setWidth(BrireTixUIs.getScreenWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(conView);
        setOutsideTouchable(true);
        // An empty background drawable, together with these two settings, lets PopupWindow dismiss
        // on outside touches and the back key.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        mBar = (ProgressBar)conView.findViewById(R.id.progress);
        mMainContent = conView.findViewById(R.id.layout_content);
        mCancel = (Button)conView.findViewById(R.id.button_cancel);
        mUserName = (TextView)conView.findViewById(R.id.textview_name);
        mUserHead = (SimpleDraweeView) conView.findViewById(R.id.imageview_head);
        mWealthIcon = (SimpleDraweeView) conView.findViewById(R.id.wealth_level_icon);
        mIncomeLevelIcon = (SimpleDraweeView) conView.findViewById(R.id.income_level_icon);
        mUserFollow = (TextView)conView.findViewById(R.id.textview_follow);
        mUserFans = (TextView)conView.findViewById(R.id.textview_fans);
        mUserPay = (TextView)conView.findViewById(R.id.textview_room_pay);
        mFollow = (TextView)conView.findViewById(R.id.textview_action_follow);
        mFollowIcon = (ImageView)conView.findViewById(R.id.imageview_follow);
        mFollowButton = conView.findViewById(R.id.button_follow);
        mFollowLayout = (LinearLayout)conView.findViewById(R.id.button_follow_count);
        mFansLayout = (LinearLayout)conView.findViewById(R.id.button_fans_count);
        // All five clickable parts route to onClick, which switches on the view id.
        mFansLayout.setOnClickListener(this);
        mFollowLayout.setOnClickListener(this);
        mFollowButton.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mUserHead.setOnClickListener(this);
    }

    private void jumpToFansPage() {
        doJumpToFansPage();
    }

    private void jumpToFollowPage() {
        doJumpToFollowPage();
    }

    private void jumpToHomePage() {
        doJumpToHomePage();
    }

    /**
     * Compares by userId, so a different UserBean object for the same user matches; a null bean
     * returns false.
     */
    public boolean check(UserBean bean) {
        return null != bean && bean.userId == mCurrentUser.userId;
    }

    public void flipState() {
        mIsFlip = false;
    }

    public boolean isFlip() {
        return mIsFlip;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_head:
                jumpToHomePage();
                break;
            case R.id.button_follow_count:
                jumpToFollowPage();
                break;
            case R.id.button_fans_count:
                jumpToFansPage();
                break;
            case R.id.button_follow:
                actionFollow();
                break;
            case R.id.button_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The progress bar covers the content while the content keeps its space, because INVISIBLE is
     * used rather than GONE.
     */
    public void showLoading(UserBean user) {
        mBar.setVisibility(View.VISIBLE);
        mMainContent.setVisibility(View.INVISIBLE);
        mCurrentUser = user;
    }

    public void showUser(UserBean user) {
        mBar.setVisibility(View.INVISIBLE);
        mMainContent.setVisibility(View.VISIBLE);
        mCurrentUser = user;
        mUserFans.setText(String.valueOf(user.followed));
        mUserFollow.setText(String.valueOf(user.follow));
        mUserPay.setText(String.valueOf(user.roomPay));
        mUserName.setText(user.name);
        // Clears the previous user's head before the new image loads.
        mUserHead.setImageURI(null);
        ImageLoader.loadImage(mUserHead, user.headImage);
        // Level icons are paths relative to the API base URL; an empty path hides the icon and
        // frees its space.
        if (TextUtils.isEmpty(user.wealthLevelIcon)) {
            mWealthIcon.setVisibility(View.GONE);
        } else {
            mWealthIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mWealthIcon, BrireTixHttpApi.BASE_URL + user.wealthLevelIcon);
        }
        if (TextUtils.isEmpty(user.incomeLevelIcon)) {
            mIncomeLevelIcon.setVisibility(View.GONE);
        } else {
            mIncomeLevelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mIncomeLevelIcon, BrireTixHttpApi.BASE_URL + user.incomeLevelIcon);
        }

        updateFollowBtnStatusByUserId(user.userId);
        displayFollowState();
    }

    /**
     * Hides the follow button when the card shows the signed-in user, whose id comes from
     * preferences.
     */
    public void updateFollowBtnStatusByUserId(long userId) {
        if (userId == BrireTixPreferences.getInstance().getUserId()) {
            mFollowButton.setVisibility(View.GONE);
        } else {
            mFollowButton.setVisibility(View.VISIBLE);
        }
    }
}
