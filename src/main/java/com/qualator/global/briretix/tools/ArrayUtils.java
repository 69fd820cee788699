/*
 * Null-tolerant emptiness checks and cyclic neighbour lookup in arrays. getNext and getLast find
 * the first element equal to a value through ObjectUtils.isEquals and return the element after or
 * before it. At the ends, they wrap around when isLoop is set and otherwise return the default.
 * The int and long overloads convert the primitive array with ObjectUtils and delegate to the
 * generic version.
 */
package com.qualator.global.briretix.tools;

/** 数组相关工具类 */
public class ArrayUtils {

    /** 判断是否空数组 */
    public static <V> boolean isEmpty(V[] source) {
        return ((source == null) || (source.length == 0));
    }

    /** 获取数组中的下一个元素,找不到返回默认值 */
    public static long getNext(long[] source, long value, long defValue, boolean isLoop) {
        // An empty primitive array is rejected here, while the generic version simply returns the
        // default for an empty array.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // The result is unboxed with longValue, so the generic call must return a non-null value.
        // The boxed default covers the not-found case.
        return getNext(ObjectUtils.transformLongArray(source), value, Long.valueOf(defValue), isLoop).longValue();
    }

    /** 获取数组中的下一个元素,找不到返回默认值 */
    public static int getNext(int[] source, int value, int defValue, boolean isLoop) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformIntArray(source), value, Integer.valueOf(defValue), isLoop).intValue();
    }

    /** 获取数组中的下一个元素,找不到返回默认值 */
    public static <V> V getNext(V[] source, V value, V defValue, boolean isLoop) {
        int index = -1;
        V defaultValue = defValue;
        if (!isEmpty(source)) {
            for (int i = 0; i < source.length; i++) {
                // Only the first match counts, so with duplicates the neighbour is taken from the
                // first occurrence.
                if (ObjectUtils.isEquals(value, source[i])) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // For example, with {a, b, c}: value b gives c. Value c gives a when isLoop is set
                // and the default otherwise. A value that is not present also gives the default.
                if (index == source.length - 1) {
                    defaultValue = isLoop ? source[0] : defaultValue;
                } else {
                    defaultValue = source[index + 1];
                }
            }
        }
        return defaultValue;
    }

    /** 获取数组中的下一个元素,找不到返回null */
    public static <V> V getNext(V[] source, V value, boolean isLoop) {
        // Null is the default, so a null result cannot tell "not found" apart from a null
        // neighbour in the array.
        return getNext(source, value, null, isLoop);
    }

    /** 获取数组中的上一个元素,找不到返回默认值 */
    public static long getLast(long[] source, long value, long defValue, boolean isLoop) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformLongArray(source), value, Long.valueOf(defValue), isLoop).longValue();
    }

    /** 获取数组中的上一个元素,找不到返回默认值 */
    public static int getLast(int[] source, int value, int defValue, boolean isLoop) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformIntArray(source), value, Integer.valueOf(defValue), isLoop).intValue();
    }

    /** 获取数组中的上一个元素,找不到返回默认值 */
    public static <V> V getLast(V[] source, V value, V defValue, boolean isLoop) {
        int index = -1;
        V defaultValue = defValue;
        if (!isEmpty(source)) {
            for (int i = 0; i < source.length; i++) {
                if (ObjectUtils.isEquals(value, source[i])) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // This mirrors getNext. With {a, b, c}, value b gives a, and value a gives c when
                // isLoop is set and the default otherwise.
                if (index == 0) {
                    defaultValue = isLoop ? source[source.length - 1] : defaultValue;
                } else {
                    defaultValue = source[index - 1];
                }
            }
        }
        return defaultValue;
    }

    /** 获取数组中的上一个元素,找不到返回null */
    public static <V> V getLast(V[] source, V value, boolean isLoop) {
        return getLast(source, value, null, isLoop);
    }
}
