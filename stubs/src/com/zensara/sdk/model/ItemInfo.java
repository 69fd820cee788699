// Stand-in for the CodaPay SDK: one item of an order.
package com.zensara.sdk.model;

public class ItemInfo {
    public ItemInfo(String code, String name, int price, short type) {
    }
}
