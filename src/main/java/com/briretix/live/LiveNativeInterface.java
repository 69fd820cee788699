/*
 * Java side of a JNI bridge: initializing the class loads a native library that implements the
 * native methods declared here. The library in turn calls the two public callback methods, which
 * log an error code or a reconnect count and pass it to whichever listener has been registered.
 */
package com.briretix.live;

import android.util.Log;

public class LiveNativeInterface {

    private static final String TAG = "LiveNativeInterface";

    static {
        // Runs once when the class is initialized; if loading fails, initialization throws and the
        // class cannot be used.
        System.loadLibrary("duEdit");
    }

    /**
     * Both listeners stay null until set, and a callback with no listener only logs.
     */
    private LiveReconnectListener mReconnectListener;
    private LiveExceptionListener mExceptionListener;

    public void setReconnectListener(LiveReconnectListener listener){
        mReconnectListener = listener;
    }
    public void setExceptionListener(LiveExceptionListener listener){
        mExceptionListener = listener;
    }

    public native boolean nativeMediaNativeIinit();
    public native boolean nativeRtmpSenderStart();
    public native void nativeRtmpSenderStop();
    public native int nativePushYuvData(byte[] data,long time);
    public native int nativePushPcmData(byte[] data, long time);
    public native boolean nativeSetRtmpRoom(String rtmpRoom);
    public native boolean nativeSetVideoParam(int width, int height, int bitrate);
    public native boolean nativeSetAudioParam(int samplerate, int bitrate);

    // JNI 回调接口 - 错误码
    public void liveExceptionCallback(int errorCode) {
        Log.e(TAG, "type = " + errorCode);
        if (mExceptionListener!=null) {
            mExceptionListener.exception(errorCode);
        }
    }

    // JNI 回调接口 - 重连次数
    public void reconnectCallback(int reconnectNumber) {
        Log.e(TAG, "num = " + reconnectNumber);
        if (mReconnectListener!=null) {
            mReconnectListener.reconnect(reconnectNumber);
        }
    }
}
