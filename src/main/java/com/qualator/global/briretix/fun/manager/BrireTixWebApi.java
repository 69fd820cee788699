/*
 * Builds absolute web page URLs on the configured server. The pay helpers share one builder, which
 * adds the path segment and the common query parameters. The ipay variant then appends an amount.
 */
package com.qualator.global.briretix.fun.manager;

import android.net.Uri;

import com.qualator.global.briretix.tools.BrireTixConfiguration;

/**
 * Web pages under getServerUrl() + "/web". Pay pages get uid, name and version (and amount) as
 * query parameters.
 */
public class BrireTixWebApi {

	private static Uri.Builder payUrl(String way, String userId, String userName, String apiVersion) {
		// appendQueryParameter encodes each value, so a name such as "a&b" stays one name
		// parameter instead of splitting into two.
		return Uri.parse(BrireTixConfiguration.getServerUrl() + "/web/pay/" + way).buildUpon()
				.appendQueryParameter("uid", userId)
				.appendQueryParameter("name", userName)
				.appendQueryParameter("version", apiVersion);
	}

	public static String getUnipinUrl(String userId, String userName, String apiVersion) {
		return payUrl("unipin", userId, userName, apiVersion).toString();
	}

	public static String getMimopayUrl(String userId, String userName, String apiVersion) {
		return payUrl("mimopay", userId, userName, apiVersion).toString();
	}

	public static String getIpayUrl(String userId, String userName, String apiVersion, String amount) {
		// amount goes after version, giving for example
		// <server>/web/pay/ipay?uid=7&name=x&version=2&amount=50000.
		return payUrl("ipay", userId, userName, apiVersion).appendQueryParameter("amount", amount).toString();
	}

	public static String getHelpUrl() {
		return BrireTixConfiguration.getServerUrl() + "/web/help";
	}
}
