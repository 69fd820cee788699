/*
 * Generic socket message envelope: a type code, a target room and target kind, and a payload of
 * type T.
 */
package com.qualator.global.briretix.bean;

public class SocketMessageBean<T> extends BaseBean {

	private static final long serialVersionUID = 1L;

	public int type;
	public int toRoom;
	public String toType; // Room , User
	/**
	 * The payload's class is chosen by the caller through T, so the reader must know it from type.
	 */
	public T t;

}
