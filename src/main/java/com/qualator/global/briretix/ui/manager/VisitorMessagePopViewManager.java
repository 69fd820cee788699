/*
 * Runs the bottom pop-up card for one visitor inside the room activity's container: the card is
 * inflated once, then shows either a spinner or the user's counts, name, avatar, level icons and
 * follow state. Buttons on it toggle following, jump to the public or private chat tab, or open
 * the user's home, follows or fans page. mCurrentUser, set by showLoading() or showUser(), is the
 * user that every action works on. A page jump closes the card and sets mIsFlip, which
 * VisitorManager.resume() checks to reopen the card when the user comes back.
 */
package com.qualator.global.briretix.ui.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.FollowOperationTask;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.ChatterBeanWithImage;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.HomePageFollowsActivity;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;
import com.qualator.global.briretix.ui.fragment.ChatPrivateFragment;
import com.qualator.global.briretix.ui.fragment.ChatPublicFragment;
import com.qualator.global.briretix.widget.PopViewFromBottomContainer;

public class VisitorMessagePopViewManager implements View.OnClickListener {

    private View mPublicChatButton;
    private View mPrivateChatButton;
    private SimpleDraweeView mUserHead;
    private TextView mUserName;
    private TextView mUserFollow;
    private TextView mUserFans;
    private TextView mUserPay;
    private TextView mFollow;
    private Button mCancel;
    /**
     * User the card currently belongs to; it is null until showLoading() or showUser() runs, and
     * check() and every button action read it.
     */
    private UserBean mCurrentUser;
    private LinearLayout mFollowLayout;
    private LinearLayout mFansLayout;
    private ProgressBar mBar;
    private VisitorManager mManager;
    private PopViewFromBottomContainer mPopContainer;
    private View mFollowButton;
    private ImageView mFollowIcon;
    private View mMainContent;
    private SimpleDraweeView mWealthIcon;
    private SimpleDraweeView mIncomeLevelIcon;
    /**
     * Created on the first private-chat tap and reused for the delayed dialog.
     */
    private Handler mHandler;

    /**
     * True after a page jump closed the card, so the card can be reopened on return.
     */
    private boolean mIsFlip = false;
    private AnchorRoomActivity mActivity;

    public VisitorMessagePopViewManager(AnchorRoomActivity activity, VisitorManager manager) {
        mActivity = activity;
        mManager = manager;
        initContent();
    }

    /**
     * Closes with animation and marks the card for reopening by VisitorManager.resume().
     */
    private void actionFlip() {
        mPopContainer.close();
        mIsFlip = true;

    }

    /**
     * Requires login. The task receives the user id and the current state, "1" when already
     * followed, and then the local state flips at once without waiting for the reply, which goes
     * to VisitorManager's handler under HANDLE_REQUEST_FOLLOW. Example: isFollow 1 sends "1",
     * becomes 0, and the button switches to the follow style.
     */
    private void actionFollow() {
        if (LoginManager.checkLogin(mActivity)) {
            boolean isFollow = mCurrentUser.isFollow == 1;
            new FollowOperationTask(mActivity, mManager.mHandler, VisitorManager.HANDLE_REQUEST_FOLLOW, null).execute(String.valueOf(mCurrentUser.userId),
                    isFollow ? "1" : "0"
            );
            mCurrentUser.isFollow = mCurrentUser.isFollow == 1 ? 0 : 1;
            displayFollowState();
        }
    }

    /**
     * Closes without animation, switches the pager to page 0, and fills the private-chat fragment
     * with this user as recipient and as a contact history entry.
     */
    private void actionPrivateChat() {
        closeWindowWithoutAnim();
        mActivity.mViewPager.setCurrentItem(0);
        final ChatPrivateFragment privateFragment = (ChatPrivateFragment) mActivity.mPagerAdapter.getItem(0);
        if (privateFragment != null) {
            privateFragment.showToChater(mCurrentUser.name);
            ChatterBeanWithImage chaterBeanWithImage = new ChatterBeanWithImage(mCurrentUser.userId, mCurrentUser.name, mCurrentUser.userId, mCurrentUser.headImage);

            privateFragment.saveDataForSendBtn(chaterBeanWithImage);
            privateFragment.addContactsHistory(chaterBeanWithImage);
            if (mHandler == null) {
                mHandler = new Handler();
            }
            // The full-screen dialog opens 16 ms later through the handler instead of inside this
            // click.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    privateFragment.showFullScreenDialog();
                }
            }, 16);
        }
    }

    /**
     * Page 1 holds the public chat; here the dialog opens first and the addressee is filled in
     * afterwards, with no delay.
     */
    private void actionPublicChat() {
        closeWindowWithoutAnim();
        mActivity.mViewPager.setCurrentItem(1);
        ChatPublicFragment fragment = (ChatPublicFragment) mActivity.mPagerAdapter.getItem(1);
        if (fragment != null) {
            fragment.showFullScreenDialog();
            fragment.showToxxx(mCurrentUser.name);
            fragment.saveDataForSendBtn(new ChaterBean(mCurrentUser.userId, mCurrentUser.name, mCurrentUser.userId));
        }
    }

    /**
     * Only isFollow == 1 counts as followed and shows the unfollow label in white; any other value
     * shows the follow style.
     */
    private void displayFollowState() {
        if (1 == mCurrentUser.isFollow) {
            mFollowButton.setBackgroundResource(R.drawable.bg_visitor_follow);
            mFollowIcon.setImageResource(R.drawable.visitor_follow);
            mFollow.setText(R.string.visitor_button_unfollow);
            mFollow.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            mFollowButton.setBackgroundResource(R.drawable.bg_visitor_unfollow);
            mFollowIcon.setImageResource(R.drawable.visitor_unfollow);
            mFollow.setText(R.string.visitor_button_follow);
            mFollow.setTextColor(mActivity.getResources().getColor(R.color.home_menu_text_enable));
        }
    }

    private void doJumpToFansPage() {
        // Opens this user's fans list; actionFlip() then closes the card so that resume() can
        // reopen it.
        HomePageFollowsActivity.launch(mActivity, "fans", new ChaterBean(mCurrentUser.userId, mCurrentUser.name, 0L));
        actionFlip();
    }

    private void doJumpToFollowPage() {
        // Same as the fans jump, but for the follows list.
        HomePageFollowsActivity.launch(mActivity, "follows", new ChaterBean(mCurrentUser.userId, mCurrentUser.name, 0L));
        actionFlip();
    }

    private void doJumpToHomePage() {
        // Opens the user's home page and marks the card for reopening.
        HomePageNewActivity.launch(mActivity, new ChaterBean(mCurrentUser.userId, mCurrentUser.name, 0L));
        actionFlip();
    }

    /**
     * The layout is inflated with no parent and then set as the container's child; every clickable
     * view shares this class's onClick().
     */
    private void initContent() {
        mPopContainer = (PopViewFromBottomContainer) mActivity.findViewById(R.id.visitor_message_container);
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.view_visitor_pop_window, null, false);
        mBar = (ProgressBar) rootView.findViewById(R.id.progress);
        mMainContent = rootView.findViewById(R.id.layout_content);
        mCancel = (Button) rootView.findViewById(R.id.button_cancel);
        mUserName = (TextView) rootView.findViewById(R.id.textview_name);
        mUserHead = (SimpleDraweeView) rootView.findViewById(R.id.imageview_head);
        mWealthIcon = (SimpleDraweeView) rootView.findViewById(R.id.wealth_level_icon);
        mIncomeLevelIcon = (SimpleDraweeView) rootView.findViewById(R.id.income_level_icon);
        mUserFollow = (TextView) rootView.findViewById(R.id.textview_follow);
        mUserFans = (TextView) rootView.findViewById(R.id.textview_fans);
        mUserPay = (TextView) rootView.findViewById(R.id.textview_room_pay);
        mFollow = (TextView) rootView.findViewById(R.id.textview_action_follow);
        mFollowIcon = (ImageView) rootView.findViewById(R.id.imageview_follow);
        mFollowButton = rootView.findViewById(R.id.button_follow);
        mPublicChatButton = rootView.findViewById(R.id.button_public_chat);
        mPrivateChatButton = rootView.findViewById(R.id.button_private_chat);
        mFollowLayout = (LinearLayout) rootView.findViewById(R.id.button_follow_count);
        mFansLayout = (LinearLayout) rootView.findViewById(R.id.button_fans_count);

        mFansLayout.setOnClickListener(this);
        mFollowLayout.setOnClickListener(this);
        mFollowButton.setOnClickListener(this);
        mPublicChatButton.setOnClickListener(this);
        mPrivateChatButton.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mUserHead.setOnClickListener(this);

        mPopContainer.setChildView(rootView);
    }

    /**
     * Each of these three wrappers only calls its doJump counterpart.
     */
    private void jumpToFansPage() {
        doJumpToFansPage();
    }

    private void jumpToFollowPage() {
        doJumpToFollowPage();
    }

    private void jumpToHomePage() {
        doJumpToHomePage();
    }

    public boolean check(UserBean userBean) {
        // Matches a reply against the card's user by id; mCurrentUser must already be set, since
        // it is read without a null check.
        return userBean != null && userBean.userId == mCurrentUser.userId;
    }

    public void closeWindow() {
        mPopContainer.close();
    }

    public void closeWindowWithoutAnim() {
        mPopContainer.closeWithoutAnim();
    }

    public void flipState() {
        // Sets the flag to false whatever its value; it does not toggle it.
        mIsFlip = false;
    }

    public boolean isFlip() {
        return mIsFlip;
    }

    public boolean isShow() {
        // False when no container was found.
        return mPopContainer != null ? mPopContainer.getVisibility() == View.VISIBLE : false;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes with animation but leaves mIsFlip false, so the card stays closed after
        // resume().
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
            case R.id.button_public_chat:
                actionPublicChat();
                break;
            case R.id.button_private_chat:
                actionPrivateChat();
                break;
            case R.id.button_cancel:
                mPopContainer.close();
                break;
        }
    }

    public void popWindow() {
        mPopContainer.pop();
    }

    public void showLoading(UserBean userBean) {
        mBar.setVisibility(View.VISIBLE);
        mMainContent.setVisibility(View.INVISIBLE);
        // Stored now so that check() can match the user-card reply that arrives later.
        mCurrentUser = userBean;
    }

    public void showUser(UserBean userBean) {
        mBar.setVisibility(View.INVISIBLE);
        mMainContent.setVisibility(View.VISIBLE);

        mCurrentUser = userBean;
        // followed feeds the fans count, and follow feeds the follows count.
        mUserFans.setText(String.valueOf(userBean.followed));
        mUserFollow.setText(String.valueOf(userBean.follow));
        mUserPay.setText(String.valueOf(userBean.roomPay));
        mUserName.setText(userBean.name);
        ImageLoader.loadImage(mUserHead, userBean.headImage);

        // Level icons are relative paths joined to the API base URL; an empty path hides the icon.
        if (TextUtils.isEmpty(userBean.wealthLevelIcon)) {
            mWealthIcon.setVisibility(View.GONE);
        } else {
            mWealthIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mWealthIcon, BrireTixHttpApi.BASE_URL + userBean.wealthLevelIcon);
        }

        if (TextUtils.isEmpty(userBean.incomeLevelIcon)) {
            mIncomeLevelIcon.setVisibility(View.GONE);
        } else {
            mIncomeLevelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mIncomeLevelIcon, BrireTixHttpApi.BASE_URL + userBean.incomeLevelIcon);
        }
        // Button visibility is set before the follow style is drawn.
        updateAllBtnStatusByUserId(userBean.userId);
        displayFollowState();
    }

    public void updateAllBtnStatusByUserId(long userId) {
        // The logged-in user's own card hides the follow button and both chat buttons; any other
        // user's card shows all three.
        if (userId == BrireTixPreferences.getInstance().getUserId()) {
            mFollowButton.setVisibility(View.GONE);
            mPublicChatButton.setVisibility(View.GONE);
            mPrivateChatButton.setVisibility(View.GONE);
        } else {
            mFollowButton.setVisibility(View.VISIBLE);
            mPublicChatButton.setVisibility(View.VISIBLE);
            mPrivateChatButton.setVisibility(View.VISIBLE);
        }
    }
}
