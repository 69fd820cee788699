/*
 * Measures time spent online from a start stamp and reports it in steps of at least one minute.
 * recordStartTime must run first. clearTime resets the stamp to zero, which isRecord treats as not
 * recording.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.Context;

import com.qualator.global.briretix.asyn.impl.RecordOnlineTask;
import com.qualator.global.briretix.asyn.impl.StatisticsTask;
import com.qualator.global.briretix.fun.manager.Console;

public class OnlineTimeManager {
	
    private static final String TAG = "OnlineTimeManager";
	private static final long RECORD_MIX_TIME = 60 * 1000; // 不足1分钟不记录
	private long mStartTime;
	private Context mContext;

	public OnlineTimeManager(Context context) {
	    
		mContext = context;
	}
	
	public void clearTime() {
	    
		mStartTime = 0;
	}
	
	public boolean isRecord() {
	    
	    return (0 != mStartTime);
	}
	
	public void recordOnlineTime() {
	    
		long currentTime = System.currentTimeMillis();
		long onlineTime = currentTime - mStartTime;
		
		// Example: 150000 ms elapsed sends "150" seconds to the record task and "150000" ms to
		// statistics, then restarts the interval at now. Under 60000 ms nothing is sent and the
		// start stays put, so the time keeps adding up.
		if (RECORD_MIX_TIME <= onlineTime) {
		    
			new RecordOnlineTask(mContext).execute(String.valueOf(currentTime), String.valueOf(onlineTime / 1000));
			new StatisticsTask(StatisticsTask.StatisticsAction.LIVETIME).execute(String.valueOf(onlineTime));
			mStartTime = currentTime;
		
		} else {
		    
			Console.debug(TAG, "record time is not enough. time = " + onlineTime);
		}
	}
	
	public void recordStartTime() {
	    
		mStartTime = System.currentTimeMillis();
	}
	
}
