/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.qualator.global.http.exception;

/**
 * 解析失败
 */
public class ParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParseException(String detailMessage) {
        super(detailMessage);
    }
}
