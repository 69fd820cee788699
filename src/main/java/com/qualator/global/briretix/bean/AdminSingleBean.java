/*
 * A plain holder linking an admin user's name and id to an anchor id.
 */
package com.qualator.global.briretix.bean;

public class AdminSingleBean {
	public String userName;
	public int userId;
	public int anchorId;
}
