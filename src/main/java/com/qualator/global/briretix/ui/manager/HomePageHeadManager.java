/*
 * Builds the header of a user's home page list and keeps it in step with the activity's shared
 * mUserInfoBean. It inflates the header layout, then binds the header views together with the
 * title bar and a second pair of tab buttons found in the activity layout, and wires all their
 * clicks. refresh() reads the bean to fill in the nickname, counts, level icons and the follow and
 * remind buttons. The remind click writes isRemind back into that same bean. The follow, fan,
 * title-bar and remind clicks all go through the one onClick. The header appears in the list only
 * after addHeadView is called.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.AnchorNotifyTask;
import com.qualator.global.briretix.asyn.impl.FollowOperationTask;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.HomePageFollowsActivity;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;
import com.qualator.global.briretix.ui.activity.HomePageSettingActivity;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

/**
 * Serves as the shared click listener for the follow and fan views, the title bar and the remind
 * button registered in init.
 */
public class HomePageHeadManager implements View.OnClickListener {
    private HomePageNewActivity mActivity;
    private View mHeadView;

    private LinearLayout mLinearLayoutFollow, mLinearLayoutFollower;
    private SimpleDraweeView mHeadImageView;
    private TextView mNickName;
    private TextView mFollow, mFans;
    private View mAnchor;
    private TextView mFollowAnchor, mFansAnchor;
    private ImageView mLiveImage, mLiveIcon;
    private TextView mIsLive;
    private ImageView mIsLiveIcon;
    private TextView mClipsTextView, mProfileTextView;
    /**
     * Found in the activity layout rather than in the header, and kept in step with the header's
     * own Clips and Profile pair.
     */
    public TextView mTopClipsTextView, mTopProfileTextView;
    private BrireTixTitleBar mTitleBar;
    private ImageView mRemindBtn;
    private SimpleDraweeView mWealth, mGrade;
    private View mNoAnchor;
    private ImageView mIsPlay;

    public HomePageHeadManager(final HomePageNewActivity activity) {
        mActivity = activity;
        init();
    }

    private void init() {
        // The list is passed as parent with attachToRoot false, so the view gets list-style layout
        // params but is not attached; addHeadView attaches it later.
        mHeadView = mActivity.getLayoutInflater().inflate(R.layout.home_page_header_view, mActivity.mListView, false);

        mWealth = (SimpleDraweeView) mHeadView.findViewById(R.id.home_page_header_view_anchor_wealth);
        mGrade = (SimpleDraweeView) mHeadView.findViewById(R.id.home_page_header_view_anchor_grade);
        // The same ids are looked up once in the activity and once in the header, which gives two
        // separate pairs of tab views.
        mTopClipsTextView = (TextView) mActivity.findViewById(R.id.button_clips);
        mTopProfileTextView = (TextView) mActivity.findViewById(R.id.button_profile);
        mClipsTextView = (TextView) mHeadView.findViewById(R.id.button_clips);
        mProfileTextView = (TextView) mHeadView.findViewById(R.id.button_profile);
        mIsPlay = (ImageView) mHeadView.findViewById(R.id.home_page_user_head_isPlay);
        mTitleBar = (BrireTixTitleBar) mActivity.findViewById(R.id.home_page_title_bar);
        // The remind button is the title bar's second settings button, and onClick handles it
        // under second_setting_btn.
        mRemindBtn = mTitleBar.getSecondSettingsBtn();

        mNoAnchor = mHeadView.findViewById(R.id.layout_no_anchor);
        mHeadImageView = (SimpleDraweeView) mHeadView.findViewById(R.id.home_page_user_head);
        mNickName = (TextView) mHeadView.findViewById(R.id.home_page_user_nickName);
        mFollow = (TextView) mHeadView.findViewById(R.id.textview_follow);
        mFans = (TextView) mHeadView.findViewById(R.id.textview_fans);
        mLinearLayoutFollow = (LinearLayout) mHeadView.findViewById(R.id.home_page_header_follow);
        mLinearLayoutFollower = (LinearLayout) mHeadView.findViewById(R.id.home_page_header_followers);

        mAnchor = mHeadView.findViewById(R.id.layout_anchor);
        mFollowAnchor = (TextView) mHeadView.findViewById(R.id.textview_other_follow);
        mFansAnchor = (TextView) mHeadView.findViewById(R.id.textview_other_fans);
        mLiveImage = (ImageView) mHeadView.findViewById(R.id.imageview_live);
        mLiveIcon = (ImageView) mHeadView.findViewById(R.id.imageview_live_icon);
        mIsLive = (TextView) mHeadView.findViewById(R.id.textview_live);
        mIsLiveIcon = (ImageView) mHeadView.findViewById(R.id.image_live_mark);

        mTitleBar.setBackgroundColor(mActivity.getResources().getColor(R.color.fragment_live_item_title_background));
        mTitleBar.setSettingBtnBg(R.drawable.selecter_personal_edit_btn);
        mTitleBar.getBackBtn().setImageResource(R.drawable.selector_home_page_back_btn);

        mTitleBar.setCallBack(new BrireTixTitleBar.CallBack() {

            @Override
            public void onSettingBtn() {
                // On the user's own page the setting button opens the settings screen; on anyone
                // else's page it toggles follow, once login is confirmed.
                if (mActivity.isMe()) {
                    HomePageSettingActivity.launch(mActivity, mActivity.mUserInfoBean);
                } else {
                    if (checkLogin()) {
                        mActivity.showLoadingDialog(true);
                        // Any isFollow value other than 1 counts as 0. For example, isFollow 1
                        // sends "1" with the cancel-follow text, while 0 sends "0" with the follow
                        // text. The result goes to the activity handler as HANDLER_FOLLOW, and
                        // isFollow is not changed here.
                        int isFollow = 0;
                        if (mActivity.mUserInfoBean.isFollow == 1) {
                            isFollow = 1;
                        }
                        new FollowOperationTask(mActivity, mActivity.mHandler, HomePageNewActivity.HANDLER_FOLLOW, isFollow == 1 ? mActivity.getString(R.string.user_authority_cancel_follow_success) : mActivity.getString(R.string.user_authority_follow_success)).execute(new String[]{String.valueOf(mActivity.mUserInfoBean.userId), isFollow == 1 ? "1" : "0"});
                    }
                }
            }

            @Override
            public void onBackBtn() {
            }
        });

        // Opens the anchor room directly, without the media library check that the head image
        // click does.
        mLiveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnchorRoomActivity.launch(mActivity, mActivity.mUserInfoBean, "HomePage");
            }
        });

        // Each listener gets the other tab of its own pair, then the other pair's opposite tab,
        // then the other pair's matching tab. For example, header Clips gets header Profile, then
        // top Profile, then top Clips.
        mClipsTextView.setOnClickListener(new HomePageNewActivity.OnTabClickListener(mActivity, mProfileTextView, mTopProfileTextView, mTopClipsTextView));
        mProfileTextView.setOnClickListener(new HomePageNewActivity.OnTabClickListener(mActivity, mClipsTextView, mTopClipsTextView, mTopProfileTextView));
        mTopClipsTextView.setOnClickListener(new HomePageNewActivity.OnTabClickListener(mActivity, mTopProfileTextView, mProfileTextView, mClipsTextView));
        mTopProfileTextView.setOnClickListener(new HomePageNewActivity.OnTabClickListener(mActivity, mTopClipsTextView, mClipsTextView, mProfileTextView));
        // All of these, and the four ids below, are handled by onClick.
        mLinearLayoutFollow.setOnClickListener(this);
        mLinearLayoutFollower.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mFollowAnchor.setOnClickListener(this);
        mFans.setOnClickListener(this);
        mFansAnchor.setOnClickListener(this);
        mTitleBar.setOnClickListener(this);
        mRemindBtn.setOnClickListener(this);

        // 获取所有列表项的关注，粉丝按钮
        mHeadView.findViewById(R.id.follow).setOnClickListener(this);
        mHeadView.findViewById(R.id.fans).setOnClickListener(this);
        mHeadView.findViewById(R.id.other_fans).setOnClickListener(this);
        mHeadView.findViewById(R.id.other_follow).setOnClickListener(this);

        mHeadImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the room if either library check passes. Otherwise it starts the media
                // library download with a StartUpCallBack that carries the user, and whose
                // onFinish only defers to super.
                if (MainManager.checkNativeLibEnable(mActivity) || MainManager.checkMediaSoLibrary(mActivity)) {
                    AnchorRoomActivity.launch(mActivity, mActivity.mUserInfoBean, "HomePage");
                } else {
                    MainManager.downloadMediaSoLibaray(mActivity, new MainManager.StartUpCallBack(mActivity, mActivity.mUserInfoBean) {
                        @Override
                        public void onFinish(int code) {
                            super.onFinish(code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Used by refresh. It always shows the no-anchor layout and hides the anchor layout, whatever
     * isLive is. Live state appears only as the mIsPlay mark, and the level icon paths are
     * appended to BASE_URL.
     */
    private void displayAnchor(UserInfoBean userInfoBean) {
        mAnchor.setVisibility(View.GONE);
        mNoAnchor.setVisibility(View.VISIBLE);

        // Clears the old picture before the new load starts, so the previous image does not stay
        // visible.
        mHeadImageView.setImageURI(null);
        ImageLoader.loadImage(mHeadImageView, userInfoBean.headImage);
        mFollow.setText(String.valueOf(userInfoBean.follow));
        mFans.setText(String.valueOf(userInfoBean.followed));
        if (userInfoBean.isLive) {
            mIsPlay.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the mark keeps its space in the layout.
            mIsPlay.setVisibility(View.INVISIBLE);
        }
        ImageLoader.loadImage(mWealth, BrireTixHttpApi.BASE_URL + userInfoBean.wealthLevelIcon);
        ImageLoader.loadImage(mGrade, BrireTixHttpApi.BASE_URL + userInfoBean.incomeLevelIcon);

    }

    /**
     * Fills the same head image and counts as displayAnchor, but shows live state through
     * displayLive or displayUnLive instead of the mIsPlay mark.
     */
    private void displayAnchorStatus(UserInfoBean userInfoBean) {
        mAnchor.setVisibility(View.GONE);
        mNoAnchor.setVisibility(View.VISIBLE);

        mHeadImageView.setImageURI(null);
        ImageLoader.loadImage(mHeadImageView, userInfoBean.headImage);
        mFollow.setText(String.valueOf(userInfoBean.follow));
        mFans.setText(String.valueOf(userInfoBean.followed));

        if (userInfoBean.isLive) {
            displayLive();
        } else {
            displayUnLive();
        }
    }

    /**
     * Sets only the head image and counts, with no live or level display.
     */
    private void displayUnAnchor(UserInfoBean userInfoBean) {
        mAnchor.setVisibility(View.GONE);
        mNoAnchor.setVisibility(View.VISIBLE);

        mHeadImageView.setImageURI(null);
        ImageLoader.loadImage(mHeadImageView, userInfoBean.headImage);
        mFollow.setText(String.valueOf(userInfoBean.follow));
        mFans.setText(String.valueOf(userInfoBean.followed));
    }

    /**
     * 非直播状态下设置
     */
    private void displayUnLive() {
        Drawable mUnLineDrawable;
        Resources resources = mActivity.getResources();
        mLiveIcon.setImageResource(R.drawable.home_page_unline_bg);
        mIsLiveIcon.setVisibility(View.GONE);
        mIsLive.setText(mActivity.getString(R.string.home_page_no_live));
        mIsLive.setTextColor(resources.getColor(R.color.home_page_top_text));
        mUnLineDrawable = resources.getDrawable(R.drawable.home_page_unline_icon);
        // setCompoundDrawables draws with the bounds as given, so without setBounds the icon would
        // have zero size.
        mUnLineDrawable.setBounds(0, 0, mUnLineDrawable.getIntrinsicWidth(), mUnLineDrawable.getIntrinsicHeight());
        mIsLive.setCompoundDrawables(mUnLineDrawable, null, null, null);

    }

    /**
     * 直播状态下设置
     */
    private void displayLive() {
        Resources resources = mActivity.getResources();
        Drawable mLiveDrawable;
        mLiveIcon.setImageResource(R.drawable.home_page_online_bg);
        mIsLiveIcon.setVisibility(View.VISIBLE);
        mIsLive.setText(mActivity.getString(R.string.home_page_live));
        mIsLive.setTextColor(resources.getColor(R.color.anchor_room_tab_selected));
        mLiveDrawable = resources.getDrawable(R.drawable.home_page_online_icon);
        // Bounds are set for the same reason as in displayUnLive.
        mLiveDrawable.setBounds(0, 0, mLiveDrawable.getIntrinsicWidth(), mLiveDrawable.getIntrinsicHeight());
        mIsLive.setCompoundDrawables(mLiveDrawable, null, null, null);
    }

    public View addHeadView() {
        // Adds the header only when the list has no header at all, so repeated calls never add it
        // twice.
        if (mActivity.mListView.getHeaderViewsCount() == 0) {
            mActivity.mListView.addHeaderView(mHeadView);
        }
        return mHeadView;
    }

    public void setSettingBtnBg(int res) {
        mTitleBar.setSettingBtnBg(res);
    }

    public View getHeadView(UserInfoBean mUserInfoBean) {
        // Returns the inner layout_headview view, not the header root.
        return mHeadView.findViewById(R.id.layout_headview);
    }

    /**
     * Must run after mActivity.mUserInfoBean is set, because it reads the bean with no null check.
     * It then resets the mode and the tab highlight to Clips.
     */
    public void refresh() {
        UserInfoBean mUserInfoBean = mActivity.mUserInfoBean;
        // Setting the mode to Clips here matches tagInit below, which highlights the Clips tabs.
        mActivity.mMode = HomePageNewActivity.MODE_CLIPS;
        mNickName.setText(mUserInfoBean.name);

        if (!mActivity.isMe()) {
            // The icon follows isFollow: follow_del when the user is already followed, follow_add
            // otherwise. This matches the toggle in onSettingBtn.
            if (1 == mUserInfoBean.isFollow) {
                mTitleBar.setSettingBtnBg(R.drawable.follow_del);
            } else {
                mTitleBar.setSettingBtnBg(R.drawable.follow_add);
            }
            mRemindBtn.setVisibility(View.VISIBLE);
            if (1 == mUserInfoBean.isRemind) {//开提醒了
                mRemindBtn.setImageResource(R.drawable.btn_remind_h);
            } else {
                mRemindBtn.setImageResource(R.drawable.btn_remind);
            }
        } else {
            mTitleBar.setSettingBtnBg(R.drawable.selecter_personal_edit_btn);
            mRemindBtn.setVisibility(View.GONE);
        }

        displayAnchor(mUserInfoBean);

        tagInit();
    }

    private boolean checkLogin() {
        // Passes the page path and the viewed user's id to LoginManager.checkLogin, and returns
        // its answer.
        Bundle param = new Bundle();
        param.putString("intent_path", "from_page_home_page");
        param.putLong("intent_params", mActivity.mUserInfoBean.userId);
        if (LoginManager.checkLogin(mActivity, param, false)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_page_header_followers:
            case R.id.textview_fans:
            case R.id.fans:
            case R.id.textview_other_fans:
            case R.id.other_fans:
                // Each fan-related id opens the list in "fans" mode for the viewed user, with 0L
                // as the third ChaterBean value.
                HomePageFollowsActivity.launch(mActivity, "fans", new ChaterBean(mActivity.mUserInfoBean.userId, mActivity.mUserInfoBean.name, 0L));
                break;
            case R.id.home_page_header_follow:
            case R.id.textview_follow:
            case R.id.follow:
            case R.id.textview_other_follow:
            case R.id.other_follow:
                // Each follow-related id opens the same list in "follows" mode.
                HomePageFollowsActivity.launch(mActivity, "follows", new ChaterBean(mActivity.mUserInfoBean.userId, mActivity.mUserInfoBean.name, 0L));
                break;
            case R.id.second_setting_btn:
                if (checkLogin()) {
                    int isRemind = 0;
                    if (1 == mActivity.mUserInfoBean.isRemind) {
                        isRemind = 1;
                    }
                    // Sends "close" when reminders are on and "open" otherwise. The icon and
                    // isRemind are flipped right away, without waiting for the task's result.
                    new AnchorNotifyTask(mActivity).execute(new String[]{String.valueOf(mActivity.mUserInfoBean.userId), isRemind == 1 ? "close" : "open"});
                    if (isRemind == 1) {
                        mRemindBtn.setImageResource(R.drawable.btn_remind);
                        mActivity.mUserInfoBean.isRemind = 0;
                    } else {
                        mRemindBtn.setImageResource(R.drawable.btn_remind_h);
                        mActivity.mUserInfoBean.isRemind = 1;
                    }
                }
                break;
            case R.id.home_page_title_bar:
                // A tap on the title bar scrolls to the first item, then falls through to default,
                // which only breaks.
                mActivity.setListSelection(0);// 回顶部
            default:
                break;
        }
    }

    private void tagInit() {
        // Sets the selection on both tab pairs through the static helpers, rather than through
        // performClick as reset and selectTab do.
        HomePageNewActivity.OnTabClickListener.click(mClipsTextView);
        HomePageNewActivity.OnTabClickListener.cancelClick(mProfileTextView);
        HomePageNewActivity.OnTabClickListener.click(mTopClipsTextView);
        HomePageNewActivity.OnTabClickListener.cancelClick(mTopProfileTextView);
    }

    public void reset() {
        // Performs a click on the header Clips tab, so its OnTabClickListener runs.
        mClipsTextView.performClick();
    }

    /**
     * 头像修改之后马上刷新界面
     */
    public void refreshEditMessage() {
        // Updates only the nickname and head image; counts and buttons keep their values.
        mNickName.setText(mActivity.mUserInfoBean.name);
        mHeadImageView.setImageURI(null);
        ImageLoader.loadImage(mHeadImageView, mActivity.mUserInfoBean.headImage);
    }

    public void selectTab(int mode) {
        // Any mode other than Clips or Profile is ignored.
        switch (mode) {
            case HomePageNewActivity.MODE_CLIPS: {
                mClipsTextView.performClick();
            }
            break;
            case HomePageNewActivity.MODE_PROFILE: {
                mProfileTextView.performClick();
            }
            break;
            default:
                break;
        }
    }

}
