/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package com.qualator.global.http.exception;

/**
 * 数据不能解析
 */
public class JsonCanNotParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public JsonCanNotParseException(String detailMessage) {
        super(detailMessage);
    }
}
