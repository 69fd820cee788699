/*
 * Adds the user and authorization parts of a reply to the base status fields; BaiduPassParser
 * fills each part only when the JSON has it.
 */
package com.garviria.pass.bean;

public class BaiduPassBean extends BaiduPassBaseBean {

	public UserInfo userInfo;
	public AuthInfo authInfo;

	public static class UserInfo {
		public String bduss;
		public int uid;
		public String name;
		public boolean newRegister;
	}

	public static class AuthInfo {
		public String authCode;
		public String pnum;
	}
}
