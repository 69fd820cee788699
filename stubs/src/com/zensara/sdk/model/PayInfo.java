// Stand-in for the CodaPay SDK: an order to pay.
package com.zensara.sdk.model;

import java.util.ArrayList;

public class PayInfo {
    private final String mOrderId;

    public PayInfo(String apiKey, String orderId, short country, short currency, String environment, ArrayList<ItemInfo> items) {
        mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
