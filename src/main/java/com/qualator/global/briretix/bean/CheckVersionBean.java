package com.qualator.global.briretix.bean;

/**
 * 检查版本实体
 */
public class CheckVersionBean extends BaseBean {
	/** 更新地址url */
	public String updateUrl;
	/** 当前最新版本*/
	public String currentVersion;
}
