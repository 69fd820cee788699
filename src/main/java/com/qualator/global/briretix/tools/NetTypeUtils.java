/*
 * Reports the active network and treats one that exists but is not connected as absent. The type
 * classifier and both availability checks reduce to that single lookup.
 */
package com.qualator.global.briretix.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualator.global.briretix.BrireTixApplication;

public class NetTypeUtils {

	/**
	 * The connected network, or null when there is none.
	 */
	public static NetworkInfo getAvailableNetWorkInfo() {
		return getAvailableNetWorkInfo(BrireTixApplication.getContext());
	}

	private static NetworkInfo getAvailableNetWorkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is still connecting or is disconnected yields null, so callers see no
		// network at all.
		return info != null && info.isConnected() ? info : null;
	}

	/**
	 * 0 no network, 1 Wi-Fi, 2 any other network.
	 */
	public static int getNetType() {
		NetworkInfo info = getAvailableNetWorkInfo();
		if (info == null) {
			return 0;
		}
		// Mobile, Ethernet or any other non-Wi-Fi type reported by ConnectivityManager falls into
		// 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static boolean isNetAvailable() {
		return getAvailableNetWorkInfo() != null;
	}

	public static boolean isNetAvailable(Context context) {
		return getAvailableNetWorkInfo(context) != null;
	}
}
