/*
 * Drives a BVideoView player and the layouts around it for an AnchorRoomActivity, and also plays a
 * queue of fly-screen texts. Player callbacks land here: they swap the video for a default
 * background and back, hide the loading bar, report to the activity's statistics manager, and pass
 * an idle, foreground stream to PlayLoopManager for retries. A private PLAYER_STATUS field is set
 * by startPlay, pausePlay, resume, stopPlayAndRelease and the callbacks. That field decides
 * whether startPlay hands a path to the player and whether startLoop runs; the mIsBack flag set by
 * back and foreground also gates startLoop. The constructor looks up every view by id, so the
 * activity's layout must already be set.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.tools.AnimationTools;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;

import java.util.ArrayList;

/**
 * 视频播放控制
 */
public class VideoViewManager implements BVideoView.OnErrorListener, BVideoView.OnPreparedListener,
        BVideoView.OnCompletionListener, BVideoView.OnInfoListener, BVideoView.OnNetworkSpeedListener {

    private static final String TAG = "VideoViewManager";

    /**
     * Video ratio correction
     */
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    /**
     * Scale the video contents to fit the SurfaceView bounds by cropping the content as needed.
     */
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;
    /**
     * Video display layout
     */
    public RelativeLayout mVideoViewLayout;
    /**
     * Video default display layout
     */
    public LinearLayout mVideoVideoDefault;
    /**
     * Video recommendation layout
     */
    public LinearLayout mVideoRecommendLayout;
    /**
     * Recommended anchor list
     */
    private ArrayList<AnchorBean> mAnchorBeanList;
    /**
     * Video background display layout
     */
    private RelativeLayout mRootView;

    /**
     * Retries playback while the stream is not playing
     */
    private PlayLoopManager mLoopManager;
    /**
     * Whether to return to the background
     */
    private boolean mIsBack;
    /**
     * Video display ratio
     */
    private int mVideoScalingMode = VIDEO_SCALING_MODE_SCALE_TO_FIT;
    /**
     * Streaming address
     */
    private String mPlayPath;
    /**
     * Video play control
     */
    private BVideoView mVideoView;

    private ProgressBar mProgressBar;

    private AnchorRoomActivity mVideoActivity;

    /**
     * True while one text is animating; flyScreenShow returns early while it is set, so texts that
     * arrive meanwhile wait in flyScreenList.
     */
    public boolean isFlyScreenShow = false;          // there is a animation showing

    /**
     * First-in, first-out queue: onFlyScreenShow appends to the end and flyScreenShow takes index
     * 0.
     */
    private ArrayList<String> flyScreenList = new ArrayList<String>();    // fly screen list

    /**
     * Starts idle so that the first startPlay call hands its path to the player.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    private ImageView mVideoDefaultImageV;
    /**
     * Runs when flyScreenShow finds the queue empty; each onFlyScreenShow call replaces it, so
     * only the latest callback is kept.
     */
    private Runnable mFlyScreenEndCallback;
    private ViewGroup mFlyScreenLayout;
    private HorizontalScrollView mFlyScreenBg;
    private TextView mFlyScreenText;
    private ImageView mFlyScreenPortrait;

    /**
     * Created in createPlayerEvent but not acquired there; wakeLockAcquire takes it and
     * stopPlayAndRelease lets it go.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Constructor
     */
    public VideoViewManager(AnchorRoomActivity activity) {
        mVideoActivity = activity;
        // The loop manager gets this instance along with the activity.
        mLoopManager = new PlayLoopManager(activity, this);
        mVideoView = (BVideoView) activity.findViewById(R.id.videoview);
        mVideoViewLayout = (RelativeLayout) activity.findViewById(R.id.vedio_view_layout);
        mVideoVideoDefault = (LinearLayout) activity.findViewById(R.id.video_view_default_layout);
        mRootView = (RelativeLayout) activity.findViewById(R.id.main_layout);
        mProgressBar = (ProgressBar) mVideoActivity.findViewById(R.id.progresbar_loading_video);
        mFlyScreenLayout = (ViewGroup) mVideoActivity.findViewById(R.id.video_view_fly_layout);
        mFlyScreenPortrait = (ImageView) mVideoActivity.findViewById(R.id.video_view_fly_portrait);
        mFlyScreenBg = (HorizontalScrollView) mVideoActivity.findViewById(R.id.video_view_fly_text_bg);
        mFlyScreenText = (TextView) mVideoActivity.findViewById(R.id.video_view_fly_text);
        mVideoDefaultImageV = (ImageView) mVideoActivity.findViewById(R.id.imagev_bg_default_view);
        // Runs last because it calls methods on the views found above.
        configureVideoView();
    }

    /**
     * Initialize the video playback
     */
    private void configureVideoView() {
        // Returning true consumes every touch, so the user cannot scroll the text strip by hand;
        // it moves only through the animations below.
        mFlyScreenBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Registers this object for all five player callbacks implemented below.
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnNetworkSpeedListener(this);
        createPlayerEvent();
    }

    /**
     * Create the wake lock and set up the player's native libraries
     */
    private void createPlayerEvent() {
        PowerManager pm = (PowerManager) mVideoActivity
                .getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and CPU on while held; ON_AFTER_RELEASE restarts the
        // user-activity timer when it is released.
        mWakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, "VideoViewManager");
        // Any exception from the native library setup or showCacheInfo is swallowed, so
        // construction always goes on.
        try {
            // When this check returns false, the player's native library directory is set to the
            // app's files directory.
            if (!MainManager.checkNativeLibEnable(mVideoActivity)) {
                // 如果外部没有设置BVideoView.setNativeLibsDirectory，BVideoView使用default path
                BVideoView.setNativeLibsDirectory(mVideoActivity.getFilesDir()
                        .getPath());
            }
            mVideoView.showCacheInfo(false);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * fly screen start
     */
    private void flyScreenShow() {
        // One text at a time; the hide callback below calls back in once the current text is gone.
        if (isFlyScreenShow) {
            return;
        }
        // An empty queue ends the chain: this is reached both on a direct call with nothing queued
        // and after the last text hides.
        if (flyScreenList.size() == 0) {
            if (mFlyScreenEndCallback != null) {
                mFlyScreenEndCallback.run();
            }
            return;
        }
        isFlyScreenShow = true;
        String text = flyScreenList.get(0);
        // remove(Object) drops the first equal element, which is the one just read from index 0.
        flyScreenList.remove(text);
        mFlyScreenLayout.setVisibility(View.VISIBLE);
        // The two trailing spaces are part of the text whose width is measured next.
        mFlyScreenText.setText(text + "  ");
        final float textWidth = BrireTixTools.getTextWidth(mFlyScreenText, mFlyScreenText.getText());
        AnimationTools.animFlyscreenShow(mFlyScreenPortrait, mFlyScreenBg, mFlyScreenText, new Runnable() {
            @Override
            public void run() {
                // Distance the text must scroll for its end to reach the strip's right edge.
                // Example: text 600 px, strip 400 px, left padding 10 px gives 210 px and a
                // duration of 1050 ms, at 5 ms per pixel. Text that fits gives zero or less.
                final float distance = textWidth - mFlyScreenBg.getWidth() + mFlyScreenText.getPaddingLeft();
                final long duration = (long) (distance * 5);
                // The text stays still for one second before scrolling.
                mFlyScreenText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimationTools.animLeft(mFlyScreenText, distance, duration, true, false, true, new Runnable() {
                            @Override
                            public void run() {
                                // Skipped when the text fits, so the text is never scrolled
                                // backwards.
                                if(distance > 0){
                                    mFlyScreenText.scrollBy((int)distance, 0);
                                }
                                // The scrolled end stays visible for one second before the hide
                                // animation.
                                mFlyScreenText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AnimationTools.animFlyscreenHide(mFlyScreenPortrait, mFlyScreenBg, mFlyScreenText, new Runnable() {
                                            @Override
                                            public void run() {
                                                mFlyScreenLayout.setVisibility(View.GONE);
                                                // The flag must be cleared before the recursive
                                                // call, or that call would return at the guard and
                                                // the queue would stall.
                                                isFlyScreenShow = false;
                                                flyScreenShow();
                                            }
                                        });
                                    }
                                }, 1000);
                            }
                        });
                    }
                }, 1000);
            }
        });
    }

    /**
     * from Resume To Back
     */
    public void back() {
        // Only startLoop reads this flag, so while it is set no retry loop starts.
        mIsBack = true;
    }

    public boolean canPlay() {
        // Becomes false after release, which empties the path.
        return !TextUtils.isEmpty(mPlayPath);
    }

    /**
     * Video size adjustment
     */
    public void configureVideoViewSize() {
        // Call once: the second call would add mRootView again, and ViewGroup.addView rejects a
        // view that already has a parent.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mVideoViewLayout.setLayoutParams(relativeParams);
        ((LinearLayout) mVideoActivity.findViewById(R.id.container))
                .addView(mRootView);
    }

    /**
     * Dismiss the progress bar
     */
    public void dismissProgressBar() {
        // Visibility is read and changed on the view's thread, after any pending show has run,
        // because player callbacks may arrive elsewhere.
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * From the background to return
     */
    public void foreground() {
        mIsBack = false;
    }

    /**
     * Get the video layout
     */
    public View getVideoView() {
        return mRootView;
    }

    public int getmVideoScalingMode() {
        return mVideoScalingMode;
    }

    public boolean isBack() {
        // Same value as isBackground.
        return mIsBack;
    }

    public boolean isBackground() {
        return mIsBack;
    }

    public boolean isPause() {
        // True only after pausePlay has paused a playing video and before resume.
        return PLAYER_STATUS.PLAY_PAUSE == mPlayerStatus;
    }

    public boolean isStop() {
        return mPlayerStatus == PLAYER_STATUS.PLAYER_IDLE;
    }

    @Override
    public void onCompletion() {
        // A finished stream is treated like a dropped one: the default image is shown and retries
        // begin.
        Console.debug(TAG, "onCompletion()");
        mVideoActivity.dismissLoadingDialog();
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        showDefaultBackground();
        startLoop();
    }

    @Override
    public boolean onError(int arg0, int arg1) {
        Console.error(TAG, "arg0 =" + arg0 + "  arg1 = " + arg1);
        dismissProgressBar();
        // Status must be idle before startLoop, because startLoop only runs when isStop is true.
        showDefaultBackground();
        mVideoActivity.mStatisticsManager.connectFailCommit();
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        startLoop();
        mVideoActivity.mUIHandler.handleConnection(new RuntimeException());
        return true;
    }

    /**
     * Appends the text and starts the animation chain unless one is already running.
     */
    public void onFlyScreenShow(String text, Runnable callback) {
        flyScreenList.add(text);
        this.mFlyScreenEndCallback = callback;
        flyScreenShow();
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // Recorded for every info event, before the event code is checked.
        mVideoActivity.mStatisticsManager.playSuccessCommit();
        switch (what) {
            case 701: //缓冲开始
                mVideoActivity.mStatisticsManager.playBufferStart();
                break;
            case 702://缓冲结束
                mVideoActivity.mStatisticsManager.playBufferEnd();
                // Only the end of buffering hides the progress bar; the start of buffering does
                // not show it.
                dismissProgressBar();
                break;
            default:
                break;

        }
        return false;
    }

    @Override
    public void onNetworkSpeedUpdate(int param) {
        // Each speed report from the player goes straight to the statistics manager.
        mVideoActivity.mStatisticsManager.netSpace(param);
    }

    @Override
    public void onPrepared() {
        mVideoActivity.dismissLoadingDialog();
        dismissProgressBar();
        mVideoActivity.mStatisticsManager.connectSuccessCommit(mVideoActivity.mUserId);
        mVideoActivity.mStatisticsManager.playSuccessRecord();
        showVideoView();
        // A stream that has started stops any retry loop that brought it back.
        mLoopManager.stopLoop();
        mVideoActivity.mRoom.isLine = 1;
        Console.debug(TAG, "video is start");
        mPlayerStatus = PLAYER_STATUS.PLAYER_PLAYING;
    }

    public void pausePlay() {
        // A video that is not playing is left as it is, and the status does not change.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mPlayerStatus = PLAYER_STATUS.PLAY_PAUSE;
        }
    }

    /**
     * Release of video resources
     */
    public void release() {
        // With an empty path, canPlay turns false and startPlay() returns early.
        mPlayPath = "";
        mLoopManager.release();
    }

    public void resume() {
        // Only a paused status becomes playing; other states stay as they are, while the player's
        // resume is always posted to the view's thread.
        if (mPlayerStatus == PLAYER_STATUS.PLAY_PAUSE) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_PLAYING;
        }
        mVideoView.post(new Runnable() {

            @Override
            public void run() {
                mVideoView.resume();
            }
        });
    }

    /**
     * Set video related controls gone
     */
    public void setGoneVideoView() {
        mVideoView.setVisibility(View.GONE);
    }

    /**
     * Set the video path
     */
    public void setPlayPath(String playPath) {
        // Stores the path without starting playback.
        mPlayPath = playPath;
    }

    /**
     * Set recommended anchor
     */
    public void setRecommendData(ArrayList<AnchorBean> beanList) {
        mAnchorBeanList = beanList;
    }

    public void setmVideoScalingMode(int mVideoScalingMode) {
        this.mVideoScalingMode = mVideoScalingMode;
    }

    /**
     * Show the video default image
     */
    public void showDefaultBackground() {
        // Visibility changes are posted to the view's thread, since this is called from player
        // callbacks.
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                mVideoVideoDefault.setVisibility(View.VISIBLE);
                mVideoDefaultImageV.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the player's space in the layout.
                mVideoView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Display the progress bar
     */
    public void showProgressBar() {
        // A video already playing needs no loading bar, so any shown bar is hidden instead.
        if (mVideoView.isPlaying()) {
            dismissProgressBar();
            return;
        }
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Display the video view and hide the default image
     */
    public void showVideoView() {
        // The scaling mode is applied at once; only the visibility swap is posted.
        mVideoView.setVideoScalingMode(mVideoScalingMode);
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                mVideoVideoDefault.setVisibility(View.GONE);
                mVideoDefaultImageV.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Start the playback retry loop
     */
    public void startLoop() {
        // Retries run only while in the foreground and with the player idle; playing, starting or
        // paused states skip it.
        if (!mIsBack && isStop()) {
            mLoopManager.startLoop();
        }
    }

    /**
     * Start playing video
     */
    public void startPlay() {
        startPlay(mPlayPath);
    }

    /**
     * start play
     */
    public void startPlay(String videoPath) {
        Console.debug(TAG, "videopath = " + videoPath);
        // The path is stored before the empty check, so an empty call also clears the stored path.
        mPlayPath = videoPath;
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        mVideoView.setDecodeMode(1);
        // Only idle or paused states pass this check. While starting or playing, a new path is
        // stored but the player keeps its current stream; a paused player gets the new path and
        // starts.
        if ((mPlayerStatus != PLAYER_STATUS.PLAYER_PLAYING)
                && mPlayerStatus != PLAYER_STATUS.PLAY_START) {
            // Set before start so that a second call before onPrepared does not start the player
            // again.
            mPlayerStatus = PLAYER_STATUS.PLAY_START;
            mVideoView.setVideoPath(videoPath);
            mVideoView.start();
        }
    }



    public void stopPlayAndRelease() {
        // Sets the status to idle but leaves the path and the retry loop untouched.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        }
        if (mWakeLock != null) {
            // WakeLock.release throws when the lock is not held, for example if wakeLockAcquire
            // was never called; that exception is caught and printed.
            try {
                mWakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregist() {
        mLoopManager.unRegist();
    }

    public void wakeLockAcquire() {
        // The isHeld check stops repeated calls from adding acquires to the reference-counted
        // lock, which one release would not undo.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    /**
     * IDLE after completion, error or stop; START once a path is handed to the player; PLAYING
     * after onPrepared or a resume from pause; PAUSE only from pausePlay.
     */
    private static enum PLAYER_STATUS {
        PLAYER_IDLE,
        PLAYER_PLAYING,
        PLAY_START,
        PLAY_PAUSE
    }
}
