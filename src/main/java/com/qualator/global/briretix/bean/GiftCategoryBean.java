/*
 * A gift category with its id, name, parent id and stock flag.
 */
package com.qualator.global.briretix.bean;

public class GiftCategoryBean extends BaseBean{

	public int id;
	
	public String name;
	
	public int parentId;
	
	public boolean isInStock;
	
}
