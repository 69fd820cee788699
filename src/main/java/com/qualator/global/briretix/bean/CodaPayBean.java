/*
 * A response bean that returns only an order id.
 */
package com.qualator.global.briretix.bean;

public class CodaPayBean extends BaseBean {
    public String orderId;
}
