/*
 * Sends GET and POST requests through the shared Apache HttpClient from BrireTixHttpApacheClient
 * and returns the response body as a UTF-8 string. A status other than 200 aborts the request and
 * throws an IOException, so callers only ever receive a body from a successful response. A missing
 * entity yields null rather than an empty string.
 */
package com.qualator.global.http;

import com.qualator.global.http.impl.BrireTixHttpBaseParameter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Http处理器(使用Apache网络连接库)
 * 
 */
public final class BrireTixHttpApacheHandler implements BrireTixHttpBaseHandler {

    private HttpClient mHttpClient = null;

    public BrireTixHttpApacheHandler() {
        // The handler keeps the client instance it was given when it was constructed.
        mHttpClient = BrireTixHttpApacheClient.get().client();
    }

    @Override
    public String doGet(BrireTixHttpBaseParameter<?, ?, ?> param) throws IOException {
        final String baseUrl = param.getBaseUrl();
        // Only GET URLs are logged, and only when debug logging is on.
        BrireTixHttpLog.Log("GET  " + baseUrl);
        final HttpGet get = new HttpGet(baseUrl);
        final HttpResponse response = mHttpClient.execute(get);
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            // Aborting releases the connection without reading the error body before the exception
            // is thrown.
            get.abort();
            throw new IOException("responseCode is not 200");
        }
        final HttpEntity httpEntity = response.getEntity();
        return httpEntity == null ? null : EntityUtils.toString(httpEntity, HTTP.UTF_8);
    }

    @Override
    public String doPost(BrireTixHttpBaseParameter<?, ?, ?> param) throws IOException {
        final String baseUrl = param.getBaseUrl();
        final ArrayList<BasicNameValuePair> valuePairs = param.createValuePairs();
        // The pairs are sent as an application/x-www-form-urlencoded body encoded in UTF-8.
        final UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(valuePairs, HTTP.UTF_8);
        final HttpPost post = new HttpPost(baseUrl);
        post.setEntity(formEntity);
        final HttpResponse response = mHttpClient.execute(post);
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            post.abort();
            throw new IOException("responseCode is not 200");
        }
        final HttpEntity httpEntity = response.getEntity();
        return httpEntity == null ? null : EntityUtils.toString(httpEntity, HTTP.UTF_8);
    }
}
