// Stand-in for the CodaPay SDK: a payment outcome; result code 0 means paid.
package com.zensara.sdk.model;

public class PayResult {
    private final int mResultCode;
    private final String mResultDesc;

    public PayResult(int resultCode, String resultDesc) {
        mResultCode = resultCode;
        mResultDesc = resultDesc;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getResultDesc() {
        return mResultDesc;
    }
}
