/*
 * Null-safe key lookup: a null JSON object reports no keys.
 */
package com.qualator.global.briretix.parse;

import org.json.JSONObject;

public class BrireTixBaseParser {

    public static boolean has(JSONObject json, String key) {
        return json == null ? false : json.has(key);
    }
}
