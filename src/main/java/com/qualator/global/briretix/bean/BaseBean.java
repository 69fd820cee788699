/*
 * The common base for response beans: an error code with named outcome values, an error message,
 * and a no-op data key.
 */
package com.qualator.global.briretix.bean;

import com.qualator.global.http.bean.BrireTixBaseBean;

public class BaseBean implements BrireTixBaseBean {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_CODE_OK = 0;
    public static final int ERROR_CODE_FOLLOW_EXCEPTION = 522;

    public static final int ERROR_CODE_UNFOLLOW_EXCEPTION = 520;

    public static final int EROOR_CODE_NO_LOGIN = 500;

    public static final int ERROR_CODE_VOUCHER_VALIDATION = 7100;
    public static final int ERROR_CODE_VOUCHER_ACTIVATION = 7101;
    public static final int ERROR_CODE_VOUCHER_NO_LOGIN = 8100;
    /**
     * Starts at -1, so a bean whose errorCode is never set does not equal ERROR_CODE_OK (0).
     */
    public int errorCode = -1;
    public String errorMessage;

    /**
     * Always returns null, and setDataKey ignores its argument, so subclasses carry no data key
     * unless they override both.
     */
    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public void setDataKey(String key) {

    }
}
