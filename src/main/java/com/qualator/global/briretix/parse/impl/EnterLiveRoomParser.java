/*
 * Parses the enter-room response into an EnterLiveBean. The bean is created only when
 * "message.errNum" yields a value other than -1, and that value is stored as errorCode without
 * being compared to SUCCESS. When "data" is present, each of its sections is read independently
 * into the bean, and several depend on a room having been parsed from "room_info". Any exception
 * is logged, and the partly filled bean is returned.
 */
package com.qualator.global.briretix.parse.impl;

import android.text.TextUtils;

import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.EnterLiveBean;
import com.qualator.global.briretix.bean.GiftBean;
import com.qualator.global.briretix.bean.GiftCategoryBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.briretix.parse.BrireTixParserManager;
import com.qualator.global.briretix.tools.BrireTixConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterLiveRoomParser extends BrireTixMasterParser<EnterLiveBean> {

    private static final String TAG = "EnterLiveRoomParser";

    @Override
    public EnterLiveBean parse(JSONObject jsonObject) throws Exception {
        Console.debug(TAG, jsonObject.toString());
        // This call sits outside the try, so an exception from the session check reaches the
        // caller.
        BrireTixParserManager.checkSession(jsonObject);
        EnterLiveBean bean = null;
        JSONObject headJsonObject;
        try {
            headJsonObject = jsonObject.optJSONObject(HEAD);
            // -1 means no status: a missing "message" object, a missing or non-numeric "errNum",
            // or an actual value of -1 all leave the bean null.
            int errNum = -1;
            if (headJsonObject != null) {
                errNum = headJsonObject.optInt(STATUS, -1);
            }
            if (-1 != errNum) {
                bean = new EnterLiveBean();
                // The code is stored but not checked, so data is parsed for error responses too.
                bean.errorCode = errNum;
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    try {

                        // "OwnLucky" is fetched as a string (a JSON number 5 comes back as "5")
                        // and parsed; a non-numeric value such as "abc" throws and falls back to
                        // 0.
                        bean.ownLucky = Integer.parseInt(data.optString("OwnLucky", "0"));
                    } catch (Exception e) {
                        bean.ownLucky = 0;
                    }
                    JSONObject userCar = data.optJSONObject("userCar");
                    if (userCar != null) {
                        bean.userCarUrl = userCar.optString("smallLogo");
                        bean.carName = userCar.optString("Name");

                    }

                    JSONArray recommendRoom = data.optJSONArray("recommendRoom");
                    if (recommendRoom != null) {
                        bean.anthorBeanList = new ArrayList<AnchorBean>();
                        int count = recommendRoom.length();
                        JSONObject anchor;
                        AnchorBean anchorBean;
                        for (int i = 0; i < count; i++) {
                            // getJSONObject throws for a non-object element, which ends the whole
                            // parse through the outer catch with only the fields read so far.
                            anchor = recommendRoom.getJSONObject(i);
                            if (anchor != null) {
                                anchorBean = new AnchorBean();
                                // Only the name, room image, room id and user id are taken from
                                // each recommended room; other AnchorBean fields keep their
                                // defaults.
                                anchorBean.name = anchor.optString("NickName");
                                anchorBean.liveImageUrl = anchor.optString("RoomImg");
                                anchorBean.roomId = anchor.optInt("RoomID");
                                anchorBean.userId = anchor.optLong("UserID");
                                bean.anthorBeanList.add(anchorBean);
                            }
                        }
                    }

                    JSONObject loginedInfo = data.optJSONObject("logined_info");
                    if (loginedInfo != null) {
                        // Balance arrives as a string. A non-numeric value throws here with no
                        // local catch, so the outer catch ends parsing and every later section
                        // stays unset.
                        bean.balance = Long.parseLong(loginedInfo.optString("balance", "0"));
                    }
                    JSONArray adminedArray = data.optJSONArray("adminedList");
                    // An empty array leaves adminedList null rather than empty.
                    if (adminedArray != null && adminedArray.length() > 0) {
                        bean.adminedList = new ArrayList<Long>();
                        long adminId;
                        int count = adminedArray.length();
                        for (int i = 0; i < count; i++) {
                            try {
                                // Each admin id is parsed from its string form, and an unparsable
                                // entry is kept as 0, so the list length always matches the array;
                                // for example, ["12","x"] gives [12, 0].
                                adminId = Long.parseLong(adminedArray.optString(i));

                            } catch (Exception e) {
                                e.printStackTrace();
                                adminId = 0;
                            }
                            bean.adminedList.add(adminId);
                        }
                    }
                    JSONArray giftNums = data.optJSONArray("giftNum");
                    if (giftNums != null) {
                        int length = giftNums.length();
                        // Sized to the JSON array, so an empty array gives a zero-length array
                        // rather than null.
                        bean.giftNumArray = new String[length];
                        for (int i = 0; i < length; i++) {
                            bean.giftNumArray[i] = giftNums.getString(i);
                        }
                    }
                    JSONObject goodInfo = data.optJSONObject("goodInfo");
                    if (goodInfo != null) {
                        // 礼物列表
                        JSONArray goodList = goodInfo.optJSONArray("goodList");
                        if (goodList != null) {
                            // Each goods entry becomes a GiftBean through giftParse, kept in
                            // server order.
                            bean.fistGiftList = new ArrayList<GiftBean>();
                            int length = goodList.length();
                            JSONObject giftObject;
                            for (int i = 0; i < length; i++) {
                                giftObject = goodList.getJSONObject(i);
                                GiftBean giftBean = BrireTixParserManager.giftParse(giftObject);
                                bean.fistGiftList.add(giftBean);
                            }

                        }
                        // 礼物分类
                        JSONArray goodCategory = goodInfo.optJSONArray("goodCategory");
                        if (goodCategory != null) {
                            // Categories are parsed separately from the gift list, so either may
                            // be absent without affecting the other.
                            bean.giftCategoryList = new ArrayList<GiftCategoryBean>();
                            int length = goodCategory.length();
                            JSONObject giftCategoryObject;
                            for (int i = 0; i < length; i++) {
                                giftCategoryObject = goodCategory.getJSONObject(i);
                                bean.giftCategoryList.add(BrireTixParserManager.giftCategoryParse(
                                        giftCategoryObject));
                            }
                        }
                    }
                    JSONObject runWayInfo = data.optJSONObject("runWayInfo");
                    if (runWayInfo != null) {
                        bean.runWay = BrireTixParserManager.runWayParse(runWayInfo);
                    }
                    JSONObject roomInfo = data.optJSONObject("room_info");
                    if (roomInfo != null) {
                        // roomParse builds the room; its anchor must be non-null for the follow,
                        // remind, line, stream and play-URL fields to be read, otherwise only
                        // room, isMe and token are set.
                        bean.room = BrireTixParserManager.roomParse(roomInfo);
                        bean.isMe = roomInfo.optInt("isMe");
                        bean.token = roomInfo.optString("token");
                        if (bean.room.anchor != null) {
                            bean.room.anchor.isFollow = roomInfo.optInt("isfollow");
                            bean.room.anchor.isRemind = roomInfo.optInt("isRemind");
                            bean.room.isLine = roomInfo.optInt("isline");
                            bean.room.streamType = roomInfo.optString("streamType");
                            // optString returns an empty string for an absent "streamType", which
                            // is then replaced with "web".
                            if (TextUtils.isEmpty(bean.room.streamType)) {
                                bean.room.streamType = "web";
                            }
                            JSONObject newExtra = roomInfo.optJSONObject("streamExtra");
                            if (newExtra != null) {
                                bean.room.isVertical = newExtra.optString("isvertical");
                            }
                            JSONObject liveStreamUri = roomInfo.optJSONObject("liveStreamUri");
                            //验证播放协议
                            if (liveStreamUri != null && bean.room != null) {
                                // The play URL follows the configured media type: "hls" picks the
                                // HLS address, and anything else picks RTMP; for example, media
                                // "rtmp" or an empty value yields liveStreamUri.rtmp.
                                if ("hls".equals(BrireTixConfiguration.getMedia())) {
                                    bean.room.anchor.liveUrl = liveStreamUri.optString("hls");
                                } else {
                                    bean.room.anchor.liveUrl = liveStreamUri.optString("rtmp");
                                }
                            }
                        }
                    }
                    // The group and the upload URL need a room parsed from "room_info"; without
                    // one they are skipped.
                    JSONObject roomGroup = data.optJSONObject("room_group");
                    if (roomGroup != null && bean.room != null) {
                        bean.room.groupName = roomGroup.optString("GroupName");
                        bean.room.groupId = roomGroup.optString("GroupID");
                    }
                    if (bean.room != null) {
                        bean.room.scrUploadUrl = data.optString("scrUploadUrl");
                    }

                    bean.onlineNum = data.optInt("onlineNum");
                    // Only an "isVip" of exactly 1 counts as VIP; 0, 2 or a missing key give
                    // false.
                    bean.isVip = data.optInt("isVip") == 1;
                    JSONArray badgeImgArray = data.optJSONArray("badgeImg");
                    if (badgeImgArray != null) {
                        bean.badgeImg = new ArrayList<String>();
                        // Each badge entry is added as a string, in server order.
                        for (int i = 0; i < badgeImgArray.length(); i++) {
                            bean.badgeImg.add(badgeImgArray.getString(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Console.printThrowable(e);
        }
        // Returns null when no status code was found, otherwise the bean, which may be partly
        // filled if an exception interrupted parsing.
        return bean;
    }

}
