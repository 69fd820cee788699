/*
 * Builds two external page URLs: the Google Play listing for the running package name, and the
 * agreement page under the configured server URL.
 */
package com.qualator.global.briretix.fun.manager;

import com.qualator.global.briretix.BrireTixApplication;
import com.qualator.global.briretix.tools.BrireTixConfiguration;

public class BrireTixBrowserApi {

	public static String getGooglePlayUrl() {
		return "https://play.google.com/store/apps/details?id=" + BrireTixApplication.getContext().getPackageName();
	}

	public static String getAgreementUrl() {
		return BrireTixConfiguration.getServerUrl() + "/web/agreement";
	}
}
