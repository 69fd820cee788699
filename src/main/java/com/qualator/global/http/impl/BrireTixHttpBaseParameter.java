package com.qualator.global.http.impl;

import com.qualator.global.http.bean.BrireTixBaseBean;
import com.qualator.global.http.parse.BrireTixBaseParser;

import java.util.ArrayList;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Request description: GET or POST, base URL, name/value params and the parser P that turns the
 * body into T.
 */
public class BrireTixHttpBaseParameter<T extends BrireTixBaseBean, D, P extends BrireTixBaseParser<T, D>> {

    public static interface Type {
        int POST = 0x2001;
        int GET = 0x2002;
    }

    private final int type;

    private final String baseUrl;

    private final P parser;

    private final ArrayList<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();

    public BrireTixHttpBaseParameter(int type, String baseUrl, P parser) {
        this.type = type;
        this.baseUrl = baseUrl;
        this.parser = parser;
    }

    public BrireTixHttpBaseParameter<T, D, P> addParam(String name, String value) {
        valuePairs.add(new BasicNameValuePair(name, value));
        return this;
    }

    /**
     * GET: the base URL with the params as its UTF-8 query. POST: the base URL alone.
     */
    public String getBaseUrl() {
        if (type != Type.GET || valuePairs.isEmpty()) {
            return baseUrl;
        }
        return baseUrl + "?" + URLEncodedUtils.format(valuePairs, HTTP.UTF_8);
    }

    /**
     * The POST form body; empty, never null, without params.
     */
    public ArrayList<BasicNameValuePair> createValuePairs() {
        return valuePairs;
    }

    public int getType() {
        return type;
    }

    public P getParser() {
        return parser;
    }
}
