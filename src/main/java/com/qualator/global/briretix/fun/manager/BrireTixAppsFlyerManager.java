/*
 * Static event hooks: setContext keeps the given context in a static field, and each other method
 * writes one fixed debug message under the BrireTixAppsFlyer tag through Console.
 */
package com.qualator.global.briretix.fun.manager;

import android.content.Context;

/**
 * Attribution events. No attribution SDK is bundled, so each event is only logged.
 */
public class BrireTixAppsFlyerManager {
	private static final String TAG = "BrireTixAppsFlyer";
	/**
	 * Static, so the stored context lives as long as the class stays loaded.
	 */
	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static void setUniqueKey() {
		Console.debug(TAG, "uniqueKey");
	}

	public static void parmasGet(Context context) {
		Console.debug(TAG, "parmasGet");
	}

	public static void setStartUser() {
		Console.debug(TAG, "startUser");
	}

	public static void setLogin() {
		Console.debug(TAG, "login");
	}

	public static void setRegister() {
		Console.debug(TAG, "register");
	}

	public static void setDau() {
		Console.debug(TAG, "dau");
	}

	public static void setDaru() {
		Console.debug(TAG, "daru");
	}
}
