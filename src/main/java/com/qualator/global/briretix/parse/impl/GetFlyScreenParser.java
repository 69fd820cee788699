/*
 * Builds a FlyScreenGoodsList from a response whose status lives in message.errNum. It first
 * collects goods with ID and Price from data.goodInfo, then copies stock counts from data.stock
 * onto goods with a matching id. The result is null when no errNum is found, and a bean carrying
 * that code otherwise.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.FlyScreenGoodsList;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFlyScreenParser extends BrireTixMasterParser<FlyScreenGoodsList> {
    private static final String TAG = "EnterLiveRoomParser";

    @Override
    public FlyScreenGoodsList parse(JSONObject response) throws Exception {
        Console.debug(TAG, response.toString());
        FlyScreenGoodsList mBean = null;
        // Called outside the try, so anything it throws propagates to the caller instead of being
        // logged.
        BrireTixParserManager.checkSession(response);
        try {
            JSONObject message = response.optJSONObject("message");
            // -1 is the sentinel for a missing message or errNum. optInt also returns it when
            // errNum is present but not numeric.
            int errNum = -1;
            if (message != null) {
                errNum = message.optInt("errNum", -1);
            }

            // Any errNum other than -1, including nonzero error codes, creates the bean. Only the
            // -1 sentinel leaves the result null.
            if (-1 != errNum) {
                mBean = new FlyScreenGoodsList();
                mBean.errorCode = errNum;
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    mBean.flyScreenList = new ArrayList<>();
                    // getJSONArray throws if goodInfo or stock is missing. The catch below then
                    // returns the bean with its errorCode and whatever goods were already added.
                    JSONArray goodInfoArray = data.getJSONArray("goodInfo");
                    JSONArray goodStockInfoArray = data.getJSONArray("stock");
                    for (int i = 0; i < goodInfoArray.length(); i++) {
                        JSONObject goodInfoObject = goodInfoArray.getJSONObject(i);
                        FlyScreenGoodsList.FlyScreen flyScreen = new FlyScreenGoodsList.FlyScreen();
                        flyScreen.setGoodsId(goodInfoObject.getInt("ID"));
                        flyScreen.setPrice(goodInfoObject.getInt("Price"));
                        mBean.flyScreenList.add(flyScreen);
                    }
                    // Attach stock counts to the goods with the matching id
                    for (int i = 0; i < goodStockInfoArray.length(); i++) {
                        JSONObject goodStockInfoObject = goodStockInfoArray.getJSONObject(i);
                        int id = goodStockInfoObject.getInt("GoodsId");
                        // Every goods entry sharing the id receives the count. A later stock entry
                        // with the same GoodsId overwrites an earlier one.
                        for (FlyScreenGoodsList.FlyScreen flyScreen : mBean.flyScreenList) {
                            if (flyScreen.getGoodsId() == id) {
                                flyScreen.setStock(goodStockInfoObject.getInt("Times"));
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            Console.printThrowable(e);
        }
        return mBean;

    }
}
