/*
 * A feedback submission with device, app and network details, a description, an email and a
 * success flag. Every field except description is private and read through getters and setters.
 */
package com.qualator.global.briretix.bean;

import com.qualator.global.http.bean.BrireTixBaseBean;

/**
 * Implements BrireTixBaseBean directly rather than BaseBean, so it has no errorCode or errorMessage;
 * isSuccess carries the outcome instead.
 */
public class FeedBackBean implements BrireTixBaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Field names use snake_case, and each getter and setter keeps that spelling, as in
	 * getFeedback_type. Renaming a field means renaming its accessors too.
	 */
	private String feedback_type;
	private String mobile_brand;
	private String mobile_model;
	private String mobile_os_name;
	private String mobile_os_version;
	private String mobile_screen_size;
	private String mobile_cuid;
	private String mobile_app_name;
	private String mobile_app_version;
	private String mobile_net_type;
	private String productLine;
	/**
	 * Public, unlike the other fields, so it can be set directly or through setDescription.
	 */
	public String description;
	private String email;
	/**
	 * Accessed through isSuccess and setSuccess, not getIsSuccess.
	 */
	private boolean isSuccess;

	public String getFeedback_type() {
		return feedback_type;
	}

	public void setFeedback_type(String feedback_type) {
		this.feedback_type = feedback_type;
	}

	public String getMobile_brand() {
		return mobile_brand;
	}

	public void setMobile_brand(String mobile_brand) {
		this.mobile_brand = mobile_brand;
	}

	public String getMobile_model() {
		return mobile_model;
	}

	public void setMobile_model(String mobile_model) {
		this.mobile_model = mobile_model;
	}

	public String getMobile_os_name() {
		return mobile_os_name;
	}

	public void setMobile_os_name(String mobile_os_name) {
		this.mobile_os_name = mobile_os_name;
	}

	public String getMobile_os_version() {
		return mobile_os_version;
	}

	public void setMobile_os_version(String mobile_os_version) {
		this.mobile_os_version = mobile_os_version;
	}

	public String getMobile_screen_size() {
		return mobile_screen_size;
	}

	public void setMobile_screen_size(String mobile_screen_size) {
		this.mobile_screen_size = mobile_screen_size;
	}

	public String getMobile_cuid() {
		return mobile_cuid;
	}

	public void setMobile_cuid(String mobile_cuid) {
		this.mobile_cuid = mobile_cuid;
	}

	public String getMobile_app_name() {
		return mobile_app_name;
	}

	public void setMobile_app_name(String mobile_app_name) {
		this.mobile_app_name = mobile_app_name;
	}

	public String getMobile_app_version() {
		return mobile_app_version;
	}

	public void setMobile_app_version(String mobile_app_version) {
		this.mobile_app_version = mobile_app_version;
	}

	public String getMobile_net_type() {
		return mobile_net_type;
	}

	public void setMobile_net_type(String mobile_net_type) {
		this.mobile_net_type = mobile_net_type;
	}

	public String getProductLine() {
		return productLine;
	}

	public void setProductLine(String productLine) {
		this.productLine = productLine;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * Always returns null, and setDataKey ignores its argument. This matches BaseBean, though
	 * FeedBackBean does not inherit from it.
	 */
	@Override
	public String getDataKey() {
		return null;
	}

	@Override
	public void setDataKey(String key) {

	}

}
