package com.garviria.pass.bean;

/**
 * Holds the parsed result of one pass request; the entity stays null when the request failed.
 */
public class BaiduPassDataHull<T extends BaiduPassBaseBean> {

	private T entity;

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}
}
