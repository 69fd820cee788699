/*
 * A response bean that carries visitor users and a separate visitor count.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class GetVisitorBean extends BaseBean {
	public ArrayList<UserBean> visitors;
	public int visitorCounts;
}
