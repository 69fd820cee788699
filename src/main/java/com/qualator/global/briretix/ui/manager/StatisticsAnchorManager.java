/*
 * Times the stages of joining a live stream and reports each duration by starting a StatisticsTask
 * with string arguments. createRecord starts the IM, start-connect, connect, play-enter and
 * chat-fail timers; connectSuccessRecord and playSuccessRecord start the later ones. Each
 * ...Commit method reads elapsed milliseconds, reports them, then sets its records to null. The
 * null checks then turn later calls into no-ops, so each stage is reported at most once per
 * manager. connectSuccessCommit also resets the buffer record, which supplies the request id for
 * network-speed and buffering reports.
 */
package com.qualator.global.briretix.ui.manager;

import com.qualator.global.briretix.asyn.impl.StatisticsTask;
import com.qualator.global.briretix.asyn.impl.StatisticsTask.StatisticsAction;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.tools.MD5;

import java.util.Random;

/**
 * 时间统计
 * 
 */
public class StatisticsAnchorManager
{
    /**
     * Records start non-null in the constructor and are only ever set back to null by the commit
     * methods, never recreated.
     */
    public TimeRecordBean mImSuccessRecord;// IM连接成功
    
    public BufferRecordBean mBufferRecordBean; // 网络缓冲
    
    public TimeRecordBean mNetSpaceRecord; // 网速率上报
    
    public TimeRecordBean mStartConnectRecord;
    
    public TimeRecordBean mConnectRecord;
    
    public TimeRecordBean mConnectSuccessRecord;
    
    public TimeRecordBean mConnectFailRecord;
    
    public TimeRecordBean mPlayEnterRecord;
    
    public TimeRecordBean mPlaySuccessRecord;
    
    public TimeRecordBean mChatFailRecord;
    
    public StatisticsAnchorManager()
    {
        mImSuccessRecord = new TimeRecordBean();
        mStartConnectRecord = new TimeRecordBean();
        mConnectRecord = new TimeRecordBean();
        mConnectSuccessRecord = new TimeRecordBean();
        mConnectFailRecord = new TimeRecordBean();
        mPlayEnterRecord = new TimeRecordBean();
        mPlaySuccessRecord = new TimeRecordBean();
        mBufferRecordBean = new BufferRecordBean();
        mNetSpaceRecord = new TimeRecordBean();
        mChatFailRecord = new TimeRecordBean();
    }
    
    public void chatFailCommit()
    {
        if (mChatFailRecord != null)
        {
            long time = mChatFailRecord.getRecordSecondTime();
            // Elapsed time is zero only when read in the same millisecond as its start, because
            // getRecordTime clamps negative differences to 0.
            if (0 != time)
            {
                new StatisticsTask(StatisticsAction.CHAT_FAIL).execute(String.valueOf(time));
            }
            mChatFailRecord = null;
        }
    }
    
    public void connectFailCommit()
    {
        // Sends the connect time since createRecord with the fail time since connectSuccessRecord.
        // Both this and connectSuccessCommit clear the same three records, so whichever runs first
        // reports and the other does nothing.
        if (mConnectFailRecord != null && mConnectRecord != null)
        {
            long time = mConnectFailRecord.getRecordSecondTime();
            if (0 != time)
            {
                new StatisticsTask(StatisticsAction.CONNECTFAIL).execute(String.valueOf(mConnectRecord.getRecordSecondTime()),
                    String.valueOf(time));
                
            }
            mConnectRecord = null;
            mConnectSuccessRecord = null;
            mConnectFailRecord = null;
        }
    }
    
    /**
     * 连接成功
     */
    public void connectSuccessCommit(long anthorId)
    {
        if (mConnectSuccessRecord != null && mConnectRecord != null)
        {
            long time = mConnectSuccessRecord.getRecordSecondTime();
            if (0 != time)
            {
                new StatisticsTask(StatisticsAction.CONNECTSUCCESS).execute(String.valueOf(mConnectRecord.getRecordSecondTime()),
                    String.valueOf(time));
                
            }
            mConnectRecord = null;
            mConnectSuccessRecord = null;
            mConnectFailRecord = null;
        }
        // Runs even when the connect records are already cleared, so each call starts a new buffer
        // session: fresh timers, a zero count and a new reqId.
        mBufferRecordBean.init(anthorId);
    }
    
    public void connectSuccessRecord()
    {
        // Starts the success and fail timers at the same moment, so whichever commit follows
        // measures from here.
        if (mConnectSuccessRecord != null && mConnectFailRecord != null)
        {
            mConnectSuccessRecord.recordStartTime();
            mConnectFailRecord.recordStartTime();
        }
    }
    
    /**
     * Starts the timers measured from the beginning of the session; mConnectRecord and
     * mPlayEnterRecord are later sent alongside the success or failure durations.
     */
    public void createRecord()
    {
        mImSuccessRecord.recordStartTime();
        mStartConnectRecord.recordStartTime();
        mConnectRecord.recordStartTime();
        mPlayEnterRecord.recordStartTime();
        mChatFailRecord.recordStartTime();
    }
    
    /**
     * IM连接成功
     */
    public void imSuccessCommit()
    {
        if (mImSuccessRecord != null)
        {
            long time = mImSuccessRecord.getRecordSecondTime();
            if (0 != time)
            {
                new StatisticsTask(StatisticsAction.IMSUCCESS).execute(String.valueOf(time));
            }
            mImSuccessRecord = null;
        }
    }
    
    public void netSpace(int net)
    {
        // A startTime of 0 means nothing was sent yet, so the first sample goes out at once and
        // starts the interval. Later samples go out only after more than 3 * 60 * 1000 = 180000 ms
        // since the last report; others are dropped.
        if (0 == mNetSpaceRecord.startTime)
        {
            mNetSpaceRecord.recordStartTime();
            // reqId is whatever the last BufferRecordBean.init produced, and is still null before
            // connectSuccessCommit has run.
            new StatisticsTask(StatisticsAction.NET_SPACE).execute(mBufferRecordBean.reqId,
                String.valueOf(net));
            Console.debug("VideoView", "net = " + net);
        }
        else if (3 * 60 * 1000 < mNetSpaceRecord.getRecordTime())
        {
            new StatisticsTask(StatisticsAction.NET_SPACE).execute(mBufferRecordBean.reqId,
                String.valueOf(net));
            mNetSpaceRecord.recordStartTime();
        }
    }
    
    public void playBufferEnd()
    {
        // Sends the stall count and the time since playBufferStart last restarted bufferTimeBean.
        new StatisticsTask(StatisticsAction.BUFFER_END).execute(mBufferRecordBean.reqId,
            String.valueOf(mBufferRecordBean.times),
            String.valueOf(mBufferRecordBean.bufferTimeBean.getRecordTime()));
    }
    
    public void playBufferStart()
    {
        long startTime = mBufferRecordBean.startTimeBean.getRecordTime();
        // Restarting bufferTimeBean gives playBufferEnd its duration. times counts stalls in the
        // current session (1 for the first after init), and the third value sent is ms since init.
        mBufferRecordBean.bufferTimeBean.recordStartTime();
        mBufferRecordBean.times++;
        new StatisticsTask(StatisticsAction.BUFFER_START).execute(mBufferRecordBean.reqId,
            String.valueOf(mBufferRecordBean.times),
            String.valueOf(mBufferRecordBean.startTimeBean.getRecordTime()));
    }
    
    public void playSuccessCommit()
    {
        // Sends the play-enter time since createRecord and the play-success time since
        // playSuccessRecord, then clears both.
        if (mPlayEnterRecord != null && mPlaySuccessRecord != null)
        {
            long time = mPlaySuccessRecord.getRecordSecondTime();
            if (0 != time)
            {
                new StatisticsTask(StatisticsAction.PLAYSUCCESS).execute(String.valueOf(mPlayEnterRecord.getRecordSecondTime()),
                    String.valueOf(time));
                
            }
            mPlayEnterRecord = null;
            mPlaySuccessRecord = null;
        }
        
    }
    
    public void playSuccessRecord()
    {
        if (mPlaySuccessRecord != null)
        {
            mPlaySuccessRecord.recordStartTime();
        }
    }
    
    public void startConnectCommit()
    {
        if (mStartConnectRecord != null)
        {
            long time = mStartConnectRecord.getRecordSecondTime();
            if (0 != time)
            {
                new StatisticsTask(StatisticsAction.STARTCONNECT).execute(String.valueOf(time));
            }
            mStartConnectRecord = null;
        }
    }
    
    /**
     * 时间统计
     * 
     */
    public class TimeRecordBean
    {
        
        private long startTime;
        
        /**
         * Returns the same millisecond value as getRecordTime with no conversion, so callers send
         * milliseconds.
         */
        public long getRecordSecondTime()
        {
            return getRecordTime();
        }
        
        public long getRecordTime()
        {
            // A bean never started has startTime 0, so it returns the full current epoch time in
            // ms; negative differences are clamped to 0.
            long timeOff = System.currentTimeMillis() - startTime;
            return (timeOff >= 0) ? timeOff : 0;
        }
        
        /**
         * 记录开始时间
         */
        public void recordStartTime()
        {
            startTime = System.currentTimeMillis();
        }
    }
    
    public class BufferRecordBean
    {
        private final static String FLAG = "_";
        
        TimeRecordBean startTimeBean;
        
        TimeRecordBean bufferTimeBean;
        
        String reqId;
        
        int times;
        
        {
            startTimeBean = new TimeRecordBean();
            bufferTimeBean = new TimeRecordBean();
        }
        
        private int getRandom()
        {
            // nextInt(90000000) yields 0 to 89999999, so the result is an eight-digit number from
            // 10000000 to 99999999.
            return 10000000 + new Random().nextInt(90000000);
        }
        
        void init(long tag)
        {
            // New beans replace the current ones, discarding any buffering timer still running.
            startTimeBean = new TimeRecordBean();
            bufferTimeBean = new TimeRecordBean();
            // With tag 42 and a clock of 1000 the text is "42_1000", which is then given to
            // MD5.toMd5. A tag of 0 is replaced by a random eight-digit number.
            String reqId =
                (0 == tag ? String.valueOf(getRandom()) : String.valueOf(tag)) + FLAG
                    + String.valueOf(System.currentTimeMillis());
            this.reqId = MD5.toMd5(reqId);
            Console.error("MD5", "reqId = " + this.reqId);
            times = 0;
            // Starts the session clock that playBufferStart reports as time since init.
            startTimeBean.recordStartTime();
        }
    }
    
}
