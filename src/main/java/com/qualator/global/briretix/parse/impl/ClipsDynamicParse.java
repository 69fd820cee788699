/*
 * Builds a ClipsBean: after the session check it reads the error code and message, and on SUCCESS
 * turns each element of the "data" array into a ClipsDynamic entry through parseClipsDynamic.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.bean.ClipsBean.ClipsDynamic;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipsDynamicParse extends BrireTixMasterParser<ClipsBean> {

    @Override
    public ClipsBean parse(JSONObject o) throws Exception {
        ClipsBean bean = new ClipsBean();
        BrireTixParserManager.checkSession(o);
        BrireTixParserManager.parseErrorAndMessage(bean, o);
        if (bean.errorCode == STATE.SUCCESS) {
            try {
                JSONArray listDynamicObject = o.optJSONArray("data");
                // A missing or non-array "data" leaves listDynamic null, while an empty array
                // yields an empty list.
                if (listDynamicObject != null) {
                    bean.listDynamic = new ArrayList<>();
                    for (int i = 0; i < listDynamicObject.length(); i++) {
                        JSONObject jsonObject = listDynamicObject.getJSONObject(i);
                        ClipsDynamic dynamicBean = BrireTixParserManager.parseClipsDynamic(
                                jsonObject);
                        bean.listDynamic.add(dynamicBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }
}
