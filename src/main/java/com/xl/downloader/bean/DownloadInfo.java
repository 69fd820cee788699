package com.xl.downloader.bean;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    /**
     * Plain int error-cause codes, kept apart from the DownloadState.ERROR state.
     */
    public static final class ERRORSTATE {
        public static final int OTHER = 0;
        
        public static final int FILE_NOT_FOUND = 1;
        public static final int IO_EXCEPTION = 2;
        
        public static final int MalformedURLException = 3;
        public static final int NET_NOT_AVAILABLE = 4;
    }

    public enum DownloadState {
        TOSTART(0), STARTED(1), PAUSED(2), FINISHED(3), ERROR(4);// 0:未开始 1:进行中 2:暂停 3:完成

        protected int state;

        DownloadState(int i) {
            this.state = i;
        }

        public int toInt() {
            return state;
        }

        /**
         * Maps 1 to 4 back to their states; any other value, such as 0, -1 or 7, matches no case
         * and yields TOSTART.
         */
        public static DownloadState toDownloadState(int state) {
            DownloadState s = TOSTART;
            switch (state) {
                case 1:
                    s = STARTED;
                    break;
                case 2:
                    s = PAUSED;
                    break;
                case 3:
                    s = FINISHED;
                    break;
                case 4:
                    s = ERROR;
                    break;
            }
            return s;
        }
    }

    protected String taskId;

    protected long createTime;// 任务创建时间
    protected long startTime;// 任务开始时间
    protected long usedTime;// 用户体验时间，不包含用户暂停的时间

    /**
     * DownloadTaskImpl sets total to the resume offset plus the response length, for example 500 +
     * 1500 = 2000.
     */
    protected long downloaded;
    protected long total;

    /**
     * A new record starts as TOSTART unless the full constructor supplies another state.
     */
    protected DownloadState state = DownloadState.TOSTART;

    public DownloadInfo(String taskId) {
        super();
        this.taskId = taskId;
    }

    public DownloadInfo(String taskId, long createTime, long startTime, long usedTime, long downloaded, long total, DownloadState state) {
        super();
        this.taskId = taskId;
        this.createTime = createTime;
        this.startTime = startTime;
        this.usedTime = usedTime;
        this.downloaded = downloaded;
        this.total = total;
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getStartTime() {
        return startTime;
    }

    public DownloadState getState() {
        return state;
    }

    public String getTaskId() {
        return taskId;
    }

    public long getTotal() {
        return total;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

}
