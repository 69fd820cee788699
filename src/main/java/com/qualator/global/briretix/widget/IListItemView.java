/*
 * Contract for list item views that are prepared once and then filled from a list item bean.
 */
package com.qualator.global.briretix.widget;

import com.qualator.global.briretix.bean.IListItemBean;

public interface IListItemView {
	public abstract void prepareItemView();

	/**
	 * 设置数据项中的值
	 * 
	 * @param listItemBean
	 */
	public abstract void setData(IListItemBean listItemBean);
}
