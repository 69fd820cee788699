/*
 * Serializable bundle of a task id with an optional source URL and destination path.
 */
package com.xl.downloader.bean;

import java.io.Serializable;

public class ServiceParams implements Serializable {

    private static final long serialVersionUID = 1L;
    private String url;
    private String path;
    private String taskId;

    /**
     * Only the task id is set; url and path stay null until their setters are called.
     */
    public ServiceParams(String taskId) {
        this.taskId = taskId;
    }

    public ServiceParams(String taskId, String url, String path) {
        this.taskId = taskId;
        this.url = url;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
