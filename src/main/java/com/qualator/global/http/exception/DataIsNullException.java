/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.qualator.global.http.exception;

/**
 * 空数据
 */
public class DataIsNullException extends Exception {

    private static final long serialVersionUID = 1L;

    public DataIsNullException(String detailMessage) {
        super(detailMessage);
    }
}
