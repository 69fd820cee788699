/*
 * Parses the reply to sending a fly screen into a FlyScreenGoodsList holding the error number, the
 * account balance and the remaining count for each goods id. Unlike the other parsers, it reads
 * message.errNum itself and returns null when that number is missing. Exceptions are logged, not
 * thrown.
 */
package com.qualator.global.briretix.parse.impl;

import com.qualator.global.briretix.bean.FlyScreenGoodsList;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 发送飞屏数据解析器
 */
public class SendFlyScreenParser extends BrireTixMasterParser<FlyScreenGoodsList> {
	
	private static final String TAG = "EnterLiveRoomParser";

	@Override
	public FlyScreenGoodsList parse(JSONObject jsonObject) throws Exception {
		Console.debug(TAG, jsonObject.toString());
		FlyScreenGoodsList goodsList = null;
		
		BrireTixParserManager.checkSession(jsonObject);
		
		try {
			JSONObject message = jsonObject.optJSONObject("message");
			// -1 marks a missing message or errNum. Any other value, including a nonzero error
			// code, still produces a list object.
			int errNum = -1;
			if (message != null) {
				errNum = message.optInt("errNum",-1);
			}
			
			if (-1 != errNum) {
				goodsList = new FlyScreenGoodsList();
				goodsList.errorCode = errNum;
				
				JSONObject data = jsonObject.optJSONObject("data");
				if (data != null) {
					// optLong gives 0 when account is absent.
					goodsList.balance = data.optLong("account");
					
					goodsList.flyScreenList = new ArrayList<FlyScreenGoodsList.FlyScreen>();
					// getJSONArray and getInt throw on a missing stock array or field. The catch
					// then returns the list with the balance and any items read so far.
					JSONArray stock = data.getJSONArray("stock");
					for(int i =0;i<stock.length();i++){
						FlyScreenGoodsList.FlyScreen flyScreen = new FlyScreenGoodsList.FlyScreen();
						JSONObject flyScreenJson = stock.getJSONObject(i);
						flyScreen.setGoodsId(flyScreenJson.getInt("GoodsId"));
						// The Times field is stored as the stock count for that goods id.
						flyScreen.setStock(flyScreenJson.getInt("Times"));
						
						goodsList.flyScreenList.add(flyScreen);
					}
				}
			}
		} catch (Exception e) {
			Console.printThrowable(e);
		}
		return goodsList;
	}
}
