/*
 * A response bean that carries a list of AnchorBean entries.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class AnchorListBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public ArrayList<AnchorBean> anchors;

}
