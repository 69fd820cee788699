/*
 * Plain result holder shared by every parsed reply: the numeric status, an error code and the raw
 * reply text.
 */
package com.garviria.pass.bean;

public class BaiduPassBaseBean {
	
	public boolean getStatus() {
		return status == 0;
	}
	/** 状态码 */
	public int status;
	/** 错误码 */
	public int errorCode;
	/**原数据*/
	public String data;

}
