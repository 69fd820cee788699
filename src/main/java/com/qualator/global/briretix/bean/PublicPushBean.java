/*
 * Push payload that adds a link and an image to the shared type and message.
 */
package com.qualator.global.briretix.bean;

public class PublicPushBean extends PushBean {

	public String url;
	public String image;
	
}
