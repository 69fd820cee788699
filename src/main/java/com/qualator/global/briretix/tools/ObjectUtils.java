/*
 * Provides null-safe equality and boxes primitive arrays into wrapper arrays of the same length.
 */
package com.qualator.global.briretix.tools;

public class ObjectUtils {

	/**
	 * Null-safe equals: two nulls are equal.
	 */
	public static boolean isEquals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static Integer[] transformIntArray(int[] source) {
		// A null source throws NullPointerException, and an empty one yields an empty array.
		Integer[] result = new Integer[source.length];
		for (int i = 0; i < source.length; i++) {
			result[i] = source[i];
		}
		return result;
	}

	public static Long[] transformLongArray(long[] source) {
		Long[] result = new Long[source.length];
		for (int i = 0; i < source.length; i++) {
			result[i] = source[i];
		}
		return result;
	}
}
