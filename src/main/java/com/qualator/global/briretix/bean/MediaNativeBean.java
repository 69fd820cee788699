/*
 * A bean that holds one local file path.
 */
package com.qualator.global.briretix.bean;

public class MediaNativeBean extends BaseBean {
	/** 本地文件路径 */
	public String path;
}
