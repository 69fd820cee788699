/*
 * Adds null-tolerant readers for org.json values, for subclasses to use inside parse. Key-based
 * readers return a fallback when the key is absent: null for nested arrays and objects, "" for
 * strings, false for booleans and -1 for numbers. Numbers are read as text through getString and
 * then parsed, so quoted and unquoted values both work, and a JSON null ends up as the -1
 * fallback. Index-based readers do no bounds checks of their own, so org.json throws JSONException
 * for a bad index.
 */
package com.qualator.global.http.parse;

import android.text.TextUtils;

import com.qualator.global.http.bean.BrireTixBaseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BrireTixMainParser<T extends BrireTixBaseBean, D> extends BrireTixBaseParser<T, D> {
    public BrireTixMainParser() {
        super(0);
    }

    public BrireTixMainParser(int from) {
        super(from);
    }

    /**
     * Unlike the key overload, an out-of-range index throws instead of returning null, and a null
     * array fails with JSONException rather than a NullPointerException.
     */
    protected JSONArray getJSONArray(JSONArray array, int index) throws JSONException {
        if (array == null) {
            throw new JSONException("JSONArray is null");
        }
        return array.getJSONArray(index);
    }

    /**
     * Returns null when the key is absent, so callers must null-check before iterating; a null
     * jsonObject still throws.
     */
    protected JSONArray getJSONArray(JSONObject jsonObject, String key)
            throws JSONException {
        if (jsonObject == null) {
            throw new JSONException("JSONObject is null");
        }
        if (has(jsonObject, key)) {
            return jsonObject.getJSONArray(key);
        }
        return null;
    }

    protected JSONObject getJSONObject(JSONArray array, int index) throws JSONException {
        if (array == null) {
            throw new JSONException("JSONArray is null");
        }
        return array.getJSONObject(index);
    }

    protected JSONObject getJSONObject(JSONObject jsonObject, String key)
            throws JSONException {
        if (jsonObject == null) {
            throw new JSONException("JSONObject is null");
        }
        if (has(jsonObject, key)) {
            return jsonObject.getJSONObject(key);
        }
        return null;
    }

    protected String getString(JSONArray array, int index) throws JSONException {
        String str = array.getString(index);
        // The text "null" in any letter case, which is how a JSON null comes back from getString,
        // is turned into an empty string.
        if ("null".equalsIgnoreCase(str)) {
            str = "";
        }
        return str;
    }

    protected String getString(JSONObject jsonObject, String key)
            throws JSONException {
        String str = "";
        if (jsonObject.has(key)) {
            str = jsonObject.getString(key);
            if ("null".equalsIgnoreCase(str)) {
                str = "";
            }
        }
        return str;
    }

    protected boolean getBoolean(JSONArray array, int index) throws JSONException {
        return array.getBoolean(index);
    }

    protected boolean getBoolean(JSONObject jsonObject, String key)
            throws JSONException {
        boolean flag = false;
        // Goes through has, so a null jsonObject yields false rather than throwing.
        if (has(jsonObject, key)) {
            flag = jsonObject.getBoolean(key);
        }
        return flag;
    }

    protected int getInt(JSONArray array, int index) throws JSONException {
        int number = -1;
        String str = getString(array, index);
        if (!TextUtils.isEmpty(str)) {
            // Example: "42" gives 42, while null or "" gives -1; text such as "4.5" throws
            // NumberFormatException, which is not caught here.
            number = Integer.parseInt(str);
        }
        return number;
    }

    protected int getInt(JSONObject jsonObject, String key)
            throws JSONException {
        int number = -1;
        if (has(jsonObject, key)) {
            String str = getString(jsonObject, key);
            if (!TextUtils.isEmpty(str)) {
                number = Integer.parseInt(str);
            }
        }
        return number;
    }

    protected long getLong(JSONArray array, int index) throws JSONException {
        long number = -1L;
        String str = getString(array, index);
        if (!TextUtils.isEmpty(str)) {
            // Same rule as getInt but for 64-bit values, so "3000000000" parses here while getInt
            // would throw.
            number = Long.parseLong(str);
        }
        return number;
    }

    protected long getLong(JSONObject jsonObject, String key)
            throws JSONException {
        long number = -1L;
        if (has(jsonObject, key)) {
            String str = getString(jsonObject, key);
            if (!TextUtils.isEmpty(str)) {
                number = Long.parseLong(str);
            }
        }
        return number;
    }

    protected float getFloat(JSONArray array, int index) throws JSONException {
        float number = -1.0F;
        String str = getString(array, index);
        if (!TextUtils.isEmpty(str)) {
            // Unlike the integer readers, malformed text is caught here and the -1.0F fallback is
            // returned.
            try {
                number = Float.parseFloat(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return number;
    }

    protected float getFloat(JSONObject jsonObject, String key)
            throws JSONException {
        float number = -1.0F;
        if (has(jsonObject, key)) {
            String str = getString(jsonObject, key);
            if (!TextUtils.isEmpty(str)) {
                try {
                    number = Float.parseFloat(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return number;
    }

    /**
     * Null-safe key check shared by most key-based readers; getString calls jsonObject.has
     * directly instead.
     */
    public boolean has(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return false;
        }
        return jsonObject.has(key);
    }
}
