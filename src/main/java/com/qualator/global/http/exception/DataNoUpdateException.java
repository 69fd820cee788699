/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.qualator.global.http.exception;

/**
 * 服务器数据没有更新
 */
public class DataNoUpdateException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataNoUpdateException(String detailMessage) {
        super(detailMessage);
    }
}
