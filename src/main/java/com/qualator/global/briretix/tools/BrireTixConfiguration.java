package com.qualator.global.briretix.tools;

/**
 * Build settings. Needs no Context, so static initialisers may read it. Server addresses come
 * from the system properties briretix.server and briretix.mqtt and default to this machine.
 */
public class BrireTixConfiguration {

	public static String getAppName() {
		return "BrireTix";
	}

	public static String getCountry() {
		return "id";
	}

	public static String getMedia() {
		return "rtmp";
	}

	public static String getPcode() {
		return "88010021";
	}

	public static boolean isDebug() {
		return true;
	}

	public static boolean isTestServer() {
		return false;
	}

	/**
	 * REST API base, web pages and the chat socket.io server.
	 */
	public static String getServerUrl() {
		return System.getProperty("briretix.server", "http://127.0.0.1:18080");
	}

	public static String getPassportUrl() {
		return getServerUrl() + "/passport";
	}

	public static String getMqttUrl() {
		return System.getProperty("briretix.mqtt", "tcp://127.0.0.1:18830");
	}
}
