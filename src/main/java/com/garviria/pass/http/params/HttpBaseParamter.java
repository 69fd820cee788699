/*
 * Holds the request type, base URL and a parameter object of type P for one request. Subclasses
 * decide how P becomes name/value pairs for a form body (creatNameValueParis) and a query string
 * (buildParams), and how the full URL is made (getUrl).
 */
package com.garviria.pass.http.params;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public abstract class HttpBaseParamter<P> {

	/**
	 * The values match those named in the type field's comment; nothing here enforces that type is
	 * one of them.
	 */
	public static interface Type {
		int POST = 0x2001;
		int GET = 0x2002;
	}

	/**
	 * 类型，GET:0x2002 POST: 0x2001
	 * */
	private int type;

	private String baseUrl;

	private P params;

	public HttpBaseParamter() {

	}

	public abstract ArrayList<BasicNameValuePair> creatNameValueParis();

	public abstract StringBuilder buildParams();

	public abstract String getUrl();

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public P getParams() {
		return params;
	}

	public void setParams(P params) {
		this.params = params;
	}

}
