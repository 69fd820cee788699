/*
 * Reuses the UGC row layout from LiveUGCBean and adds a category id and name.
 */
package com.qualator.global.briretix.bean;

public class LiveCategoryBean extends LiveUGCBean {
	

	private static final long serialVersionUID = 1L;
	

	public String categoryId;
	public String categoryName;

	@Override
	public String getItemType() {
		// Returns categoryId rather than "ugc". A null categoryId yields a null item type.
		return categoryId;
	}

}
