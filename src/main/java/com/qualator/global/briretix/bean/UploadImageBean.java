/*
 * Result of an image upload.
 */
package com.qualator.global.briretix.bean;

public class UploadImageBean extends BaseBean {
	
	public String url; //相对路径，拼上Url可直接访问

}
