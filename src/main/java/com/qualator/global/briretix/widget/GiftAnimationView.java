/*
 * Plays gift messages one at a time from a FIFO queue, and each message picks one of two animation
 * paths by its gift count. A small count fades in GiftDisplayView with copies of the gift bitmap
 * scattered on it, holds them, then fades out. A larger count shows the sender line, flies the
 * gift icon in repeatedly, and counts the number up on a worker thread before fading out. Every
 * path ends in next(), which drops the finished head and loads the image for the following
 * message. The shared fade animations get their listener swapped for each path.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.imageloader.ImageLoadListener;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.message.GiftMessage;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.tools.BrireTixUIs;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Description：礼物动画
 */
public class GiftAnimationView extends FrameLayout {
    private static final String INIT_NUM = "0";
    /**
     * Threshold between the two paths. With giftNum 9 the scattered display plays, and with
     * giftNum 10 the counting animation plays.
     */
    private static final int ANIMATION_GIFT_MIX_COUNT = 10;
    private static final long TIME_GIFT_DISPLAY = 2000;
    private static final int TIME_GIFT_ANIMATION = 300;
    /**
     * A queue of exactly one after an offer means the new message is the only one, so nothing else
     * is playing and action() must start it.
     */
    private static final int QUEUE_EMPTY_SIZE = 1;
    private RelativeLayout mMainLayout;
    private ImageView mGiftIcon;
    private TextView mNumberText;
    private TextView mMessageText;
    private GiftDisplayView mDisplayView;
    private ImageView mAnimationView;
    /**
     * Holds the count-up state and its running flag, which isRunning() reads to keep action() from
     * starting a second playback.
     */
    private NumberRunnable mRunnable = new NumberRunnable();
    /**
     * The head of the queue is the message now playing. It is only polled in next(), after its
     * animation ends or its image fails to load.
     */
    private Queue<GiftMessage> mQueue = new LinkedList<GiftMessage>();
    private Animation mInAnimation;
    private Animation mOutAnimation;
    private String mSendText;
    private int mGiftIconLeft;
    private int mWidth;
    private int mHeight;
    private int mGiftIconTop;
    /**
     * 数量动画监听接口
     **/
    private AnimationListener mSendGiftInListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Fade-in of the counting path is done: the number becomes visible and counting starts
            // on a new thread.
            mNumberText.setVisibility(View.VISIBLE);
            GiftAnimationView.this.setVisibility(View.VISIBLE);
            startNumAnimation();
        }
    };
    /**
     * 礼物总动画监听接口
     */
    private AnimationListener mSendGiftOutListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Resets the counter to "0" and clears the message text so the next counting playback
            // starts blank, then moves on to the next message.
            mNumberText.setText(INIT_NUM);
            mNumberText.setVisibility(View.INVISIBLE);
            mMessageText.setText(null);
            GiftAnimationView.this.setVisibility(View.GONE);
            next();
            mRunnable.running = false;
        }
    };
    /**
     * 礼物随机动画的退出动画监听接口
     */
    private AnimationListener mGiftDisplayOutListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Ends the scattered path: hides the display and this view, then moves on to the next
            // queued message.
            mDisplayView.setVisibility(View.INVISIBLE);
            GiftAnimationView.this.setVisibility(View.GONE);
            next();
        }
    };
    /**
     * 礼物随机展示动画的进入监听接口
     */
    private AnimationListener mGiftDisplayInListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Once fully faded in, the scattered bitmaps stay on screen for TIME_GIFT_DISPLAY
            // before fading out.
            setVisibility(View.VISIBLE);
            displayGift();
        }
    };

    public GiftAnimationView(Context context) {
        super(context);
        init();
    }

    public GiftAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Description：展示随机礼物
     */
    private void displayGift() {
        // Waits 2000 ms on the display view's message queue, then starts the shared fade-out with
        // the listener that ends the scattered path.
        mDisplayView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mOutAnimation.setAnimationListener(mGiftDisplayOutListener);
                startAnimation(mOutAnimation);
            }
        }, TIME_GIFT_DISPLAY);
    }

    /**
     * Description：构造美化的礼物信息语句
     *
     * @param message 礼物消息
     * @return 美化后字符串
     */
    private String getMessage(GiftMessage message) {
        StringBuilder builder = new StringBuilder();
        builder.append(message.fromName);
        builder.append(mSendText);
        builder.append(message.toName);
        return builder.toString();
    }

    /**
     * Description：动画礼物线性动画序列
     *
     * @return 移动动画
     */
    private Animation getTranslation() {
        // Target point is the icon's position inside this frame: the main layout's offset plus the
        // icon's offset within it.
        mGiftIconTop = mMainLayout.getTop() + mGiftIcon.getTop();
        mGiftIconLeft = mMainLayout.getLeft() + mGiftIcon.getLeft();
        AnimationSet set = new AnimationSet(false);
        // Starts from a random x bounded by the screen width and a random y bounded by a fifth of
        // the screen height, and always ends at the icon.
        TranslateAnimation translateAnimation = new TranslateAnimation(BrireTixTools.getRandom(mWidth), mGiftIconLeft, BrireTixTools.getRandom(mHeight / 5), mGiftIconTop);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        // When one flight ends, a fresh set with a new random start is started on the flying view,
        // so the icon keeps flying in until NumberRunnable's final step clears the animation.
        translateAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimationView.startAnimation(getTranslation());
            }
        });
        set.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
        set.addAnimation(alphaAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1, 0.8f, 1);
        set.addAnimation(scaleAnimation);
        // The set fades from 1 to 0 and grows from 0.8 to 1 over 300 ms. fillAfter keeps the faded
        // end state between restarts.
        set.setFillAfter(true);
        set.setDuration(TIME_GIFT_ANIMATION);
        return set;
    }

    /**
     * Description：初始化部件
     */
    private void init() {
        inflate(getContext(), R.layout.animation_send_gift, this);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mNumberText = (TextView) findViewById(R.id.send_gift_number);
        mGiftIcon = (ImageView) findViewById(R.id.send_gift_icon);
        mMessageText = (TextView) findViewById(R.id.send_gift_user_name);
        mDisplayView = (GiftDisplayView) findViewById(R.id.gift_random_display);
        mAnimationView = new ImageView(getContext());
        mAnimationView.setVisibility(View.INVISIBLE);
        Resources resources = getResources();
        int size = (int) resources.getDimension(R.dimen.send_gift_icon_size);
        LayoutParams params = new LayoutParams(size, size);
        addView(mAnimationView, params);// 添加动画imageView
        mSendText = resources.getString(R.string.gift_animation_text);
        // One fade-in and one fade-out of 800 ms each, reused by both paths with their listeners
        // swapped before each start.
        mInAnimation = new AlphaAnimation(0, 1);
        mInAnimation.setDuration(800);
        mOutAnimation = new AlphaAnimation(1, 0);
        mOutAnimation.setDuration(800);
        mWidth = BrireTixUIs.getScreenWidth();
        mHeight = BrireTixUIs.getScreenHeight();
    }

    private synchronized boolean isRunning() {
        return mRunnable.running;
    }

    private synchronized void next() {
        // Removes the message that just finished, or the one whose image failed, and starts
        // whatever is now at the head. If the queue is empty, poll returns null and startAnimation
        // does nothing.
        mQueue.poll();
        startAnimation();
    }

    /**
     * Description：动画准备
     *
     * @param message 礼物信息
     * @param bitmap  礼物位图
     */
    private void ready(GiftMessage message, Bitmap bitmap) {
        // Chooses the path: counts below 10 scatter giftNum bitmaps on GiftDisplayView, and counts
        // of 10 or more use the sender line, the flying icon and the count-up.
        if (ANIMATION_GIFT_MIX_COUNT > message.giftNum) {// 礼物数量较低时进行普连发动画
            mMainLayout.setVisibility(View.INVISIBLE);
            mDisplayView.setParams(bitmap, message.giftNum);
            mDisplayView.setVisibility(View.VISIBLE);
            mDisplayView.show();
            mInAnimation.setAnimationListener(mGiftDisplayInListener);
        } else {// 礼物数量较高时进行连发动画
            mMainLayout.setVisibility(View.VISIBLE);
            mDisplayView.setVisibility(View.INVISIBLE);
            mInAnimation.setAnimationListener(mSendGiftInListener);
            mMessageText.setText(getMessage(message));
            mGiftIcon.setImageBitmap(bitmap);
            mRunnable.setMessage(message);
            // Attaches the repeating flight to the overlay image view. It plays along with this
            // view's fade-in.
            sendGift(bitmap);
        }
        startAnimation(mInAnimation);
    }

    /**
     * Description：发送礼物动画
     *
     * @param bitmap 礼物位图
     */
    private void sendGift(Bitmap bitmap) {
        mAnimationView.setImageBitmap(bitmap);
        mAnimationView.setAnimation(getTranslation());
    }

    /**
     * Description：开始动画--load需要的资源，资源load结束后一定能立刻进行动画效果展示
     */
    private void startAnimation() {
        // Peeks without removing, so the message stays at the head while it plays and action() can
        // tell that playback is busy.
        if (mQueue.size() != 0) {
            final GiftMessage action = mQueue.peek();
            ImageLoader.loadImage(getContext(), action.url,
                    new ImageLoadListener() {
                        @Override
                        public void load(Bitmap bitmap) {
                            ready(action, bitmap);
                        }

                        @Override
                        public void fail(Throwable t) {
                            // A failed image skips this message and tries the next one, so one bad
                            // url does not stall the queue.
                            next();
                        }
                    });
        }
    }

    /**
     * Description：开始数量动画
     */
    private void startNumAnimation() {
        // Marks the counter running before the thread starts, so isRunning() is already true when
        // action() checks it.
        mRunnable.running = true;
        new Thread(mRunnable).start();
    }

    /**
     * Description：外部调用接口，进行动画表达
     *
     * @param message 礼物消息{@link GiftMessage}
     */
    public synchronized void action(GiftMessage message) {
        if (null != message) {
            mQueue.offer(message);
            // Only a message that arrives into an empty queue starts playback. Later ones wait,
            // because the playing head is still queued, and next() reaches them in order.
            if (QUEUE_EMPTY_SIZE == mQueue.size() && !isRunning()) {
                startAnimation();
            }
        }
    }

    /**
     * Description：释放资源--外部调用
     */
    public void release() {
        // Drops every pending message. An animation already playing still ends in next(), which
        // then finds the queue empty and stops.
        mQueue.clear();
    }

    private class NumberRunnable implements Runnable {
        private static final long TIME = 4000;
        private static final long POSTDELAY = 500;
        private GiftMessage message;
        private long sleep_time;
        private boolean running = false;

        @Override
        public void run() {
            // Runs on a worker thread. Each step sleeps sleep_time and then checks the flag, so
            // clearing running stops the count after the current sleep. An interrupt is only
            // logged, and the count goes on.
            running = true;
            for (int i = 0; i < message.giftNum; i++) {
                try {
                    Thread.sleep(sleep_time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!running) {
                    break;
                }
                final int current = i + 1;
                // Text changes are posted to the number view, so they run on the UI thread and not
                // on this worker thread.
                mNumberText.post(new Runnable() {

                    @Override
                    public void run() {
                        mNumberText.setText(String.valueOf(current));
                    }
                });
            }
            running = false;
            // Half a second after the last number, the fade-out runs on the UI thread and the
            // flying icon's looping animation is cleared.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    mOutAnimation.setAnimationListener(mSendGiftOutListener);
                    startAnimation(mOutAnimation);
                    mAnimationView.clearAnimation();
                }
            }, POSTDELAY);
        }

        public void setMessage(GiftMessage message) {
            this.message = message;
            // Spreads the count over about 4 seconds. With giftNum 20 each step sleeps 4000 / 20 =
            // 200 ms. ready() only calls this for counts of 10 or more, so the divisor is never
            // zero there.
            sleep_time = TIME / this.message.giftNum;
        }
    }
}
