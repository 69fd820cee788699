/*
 * Builds a FlashStaticResourceBean from data.list, turning each entry into a GiftBean with its id
 * and url. It uses the base parser's helper getters and does no session or error-code handling.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.FlashStaticResourceBean;
import com.qualator.global.briretix.bean.GiftBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlashStaticResourceParser extends BrireTixMasterParser<FlashStaticResourceBean> {

    @Override
    public FlashStaticResourceBean parse(JSONObject response) throws Exception {
        JSONObject data = getJSONObject(response, "data");
        JSONArray array = getJSONArray(data, "list");
        // Stays null unless list exists and has at least one element. A non-empty list whose
        // entries all lack id or url still yields a bean with an empty list.
        FlashStaticResourceBean bean = null;
        if (array != null && array.length() > 0) {
            bean = new FlashStaticResourceBean();
            bean.list = new ArrayList<GiftBean>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = getJSONObject(array, i);
                // Entries missing either key are skipped silently rather than added with default
                // values.
                if (jo != null && has(jo, "id") && has(jo, "url")) {
                    GiftBean gb = new GiftBean();
                    gb.id = getInt(jo, "id");
                    gb.giftUrl = getString(jo, "url");
                    bean.list.add(gb);
                }
            }
        }
        return bean;
    }
}
