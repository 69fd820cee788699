/*
 * Wraps android.util.Log so that every call is gated on the debug flag. print and printThrowable
 * use the shared BrireTix tag, while the others take the caller's tag.
 */
package com.qualator.global.briretix.fun.manager;

import android.util.Log;

import com.qualator.global.briretix.tools.BrireTixConfiguration;

/**
 * App-wide log output, silent unless BrireTixConfiguration.isDebug(). A null message is logged as
 * "null", since android.util.Log rejects it.
 */
public class Console {
	private static final String TAG = "BrireTix";

	public static void debug(String tag, String msg) {
		if (BrireTixConfiguration.isDebug()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		if (BrireTixConfiguration.isDebug()) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void verbose(String tag, String msg) {
		if (BrireTixConfiguration.isDebug()) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void print(String msg) {
		debug(TAG, msg);
	}

	public static void printThrowable(Throwable t) {
		if (BrireTixConfiguration.isDebug()) {
			// Passing t as the third argument makes Log append its stack trace, and the message is
			// only its toString.
			Log.e(TAG, String.valueOf(t), t);
		}
	}
}
