/*
 * Retries video playback in the anchor room on a growing delay while the network allows it.
 * startLoop registers a connectivity receiver and checks the network. A check that finds type 1
 * and a stopped video schedules the activity's play-now message through loopDelay. Any other
 * non-zero type stops a running loop and asks the user whether to go on. stopLoop cancels the
 * pending message and resets the delay, and unRegist removes the receiver that regist added.
 */
package com.qualator.global.briretix.ui.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.tools.NetTypeUtils;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;

/**
 * DESC 视频播放，自动循环播放类
 */
public class PlayLoopManager {

	private static final String TAG = "PlayLoopManager";
	private static final int GROWTH_TIME = 5000;
	/**
	 * Delay before the next retry, growing by GROWTH_TIME after each one: 5000, then 10000, then
	 * 15000 ms, until stopLoop resets it.
	 */
	private long mCurrentLoopTime = GROWTH_TIME;
	private boolean mIsLoop;
	private AnchorRoomActivity mActivity;
	private BroadcastReceiver mReceiver;
	private Dialog mTipsDialog;
	private VideoViewManager mVideoView;

	public PlayLoopManager(AnchorRoomActivity activity, VideoViewManager videoView) {
	    
		mActivity = activity;
		mVideoView = videoView;
	}

	private BroadcastReceiver getReceiver() {
	    
		return new BroadcastReceiver() {

			/**
			 * 处理事件
			 * @param context
			 * @param intent
			 */
			private void handleEvent(Context context, Intent intent) {
				String action = intent.getAction();
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				    
					checkNetAndLoop();
				}
			}
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null || intent.getAction() == null) {
					return;
				}
				handleEvent(context, intent);
			}
		};
	}

	/**
	 * 延迟进行重新请求
	 */
	private void loopDelay() {

		mIsLoop = true;

		mActivity.mBackThreadHandler.sendEmptyMessageDelayed(AnchorRoomActivity.BackThreadHandler.HANDLER_EVENT_PLAY_NOW, mCurrentLoopTime);
		mCurrentLoopTime += GROWTH_TIME;
	}

	/**
	 * 显示提示框
	 */
	private void showTipsDialog() {
		// The dialog is built once and reused. Going on restarts the loop only if the video is
		// still stopped, the negative button just closes the dialog, and cancelling it with back
		// or an outside touch finishes the whole activity.
		if (mTipsDialog == null) {
		    
			mTipsDialog = new AlertDialog.Builder(mActivity)
			.setMessage(R.string.play_loop_tips_message)
			.setPositiveButton(R.string.play_loop_tips_go_on, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					if (mVideoView.isStop()) {
						loopDelay();
					}
				}
			})
			.setNegativeButton(R.string.play_loop_tips_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				    // do nothing
				}
			})
			.create();
			
			mTipsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				
				@Override
				public void onCancel(DialogInterface dialog) {
					mActivity.finish();
				}
			});
		}

		mTipsDialog.show();
	}

	/**
	 * 检测网络状态
	 */
	public void checkNetAndLoop() {
	    
		int netType = NetTypeUtils.getNetType();
		// Type 0 leaves the loop as it is.
		if (0 != netType) {
		    
			if (1 == netType) {
			    
				if (mVideoView.isStop()) {
				    
					loopDelay();
				}
				
			} else {

				// The dialog appears only while a loop is running, so a network change with no
				// active loop shows nothing.
				if (mIsLoop) {
				    
					stopLoop();
					showTipsDialog();
				}
			}
		}
	}

	public void regist() {
	    
		// At most one receiver is registered, so repeated startLoop calls do not stack receivers.
		if (mReceiver == null) {
		    
			mReceiver = getReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mActivity.registerReceiver(mReceiver, intentFilter);
		}
	}

	public void release() {
	    
		// Nothing is cancelled unless a loop is marked as running.
		if (mIsLoop) {
		    
			stopLoop();
		}
	}

	/**
	 * 循环播放
	 * 间隔逐次递增，每隔5秒后重新请求，接着每隔10秒后重新请求，接着15秒
	 * 网络变化时通过广播接收器进行响应
	 */
	public void startLoop() {
	    
		regist();
		checkNetAndLoop();
	}

	public void stopLoop() {
	    
		mCurrentLoopTime = GROWTH_TIME;
		mActivity.mBackThreadHandler.removeMessages(AnchorRoomActivity.BackThreadHandler.HANDLER_EVENT_PLAY_NOW);
		
		if (mIsLoop) {
		    
			mIsLoop = false;
		}
	}

	public void unRegist() {
	    
		if (mReceiver != null) {
		    
			mActivity.unregisterReceiver(mReceiver);
		}
		// Clearing the field lets a later regist register a fresh receiver.
		mReceiver = null;

	}
	
}
