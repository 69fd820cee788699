/*
 * Sends GET or POST requests through the client returned by HttpBaseClient.getInstance() and turns
 * each reply into a typed bean. Each request method takes an HttpParameter. A GET uses its full
 * URL with the query string. A POST sends its base URL with the pairs as a UTF-8 form body. The
 * reply body is read as UTF-8 text and passed to the parameter's parser, and the result is stored
 * in a new BaiduPassDataHull through setEntity. Debug output goes through log, which prints only
 * when GlobalPass.isDebug is set.
 */
package com.garviria.pass.http;

import android.util.Log;

import com.garviria.pass.GlobalPass;
import com.garviria.pass.bean.BaiduPassBaseBean;
import com.garviria.pass.bean.BaiduPassDataHull;
import com.garviria.pass.http.params.HttpParameter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpClientHandler<T extends BaiduPassBaseBean> {

	private HttpClient httpClient;

	public HttpClientHandler() {
		super();
		this.httpClient = HttpBaseClient.getInstance().getHttpClient();
	}

	/**
	 * Any failure while building, sending or parsing is caught and printed. The caller then gets a
	 * hull on which setEntity was never called, rather than an exception.
	 */
	public BaiduPassDataHull<T> getRequest(HttpParameter<T> parameter) throws IOException {
		BaiduPassDataHull<T> response = new BaiduPassDataHull<T>();
		try {
			String url = parameter.getUrl();
			log(url);
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpresponse = httpClient.execute(httpGet);
			// 读取服务器响应内容
			String content = EntityUtils.toString(httpresponse.getEntity(), "utf-8");
			response.setEntity(parameter.parser.initialParse(content));
			// The body is logged only after a successful parse, so a parser exception skips this
			// line.
			log("get:" + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	public BaiduPassDataHull<T> postRequset(HttpParameter<T> parameter) throws IOException {
		BaiduPassDataHull<T> response = new BaiduPassDataHull<T>();
		try {
			HttpPost httpPost = new HttpPost(parameter.getBaseUrl());
			ArrayList<BasicNameValuePair> paris = parameter.creatNameValueParis();
			// creatNameValueParis returns null when there are no params; an empty list still lets
			// the form entity be built, giving an empty body.
			if (paris == null) paris = new ArrayList<BasicNameValuePair>();
			httpPost.setEntity(new UrlEncodedFormEntity(paris, "utf-8"));
			HttpResponse httpresponse = httpClient.execute(httpPost);
			// 读取服务器响应内容
			String content = EntityUtils.toString(httpresponse.getEntity(), "utf-8");
			response.setEntity(parameter.parser.initialParse(content));
			log("post:" + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Every request log goes to the "GlobalPass" tag and only in debug mode.
	 */
	private void log(String msg) {
		if (GlobalPass.isDebug) {
			Log.d("GlobalPass", msg);
		}
	}

}
