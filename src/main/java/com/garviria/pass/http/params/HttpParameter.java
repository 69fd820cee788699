/*
 * Builds request data from a Bundle of string values and carries the parser that will turn the
 * reply into a bean of type T. The GET path uses getUrl, and the POST path uses getBaseUrl with
 * creatNameValueParis.
 */
package com.garviria.pass.http.params;

import android.os.Bundle;
import android.text.TextUtils;

import com.garviria.pass.bean.BaiduPassBaseBean;
import com.garviria.pass.parser.BaiduPassBaseParser;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 参数类
 * 
 */
public class HttpParameter<T extends BaiduPassBaseBean> extends HttpBaseParamter<Bundle> {

	public BaiduPassBaseParser<T> parser;

	public HttpParameter(BaiduPassBaseParser<T> parser) {
		super();
		this.parser = parser;
	}

	@Override
	public StringBuilder buildParams() {
		StringBuilder url = new StringBuilder();
		if (getParams() != null) {
			boolean isFisrt = true;
			for (String key : getParams().keySet()) {
				String value = getParams().getString(key);
				// Keys whose value is null or empty are left out of the query string, though
				// creatNameValueParis still includes them.
				if (!TextUtils.isEmpty(value)) {
					if (isFisrt) {
						// Only a GET gets the leading "?"; for any other type the string starts
						// directly with the first pair.
						if (getType() == Type.GET) {
							url.append("?");
						}
						isFisrt = false;
					} else {
						url.append("&");
					}
					// Only the value is URL-encoded; the key is appended as is.
					url.append(key + "=" + URLEncoder.encode(value));
				}
			}
		}
		return url;
	}

	@Override
	public ArrayList<BasicNameValuePair> creatNameValueParis() {
		// Stays null when the Bundle is null or empty, so callers must handle a null list.
		ArrayList<BasicNameValuePair> ls = null;
		if (getParams() != null && getParams().size() != 0) {
			ls = new ArrayList<BasicNameValuePair>();
			for (String key : getParams().keySet()) {
				ls.add(new BasicNameValuePair(key, getParams().getString(key)));
			}
		}
		return ls;
	}

	@Override
	public String getUrl() {
		return getBaseUrl() + buildParams();
	}

}
