/*
 * Returns the chat socket address, which is the same configured server URL used for the REST API
 * and the web pages.
 */
package com.qualator.global.briretix.fun.manager;

import com.qualator.global.briretix.tools.BrireTixConfiguration;

public class BrireTixSocketApi {

	/**
	 * The socket.io chat server.
	 */
	public static String getSocketUrl() {
		return BrireTixConfiguration.getServerUrl();
	}
}
