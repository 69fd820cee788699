/*
 * A response bean whose only payload is the openStatus flag.
 */
package com.qualator.global.briretix.bean;

public class AuthorityLiveBean extends BaseBean {


	private static final long serialVersionUID = 1L;

	public boolean openStatus;
}
