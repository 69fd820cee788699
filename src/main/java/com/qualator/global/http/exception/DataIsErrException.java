/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.qualator.global.http.exception;

/**
 * 数据无法转换为待解析类型
 */
public class DataIsErrException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataIsErrException(String detailMessage) {
        super(detailMessage);
    }
}
