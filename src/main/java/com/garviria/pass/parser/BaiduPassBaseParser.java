/*
 * Base for JSON reply parsers: subclasses implement parse, and callers enter through initialParse.
 * The protected getters read values by key or index and turn missing keys and the text "null" into
 * defaults. Missing int, long and float values become -1, a missing boolean becomes false, and a
 * missing string becomes "". The object and array getters return null for a missing key but throw
 * JSONException when given a null container.
 */
package com.garviria.pass.parser;

import android.text.TextUtils;

import com.garviria.pass.bean.BaiduPassBaseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaiduPassBaseParser<T extends BaiduPassBaseBean> {

	/**
	 * The value is read as text and then parsed, so both a JSON number and a numeric string work;
	 * a non-numeric string throws NumberFormatException.
	 */
	protected int getInt(JSONArray jsonArray, int pos) throws JSONException {
		String value = getString(jsonArray, pos);
		return !TextUtils.isEmpty(value) ? Integer.parseInt(value) : -1;
	}

	/**
	 * A missing key, an empty string or the text "null" all give -1. For example,
	 * {"status":"null"} reads as "" and then -1.
	 */
	protected int getInt(JSONObject jsonObj, String name) throws JSONException {
		int value = -1;
		if (has(jsonObj, name)) {
			String temString = getString(jsonObj, name);
			if (!TextUtils.isEmpty(temString))
				value = Integer.parseInt(temString, 10);
		}
		return value;
	}

	protected long getLong(JSONArray jsonArray, int pos) throws JSONException {
		String value = getString(jsonArray, pos);
		return !TextUtils.isEmpty(value) ? Long.parseLong(value) : -1;
	}

	protected long getLong(JSONObject jsonObj, String type) throws JSONException {
		long value = -1;
		if (has(jsonObj, type)) {
			String longString = getString(jsonObj, type);
			if (!TextUtils.isEmpty(longString)) {
				value = Long.parseLong(longString);
			}
		}
		return value;
	}

	protected boolean getBoolean(JSONArray jsonArray, int pos) throws JSONException {
		// Unlike the keyed form, this has no default and throws when the element is missing or not
		// a boolean.
		return jsonArray.getBoolean(pos);
	}

	/**
	 * A null object or a missing key gives false; a present non-boolean value throws
	 * JSONException.
	 */
	protected boolean getBoolean(JSONObject jsonObj, String name) throws JSONException {
		boolean ret = false;
		if (has(jsonObj, name)) {
			ret = jsonObj.getBoolean(name);
		}
		return ret;
	}

	protected JSONArray getJSONArray(JSONObject jsonObj, String name) throws JSONException {
		if (jsonObj == null)
			throw new JSONException("JSONObject is null");
		JSONArray jsonArray = null;
		if (has(jsonObj, name)) {
			jsonArray = jsonObj.getJSONArray(name);
		}
		return jsonArray;
	}

	protected JSONArray getJSONArray(JSONArray jsonArray, int pos) throws JSONException {
		if (jsonArray == null)
			throw new JSONException("JSONArray is null");
		return jsonArray.getJSONArray(pos);
	}

	protected JSONObject getJSONObject(JSONObject jsonObj, String name) throws JSONException {
		if (jsonObj == null)
			throw new JSONException("JSONObject is null");
		JSONObject result = null;
		if (has(jsonObj, name)) {
			result = jsonObj.getJSONObject(name);
		}
		return result;
	}

	protected JSONObject getJSONObject(JSONArray jsonArray, int pos) throws JSONException {
		if (jsonArray == null)
			throw new JSONException("JSONArray is null");
		return jsonArray.getJSONObject(pos);
	}

	protected String getString(JSONArray jsonArray, int pos) throws JSONException {
		String str = jsonArray.getString(pos);
		// The text "null" in any letter case counts as empty, so a JSON null and the string "null"
		// both become "".
		if ("null".equalsIgnoreCase(str)) {
			return "";
		} else
			return str;
	}

	protected String getString(JSONObject jsonObj, String name) throws JSONException {
		String value = "";
		if (jsonObj.has(name)) {
			value = jsonObj.getString(name);
		} else {
			return value;
		}
		if ("null".equalsIgnoreCase(value)) {
			return "";
		} else
			return value;
	}

	/**
	 * Unlike getInt, a value that cannot be parsed is caught and printed and leaves -1 instead of
	 * throwing.
	 */
	protected float getFloat(JSONArray jsonArray, int pos) throws JSONException {
		float f = -1;
		String value = getString(jsonArray, pos);
		if (!TextUtils.isEmpty(value)) {
			try {
				f = Float.parseFloat(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	protected float getFloat(JSONObject jsonObj, String name) throws JSONException {
		float f = -1;
		if (has(jsonObj, name)) {
			String value = getString(jsonObj, name);
			if (!TextUtils.isEmpty(value)) {
				try {
					f = Float.parseFloat(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return f;
	}

	/**
	 * Every keyed getter except getString checks through here, so a null object counts as having
	 * no keys.
	 */
	public boolean has(JSONObject mJsonObj, String name) {
		return mJsonObj != null ? mJsonObj.has(name) : false;
	}

	/** 对外入口 */
	public T initialParse(String json) throws Exception {
		return parse(json);
	}

	/** 具体机model解析 */
	public abstract T parse(String json) throws Exception;

}
