/*
 * Calls BrireTixHttpApi against the test server that StandInServerTest starts and checks parsing,
 * login, error codes, session handling, form and multipart encoding, and the result on a dead
 * port. Tests that need a user sign in first through login, which sets the HTTP identity and the
 * preferences; the base class clears that state before each test.
 */
package com.qualator.global.briretix.fun.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualator.global.briretix.StandInServerTest;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.LiveAnchorBean;
import com.qualator.global.briretix.bean.RecommendBean;
import com.qualator.global.briretix.bean.SendManyGiftBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.parse.BrireTixParserManager;
import com.qualator.global.http.bean.BrireTixDataHull;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The facade against the stand-in server (stubs/server), started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class BrireTixHttpApiTest extends StandInServerTest {

    /**
     * Signs in the user for this osid, creating it on first use, and returns its id as text for
     * form fields.
     */
    private static String id(String osid) {
        return String.valueOf(login(osid).userId);
    }

    /**
     * Anchor and room ids the server is expected to know.
     */
    private static final String ANCHOR = "100000001", ROOM = "1001";

    @Test
    public void parsedReplyCarriesCodeAndBody() {
        final BrireTixDataHull<LiveAnchorBean> hull = BrireTixHttpApi.requestLiveAnchor();
        // 259 is the data type of a parsed reply; the raw body is kept next to the parsed entity.
        assertEquals(259, hull.getDataType());
        assertEquals(0, hull.getDataEntity().errorCode);
        assertTrue(hull.getDataEntity().data.size() > 0);
        assertTrue(hull.getSourceData().startsWith("{"));
    }

    @Test
    public void socialLoginUsesThePassportEnvelope() {
        final UserInfoBean user = BrireTixHttpApi.requesthaLogin("fb-envelope", "facebook", "token",
                "{\"uName\":\"Envelope\"}").getDataEntity();
        assertEquals(0, user.errorCode);
        assertEquals("Envelope", user.name);
        assertTrue(user.userId > 0);
        assertTrue(user.bduss.length() > 0);
    }

    @Test
    public void withoutLoginTheReplyIs500() {
        // The base class logs out before each test, so these calls carry no identity.
        assertEquals(500, BrireTixHttpApi.requestFollow(ANCHOR, "0").getDataEntity().errorCode);
        assertEquals(500, BrireTixHttpApi.requestBuyGood("11").getDataEntity().errorCode);
    }

    @Test
    public void giftNeedsBalanceElse555() throws Exception {
        final String me = id("fb-gift");
        // Before any credit the user cannot pay; crediting 25 and then sending leaves 5, so that
        // send cost 20, and 5 is again too little for the last send.
        assertEquals(555, BrireTixHttpApi.requestSendGift(ANCHOR, ROOM, "2", "1", "").getDataEntity().errorCode);
        post("/test/credit", "uid=" + me + "&gold=25");
        final SendManyGiftBean sent = BrireTixHttpApi.requestSendGift(ANCHOR, ROOM, "2", "2", "").getDataEntity();
        assertEquals(0, sent.errorCode);
        assertEquals(5, sent.balance);
        assertEquals(555, BrireTixHttpApi.requestSendGift(ANCHOR, ROOM, "2", "1", "").getDataEntity().errorCode);
    }

    @Test
    public void followStatesAre522And520() {
        login("fb-follow");
        assertEquals(0, BrireTixHttpApi.requestFollow(ANCHOR, "0").getDataEntity().errorCode);
        // A second follow of the same anchor, and a second unfollow after it, return their own
        // error constants instead of 0.
        assertEquals(BaseBean.ERROR_CODE_FOLLOW_EXCEPTION, BrireTixHttpApi.requestFollow(ANCHOR, "0").getDataEntity().errorCode);
        assertEquals(0, BrireTixHttpApi.requestFollow(ANCHOR, "1").getDataEntity().errorCode);
        assertEquals(BaseBean.ERROR_CODE_UNFOLLOW_EXCEPTION, BrireTixHttpApi.requestFollow(ANCHOR, "1").getDataEntity().errorCode);
    }

    @Test
    public void sessionIdsGoBackWithTheNextRequest() throws Exception {
        login("fb-session");
        // Both session ids the server hands out come back unchanged on the next request, even to
        // another endpoint.
        final JSONObject first = new JSONObject(BrireTixHttpApi.requestLiveAnchor().getSourceData()).getJSONObject("sessionData");
        final JSONObject second = new JSONObject(BrireTixHttpApi.requestNewMessageNotice().getSourceData()).getJSONObject("sessionData");
        assertEquals(first.getString("HICLUBSID"), second.getString("HICLUBSID"));
        assertEquals(first.getString("HICLUBSID_SNS"), second.getString("HICLUBSID_SNS"));
        // An id the server does not know is replaced by a fresh one rather than kept.
        BrireTixHttpApi.setSessionId("unknown");
        final JSONObject third = new JSONObject(BrireTixHttpApi.requestLiveAnchor().getSourceData()).getJSONObject("sessionData");
        assertNotEquals("unknown", third.getString("HICLUBSID"));
    }

    @Test
    public void getSendsItsQuery() {
        final RecommendBean ugc = BrireTixHttpApi.requestRecommendList("1", "0", "1").getDataEntity();
        assertEquals(1, ugc.recList.size());
        assertEquals("Eko", ugc.recList.get(0).recF.name);
        // The expected single entry and its empty second slot depend on the server's data for this
        // query.
        assertNull(ugc.recList.get(0).recS);
    }

    @Test
    public void postSendsItsFormInUtf8() {
        final String me = id("fb-form");
        // The values hold &, =, % and a non-ASCII letter, which would split or garble the form
        // unless it is encoded as UTF-8.
        assertEquals(0, BrireTixHttpApi.requestSetInfo("Nama & Kamu", "2", "héllo = 100%").getDataEntity().errorCode);
        final UserInfoBean user = BrireTixHttpApi.requestUserInfo(me).getDataEntity();
        assertEquals("Nama & Kamu", user.name);
        assertEquals("2", user.sex);
        assertEquals("héllo = 100%", user.news);
    }

    @Test
    public void uploadIsMultipart() throws Exception {
        final String me = id("fb-upload");
        final File image = File.createTempFile("icon", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        final String url = BrireTixParserManager.parseUploadImageBean(
                new JSONObject(BrireTixHttpApi.requestUpdateUserIcon(image))).url;
        assertTrue(url.startsWith(base + "/static/u/"));
        assertEquals(url, BrireTixHttpApi.requestUserInfo(me).getDataEntity().headImage);
    }

    @Test
    public void networkErrorStillGivesAHull() throws Exception {
        // freePort closed its socket, so nothing listens on this port and each request fails to
        // connect.
        BrireTixHttpApi.BASE_URL = "http://127.0.0.1:" + freePort();
        final BrireTixDataHull<LiveAnchorBean> hull = BrireTixHttpApi.requestLiveAnchor();
        assertNotNull(hull);
        assertNull(hull.getDataEntity());
        assertEquals(BrireTixDataHull.NET_ERROR, hull.getDataType());
        // On the same failure, login still returns an entity carrying -1, and publishing a feed
        // returns null.
        assertEquals(-1, BrireTixHttpApi.requesthaLogin("fb-down", "facebook", "token", "{}").getDataEntity().errorCode);
        assertNull(BrireTixHttpApi.requestPublishFeed("text", "", null));
    }
}
