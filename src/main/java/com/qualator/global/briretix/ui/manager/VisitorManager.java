/*
 * Drives the visitor strip of an anchor room: it loads and pages the visitor list, polls it every
 * minute, and plays queued gift messages one at a time. A gift passes from action() into mQueue,
 * display() loads its image and shows the sender in the VisitorLayout, and the layout's onFinish
 * callback starts a worker thread that posts animation ticks to mHandler. The end tick runs
 * giftSenderAnimationFinish() and next(). While a gift is running, mIsFinish is false and a
 * freshly loaded visitor list is parked in mUserListCach instead of being drawn. Tapping a visitor
 * opens the pop-up kept in the activity, fetching the full user card first when the name is
 * missing.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.GetVisitorTask;
import com.qualator.global.briretix.asyn.impl.UserCardTask;
import com.qualator.global.briretix.bean.GetVisitorBean;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.imageloader.ImageLoadListener;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.message.GiftMessage;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.widget.ScrollControlView;
import com.qualator.global.briretix.widget.VisitorLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 访客管理器
 */
public class VisitorManager implements VisitorLayout.OnStateChangeListener, AdapterView.OnItemClickListener,
        ScrollControlView.ScrollControlListener {
    private static final String TAG = "VisitorManager";

    /**
     * Message codes handled by mHandler: 1 to 3 for visitor list replies and the poll timer, the
     * 100x codes for user cards, and the 200x codes for animation ticks from the worker thread.
     */
    private static final int HANDLE_VISITOR_REFRESH = 1;
    private static final int HANDLE_VISITOR_REFRESH_POLLING = 2;
    private static final int HANDLE_VISITOR_MORE = 3;

    private static final int HANDLE_REQUEST_USER_CARD = 1001;
    private static final int HANDLE_REQUEST_USER_CARD_ERROR = 1002;
    /**
     * Public so the pop-up can pass it to its follow task; mHandler has no case for it, so such
     * replies fall to default and are dropped.
     */
    public static final int HANDLE_REQUEST_FOLLOW = 1003;


    private static final int HANDLE_START_GIFT_ANIMATION = 2001;
    private static final int HANDLE_END_GIFT_ANIMATION = 2002;
    /**
     * Queue size while exactly one gift, the one on screen, is held, because the head stays in
     * mQueue until next() polls it.
     */
    private static final int QUEUE_EMPTY_SIZE = 1;


    /**
     * Page size sent with every list request, and also the offset step for the first load-more.
     */
    private static final int REQUEST_VISITOR_LIST_COUNT = 20;
    /**
     * Delay in milliseconds before the next refresh poll, 60 seconds.
     */
    private static final int REFRESH_POLLING_DUR = 60 * 1000;

    /**
     * Visitor list received while a gift runs; it is applied once the queue drains to the last
     * gift, and an empty list means nothing is waiting.
     */
    private ArrayList<UserBean> mUserListCach = new ArrayList<>();


    private AnchorRoomActivity mActivity;
    private SpannableStringBuilder mVisitorCountBuilder;

    private ScrollControlView mScrollView;
    private VisitorLayout mLayout;
    private TextView mVisitorCount;

    private GiftAnimationManager mGiftAnimationManager;
    private CheckLivingStatusListener mCheckLivingStatusListener;

    /**
     * Guards against overlapping list requests; both list reply codes set it back to true.
     */
    private boolean mRequestFinish = true;

    /**
     * Number of visitors appended by load-more since the last refresh; the refreshed first page
     * itself is not counted.
     */
    private int mPage;


    /**
     * Views must be bound before the animation manager is built, because initAnimationParams()
     * reads mVisitorCount and mScrollView.
     */
    public VisitorManager(AnchorRoomActivity activity) {
        mActivity = activity;
        findViewById();
        initAnimationManager();
    }


    /**
     * Pending gifts; the head is the gift being shown and only next() removes it.
     */
    private Queue<GiftMessage> mQueue = new LinkedList<GiftMessage>();
    private long mStartGiftTime;
    /**
     * True when no gift is loading or animating; action() starts display() only when this holds.
     */
    private boolean mIsFinish = true;

    private static final long GIFT_ANIMATION_INTERVAL_DUR = 200;
    /**
     * Cap on animation ticks per gift: a gift of 50 items plays 30 ticks, about 6 seconds at 200
     * ms apart.
     */
    private static final int GIFT_ANIMATION_MAX_NUM = 30;


    /**
     * Peeks rather than polls, so the gift stays at the head while its image loads and its
     * animation plays. On success the strip scrolls back to the start and the sender is shown, and
     * the animation itself starts from onFinish(). On failure the gift is dropped through next()
     * and the one behind it is tried.
     */
    private void display() {
        if (0 != mQueue.size()) {
            mIsFinish = false;
            final GiftMessage gift = mQueue.peek();

            ImageLoader.loadImage(mActivity, gift.url, new ImageLoadListener() {
                @Override
                public void load(Bitmap bitmap) {
                    mStartGiftTime = System.currentTimeMillis();
                    mScrollView.scrollTo(0, 0);
                    gift.giftBitmap = bitmap;
                    UserBean user = new UserBean();
                    user.userId = gift.fromId;
                    user.headImage = gift.fromHeadImage;
                    mLayout.displaySender(user);
                }

                @Override
                public void fail(Throwable e) {
                    mIsFinish = true;
                    next();
                }
            });

        }
    }

    private void findViewById() {
        mLayout = (VisitorLayout) mActivity.findViewById(R.id.visitor_layout);
        mScrollView = (ScrollControlView) mActivity.findViewById(R.id.visitor_scrollview);
        mVisitorCount = (TextView) mActivity.findViewById(R.id.visitor_count);

        mLayout.setOnStateChangeListener(this);
        mLayout.setOnItemOnClickListener(this);
        mScrollView.setScrollControlListener(this);
    }


    /**
     * The first call builds the text from the string resource with the count as argument and
     * shrinks everything past the count and the one character after it to 7dip. Later calls swap
     * only the text before the first newline, so the span moves with it: replacing "12" by "345"
     * keeps the small suffix. The resource text must therefore start with the count on its own
     * line.
     */
    private SpannableStringBuilder formatVisitorCounts(String text) {
        if (mVisitorCountBuilder == null) {
            mVisitorCountBuilder = new SpannableStringBuilder();
            mVisitorCountBuilder.append(mActivity.getString(R.string.anchor_room_visitorCounts, text));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(7, true);
            mVisitorCountBuilder.setSpan(sizeSpan, text.length() + 1, mVisitorCountBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            mVisitorCountBuilder.replace(0, mVisitorCountBuilder.toString().indexOf("\n"), text);
        }
        return mVisitorCountBuilder;
    }

    /**
     * A visitor list that arrived during an animation is kept in mUserListCach and applied here,
     * but only when no other gift is queued behind the finished one.
     */
    private void giftSenderAnimationFinish() {
        mIsFinish = true;
        // Only the finishing gift is left in the queue, so the parked visitor list can be drawn
        // before the next gift starts.
        if (mQueue.size() <= QUEUE_EMPTY_SIZE) {
            if (mUserListCach != null && mUserListCach.size() > 0) {
                mLayout.refresh(mUserListCach);
                mUserListCach.clear();
            }
        }
        // next() removes the finished gift and starts the one behind it, if any.
        next();
    }


    private void initAnimationManager() {
        mGiftAnimationManager = new GiftAnimationManager(mActivity);
        mGiftAnimationManager.setAnimationGroup((FrameLayout) mActivity.findViewById(R.id.layout_gift_animation_group));
        initAnimationParams();
    }

    /**
     * 初始化页面特效参数
     */
    private void initAnimationParams() {
        Resources resources = mActivity.getResources();
        float topRange = resources.getDimension(R.dimen.visitor_animation_magin_top);
        float leftRange = resources.getDimension(R.dimen.visitor_animation_magin_left);

        float bottomRange = resources.getDimension(R.dimen.visitor_animation_magin_bottom);
        float rightRange = resources.getDimension(R.dimen.visitor_animation_magin_right);
        float widthRange = resources.getDimension(R.dimen.visitor_animation_width_range);

        // Half the count label's width; before the first layout pass getWidth() returns 0, which
        // is why this method runs again after each refresh.
        int startX = mVisitorCount.getWidth() / 2;


        // The horizontal bounds are shifted by startX, so the animation area is measured from the
        // label's middle.
        mGiftAnimationManager.setTopRange(leftRange + startX, topRange, rightRange + startX, bottomRange);
        mGiftAnimationManager.setStartPoint(startX, mScrollView.getTop());
        mGiftAnimationManager.setWidthRange(widthRange);

        mGiftAnimationManager.setAnimationCountOffset(2.5f);
    }

    /**
     * Synchronized with action() because both change mQueue; it is also reached from the
     * image-load failure callback.
     */
    private synchronized void next() {
        mIsFinish = true;
        mQueue.poll();
        display();
    }

    private void startGiftAnimation(UserBean userBean) {
        // The gift is read from the queue head before the thread starts; it stays there until
        // next() polls it.
        final GiftMessage message = mQueue.peek();

        mGiftAnimationManager.setUrl(message.url);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ticks equal min(giftNum, 30); a zero or negative count skips the loop and sends
                // the end message at once.
                int count = message.giftNum < GIFT_ANIMATION_MAX_NUM ? message.giftNum : GIFT_ANIMATION_MAX_NUM;
                for (int i = 0; i < count; i++) {
                    mHandler.sendEmptyMessage(HANDLE_START_GIFT_ANIMATION);
                    try {
                        Thread.sleep(GIFT_ANIMATION_INTERVAL_DUR);
                    } catch (InterruptedException e) {
                        Console.printThrowable(e);
                    }
                }
                // Sent after the loop in every case, so the queue advances even when the gift
                // count is zero.
                mHandler.sendEmptyMessage(HANDLE_END_GIFT_ANIMATION);
            }
        }).start();
    }


    /**
     * Display starts only when this gift is the sole queue entry and nothing is running; otherwise
     * the chain through next() reaches it.
     */
    public synchronized void action(GiftMessage message) {
        if (null != message) {
            mQueue.offer(message);
            if (QUEUE_EMPTY_SIZE == mQueue.size() && mIsFinish) {
                display();
            }
        }
    }


    /**
     * Clears the flip flag before closing, so resume() will not reopen the window.
     */
    public void dismissVisitorWindow() {
        if (mActivity.mVisitorPopWindow != null) {
            mActivity.mVisitorPopWindow.flipState();
            mActivity.mVisitorPopWindow.closeWindow();
        }
    }


    public CheckLivingStatusListener getCheckLivingStatusListener() {
        return mCheckLivingStatusListener;
    }

    public UserBean getUserbean(long userId) {
        return mLayout != null ? mLayout.getUserBean(userId) : null;
    }


    @Override
    public void onFinish(Object data) {
        // Called once the sender has been shown; it starts the ticks for the gift at the queue
        // head.
        startGiftAnimation((UserBean) data);
    }

    @Override
    public void onStart(Object data) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserBean userBean = mLayout.getItem(position);
        showVisitorPopWindow(userBean);
    }


    public BaseHandler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_VISITOR_REFRESH:
                    // Reset first, so a failed or empty reply still allows the next request.
                    mRequestFinish = true;
                    if (msg.obj != null) {
                        GetVisitorBean bean = (GetVisitorBean) msg.obj;
                        if (bean.errorCode == 0) {
                            // 刷新页面
                            mPage = 0;

                            // A new poll is queued only when no earlier list is still parked; an
                            // error reply queues none.
                            if (mUserListCach == null || mUserListCach.size() == 0) {
                                sendEmptyMessageDelayed(HANDLE_VISITOR_REFRESH_POLLING, REFRESH_POLLING_DUR);
                            }

                            // The reply list becomes the cache; if a gift is running, it waits
                            // there for giftSenderAnimationFinish().
                            mUserListCach = bean.visitors;

                            // When idle, the list, the count label and the animation bounds are
                            // updated now and the cache is emptied; during a gift the count label
                            // is left as it was.
                            if (mIsFinish) {
                                mLayout.refresh(bean.visitors);
                                mVisitorCount.setText(formatVisitorCounts(String.valueOf(bean.visitorCounts)));
                                mUserListCach.clear();
                                initAnimationParams();
                            }
                        }
                    }
                    break;
                case HANDLE_VISITOR_REFRESH_POLLING:
                    requestVisitorList(true);
                    break;
                case HANDLE_VISITOR_MORE:
                    mRequestFinish = true;
                    if (msg.obj != null) {
                        GetVisitorBean bean = (GetVisitorBean) msg.obj;
                        if (bean.errorCode == 0) {
                            if (bean.visitors != null) {
                                // Advances by what was actually returned, so a short page moves
                                // the next offset by less than 20.
                                mPage += bean.visitors.size();
                                mLayout.add(bean.visitors);
                            }
                        }
                    }
                    break;
                case HANDLE_REQUEST_USER_CARD:
                    if (msg.obj != null) {
                        UserBean userBean = (UserBean) msg.obj;
                        if (userBean.errorCode == 0) {
                            // The reply may belong to a user whose card is no longer open; only a
                            // matching card is refreshed, while the layout entry is always swapped
                            // for the full bean.
                            if (mActivity.mVisitorPopWindow.check(userBean)) {
                                mActivity.mVisitorPopWindow.showUser(userBean);
                            }
                            mLayout.replace(userBean);

                        } else {
                            // On a server error the window closes only if it still shows this
                            // user.
                            Toast.makeText(mActivity, userBean.errorMessage, Toast.LENGTH_LONG).show();
                            if (mActivity.mVisitorPopWindow.check(userBean)) {
                                mActivity.mVisitorPopWindow.closeWindow();
                            }
                        }
                    } else {
                        // With no reply object, the window closes whatever it shows.
                        Toast.makeText(mActivity, R.string.data_error, Toast.LENGTH_LONG).show();
                        mActivity.mVisitorPopWindow.closeWindow();
                    }
                    break;

                case HANDLE_REQUEST_USER_CARD_ERROR:
                    if (msg.obj != null) {
                        Toast.makeText(mActivity, R.string.data_error, Toast.LENGTH_LONG).show();
                        UserBean userBean = (UserBean) msg.obj;
                        if (mActivity.mVisitorPopWindow.check(userBean)) {
                            mActivity.mVisitorPopWindow.closeWindow();
                        }
                    }
                    break;
                case HANDLE_START_GIFT_ANIMATION:
                    // Each tick launches one animation item; ticks arrive through mHandler from
                    // the worker started in startGiftAnimation().
                    mGiftAnimationManager.startAnimation();
                    break;
                case HANDLE_END_GIFT_ANIMATION:
                    giftSenderAnimationFinish();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Empties the gift queue, including the entry on screen; a worker that is already running
     * still posts its remaining ticks.
     */
    public void release() {
        mQueue.clear();
    }

    public void requestVisitorList(boolean isFresh) {
        // Only one list request may be in flight; calls made meanwhile are ignored, not queued.
        if (!mRequestFinish) {
            return;
        }

        mRequestFinish = false;
        // Arguments are room id, offset and page size: a refresh asks from offset 0, and load-more
        // asks from mPage + 20, for example 20 right after a refresh and 40 after one full extra
        // page.
        new GetVisitorTask(mHandler, isFresh ? HANDLE_VISITOR_REFRESH : HANDLE_VISITOR_MORE)
                .execute(String.valueOf(mActivity.mRoom.roomId),
                        isFresh ? "0" : String.valueOf(mPage + REQUEST_VISITOR_LIST_COUNT),
                        String.valueOf(REQUEST_VISITOR_LIST_COUNT));
    }


    public void resume() {
        // The window was closed by a jump to another page; reopen it on return and clear the flag.
        if (mActivity.mVisitorPopWindow != null && mActivity.mVisitorPopWindow.isFlip()) {
            mActivity.mVisitorPopWindow.popWindow();
            mActivity.mVisitorPopWindow.flipState();
        }
    }

    @Override
    public void scrollBottom(ScrollControlView view) {
        // Reaching the end of the strip loads the next page.
        requestVisitorList(false);
    }

    public void setCheckLivingStatusListener(CheckLivingStatusListener listener) {
        mCheckLivingStatusListener = listener;
    }

    /**
     * The pop-up is created on first use and kept in the activity. A visitor with a name is shown
     * at once; one without gets a spinner while its card is fetched, with the reply going to
     * mHandler. A null visitor still creates the window but opens nothing.
     */
    public void showVisitorPopWindow(UserBean userBean) {
        if (mActivity.mVisitorPopWindow == null) {
            mActivity.mVisitorPopWindow = new VisitorMessagePopViewManager(mActivity, this);
        }
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.name)) {
                mActivity.mVisitorPopWindow.showUser(userBean);
            } else {
                mActivity.mVisitorPopWindow.showLoading(userBean);
                new UserCardTask(mHandler, HANDLE_REQUEST_USER_CARD, HANDLE_REQUEST_USER_CARD_ERROR, userBean)
                        .execute(String.valueOf(mActivity.mRoom.roomId), String.valueOf(userBean.userId));
            }
            mActivity.mVisitorPopWindow.popWindow();
        }

    }

    public void stop() {
        // Cancels every pending message, including the 60-second poll and any queued replies and
        // ticks.
        mHandler.removeCallbacksAndMessages(null);
    }

}
