/*
 * A response bean that carries the followed users as UserBean entries.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class FollowBean extends BaseBean {

	public ArrayList<UserBean> user_list;
}
