/*
 * Hosts the tabbed home screen and coordinates its background work. On creation it starts a
 * static-resource refresh and a version check, then routes any launch intent to a room or to a
 * notification target. On every resume it reloads the user from preferences. Async tasks get
 * mBaseHandler plus a message code and post their replies back to it, where they are sent to the
 * handle* methods; these update the personal and clips fragments, found by tag, and save user
 * fields. Back closes the reward popup first; otherwise a second press within two seconds exits.
 */
package com.qualator.global.briretix.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.CheckVersionTask;
import com.qualator.global.briretix.asyn.impl.FlashStaticResourceTask;
import com.qualator.global.briretix.asyn.impl.LoginRewardTask;
import com.qualator.global.briretix.asyn.impl.NoticeMessageTask;
import com.qualator.global.briretix.asyn.impl.UserInfoTask;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.CheckVersionBean;
import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.bean.LoginRewardTaskBean;
import com.qualator.global.briretix.bean.NoticeBean;
import com.qualator.global.briretix.bean.OnLinePushBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixDownloadManager;
import com.qualator.global.briretix.push.IPushHandle;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.fragment.ClipsFragment;
import com.qualator.global.briretix.ui.fragment.PersonalFragment;
import com.qualator.global.briretix.ui.manager.BottomTabManager;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.ui.manager.MainManager;
import com.qualator.global.briretix.ui.manager.OnlineTimeManager;
import com.qualator.global.briretix.widget.LoginRewardPopWin;

import java.io.Serializable;

public class HomeActivity extends BaseActivity implements IPushHandle {

    private static final String FROM_NOTIFY = "notification";
    private final static String TAG = "HomeActivity";
    /**
     * Window in milliseconds between two back presses that counts as an exit confirmation.
     */
    private final static int EXIT_MIN_TIME = 2000;
    /**
     * Message codes for mBaseHandler; each task is built with one of these and replies under it,
     * so the values must stay distinct for the switch in handleMessage to route correctly.
     */
    private final static int HANDE_UISERINFO_REFRESH = 1;
    private final static int HANDLE_CHECK_VERSION = 2;
    private final static int HANDLE_LOGIN_REWARD = 3;
    private final static int HANDLE_RECEIVE_LOGIN_REWARD = 4;
    private final static int HANDLE_SHOW_POPWIN = 5;
    private final static int HANDLE_NEW_MESSAGE = 6;

    private BrireTixPreferences mPreferences = BrireTixPreferences.getInstance();
    private BrireTixDownloadManager mManager;
    private BottomTabManager mBottomManager;
    private UserInfoTask mTask;
    private long mExitTime;
    public UserInfoBean mUserInfoBean;
    /**
     * Holds the server's count string; cleared to "" by clearNewMessage and pushed to the clips
     * fragment through setNotifyNum.
     */
    public String mNewMessageNum;//未读消息数
    /**
     * Set when the server flags a new task and also set to true on logout.
     */
    public boolean mIsNewTaskArrived;
    private OnlineTimeManager mRecordManager;
    private ProgressDialog mLoadingDialog;
    /**
     * Makes requestLoginRewards a one-shot per activity instance.
     */
    private boolean mHadRequestLoginReward;
    private LoginRewardPopWin mLoginRewardPopWin;
    /**
     * Last arguments passed to showLoginRewardPopWin, kept so the public no-argument overload can
     * replay the same popup state.
     */
    private boolean mLoginRewardIsReceive;
    private int mLoginRewardShowType;
	/**
	 * Popup callbacks: a gift tap either claims the reward for that type or, when checkLogin
	 * fails, just closes the popup.
	 */
	private LoginRewardPopWin.onEventClickListener loginRewardListener = new LoginRewardPopWin.onEventClickListener() {

		@Override
		public void receiveGift(int type) {
			if (LoginManager.checkLogin(HomeActivity.this)) {
				// The reply arrives as HANDLE_RECEIVE_LOGIN_REWARD and is handled by
				// handleReceiveReward.
				new LoginRewardTask(mBaseHandler, HANDLE_RECEIVE_LOGIN_REWARD)
						.execute(String.valueOf(type));
			} else if (mLoginRewardPopWin != null) {
				mLoginRewardPopWin.dismissPopWin();
			}
		}

		@Override
		public void cancel() {
		}

	};

	/**
	 * Static, so it outlives this instance; once set by showLoginRewardPopWin it blocks further
	 * popups until initialData reassigns it from the launch intent.
	 */
	public static boolean loginRewardPopIsShow = false;
	
    /**
     * 控制账号登录处理登录奖励
     */
    public static boolean mLoginStatusChanged;

    /**
     * Puts the anchor as a Serializable under "intent_data"; handleIntent tells this apart from a
     * notification Bundle stored under the same key.
     */
    public static void launch(Context context, AnchorBean bean) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("intent_data", bean);
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void initialData() {
        // Started before the version check; neither waits for the other.
        FlashStaticResourceTask task = new FlashStaticResourceTask(this);
        task.start();
        new CheckVersionTask(mBaseHandler, HANDLE_CHECK_VERSION).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Resets the static popup flag for this launch, so a caller can suppress the reward popup
        // by passing true.
        loginRewardPopIsShow = this.getIntent().getBooleanExtra("loginRewardPopIsShow", false);
        // Must exist before the first onResume, because loginIn calls recordOnlineTime, which
        // skips silently when the manager is null.
        mRecordManager = new OnlineTimeManager(this);
        handleIntent(getIntent());

    }

    @Override
    protected void initialView() {
        mBottomManager = new BottomTabManager(this);
    }

    @Override
    protected void setListener() {
    }

    private void handleIntent(Intent intent) {
        if (intent == null) return;
        // A Serializable extra means a direct room launch from launch(Context, AnchorBean); a
        // Bundle extra means a push notification payload.
        if (intent.getSerializableExtra("intent_data") != null) {
            AnchorBean bean = (AnchorBean) intent.getSerializableExtra("intent_data");
            // The room is only opened directly when at least one of the two library checks passes;
            // otherwise the library is downloaded first behind a loading dialog.
            if (!MainManager.checkNativeLibEnable(this) && !MainManager.checkMediaSoLibrary(this)) {
                String tipTitle = "";
                String tipContent = getString(R.string.main_download_lib);
                showLoadingDialog(tipTitle, tipContent);
                MainManager.downloadMediaSoLibaray(this, new MainManager.StartUpCallBack(this, bean) {

                    @Override
                    public void onFinish(int what) {
                        dismissLoadingDialogs();
                        // The dialog is dismissed before the superclass callback continues the
                        // start-up with the stored anchor.
                        super.onFinish(what);
                    }
                });
            } else {
                AnchorRoomActivity.launch(this, bean, "tips");
            }
        } else if (intent.getBundleExtra("intent_data") != null) {
            Bundle bundle = intent.getBundleExtra("intent_data");
            handleNotifyMessage(bundle);
        }

    }

    public void getNewMessages() {
        new NoticeMessageTask(mBaseHandler, HANDLE_NEW_MESSAGE).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so returning from login or logout screens
        // refreshes user state.
        initUserInfo();
    }

    private void initUserInfo() {
        long userId = mPreferences.getUserId();
        // A stored user id of 0 means nobody is logged in.
        if (0 != userId) {
            loginIn(userId);
            handleLoginRewardWhenLoginStatusChanged();
        } else {
            loginOut();
        }
    }

    public void clearNewMessage() {
        mBottomManager.hideClipsRedDotStatus();
        mNewMessageNum = "";
        setNotifyNum();
    }

    private void loginIn(long userId) {
        // Starts a new user-info request only if none is running, so quick resumes don't stack
        // duplicate requests.
        if (mTask == null || mTask.getStatus() != AsyncTask.Status.RUNNING) {
            mTask = new UserInfoTask(mBaseHandler, HANDE_UISERINFO_REFRESH);
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.valueOf(userId));
        }
        // Runs on every resume of a logged-in user: the first call records a start time, later
        // calls record the elapsed online time.
        recordOnlineTime();
    }

    private void loginOut() {
        mUserInfoBean = null;
        // Both marks are reset for a logged-out user: unread count and clips red dot are cleared
        // through clearNewMessage.
        mIsNewTaskArrived = true;
        clearNewMessage();
    }

    private void recordOnlineTime() {
        if (mRecordManager != null) {
            if (mRecordManager.isRecord()) {
                mRecordManager.recordOnlineTime();
            } else {
                mRecordManager.recordStartTime();
            }
        }
    }

    private void refreshUserInfo(UserInfoBean bean) {
        PersonalFragment fragment = getPersonalFragment();
        if (fragment != null) {
            fragment.updateUserInfo(bean);
        }
    }

    private PersonalFragment getPersonalFragment() {
        // Null until the fragment tagged "personal" has been added, so callers check before use.
        return (PersonalFragment) getSupportFragmentManager().findFragmentByTag("personal");
    }

    private BaseHandler mBaseHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDE_UISERINFO_REFRESH:
                    handleUserInfo(msg);
                    break;
                case HANDLE_CHECK_VERSION:
                    handleCheckVersion(msg);
                    break;
                case HANDLE_LOGIN_REWARD:
                    handleLoginReward(msg);
                    break;
                case HANDLE_RECEIVE_LOGIN_REWARD:
                    handleReceiveReward(msg);
                    break;
                case HANDLE_SHOW_POPWIN:
                    // The delayed popup from sendShowLoginRewardWindowMessage always shows as
                    // receivable, with gift type 1000.
                    showLoginRewardPopWin(true, 1000);
                    break;
                case HANDLE_NEW_MESSAGE:
                    handleNewMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };

    private void handleReceiveReward(Message msg) {
        if (msg.obj != null) {
            LoginRewardTaskBean bean = (LoginRewardTaskBean) msg.obj;
            // An errorCode of 0 means the claim worked: a success toast is shown and the popup
            // closes; any other code only shows an error toast and leaves the popup open.
            if (bean.errorCode == 0) {
                BrireTixUIs.showToast(this, R.string.login_reward_receive_success);
                if (mLoginRewardPopWin != null) {
                    mLoginRewardPopWin.dismissPopWin();
                }
            } else {
                BrireTixUIs.showToast(this, R.string.login_reward_receive_error);
            }
        }
    }

    private void handleLoginReward(Message msg) {
        if (msg.obj != null) {
            LoginRewardTaskBean bean = (LoginRewardTaskBean) msg.obj;
            // Picks the gift to show from rewardRecord, which maps a gift key to record type 1 or
            // 2.
            if (bean.errorCode == 0 && bean.taskInfo != null) {
                int type;
                // Both maxima start at 1000, so keys below 1000 never win, and an empty or null
                // record keeps giftType 1000 with recordType 1.
                int maxTypeOneTime = 1000;
                int maxTypeTwoTime = 1000;
                int giftType = 1000;
                int recordType = 1;
                if (bean.rewardRecord != null && bean.rewardRecord.size() > 0) {
                    for (int key : bean.rewardRecord.keySet()) {
                        type = bean.rewardRecord.get(key);
                        if (type == 1) {
                            maxTypeOneTime = Math.max(key, maxTypeOneTime);
                        } else if (type == 2) {
                            maxTypeTwoTime = Math.max(key, maxTypeTwoTime);
                        }
                    }
                    // Example: {1001:1, 1002:1, 1003:2} gives maxTypeOneTime 1002 and
                    // maxTypeTwoTime 1003, so giftType is 1003, recordType is 2, and the call
                    // below dismisses the popup instead of showing it.
                    giftType = maxTypeOneTime >= maxTypeTwoTime ? maxTypeOneTime : maxTypeTwoTime;
                    recordType = bean.rewardRecord.get(giftType);
                }
                // Only record type 1 counts as receivable; any other type closes the popup.
                showLoginRewardPopWin(recordType == 1, giftType);
            }
        }
    }

    private void handleLoginRewardWhenLoginStatusChanged() {
        if (mLoginStatusChanged) {
            requestLoginReward();
        }
    }

    private void handleNewMessage(Message msg) {
        if (msg.obj != null) {
            NoticeBean bean = (NoticeBean) msg.obj;
            if (bean.errorCode == 0) {
                if (bean.messageList != null && bean.messageList.size() > 0) {
                    // The list is read by position: entry 0 drives the clips unread count and red
                    // dot, entry 1 drives the personal task red dot, and any further entries are
                    // ignored.
                    int num = bean.messageList.size();
                    for (int i = 0; i < num; i++) {
                        NoticeBean.NoticeMessageBean message = bean.messageList.get(i);
                        switch (i) {
                            case 0:

                                // A notice of "1" shows the clips red dot with the server's value
                                // and stores that value as the unread count; any other notice
                                // clears them.
                                if ("1".equals(message.notice)) {
                                    mBottomManager.showClipsRedDotStatus(message.value);
                                    mNewMessageNum = message.value;

                                    setNotifyNum();

                                } else {
                                    clearNewMessage();
                                }
                                break;
                            case 1:
                                if ("1".equals(message.notice)) {
                                    mIsNewTaskArrived = true;
                                    setPersonalTaskRedDotStatus(true);
                                } else {
                                    setPersonalTaskRedDotStatus(false);
                                    mIsNewTaskArrived = false;
                                }
                                break;
                        }
                    }
                } else {
                    // An empty or missing list clears the clips dot and the task dot together.
                    mBottomManager.hideClipsRedDotStatus();
                    setPersonalTaskRedDotStatus(false);
                    mIsNewTaskArrived = false;
                }
            }
        }
    }

    private void setPersonalTaskRedDotStatus(boolean show) {
        PersonalFragment fragment = getPersonalFragment();
        if (fragment != null) {
            fragment.setTaskRedDotStatus(show);
        }
    }

    private void handleUserInfo(Message msg) {
        if (msg.obj != null) {
            // The field takes any non-null reply, but fragments, messages and preferences are only
            // updated when errorCode is 0.
            mUserInfoBean = (UserInfoBean) msg.obj;
            if (mUserInfoBean.errorCode == 0) {
                refreshUserInfo(mUserInfoBean);
                // Unread messages are fetched only after user info succeeds, so the red dots
                // follow a confirmed login.
                getNewMessages();
                mPreferences.setName(mUserInfoBean.name);
                mPreferences.setHeadUrl(mUserInfoBean.headImage);
                mPreferences.setAnchorRecordStatus(mUserInfoBean.isBanned);
                // The room id is stored as a string.
                mPreferences.setAnchorRoomId(String.valueOf(mUserInfoBean.roomId));
            }
        }
    }

    private void handleCheckVersion(Message msg) {
        if (msg.obj != null) {
            final CheckVersionBean bean = (CheckVersionBean) msg.obj;
            if (bean.errorCode == 0 && !TextUtils.isEmpty(bean.updateUrl)) {
                // The reward popup is closed first so it doesn't sit over the update dialog.
                if (mLoginRewardPopWin != null) {
                    mLoginRewardPopWin.dismissPopWin();
                }
                new AlertDialog.Builder(this).setMessage(R.string.check_version_download_message)
                        .setPositiveButton(R.string.check_version_download_start, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The download manager is created on first confirmation and
                                // reused; its receiver is registered before each start and
                                // unregistered in onDestroy.
                                if (mManager == null) {
                                    mManager = new BrireTixDownloadManager(HomeActivity.this);
                                }
                                mManager.registReceiver();
                                mManager.start(bean.updateUrl);
                            }
                        }).setNegativeButton(R.string.check_version_download_cancel, null).show();
            }
        }
    }

    private void requestLoginReward() {
        // New installs never request the login reward; the same check guards the delayed popup
        // path.
        if (!mPreferences.isFirstInstallApp()) {
            new LoginRewardTask(mBaseHandler, HANDLE_LOGIN_REWARD).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void requestLoginRewards() {
        if (!mHadRequestLoginReward) {
            // A logged-in user gets the reward state from the server; a logged-out user gets the
            // local popup after a short delay.
            if (mPreferences.getUserId() != 0) {
                requestLoginReward();
            } else {
                sendShowLoginRewardWindowMessage();
            }
            // Set after either branch, so later calls do nothing even if the first did not show a
            // popup.
            mHadRequestLoginReward = true;
        }
    }


    private void showLoginRewardPopWin(boolean isRecive, int type) {

        mLoginRewardIsReceive = isRecive;
        mLoginRewardShowType = type;
        if (mLoginRewardPopWin == null) {
            mLoginRewardPopWin = new LoginRewardPopWin(this);
            mLoginRewardPopWin.setEventListener(loginRewardListener);
        }
        // Shows or refreshes the popup only for a receivable reward that has not already been
        // shown; setGiftView and update also run when the popup is already open.
        if (isRecive && (!loginRewardPopIsShow)) {
            if (!mLoginRewardPopWin.isShowing()) {
            	
                mLoginRewardPopWin.show(getWindow().getDecorView().getRootView());
            }
            mLoginRewardPopWin.setGiftView(type);
            mLoginRewardPopWin.update();
            // From now on, every call with isRecive true falls through to the dismiss branch until
            // initialData resets the flag.
            loginRewardPopIsShow = true;
        } else {
            mLoginRewardPopWin.dismissPopWin();
        }
    }

    /**
     * 延时弹出登录奖励弹窗
     */
    private void sendShowLoginRewardWindowMessage() {
        //如果是新用户，不领取签到奖励
        if (!mPreferences.isFirstInstallApp()) {
            Message message = mBaseHandler.obtainMessage();
            message.what = HANDLE_SHOW_POPWIN;
            // The 500 ms delay goes through the handler, so onDestroy's removeCallbacksAndMessages
            // cancels it if the activity goes first.
            mBaseHandler.sendMessageDelayed(message, 500);
        }
    }

    private void setNotifyNum() {
        // Skipped while the clips fragment is not attached; the count stays in mNewMessageNum.
        ClipsFragment f = (ClipsFragment) getSupportFragmentManager().findFragmentByTag("clips");
        if (f != null)
            f.setNotifyNum(mNewMessageNum);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isContinue = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here: it closes an open reward popup, and otherwise goes to
            // the exit confirmation.
            if (mLoginRewardPopWin != null && mLoginRewardPopWin.isShowing()) {
                mLoginRewardPopWin.dismissPopWin();
            } else {
                exitApp();
            }
            isContinue = false;
        } else {
            isContinue = super.onKeyDown(keyCode, event);
        }
        return isContinue;
    }

    private void exitApp() {
        // Example: mExitTime starts at 0, so the first press always shows the toast; a press at
        // 10000 ms followed by one at 11500 ms is 1500 ms apart, which is within 2000, so the app
        // exits.
        if ((System.currentTimeMillis() - mExitTime) > EXIT_MIN_TIME) {
            Toast.makeText(this, R.string.app_exit_confirm, Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // 只有登录用户，才记录在线时长
            if (0 != BrireTixPreferences.getInstance().getUserId()) {
                // The online time is recorded before the process is ended with System.exit.
                recordOnlineTime();
            }
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        if (mManager != null) {
            mManager.unregistReceiver();
        }
        if (mBaseHandler != null) {
            // Drops pending task replies and the delayed popup message so none is handled after
            // destruction.
            mBaseHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with data and RESULT_OK are acted on.
        if (data != null && RESULT_OK == resultCode) {
            switch (requestCode) {
                // Request 1 returns an edited feed item; an action of "delete_feed" tells the
                // clips fragment to remove it instead of refreshing it.
                case 1:
                    ClipsBean.ClipsDynamic bean = (ClipsBean.ClipsDynamic) data.getSerializableExtra("intent_data");
                    ClipsFragment fragment = (ClipsFragment) HomeActivity.this.getSupportFragmentManager().findFragmentByTag
                            ("clips");
                    if (fragment != null) {
                        fragment.checkAndRefreshBean(bean, "delete_feed".equals(data.getAction
                                ()));
                    }
                    break;
                // Request 2001 returns a newly published feed item for the clips fragment to add.
                case 2001:
                    bean = (ClipsBean.ClipsDynamic) data.getSerializableExtra("intent_data");
                    fragment = (ClipsFragment) HomeActivity.this.getSupportFragmentManager().findFragmentByTag
                            ("clips");
                    if (fragment != null)
                        fragment.publishFeed(bean);
                    break;
                default:
                    break;
            }
        }

    }

    private void handleNotifyMessage(Bundle bundle) {
        // Push path constants select the target: an online reminder opens the anchor's room, a new
        // reply opens the clips notification list.
        int path = bundle.getInt("intent_path");
        Serializable data = bundle.getSerializable("intent_data");
        // Payloads without data are ignored for every path.
        if (data == null) return;
        switch (path) {
            case HANDLE_ONLINE_REMIND:
                OnLinePushBean bean = (OnLinePushBean) data;
                AnchorBean anchorBean = bean.getAnchorMessage();
                // Same library gate as handleIntent, but a room opened from here is tagged with
                // FROM_NOTIFY as its source.
                if (!MainManager.checkNativeLibEnable(this) && !MainManager.checkMediaSoLibrary(this)) {
                    String tipTitle = "";
                    String tipContent = HomeActivity.this.getString(R.string.main_download_lib);
                    showLoadingDialog(tipTitle, tipContent);
                    MainManager.downloadMediaSoLibaray(this, new MainManager.StartUpCallBack(this, anchorBean) {

                        @Override
                        public void onFinish(int what) {
                            dismissLoadingDialogs();
                            super.onFinish(what);
                        }
                    });
                } else {
                    AnchorRoomActivity.launch(this, anchorBean, FROM_NOTIFY);
                }
                break;
            case HANDLE_SNS_NEW_REPLY:
            	// The reply list opens only for a logged-in user; otherwise the notification is
            	// dropped.
            	if (0 != BrireTixPreferences.getInstance().getUserId()) {
            		ClipsNotifiActivity.launch(this);
            	}
            	break;
        }
    }

    public void showLoadingDialog(String title, String msg) {
        // A single dialog is reused: later calls only change its title and message and show it
        // again.
        if (mLoadingDialog != null) {
            mLoadingDialog.setTitle(title);
            mLoadingDialog.setMessage(msg);
            mLoadingDialog.show();
        } else {
            // Indeterminate and cancelable, so the user can dismiss it during the download.
            mLoadingDialog = ProgressDialog.show(this, title, msg, true, true);
        }
    }

    public void dismissLoadingDialogs() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
    
    public void showLoginRewardPopWin(){
    	
    	// Replays the last stored popup state, which is false and 0 if the popup has never been
    	// requested.
    	showLoginRewardPopWin(mLoginRewardIsReceive, mLoginRewardShowType);
    }

}
