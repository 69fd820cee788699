/*
 * Returns a list's size and tolerates null, so callers need no separate null check.
 */
package com.qualator.global.briretix.tools;

import java.util.List;

public class ListUtils {

	/**
	 * 0 for null.
	 */
	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
