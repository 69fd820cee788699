/*
 * A response bean holding fly-screen items as a list of GiftBean.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

/**
 * 飞屏道具
 */
public class FlashStaticResourceBean extends BaseBean {

	public ArrayList<GiftBean> list;

}
