package com.android.internal.util;

/**
 * Stand-in for the platform interface that Android shipped up to API 25 and Fresco 0.7.0's image
 * pipeline still uses; the SDK 35 framework that Robolectric runs no longer has it.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
