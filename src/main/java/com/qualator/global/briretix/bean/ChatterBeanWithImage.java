/*
 * Adds a head image URL to a ChaterBean. Equality still comes from userId alone.
 */
package com.qualator.global.briretix.bean;

public class ChatterBeanWithImage extends ChaterBean {
    private static final long serialVersionUID = 1L;

    public String mHeadImageUrl;

    public ChatterBeanWithImage(long userId, String name, long clientId, String headImgUrl) {
        super(userId, name, clientId);
        mHeadImageUrl = headImgUrl;
    }
}
