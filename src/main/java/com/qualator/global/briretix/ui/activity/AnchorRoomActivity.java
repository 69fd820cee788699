/*
 * Runs a live room screen. initialData reads the anchor passed by launch, starts a background
 * HandlerThread and sends an enter-room request, whose reply lands in UIHandler. A good reply
 * replaces mRoom with the server's room and renders the page. It then queues playback and the chat
 * socket connection on BackThreadHandler, and socket events come back to UIHandler. UIHandler
 * turns them into chat notices routed to the private (page 0) or public (page 1) chat fragment.
 * Both handlers, the fragments and the view managers share state such as mRoom, mUserId, mName,
 * mBalance and mAdminList, and lifecycle callbacks pause, resume and tear down video and socket
 * through BackThreadHandler messages.
 */
package com.qualator.global.briretix.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.HomeHotFragmentAdapter;
import com.qualator.global.briretix.asyn.impl.AnchorRoomCurrentUserTask;
import com.qualator.global.briretix.asyn.impl.EnterLiveRoomTask;
import com.qualator.global.briretix.asyn.impl.StatisticsTask;
import com.qualator.global.briretix.asyn.impl.UserInfoTask;
import com.qualator.global.briretix.asyn.socket.ChatSocketHandler;
import com.qualator.global.briretix.asyn.socket.ChatSocketManager;
import com.qualator.global.briretix.asyn.socket.SocketUtils;
import com.qualator.global.briretix.bean.AdminSingleBean;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.ChatterBeanWithImage;
import com.qualator.global.briretix.bean.CurrentUserInAnchorRoomBean;
import com.qualator.global.briretix.bean.EnterLiveBean;
import com.qualator.global.briretix.bean.EnterRoomMessageBean;
import com.qualator.global.briretix.bean.GiftBean;
import com.qualator.global.briretix.bean.LoveCardBean;
import com.qualator.global.briretix.bean.RoomBean;
import com.qualator.global.briretix.bean.RunWayBean;
import com.qualator.global.briretix.bean.SendFlyScreenBean;
import com.qualator.global.briretix.bean.SendGiftBean;
import com.qualator.global.briretix.bean.SocketMessageBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.message.ActorChatMessage;
import com.qualator.global.briretix.message.ChatMessage;
import com.qualator.global.briretix.message.EnterByCarMessage;
import com.qualator.global.briretix.message.GiftMessage;
import com.qualator.global.briretix.message.LovecardMessage;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.FastBlur;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.tools.UserTools;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseFragment;
import com.qualator.global.briretix.ui.fragment.ChatFragment;
import com.qualator.global.briretix.ui.fragment.ChatPrivateFragment;
import com.qualator.global.briretix.ui.fragment.ChatPublicFragment;
import com.qualator.global.briretix.ui.fragment.GiftBoxFragment;
import com.qualator.global.briretix.ui.manager.AnchorRoomGuideManager;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.ui.manager.StatisticsAnchorManager;
import com.qualator.global.briretix.ui.manager.TopLayerViewManager;
import com.qualator.global.briretix.ui.manager.VideoViewManager;
import com.qualator.global.briretix.ui.manager.VisitorManager;
import com.qualator.global.briretix.ui.manager.VisitorMessagePopViewManager;
import com.qualator.global.briretix.widget.AnchorFullScreenDialog;
import com.qualator.global.briretix.widget.MyViewPager;
import com.qualator.global.briretix.widget.PopViewFromBottomContainer;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the click listener for the report popup rows. The room can only be entered
 * through launch(), because initialData finishes the screen when the "intent_data" extra is
 * missing.
 */
public class AnchorRoomActivity extends BaseActivity implements View.OnClickListener {
    private static final long SOCKET_RECONNECT_DELAY_TIME = 3000l;
    /**
     * Milliseconds to wait after showContent before the user's own car-entry notice is pushed into
     * the chat.
     */
    private static final long CAR_ENTER_ROOM_DELAY = 500l;
    private static final long SOCKET_LOGIN_DELAY_TIME = 200l;

    //region _public variables

    public static final String TAG = "VideoActivity";
    /**
     * Name given to mHandlerThread in createThreadEvent.
     */
    private static final String BACKGROUND_THREAD_NAME = "event handler thread";
    private static final String CHAT_SAID_SEPARATOR = ": ";

    /**
     * Bound to mHandlerThread's looper, so playback and socket connect or disconnect work runs off
     * the main thread, one message at a time in send order.
     */
    public BackThreadHandler mBackThreadHandler;
    /**
     * Receives results from the async tasks and events from the chat socket. It is created in
     * createThreadEvent, which runs only when the launch intent carries an anchor.
     */
    public UIHandler mUIHandler;
    /**
     * Zero means no logged-in user: setLoveCardCount then shows the default count, and
     * onActivityResult and requestUserInfo skip their user lookups. The value is rewritten in
     * onResume, after login, and by the user-info handler cases.
     */
    public long mUserId;
    /**
     * Starts as a bare RoomBean holding only the anchor from the intent; the HANDLE_ENTERROOM
     * reply replaces it with the server's room.
     */
    public RoomBean mRoom;
    public RunWayBean mRunWayBean;
    /**
     * Room id taken from the intent's anchor. enterRoom falls back to it while mRoom.roomId is 0,
     * and requestUserInfo always uses it.
     */
    public int mRoomId;
    public boolean isVip;
    /**
     * First badge image URL from the enter-room reply, set only when the user is VIP and the badge
     * list is non-empty.
     */
    public String isVipAndIcon;
    public String mName;
    /**
     * Set by showContent to a love-card entry priced 0, whose icon is the drawable resource id
     * written as a string.
     */
    public GiftBean mCurGiftBean;

    /**
     * Facebook login callback manager; onActivityResult forwards every result to it.
     */
    public CallbackManager callbackManager;

    public RelativeLayout mMainView;
    public SimpleDraweeView mBlurImageV;
    public MyViewPager mViewPager;

    /**
     * onBackPressed closes the visitor pop and the contacts history pop before it handles the
     * exit.
     */
    public AnchorFullScreenDialog mAnchorPopWindow;
    public VisitorMessagePopViewManager mVisitorPopWindow;
    public PopViewFromBottomContainer mContactsHistoryPop;
    //endregion
    public AnchorRoomGuideManager mGuideManager;
    /**
     * Written by the enter-room reply, current-user info, the user refresh, and setBalance; only
     * setBalance and handleLoginUserInfo also refresh the gift box.
     */
    public long mBalance;
    public HomeHotFragmentAdapter mPagerAdapter;
    public int mLoveCardCount;
    public List<ChatterBeanWithImage> mRecentPrivateChatChaterList;
    /**
     * Created lazily by addAdmin and replaced whole by the enter-room reply's adminedList; entries
     * are not deduplicated.
     */
    public ArrayList<Long> mAdminList;
    public VisitorManager mVisitorManager;
    /**
     * Client id parsed from the socket's HANDLE_READY payload.
     */
    public int mClientId;
    public Bitmap mBlurBitmap;
    private TwitterAuthClient twitterAuthClient;
    public ChatSocketManager mSocketManager = new ChatSocketManager();
    public StatisticsAnchorManager mStatisticsManager = new StatisticsAnchorManager();
    private BrireTixPreferences userInfo = BrireTixPreferences.getInstance();
    //region _private variables
    private HandlerThread mHandlerThread;
    /**
     * Makes initBlurBackground load at most one image. The intent's URL is tried first, so the
     * server's URL is used only when the intent URL was empty.
     */
    private boolean mHasInitBlur;
    //InForm pop display
    private RelativeLayout mInformPopRootLayout;
    private LinearLayout mInformPopLayout;
    private View mSlanderView;
    private View mInappropriateContentV;
    private View mAdvertisementView;
    private View mOtherView;
    private TextView mCancelView;
    /**
     * Becomes true only when the open animation ends, so a tap during the open animation starts
     * the open animation again.
     */
    public boolean mIsInformPopLayoutDisplay = false;
    private TranslateAnimation mDownInAnimation;
    private TranslateAnimation mDownOutAnimation;
    /**
     * Set by the first back press and cleared 2000 ms later by a Timer; a second press while it is
     * set leaves the room.
     */
    private boolean mIsAlreadyKeyBack = false;
    private VideoViewManager mVideoViewManager;
    private TopLayerViewManager mTopLayerViewManager;
    private Dialog mConnectErrorTipDialog;
    /**
     * Kept so onDestroy can cancel a pending enter-room request.
     */
    private EnterLiveRoomTask mEnterLiveRoomTask;
    /**
     * Last window focus state; showErrorProgressDialog re-shows an existing dialog only while it
     * is true.
     */
    private boolean hasFocus;
    /**
     * Cache filled by getChatPublicFragment on the first successful lookup.
     */
    private ChatPublicFragment mChatPublicFragment;

    @Override
    protected void setContentView() {
        // Both third-party login clients are created before the layout so that onActivityResult
        // can forward results to them.
        callbackManager = CallbackManager.Factory.create();
        twitterAuthClient = new TwitterAuthClient();

        setContentView(R.layout.activity_anchor_room);
    }

    @Override
    protected void initialView() {
        mMainView = (RelativeLayout) findViewById(R.id.relativelayout_main);
        mBlurImageV = (SimpleDraweeView) findViewById(R.id.imagev_bg_blur);
        mViewPager = (MyViewPager) findViewById(R.id.anchor_room_viewpager);
        mInformPopRootLayout = (RelativeLayout) findViewById(R.id.layout_inform_pop_root);
        mInformPopLayout = (LinearLayout) findViewById(R.id.layout_inform_pop);
        mSlanderView = findViewById(R.id.view_slander);
        mInappropriateContentV = findViewById(R.id.view_inappropriate_content);
        mAdvertisementView = findViewById(R.id.view_advertisement);
        mOtherView = findViewById(R.id.view_other);
        mCancelView = (TextView) findViewById(R.id.view_cancel);

        // Page order is fixed: 0 private chat, 1 public chat, 2 gift box. Code throughout this
        // class fetches fragments by these indices, so reordering the titles would misroute
        // messages.
        mPagerAdapter = new HomeHotFragmentAdapter(getSupportFragmentManager(), new String[]{"chat_private", "chat_public", "gift_box"});
        mViewPager.setAdapter(mPagerAdapter);
        // Opens on the public chat page.
        mViewPager.setCurrentItem(1);
        mVisitorManager = new VisitorManager(this);
        mVideoViewManager = new VideoViewManager(this);
        mTopLayerViewManager = new TopLayerViewManager(this);
        mGuideManager = new AnchorRoomGuideManager(this);
        // A touch on the container closes the public chat's arc menu when it is open and consumes
        // the event; otherwise the listener returns false and the touch continues to other
        // handlers.
        findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handle = false;
                if (getChatPublicFragment() != null && getChatPublicFragment().mArcMenu.isOpened()) {
                    handle = true;
                    getChatPublicFragment().mArcMenu.toggleMenu();
                }
                return handle;
            }
        });
    }

    @Override
    protected void initialData() {
        // Loaded once here and reused by openOrCloseInformPop, which swaps their listeners on each
        // use.
        mDownInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.in_from_down);
        mDownOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.out_to_down);
        Intent intent = getIntent();
        // The handlers and background thread are created only on this branch. Without a serialized
        // anchor the screen shows a network error toast and finishes.
        if (intent != null && intent.getSerializableExtra("intent_data") != null){
            mName = userInfo.getName();
            mUserId = userInfo.getUserId();
            mRoom = new RoomBean();
            mRoom.anchor = (AnchorBean) intent.getSerializableExtra("intent_data");
            mRoomId = mRoom.anchor.roomId;

            //主播页面引导, 只第一次展示
            if (!BrireTixPreferences.getInstance().isDiaplayAnchorGuide()) {
                BrireTixPreferences.getInstance().setAnchorGuide(true);
            }
            // Order matters: createThreadEvent must build mUIHandler before enterRoom hands it to
            // EnterLiveRoomTask.
            mStatisticsManager.createRecord();
            initBlurBackground(mRoom.anchor.liveImageUrl);
            createThreadEvent();
            enterRoom();
        } else {
            Toast.makeText(this, getString(R.string.anchor_room_net_error), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void setListener() {
        mInformPopRootLayout.setOnClickListener(this);
        mSlanderView.setOnClickListener(this);
        mInappropriateContentV.setOnClickListener(this);
        mAdvertisementView.setOnClickListener(this);
        mOtherView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page gets a refresh: chat pages are told they were selected, and
                // any other BaseFragment page is treated as the gift box and has its balance
                // refreshed.
                Fragment currentFragment = mPagerAdapter.getItem(position);
                if(currentFragment != null) {

                    if(currentFragment instanceof ChatFragment) {
                        ((ChatFragment) currentFragment).onPageSelected();
                    } else if(currentFragment instanceof BaseFragment){
                        ((GiftBoxFragment) currentFragment).setBalance();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Logged-out users (mUserId 0) see the default count read from a string resource, which must
     * hold an integer or parseInt throws. Logged-in users see the given count. Nothing happens
     * when the public chat fragment is not available.
     */
    private void setLoveCardCount(int loveCardCount) {
        ChatPublicFragment fragment = getChatPublicFragment();
        if (fragment != null) {
            loveCardCount = (mUserId == 0) ?
                    Integer.parseInt(getString(R.string.anchor_room_chat_public_default_love_card_count)) :
                    loveCardCount;
            fragment.setLovecardCount(loveCardCount);
        }
    }

    /**
     * Looks up page 1 until it yields a ChatPublicFragment and then caches it, so a null return
     * means the adapter has not produced that fragment yet.
     */
    private ChatPublicFragment getChatPublicFragment() {
        if (mChatPublicFragment == null) {
            Fragment fragment = mPagerAdapter.getItem(1);
            if (fragment instanceof ChatPublicFragment){
                mChatPublicFragment = (ChatPublicFragment) fragment ;
            }
        }
        return mChatPublicFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // After a successful login the user id is re-read. A cached user with errorCode 0 is
        // applied directly; otherwise UserInfoTask fetches it with the same message code.
        if (Activity.RESULT_OK == resultCode && LoginManager.LOGIN_RESULT_CODE == requestCode) {
            //登陆成功
            mUserId = userInfo.getUserId();
            if (mUserId != 0) {
                UserInfoBean bean = UserTools.getUser();
                if (bean.errorCode == 0) {
                    mUIHandler.handle(UIHandler.HANDLE_REFRESH_USER_MESSAGE, bean);
                } else {
                    new UserInfoTask(mUIHandler, UIHandler.HANDLE_REFRESH_USER_MESSAGE).execute(String.valueOf(mUserId));
                }
            }

            //断开socket重连
            mIsReconnect = true;
            // The socket is dropped and reconnected 800 ms later on the background thread, so that
            // HANDLER_EVENT_CONNECT logs in with the new user id and name.
            mSocketManager.disconnect();
            mBackThreadHandler.sendEmptyMessageDelayed(BackThreadHandler.HANDLER_EVENT_CONNECT, 800);
        }

        // Every result, not only the login one, is forwarded to the Facebook and Twitter clients
        // and to the top layer manager.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, intent);
        }
        if (mTopLayerViewManager != null) {
            mTopLayerViewManager.onActivityResult();
        }
    }

    /**
     * True when uid equals the anchor's user id; false while mRoom is null. isHost() and isMe()
     * both test the current mUserId in this way.
     */
    public boolean isHost(long uid) {
        return mRoom != null && mRoom.anchor.userId == uid;
    }

    public boolean isHost() {
        return isHost(mUserId);
    }

    public boolean isMe() {
        return mRoom != null && mRoom.anchor.userId == mUserId;
    }

    /**
     * Supplies the user id that HANDLER_EVENT_CONNECT passes to the socket login.
     */
    public long getUserId_2() {
        return mUserId;
    }

    public String getUserName() {
        return mName;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: drop pending UI messages, cancel the enter task without interrupting it,
        // and clear the background queue. Then quit its thread and disconnect the socket directly,
        // because the background looper is gone.
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }

        if(mEnterLiveRoomTask != null) {
            mEnterLiveRoomTask.cancel(false);
        }

        if (mBackThreadHandler != null) {
            mBackThreadHandler.removeCallbacksAndMessages(null);
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        mSocketManager.disconnect();
        if (mVisitorManager != null){
            mVisitorManager.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stopping and releasing the player is queued on the background thread, while back() and
        // unregist() run on the main thread.
        super.onPause();
        mVideoViewManager.back();
        mBackThreadHandler.sendEmptyMessage(BackThreadHandler.HANDLER_EVENT_STOP);
        mVideoViewManager.unregist();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoViewManager.wakeLockAcquire();
        // Playback resumes only when a live URL is known. The video view is hidden first and shown
        // 800 ms later; that runnable is posted to mBackThreadHandler, so it runs on the
        // background looper.
        if (mRoom != null && mRoom.anchor != null && !TextUtils.isEmpty(mRoom.anchor.liveUrl)) {
            mVideoViewManager.foreground();
            mVideoViewManager.setPlayPath(mRoom.anchor.liveUrl);
            mVideoViewManager.setGoneVideoView();
            mBackThreadHandler.sendEmptyMessage(BackThreadHandler.HANDLER_EVENT_PLAY_NOW);
            mBackThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoViewManager.showVideoView();
                }
            }, 800);
        }
        // Re-read on every resume, so login changes made while the screen was paused are picked
        // up.
        mUserId = userInfo.getUserId();
        mName = userInfo.getName();
        if (mVisitorManager != null) {
            mVisitorManager.resume();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; requestUserInfo does nothing for logged-out users.
        requestUserInfo();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Kept for showErrorProgressDialog's re-show check.
        this.hasFocus = hasFocus;
    }

    //endregion

    @Override
    public void onBackPressed() {
        // Back closes the top layer first, in this order: report popup, visitor pop, contacts pop.
        // It exits only when none is open.
        if (mIsInformPopLayoutDisplay) {
            mIsInformPopLayoutDisplay = false;
            mInformPopLayout.clearAnimation();
            mInformPopRootLayout.setVisibility(View.GONE);
        } else if (mVisitorPopWindow != null && mVisitorPopWindow.isShow()) {
            mVisitorPopWindow.closeWindow();
        } else if (mContactsHistoryPop != null && mContactsHistoryPop.isShow()) {
            mContactsHistoryPop.close();
        } else {
            // For example, a press at time t shows the exit toast; a second press before t+2000 ms
            // calls unregistAndFinish, and one after the Timer has cleared the flag shows the
            // toast again.
            if (!mIsAlreadyKeyBack) {
                mIsAlreadyKeyBack = true;
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mIsAlreadyKeyBack = false;
                        timer.cancel();
                    }
                }, 2000);
                BrireTixUIs.showToast(this, R.string.activity_anchorroom_exit_tips);
            } else {
                unregistAndFinish();
            }
        }
    }

    public void addChater(ChaterBean chater) {
        if (chater.userId == mUserId) {
        }
    }

    public void addReceiver(ChaterBean chaterBean) {
        if (chaterBean.userId == mUserId) {
        }

    }

    /**
     * Appends without checking for duplicates, so the anchor added after enter-room can appear
     * twice if the server list already contains it.
     */
    public void addAdmin(long userId) {
        if (mAdminList == null) {
            mAdminList = new ArrayList<Long>();
        }
        mAdminList.add(userId);
    }

    /**
     * Updates the stored balance and asks the gift box, when attached, to redraw.
     */
    public void setBalance(long balance){
        mBalance = balance;
        refreshGiftBoxUserStatus();
    }

    /**
     * Boxing to Long makes the call remove(Object) instead of remove(int index), so the matching
     * id is removed rather than a position; only its first occurrence goes.
     */
    public void removeAdmin(int userId) {
        if (mAdminList != null) {
            mAdminList.remove(Long.valueOf(userId));
        }
    }

    /**
     * A null list means no admins, so this returns false.
     */
    public boolean isAdmin(long userId) {
        return mAdminList == null ? false : mAdminList.contains(userId);
    }

    public boolean isAdmin() {
        return mAdminList == null ? false : mAdminList.contains(mUserId);
    }


    /**
     * True only when the room's stream type is "ios" or "android", ignoring case; an empty, null
     * or other type gives false.
     */
    public boolean isFullScreen() {
        return mRoom != null && !TextUtils.isEmpty(mRoom.streamType) &&
                ("ios".equalsIgnoreCase(mRoom.streamType) || "android".equalsIgnoreCase(mRoom.streamType));
    }

    /**
     * Reports the video manager's back state, which back() sets in onPause and unregistAndFinish.
     */
    public boolean isBack() {
        return mVideoViewManager.isBack();
    }

    /**
     * Main-thread side of the room: the TYPE_* and HANDLE_* codes it switches on come from
     * ChatSocketHandler, except the three constants declared here for task results.
     */
    public class UIHandler extends ChatSocketHandler {
        public static final int HANDLE_ENTERROOM = 1;
        public static final int HANDLE_REFRESH_USER_MESSAGE = 2001;
        public static final int HANDLE_REFRESH_CURRENT_USER_INFO = 2002;

        public UIHandler(Context context) {
            super(context);
        }

        private boolean checkMessage(ChatMessage message) {
            return mRoom.roomId == message.toRoomId;
        }

        /**
         * Matches a socket message's target room against the current room; gift messages for other
         * rooms are dropped.
         */
        private boolean checkMessage(SocketMessageBean<Object> bean) {
            return mRoom.roomId == bean.toRoom;
        }

        /**
         * Maps the add-admin, remove-admin and kicked types to their notice strings; any other
         * type returns 0.
         */
        private int getSingleMessageResouces(int singleMessageFormatType) {
            int msg = 0;
            switch (singleMessageFormatType) {
                case TYPE_ADDADMIN:
                    msg = R.string.chat_message_setadmin;
                    break;
                case TYPE_DELADMIN:
                    msg = R.string.chat_message_deladmin;
                    break;
                case TYPE_KICKED:
                    msg = R.string.chat_message_kicked;
                    break;
            }
            return msg;
        }

        /**
         * Marks whether the sender and receiver are the anchor and gives anchor-sent messages the
         * anchor's head image. It then pushes the message to page 1 when public, else page 0. The
         * cast assumes both pages are ChatFragments.
         */
        private void handleChatMessage(ChatMessage message) {
            message.fromIsAnchor = (message.fromId == mRoom.anchor.userId);
            message.toIsAnchor = (message.toUserId == mRoom.anchor.userId);
            if (message.fromIsAnchor) {
                message.headImage = mRoom.anchor.headImage;
            }
            int index = ChatMessage.chatRoomPublic(message) ? 1 : 0;
            ChatFragment fragment = (ChatFragment) mPagerAdapter.getItem(index);
            if (fragment != null) {
                fragment.pushMessage(message);
            }
        }

        /**
         * Splits a batch into public and private lists, keeping arrival order. Each list is
         * created only when needed and delivered in one push, and the instanceof checks skip pages
         * that are not the expected fragment type.
         */
        private void handleChatMessage(ArrayList<ChatMessage> messages) {
            ArrayList<ChatMessage> publicMessages = null;
            ArrayList<ChatMessage> privateMessages = null;
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                ChatMessage message = messages.get(i);
                if (ChatMessage.chatRoomPublic(message)) {
                    if (publicMessages == null) {
                        publicMessages = new ArrayList<>();
                    }
                    publicMessages.add(message);
                } else {
                    if (privateMessages == null) {
                        privateMessages = new ArrayList<>();
                    }
                    privateMessages.add(message);
                }
            }

            if (publicMessages != null) {
                ChatFragment fragment = (ChatFragment) mPagerAdapter.getItem(1);
                if (fragment instanceof ChatPublicFragment) {
                    fragment.pushMessage(publicMessages);
                }
            }

            if (privateMessages != null) {
                ChatFragment fragment = (ChatFragment) mPagerAdapter.getItem(0);
                if (fragment instanceof ChatPrivateFragment) {
                    fragment.pushMessage(privateMessages);
                }
            }
        }

        /**
         * Unknown error codes fall back to the generic data error message.
         */
        private void handleEnterCodeError(int errorCode) {
            int errorMsg = R.string.enterroom_data_error;
            switch (errorCode) {
                case EnterLiveBean.ERRORCODE_BANNED://观众被禁言
                    errorMsg = R.string.enterroom_banned;
                    break;
                case EnterLiveBean.ERRORCODE_KICKED://观众被踢出
                    errorMsg = R.string.enterroom_kicked;
                    break;
                case EnterLiveBean.ERRORCODE_FULL://观众人数达到上限
                    errorMsg = R.string.enterroom_full;
                    break;
            }
            Toast.makeText(AnchorRoomActivity.this, errorMsg, Toast.LENGTH_LONG).show();
        }

        /**
         * The dialog is built once. Retry calls enterRoom, which dismisses it, and exit or cancel
         * finish the screen. Later failures reuse the dialog and show it only while the window has
         * focus.
         */
        private void showErrorProgressDialog(){
            if (!isFinishing()){
                if (mConnectErrorTipDialog == null){
                    mConnectErrorTipDialog = new AlertDialog.Builder(AnchorRoomActivity.this)
                            .setMessage(R.string.tips_server_error_message)
                            .setPositiveButton(R.string.tips_server_error_again, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    enterRoom();
                                }
                            })
                            .setNegativeButton(R.string.tips_server_error_exit, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                    mConnectErrorTipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
                } else {
                    if (hasFocus){
                        mConnectErrorTipDialog.show();
                    }
                }
            }
        }

        /**
         * Copies follow, remind, VIP (true only when isVip is 1), balance, user id, love cards and
         * name into the room state and preferences, then refreshes the gift box and public chat.
         * If a number fails to parse, balance and user id become 0, but fields set earlier keep
         * their new values: with balance "abc", follow, remind and VIP are already updated.
         */
        private void handleLoginUserInfo(Message msg){
            boolean hasIsVip = true;
            if (msg.obj != null) {
                try {
                    CurrentUserInAnchorRoomBean curUserInfo = (CurrentUserInAnchorRoomBean) msg.obj;
                    mRoom.anchor.isFollow = curUserInfo.isFollowed;
                    mRoom.anchor.isRemind = curUserInfo.isRemind;
                    isVip = curUserInfo.isVip == 1 ? hasIsVip : !hasIsVip;
                    mBalance = Long.parseLong(curUserInfo.balance);
                    mUserId = Integer.parseInt(curUserInfo.userId);
                    mLoveCardCount = curUserInfo.loveCardNum;
                    mTopLayerViewManager.refreshTopLayerView(curUserInfo);
                    userInfo.setHeadUrl(curUserInfo.userIcon);
                    userInfo.setName(curUserInfo.nickName);
                    mName = curUserInfo.nickName;
                    refreshGiftBoxUserStatus();
                    refreshPublicChatStatus();
                } catch (NumberFormatException e) {
                    mBalance = 0;
                    mUserId = 0;
                    Console.error(TAG, e.getMessage());
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A null result sends the user to the retry dialog. A non-zero errorCode shows its
                // reason and finishes. A reply with room and anchor is applied, and any other
                // reply also goes to the retry dialog.
                case HANDLE_ENTERROOM://进房间
                    dismissLoadingDialog();
                    if(msg.obj == null) {
                        showErrorProgressDialog();
                        return ;
                    }

                    EnterLiveBean enterLiveBean = (EnterLiveBean) msg.obj;
                    if (enterLiveBean != null && enterLiveBean.errorCode != 0) {
                        handleEnterCodeError(enterLiveBean.errorCode);
                        finish();
                    } else if (enterLiveBean != null && enterLiveBean.room != null && enterLiveBean.room.anchor != null) {
                        // The intent's preview image URL is saved before mRoom is replaced and
                        // written back afterwards, so the anchor keeps the image it was launched
                        // with.
                        String liveImageUrl = mRoom.anchor.liveImageUrl;
                        mRoom = enterLiveBean.room;

                        mRunWayBean = enterLiveBean.runWay;
                        // With rtmp media the play URL is rebuilt from the reply's token and the
                        // current user id (see getVideoPath).
                        if ("rtmp".equals(BrireTixConfiguration.getMedia())) {
                            mRoom.anchor.liveUrl = getVideoPath(enterLiveBean);
                        }
                        initBlurBackground(enterLiveBean.room.anchor.liveImageUrl);
                        mRoom.anchor.liveImageUrl = liveImageUrl;
                        mAdminList = enterLiveBean.adminedList;
                        mLoveCardCount = enterLiveBean.ownLucky;
                        isVip = enterLiveBean.isVip;
                        if (isVip && enterLiveBean.badgeImg != null && enterLiveBean.badgeImg.size() > 0) {
                            isVipAndIcon = enterLiveBean.badgeImg.get(0);
                        }
                        // The anchor is added as an admin so that isAdmin returns true for the
                        // anchor.
                        addAdmin(mRoom.anchor.userId);
                        Console.debug(TAG, "live url = " + mRoom.anchor.liveUrl);
                        // showContent queues HANDLER_EVENT_PLAY before connectNet queues
                        // HANDLER_EVENT_CONNECT, so the background thread starts playback before
                        // opening the socket.
                        showContent(enterLiveBean);
                        connectNet();
                    } else {
                        showErrorProgressDialog();
                    }

                    break;
                case TYPE_PUBLIC_P2P_CHAT:
                case TYPE_PUBLIC_CHAT:
                case TYPE_PRIVATE_CHAT:
                    // A list payload is routed per message by the batch overload, and a single
                    // ChatMessage by the single overload; any other payload is ignored.
                    if (msg.obj instanceof ArrayList) {
                        handleChatMessage((ArrayList) msg.obj);
                    } else if (msg.obj instanceof ChatMessage) {
                        handleChatMessage((ChatMessage) msg.obj);
                    }
                    break;
                case TYPE_SENDGIFT:
                    // Builds a gift notice only for gifts sent to this room. Gifts with a flash
                    // source skip the visitor manager's action, but the chat notice is pushed
                    // either way.
                    SocketMessageBean messageBean = (SocketMessageBean) msg.obj;
                    if (messageBean != null && messageBean.t != null) {
                        SendGiftBean bean = (SendGiftBean) messageBean.t;
                        if (checkMessage(messageBean)) {
                            GiftMessage giftMessage = new GiftMessage(AnchorRoomActivity.this, mUserId, mName, bean.mobileLogo,
                                    bean.goodName, bean.goodNum);
                            giftMessage.fromId = bean.fromUserId;
                            giftMessage.fromName = bean.fromUserName;
                            giftMessage.toUserId = bean.toUserId;
                            giftMessage.toName = bean.toUserName;
                            giftMessage.fromHeadImage = bean.fromUserHead;
                            giftMessage.formatType = msg.what;
                            giftMessage.deviceId = "";
                            giftMessage.isVipAndIcon = bean.isVipAndIcon;
                            giftMessage.isToVipAndIcon = bean.isToVipAndIcon;
                            if (!TextUtils.isEmpty(bean.mobileFlashSrc)){
                                Console.verbose(TAG, "todo");
                            } else {
                                mVisitorManager.action(giftMessage);
                            }
                            handleChatMessage(giftMessage);
                        }
                    }
                    break;
                // Posts the admin change notice to the chat first, then updates mAdminList to
                // match.
                case TYPE_ADDADMIN:
                case TYPE_DELADMIN:
                    SocketMessageBean<AdminSingleBean> setAdminMessageBean = (SocketMessageBean<AdminSingleBean>) msg.obj;
                    if (setAdminMessageBean != null && setAdminMessageBean.t != null) {
                        AdminSingleBean bean = setAdminMessageBean.t;
                        ActorChatMessage actorChatMessage = new ActorChatMessage(AnchorRoomActivity.this, mUserId, mName);
                        actorChatMessage.fromId = bean.userId;
                        actorChatMessage.fromName = bean.userName;
                        actorChatMessage.message = getString(getSingleMessageResouces(msg.what));
                        actorChatMessage.formatType = msg.what;
                        actorChatMessage.deviceId = "";
                        handleChatMessage(actorChatMessage);
                        if (msg.what == TYPE_ADDADMIN) {
                            addAdmin(bean.userId);
                        } else {
                            removeAdmin(bean.userId);
                        }
                    }
                    break;
                // Love card notices are posted without a room check, with the card count formatted
                // into the message.
                case TYPE_SENDLOVECARD:
                    SocketMessageBean<LoveCardBean> luckCardMessageBean = (SocketMessageBean<LoveCardBean>) msg.obj;
                    if (luckCardMessageBean != null && luckCardMessageBean.t != null) {
                        Console.debug(TAG, "lovecard   room id = " + mRoom.roomId + "   message = " + luckCardMessageBean.toRoom);
                        LoveCardBean loveCardBean = luckCardMessageBean.t;
                        LovecardMessage lovecardMessage = new LovecardMessage(AnchorRoomActivity.this, mUserId, mName);
                        lovecardMessage.fromId = loveCardBean.userId;
                        lovecardMessage.fromName = loveCardBean.userName;
                        lovecardMessage.message =
                                String.format(getString(R.string.chat_message_lovecard), loveCardBean.num);
                        lovecardMessage.formatType = msg.what;
                        lovecardMessage.deviceId = "";
                        lovecardMessage.isVip = loveCardBean.isVip;
                        lovecardMessage.isVipAndIcon = loveCardBean.isVipAndIcon;
                        handleChatMessage(lovecardMessage);
                    }
                    break;
                // When the kicked user is the current user, the screen shows the kicked toast and
                // finishes; otherwise a kick notice is posted to the chat.
                case TYPE_KICKED:
                    SocketMessageBean<AdminSingleBean> kickedMessageBean = (SocketMessageBean<AdminSingleBean>) msg.obj;
                    if (kickedMessageBean != null && kickedMessageBean.t != null) {
                        AdminSingleBean adminSingleBean = kickedMessageBean.t;
                        if (mUserId == adminSingleBean.userId) {
                            Toast.makeText(AnchorRoomActivity.this, R.string.enterroom_kicked, Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            ActorChatMessage kickActorMessage = new ActorChatMessage(AnchorRoomActivity.this, mUserId, mName);
                            kickActorMessage.fromId = adminSingleBean.userId;
                            kickActorMessage.fromName = adminSingleBean.userName;
                            kickActorMessage.message =
                                    getString(getSingleMessageResouces(TYPE_KICKED));
                            kickActorMessage.formatType = TYPE_KICKED;
                            kickActorMessage.deviceId = "";
                            handleChatMessage(kickActorMessage);
                        }

                    }
                    break;
                // A non-zero auth error logs the user out locally: the user id goes to 0 and the
                // stored bduss is overwritten.
                case HANDLE_AUTHERROR:
                    if (msg.obj != null && Integer.parseInt(msg.obj.toString()) != 0) {
                        mUserId = 0;
                        userInfo.setBduss("");
                        //被登出
                    }

                    break;
                // Socket login finished: the statistics record is committed and the payload, which
                // must parse as an int, becomes mClientId.
                case HANDLE_READY:
                    mStatisticsManager.imSuccessCommit();
                    mClientId = Integer.parseInt(msg.obj.toString());
                    break;
                case HANDLE_ERROR:
                    Toast.makeText(AnchorRoomActivity.this, "error", Toast.LENGTH_LONG).show();
                    break;
                // Users with a car URL get the car entry notice; the others get a plain entry
                // notice. The VIP flag is set only when a VIP icon is present.
                case TYPE_ENTER://进房间
                    SocketMessageBean<EnterRoomMessageBean> enterRoomMessage = (SocketMessageBean<EnterRoomMessageBean>) msg.obj;
                    if (enterRoomMessage != null && enterRoomMessage.t != null) {
                        EnterRoomMessageBean bean = enterRoomMessage.t;
                        ActorChatMessage actorMessage = null;

                        if (TextUtils.isEmpty(bean.carUrl)) {
                            actorMessage = new ActorChatMessage(AnchorRoomActivity.this, mUserId, mName);
                        } else {
                            actorMessage = new EnterByCarMessage(AnchorRoomActivity.this, mUserId, mName, bean.carUrl, bean.carName);
                        }

                        actorMessage.fromId = bean.userId;
                        actorMessage.fromName = bean.name;
                        actorMessage.message = getString(R.string.chat_message_enterroom);
                        actorMessage.type = TYPE_ENTER;
                        if (!TextUtils.isEmpty(bean.isVipIcon)) {
                            actorMessage.isVip = true;
                        }
                        actorMessage.isVipAndIcon = bean.isVipIcon;
                        handleChatMessage(actorMessage);
                    }
                    break;

                // A null balance is stored as 0; a non-numeric one makes parseLong throw.
                case HANDLE_REFRESH_USER_MESSAGE:
                    if (msg.obj != null) {
                        UserInfoBean bean = (UserInfoBean) msg.obj;
                        mUserId = bean.userId;
                        mName = bean.name;
                        mBalance = bean.balance == null ? 0 : Long.parseLong(bean.balance);
                    }

                    break;
                case HANDLE_REFRESH_CURRENT_USER_INFO:
                    handleLoginUserInfo(msg);
                    break;

                //逛主播飞屏
                case TYPE_SMALL_FLYSCREEN:
                // Small fly screens show only for this room, while big ones show regardless of
                // room.
                case TYPE_BIG_FLYSCREEN:
                    SendFlyScreenBean sendFlyScreenBean = null;
                    SocketMessageBean<SendFlyScreenBean> flyScreenMessageBean = (SocketMessageBean<SendFlyScreenBean>) msg.obj;
                    if (flyScreenMessageBean != null && flyScreenMessageBean.t != null) {
                        sendFlyScreenBean = flyScreenMessageBean.t;

                        if(TYPE_SMALL_FLYSCREEN == msg.what && mRoom.roomId != sendFlyScreenBean.RoomID) {
                            return ;
                        }

                        mVideoViewManager.onFlyScreenShow(sendFlyScreenBean.message, null);
                    }
                    break;

            }//end switch

        }//end handleMessage
    }

    /**
     * Skipped until the gift box fragment is attached, so balance changes before then are not
     * pushed to it.
     */
    private void refreshGiftBoxUserStatus(){
        GiftBoxFragment fragment = (GiftBoxFragment) mPagerAdapter.getItem(2);
        if(fragment != null && fragment.isAdded()) {
            fragment.refreshGiftBoxStatus();
        }
    }

    /**
     * Skipped until the public chat fragment is attached.
     */
    private void refreshPublicChatStatus(){
        ChatPublicFragment fragment = (ChatPublicFragment) mPagerAdapter.getItem(1);
        if(fragment != null && fragment.isAdded()) {
            fragment.refreshPublicChatStatus();
        }
    }

    private void createThreadEvent() {
        mUIHandler = new UIHandler(this);
        // The handler thread runs at background priority, and its looper exists only after
        // start(), which is why the handler is built last.
        mHandlerThread = new HandlerThread(BACKGROUND_THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mBackThreadHandler = new BackThreadHandler(mHandlerThread.getLooper());
    }//end createThreadEvent

    //region _ UI Process _
    private void showContent(EnterLiveBean enterLiveBean) {
        //显示引导页面
        mGuideManager.displayAnchorRoomGuide(0);

        //最近视频列表
        if (mRoom.isLine == RoomBean.OFF_LINE) {
            // Offline rooms show the reply's recommended anchors in place of a live stream.
            mVideoViewManager.setRecommendData(enterLiveBean.anthorBeanList);
        }
        mTopLayerViewManager.showContent();
        // The enter-room balance overrides any balance set earlier.
        mBalance = enterLiveBean.balance;

        // Defaults the selected gift to the love card before the user picks one.
        mCurGiftBean = new GiftBean();
        mCurGiftBean.name = getString(R.string.gift_box_lovecard_name);
        mCurGiftBean.icon = String.valueOf(R.drawable.anchor_room_love_card_normal);
        mCurGiftBean.price = 0;

        // Portrait mobile streams (type "ios" or "android" and isVertical empty or "1") switch to
        // scaling mode 2 and lift the video view out of the main layout. The pager shrinks to a
        // 200 dp strip at the bottom so the video stays visible.
        if(!TextUtils.isEmpty(enterLiveBean.room.streamType) && ("ios".equalsIgnoreCase(enterLiveBean.room.streamType) ||
                "android".equalsIgnoreCase(enterLiveBean.room.streamType)) && (TextUtils.isEmpty(enterLiveBean.room.isVertical) || "1".equals(enterLiveBean.room.isVertical))) {
            mVideoViewManager.setmVideoScalingMode(2);
            mMainView.removeView(mVideoViewManager.getVideoView());
            mVideoViewManager.configureVideoViewSize();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, BrireTixUIs.dipToPx(200));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mViewPager.setLayoutParams(params);

        }

        //设置 主播名称->主播头像
        ChatFragment fragment = (ChatFragment) mPagerAdapter.getItem(0);
        // The private chat page shows the anchor's head image once the room is known.
        if (fragment instanceof ChatPrivateFragment) {
            ((ChatPrivateFragment) fragment).setAnchorHead();
        }
        //设置爱心卡数量
        setLoveCardCount(enterLiveBean.ownLucky);
        //开始播放
        mBackThreadHandler.sendEmptyMessage(BackThreadHandler.HANDLER_EVENT_PLAY);

        // A user entering with a car gets their own entry notice after CAR_ENTER_ROOM_DELAY. It is
        // marked as sent by themselves and carries their stored head image and VIP flag.
        if (!TextUtils.isEmpty(enterLiveBean.userCarUrl)) {
            final EnterLiveBean bean = enterLiveBean;
            this.mMainView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EnterByCarMessage enterByCarMessage = new EnterByCarMessage(AnchorRoomActivity.this, mUserId, mName,
                            bean.userCarUrl, bean.carName);
                    enterByCarMessage.fromId = mUserId;
                    enterByCarMessage.fromName = mName;
                    enterByCarMessage.myself = true;
                    enterByCarMessage.headImage = BrireTixPreferences.getInstance().getHeadUrl();
                    enterByCarMessage.type = SocketUtils.Type.TYPE_ENTER;
                    enterByCarMessage.isVip = isVip;
                    mUIHandler.handleChatMessage(enterByCarMessage);
                }
            }, CAR_ENTER_ROOM_DELAY);
        }
        //请求访客列表
        mVisitorManager.requestVisitorList(true);
    }

    //endregion


    //region _ InForm Pop _

    @Override
    public void onClick(View view) {
        // The four report rows close the popup at once and send reasons 1 to 4 in row order; the
        // backdrop and cancel view toggle it with animation.
        switch (view.getId()) {
            case R.id.layout_inform_pop_root:
                openOrCloseInformPop();
                break;
            case R.id.view_slander:
                closeInformPopWithoutAnim();
                requestAgainst(1);
                break;
            case R.id.view_inappropriate_content:
                closeInformPopWithoutAnim();
                requestAgainst(2);
                break;
            case R.id.view_advertisement:
                closeInformPopWithoutAnim();
                requestAgainst(3);
                break;
            case R.id.view_other:
                closeInformPopWithoutAnim();
                requestAgainst(4);
                break;
            case R.id.view_cancel:
                openOrCloseInformPop();
                break;
        }
    }

    //关闭inform pop时使用
    private void closeInformPopWithoutAnim() {
        // Does nothing when the popup is not marked as displayed.
        if (mIsInformPopLayoutDisplay) {
            mIsInformPopLayoutDisplay = false;
            mInformPopLayout.clearAnimation();
            mInformPopRootLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Passes the reason code to the top layer manager when it exists.
     */
    private void requestAgainst(int againstReason) {
        if (mTopLayerViewManager != null) {
            mTopLayerViewManager.requestAgainst(againstReason);
        }

    }

    /**
     * Each call replaces the animation listener. The open path shows the root immediately and
     * marks it displayed when the animation ends; the close path hides the root only when its
     * animation ends.
     */
    public void openOrCloseInformPop() {
        if (!mIsInformPopLayoutDisplay) {
            //open
            mInformPopRootLayout.setVisibility(View.VISIBLE);
            mDownInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsInformPopLayoutDisplay = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mInformPopLayout.startAnimation(mDownInAnimation);
        } else {
            //close
            mDownOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsInformPopLayoutDisplay = false;
                    mInformPopRootLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mInformPopLayout.startAnimation(mDownOutAnimation);
        }

    }

    //endregion


    //region _ Touch event _

    private float downX;
    private float downY;
    private boolean isActionMove;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture counts as a tap when it never moves more than 10 px from the down point on
        // either axis. A move of (8, 6) is a tap; one of (12, 0) is not. A tap closes the "more"
        // layout if it is showing, else toggles the top layer.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isActionMove = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                if (Math.abs(moveX - downX) > 10 || Math.abs(moveY - downY) > 10) {
                    isActionMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isActionMove) {
                    if (mTopLayerViewManager.isMoreLayoutShowen()) {
                        mTopLayerViewManager.showMoreLayout(false);
                    } else {
                        mTopLayerViewManager.topLayerShowOrDismiss();
                    }
                }
                break;

        }
        // The activity's default handling still runs, and its result is returned.
        return super.onTouchEvent(event);
    }


    //endregion

    //region _ Connect And Enter Room Process _

    private void enterRoom() {
        // Shows loading, hides any retry dialog, and requests the room. Before the first good
        // reply mRoom.roomId can be 0, so room 0 with mRoomId 1234 sends "1234".
        showLoadingDialog(true);

        if (mConnectErrorTipDialog != null && mConnectErrorTipDialog.isShowing()){
            mConnectErrorTipDialog.dismiss();
        }

        String roomId = mRoom.roomId == 0 ? String.valueOf(mRoomId) : String.valueOf(mRoom.roomId);
        // A fresh task is created on each call; onDestroy cancels only the latest one.
        mEnterLiveRoomTask = new EnterLiveRoomTask(mUIHandler);
        mEnterLiveRoomTask.execute(roomId);
    }

    private void connectNet() {
        // Runs the socket connection on the background thread with the current room and user.
        mBackThreadHandler.sendEmptyMessage(BackThreadHandler.HANDLER_EVENT_CONNECT);
    }

    private void connectNetDelay(long time){
        mBackThreadHandler.sendEmptyMessageDelayed(BackThreadHandler.HANDLER_EVENT_CONNECT, time);
    }

    private boolean mIsReconnect = false;
    /**
     * Every video and socket operation queued here runs in order on mHandlerThread, so a stop sent
     * after a play is handled after it.
     */
    public class BackThreadHandler extends Handler {
        public static final int HANDLER_EVENT_PLAY = 1;
        public static final int HANDLER_EVENT_STOP = 2;
        public static final int HANDLER_EVENT_CONNECT = 3;
        public static final int HANDLER_EVENT_DISCONNECT = 4;
        public static final int HANDLER_EVENT_PAUSE = 5;
        public static final  int HANDLER_EVENT_PLAY_NOW = 6;
        public static final  int HANDLER_EVENT_LOOPER_RELEASE = 7;

        public BackThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Online rooms show the progress bar and play the live URL. Offline rooms show the
                // default background, then set and play the same path.
                case HANDLER_EVENT_PLAY:
                    mStatisticsManager.startConnectCommit();
                    mStatisticsManager.connectSuccessRecord();
                    if (RoomBean.ON_LINE == mRoom.isLine) {
                        mVideoViewManager.showProgressBar();
                        mVideoViewManager.startPlay(mRoom.anchor.liveUrl);
                    } else {
                        mVideoViewManager.dismissProgressBar();
                        mVideoViewManager.showDefaultBackground();
                        mVideoViewManager.setPlayPath(mRoom.anchor.liveUrl);
                        mVideoViewManager.startPlay(mRoom.anchor.liveUrl);
                    }
                    break;
                // Ignored while the video manager reports background state; a paused player
                // resumes, otherwise playback restarts from the live URL.
                case HANDLER_EVENT_PLAY_NOW:
                    if (!mVideoViewManager.isBackground()) {
                        if (mVideoViewManager.isPause()) {
                            mVideoViewManager.resume();
                        } else {
                            mVideoViewManager.showProgressBar();
                            mVideoViewManager.startPlay(mRoom.anchor.liveUrl);
                        }

                    }
                    break;

                case HANDLER_EVENT_STOP:
                    mVideoViewManager.stopPlayAndRelease();
                    break;
                case HANDLER_EVENT_PAUSE:
                    mVideoViewManager.pausePlay();
                    break;

                case HANDLER_EVENT_CONNECT:
                    // Uses mRoom.roomId, so it must run after the enter-room reply has replaced
                    // mRoom; both handlers are passed to the socket manager.
                    mSocketManager.connect(mUIHandler, this, mRoom.roomId, getUserId_2(), getUserName());
                    break;

                case HANDLER_EVENT_DISCONNECT:
                    mSocketManager.disconnect();
                    break;
                case HANDLER_EVENT_LOOPER_RELEASE:

                    // Releases the player.
                    mVideoViewManager.release();
                    break;
            }

        }

    }

    //endregion

    public void unregistAndFinish() {

        //停止播放
        mBackThreadHandler.sendEmptyMessage(BackThreadHandler.HANDLER_EVENT_STOP);
        //断开socket
        mBackThreadHandler.sendEmptyMessage(BackThreadHandler.HANDLER_EVENT_DISCONNECT);
        // Stop and disconnect are queued on the background thread while back() and unregist() run
        // here on the main thread.
        mVideoViewManager.back();
        mVideoViewManager.unregist();

        // The 500 ms delay gives the background thread time to handle the queued stop and
        // disconnect. The finishing check avoids a second finish if the screen is already closing.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finish();
                }
            }
        }, 500);

    }

    /**
     * Joins the live URL, room id, token and current user id: live URL L, room 42, token T and
     * user 7 give "L/42?token=T&uid=7".
     */
    private String getVideoPath(EnterLiveBean enterLiveBean) {
        return enterLiveBean.room.anchor.liveUrl + "/" + enterLiveBean.room.roomId
                + "?token=" + enterLiveBean.token + "&uid=" + mUserId;
    }
    private void initBlurBackground(String url)
    {
        // Returns early for an empty URL or once a blur image has been requested, so only the
        // first usable URL is loaded.
        if(TextUtils.isEmpty(url) || mHasInitBlur)
        {
            return ;
        }

        ImageLoader.loadImageByProcessor(mBlurImageV,url, new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                // Blurs the downloaded bitmap with radius 50 before it is displayed.
                FastBlur.doBlur(bitmap,50, false);
            }
        });

        mHasInitBlur = true;
    }

    private void requestUserInfo() {
                // Only logged-in users trigger the current-user request; logged-out users keep
                // their defaults.
                if (userInfo.getUserId() != 0){
                    requestAnchorRoomCurrentUserInfo(String.valueOf(mRoomId), userInfo.getBDID());
                 }
    }
    private void requestAnchorRoomCurrentUserInfo(String roomId, String bdId) {
        // The result comes back as HANDLE_REFRESH_CURRENT_USER_INFO and is applied by
        // handleLoginUserInfo.
        new AnchorRoomCurrentUserTask(mUIHandler, UIHandler.HANDLE_REFRESH_CURRENT_USER_INFO).execute(roomId, bdId);
    }

    public static void launch(Context context, AnchorBean anchor , String from) {
        Intent intent = new Intent(context, AnchorRoomActivity.class);
        // The anchor is passed serialized under "intent_data", the key that initialData requires.
        intent.putExtra("intent_data", anchor);
        context.startActivity(intent);
        // Records the entry for statistics with the caller's source and "1" or "0" for whether the
        // anchor is live.
        new StatisticsTask(StatisticsTask.StatisticsAction.ENTERLIVEROOM).execute(from,anchor.isLive ? "1" : "0");
    }
}
