// Stand-in for the Baidu CyberPlayer SDK: a video view that decodes nothing. start() answers on
// the main thread from the stream URL: no scheme, or a missing file: error; otherwise prepared,
// then buffering start/end (info 701, 702); a file: URL then completes.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class BVideoView extends View {
    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnNetworkSpeedListener {
        void onNetworkSpeedUpdate(int speed);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnErrorListener mOnErrorListener;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnInfoListener mOnInfoListener;
    private String mPath;
    private boolean mPrepared;
    private boolean mPlaying;

    public BVideoView(Context context) {
        super(context);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setAKSK(String ak, String sk) {
    }

    public static void setNativeLibsDirectory(String path) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setDecodeMode(int mode) {
    }

    public void setVideoPath(String path) {
        mPath = path;
    }

    public void start() {
        final Uri uri = Uri.parse(mPath);
        final boolean file = "file".equals(uri.getScheme());
        mHandler.post(() -> {
            if (uri.getScheme() == null || file && !new File(uri.getPath()).exists()) {
                mOnErrorListener.onError(1, 0);
                return;
            }
            mPrepared = mPlaying = true;
            mOnPreparedListener.onPrepared();
            mOnInfoListener.onInfo(701, 0);
            mOnInfoListener.onInfo(702, 0);
            if (file) {
                mPrepared = mPlaying = false;
                mOnCompletionListener.onCompletion();
            }
        });
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        mPlaying = mPrepared;
    }

    public void stopPlayback() {
        mHandler.removeCallbacksAndMessages(null);
        mPrepared = mPlaying = false;
    }
}
