package com.garviria.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.garviria.pass.bean.BaiduPassBean;
import com.garviria.pass.http.HttpClientHandler;
import com.garviria.pass.http.params.HttpParameter;
import com.garviria.pass.parser.BaiduPassParser;
import com.garviria.pass.tools.BaiduPassTools;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassportTest {

    private final BaiduPassParser parser = new BaiduPassParser();

    @Test
    public void successNeedsStatusZeroOrNoMessage() {
        BaiduPassBean bean = parser.parse(
                "{\"message\":{\"status\":0},\"userInfo\":{\"bduss\":\"t\",\"uid\":\"7\",\"displayname\":\"n\"}}");
        assertTrue(bean.getStatus());
        assertEquals(7, bean.userInfo.uid);
        assertEquals("t", bean.userInfo.bduss);
        assertTrue(parser.parse("{}").getStatus());
        assertFalse(parser.parse("{\"message\":{\"errorCode\":42}}").getStatus());
    }

    @Test
    public void invalidJsonKeepsNoData() {
        assertNull(parser.parse("x").data);
    }

    @Test
    public void errorCodesHaveTexts() {
        assertEquals("旧密码错误", BaiduPassTools.getErrorDescription(42));
        assertEquals(BaiduPassTools.getErrorDescription(5), BaiduPassTools.getErrorDescription(9));
        assertEquals("未知错误", BaiduPassTools.getErrorDescription(-1));
    }

    @Test
    public void postRequestParsesReply() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = "{\"message\":{\"status\":1,\"errorCode\":11}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            Bundle params = new Bundle();
            params.putString("pnum", "1");
            HttpParameter<BaiduPassBean> param = new HttpParameter<BaiduPassBean>(parser);
            param.setType(HttpParameter.Type.POST);
            param.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/phoneLogin");
            param.setParams(params);
            assertEquals(11, new HttpClientHandler<BaiduPassBean>().postRequset(param).getEntity().errorCode);
        } finally {
            server.stop(0);
        }
    }
}
