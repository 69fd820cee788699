/*
 * Holds mixed live-list entries as IListItemBean in a single list.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class LiveAnchorBean extends BaseBean {



	private static final long serialVersionUID = 1L;

	public ArrayList<IListItemBean> data;
}
