/*
 * A chat participant whose identity rests on userId alone. equals and hashCode both use only
 * userId, so two beans with different names or client ids still count as the same user in sets and
 * maps.
 */
package com.qualator.global.briretix.bean;

public class ChaterBean extends BaseBean {


	private static final long serialVersionUID = 1L;


	public boolean isVip;

	public long userId;

	public String name;
	public long clientId;

	public ChaterBean() {
	}

	public ChaterBean(long userId, String name, long clientId) {
		super();
		this.userId = userId;
		this.name = name;
		this.clientId = clientId;
	}

	@Override
	public boolean equals(Object o) {
		// Any other object falls through to Object identity equality.
		if (o instanceof ChaterBean) {
			return ((ChaterBean) o).userId == userId;
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit userId into an int by XOR-ing its high and low halves, so equal ids
		// give equal hashes. For example, userId 5 has high half 0 and hashes to 5.
		return (int) (userId ^ (userId >>> 32));
	}

	@Override
	public String toString() {
		return "User [userId=" + userId + ", name=" + name + ", clientId=" + clientId + ", toString()=" +
		    super.toString() + "]";
	}

}
