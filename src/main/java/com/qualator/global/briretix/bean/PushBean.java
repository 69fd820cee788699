/*
 * Base for OnLinePushBean and PublicPushBean, holding the push type code and the message text.
 */
package com.qualator.global.briretix.bean;

public class PushBean extends BaseBean {
	
	public int type;
	
	public String message;
	
}
