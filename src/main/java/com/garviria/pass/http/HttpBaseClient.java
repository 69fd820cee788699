/*
 * Singleton accessor whose getHttpClient fetches BrireTixHttpApacheClient's shared client on every
 * call instead of keeping a client of its own.
 */
package com.garviria.pass.http;

import com.qualator.global.http.BrireTixHttpApacheClient;

import org.apache.http.client.HttpClient;

/**
 * Pass requests share the app's thread-safe client.
 */
public class HttpBaseClient {

	private static final HttpBaseClient instance = new HttpBaseClient();

	public static HttpBaseClient getInstance() {
		return instance;
	}

	public HttpClient getHttpClient() {
		return BrireTixHttpApacheClient.get().client();
	}
}
