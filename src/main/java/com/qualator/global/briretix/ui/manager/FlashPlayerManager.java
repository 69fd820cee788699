/*
 * Queues gift-send records and plays them one at a time as PNG frame animations on an image view,
 * with the gift quantity passed as the loop setting. addGiftMessage only enqueues. showFlash peeks
 * at the queue head, attaches its drawable and sets isFlashRunning so later calls return early.
 * The drawable's finish callback removes the head, clears the flag and calls showFlash again, so
 * the queue drains in order. After release drops the queue, adds and plays are ignored.
 */
package com.qualator.global.briretix.ui.manager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.qualator.global.briretix.asyn.socket.SocketUtils;
import com.qualator.global.briretix.bean.SendGiftBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.message.GiftMessage;
import com.qualator.global.briretix.png.GiftPngTool;
import com.qualator.global.briretix.png.PngAnimationDrawable;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;

import java.util.LinkedList;
import java.util.Queue;

public class FlashPlayerManager {
	/**
	 * Pending gifts in arrival order; the head stays queued while it plays and is removed only by
	 * the finish callback or by pause.
	 */
	private Queue<SendGiftBean> mGiftMessageQueue = new LinkedList<SendGiftBean>();
	private ImageView mFlashImageView;
	/**
	 * Set once a drawable is attached and cleared by finish, recycle and release; while set,
	 * showFlash leaves the queue alone.
	 */
	private boolean isFlashRunning = false;
	private AnchorRoomActivity activity = null;
	
	public FlashPlayerManager(AnchorRoomActivity act){
		activity = act;
		mFlashImageView = null;
	}
	
	public void addGiftMessage(SendGiftBean giftBean) {
		if (null == activity || null == mGiftMessageQueue) {
			return;
		}
		
		// Zero-quantity gifts are dropped here because goodNum becomes the animation's loop
		// setting.
		if (null == giftBean || 0 == giftBean.goodNum) {
			return;
		}
		
		mGiftMessageQueue.offer(giftBean);
		return;
	}
	
	public void pause() {
		// Stops the current animation, then discards the queue head, which is the gift being
		// played if one was running.
		recycle();
		
		if(mGiftMessageQueue != null)
			mGiftMessageQueue.poll();
	}
	
    public void recycle() {
        if (mFlashImageView != null) {
            Drawable drawable = mFlashImageView.getDrawable();
            // Only a PngAnimationDrawable is recycled, detached from its callback and hidden; any
            // other drawable is left on the view.
            if (drawable != null && drawable instanceof PngAnimationDrawable) {
                ((PngAnimationDrawable) drawable).recycle();
                ((PngAnimationDrawable) drawable).setPngCallback(null);
                mFlashImageView.setImageDrawable(null);
                mFlashImageView.setVisibility(View.GONE);
            }
        }
        
        // Cleared even when there was no view or drawable, so the next showFlash can start a new
        // gift.
        isFlashRunning = false;
    }
    
    public void release() {
    	if(mGiftMessageQueue != null){
    		mGiftMessageQueue.clear();
    		mGiftMessageQueue = null;
    	}
    	
        isFlashRunning = false;
    }
	
	public void showFlash() {
		// An empty or released queue ends playback and resets the view.
		if (null == mGiftMessageQueue || 0 == mGiftMessageQueue.size()) {
            isFlashRunning = false;
            recycle();
			return;
		}
		
		if (isFlashRunning) {
			return;
		} 
		
		// peek rather than poll: the gift stays at the head until its animation finishes.
		SendGiftBean sendGiftBean = mGiftMessageQueue.peek();
        if (sendGiftBean != null && sendGiftBean.goodNum == 0) {
            showFlash();
            return;
        }
		PngAnimationDrawable giftAnimationDrawable = GiftPngTool.getGiftPngDrawable(sendGiftBean.goodId);
		
		// 如果返回payer，说明已经加载完成，如果返回为null，就需要下载
		if (giftAnimationDrawable == null) {
			// With no activity, or when isBack() is true, nothing is shown and the gift stays at
			// the head.
			if (null == activity || activity.isBack()) {
				return;
			}
			GiftMessage giftMsg = new GiftMessage(activity, activity.getUserId_2(), activity.getUserName(),
							sendGiftBean.icon, sendGiftBean.goodName, sendGiftBean.goodNum);
			giftMsg.fromId = sendGiftBean.fromUserId;
			giftMsg.fromName = sendGiftBean.fromUserName;
			giftMsg.toUserId = sendGiftBean.toUserId;
			giftMsg.toName = sendGiftBean.toUserName;
			giftMsg.formatType = SocketUtils.Type.TYPE_SENDGIFT;
			giftMsg.deviceId = "";				
			giftMsg.isVipAndIcon = sendGiftBean.isVipAndIcon;
			giftMsg.isToVipAndIcon = sendGiftBean.isToVipAndIcon;
			AnimationManager animationManager = null;
			
			if(animationManager != null){
				animationManager.messageAction(giftMsg);
			}
			
		}else{
			// goodNum drives the loop setting, e.g. a gift of 5 passes 5.
			giftAnimationDrawable.setLoopTime(sendGiftBean.goodNum);
			mFlashImageView.setImageDrawable(giftAnimationDrawable);
			mFlashImageView.setVisibility(View.VISIBLE);
			
			final PngAnimationDrawable.PngCallback pngCallback = new PngAnimationDrawable.PngCallback() {
				@Override
				public void finish() {
					if (activity != null) {
						// Posted with runOnUiThread so the queue, flag and view change on the UI
						// thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Console.debug("FlashPlayerManager", "showFlash：finish");
	                            if (mGiftMessageQueue != null) {
	                                // Removing the finished head, clearing the flag and recursing
	                                // starts the next gift, or recycles the view when the queue is
	                                // now empty.
	                                mGiftMessageQueue.poll();
	                            }
								isFlashRunning = false;
								showFlash();
							}
						});
					}
				}
				
				@Override
				public void invalidate() {
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
	                            if (mFlashImageView != null) {
	                                mFlashImageView.invalidate();
	                            }
							}
						});
					}
				}
			};
			
			// The running flag is set only after the callback is attached, so the finish path can
			// clear it.
			giftAnimationDrawable.setPngCallback(pngCallback);
			// 标记正在播放动画
			isFlashRunning = true;
		}
	}
}
