/*
 * Lists recommended anchors grouped in pairs, two per RecBean row.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class RecommendBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * One row of the pairing; recF and recS are the first and second anchor shown side by side.
	 */
	public static class RecBean {
		public AnchorBean recF; // 两两推荐
		public AnchorBean recS;
	}

	public ArrayList<RecBean> recList;

}
