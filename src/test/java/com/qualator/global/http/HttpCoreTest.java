/*
 * Starts a local HTTP server on a free port for each test. The server echoes the method, raw query
 * and body, and answers 500 on /fail. Requests are sent through BrireTixHttpApacheHandler with two
 * parameters, one of which contains a space, to show GET puts them in the query and POST in a form
 * body, both encoded. A parser whose parse needs an object under data checks how initialParse maps
 * an empty body, a non-object body and a failing parse to three exceptions.
 */
package com.qualator.global.http;

import static org.junit.Assert.assertEquals;

import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.parse.BrireTixMasterParser;
import com.qualator.global.http.exception.DataIsErrException;
import com.qualator.global.http.exception.DataIsNullException;
import com.qualator.global.http.exception.ParseException;
import com.qualator.global.http.impl.BrireTixHttpBaseParameter;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpCoreTest {

    /** Needs "data" as an object. */
    private final BrireTixMasterParser<BaseBean> parser = new BrireTixMasterParser<BaseBean>() {
        @Override
        public BaseBean parse(JSONObject data) throws Exception {
            data.getJSONObject("data");
            return new BaseBean();
        }
    };

    private HttpServer server;
    private String url;

    /** Echoes method, query and body; the path /fail answers 500. */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter reads the whole stream as one token; an empty body has no token, so
            // body becomes "".
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = in.hasNext() ? in.next() : "";
            // With no query, getRawQuery returns null and the reply holds the word null, as the
            // POST assertion expects.
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + body).getBytes("UTF-8");
            // The length is sent up front, so the reply must be written in full exactly once.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once; a delay of 0 does not wait for open exchanges.
        server.stop(0);
    }

    private BrireTixHttpBaseParameter<BaseBean, JSONObject, BrireTixMasterParser<BaseBean>> param(int type, String path) {
        // "x y" is there to show encoding; it must arrive as x+y.
        return new BrireTixHttpBaseParameter<>(type, url + path, parser).addParam("a", "1").addParam("b", "x y");
    }

    @Test(expected = DataIsNullException.class)
    public void emptyBodyIsDataIsNull() throws Exception {
        // An empty body is reported as DataIsNullException.
        parser.initialParse("");
    }

    @Test(expected = DataIsErrException.class)
    public void bodyThatIsNoObjectIsDataIsErr() throws Exception {
        // Valid JSON, but an array rather than an object, gives DataIsErrException.
        parser.initialParse("[1]");
    }

    @Test(expected = ParseException.class)
    public void failingParseIsParseException() throws Exception {
        parser.initialParse("{\"data\":1}");
    }

    @Test
    public void getSendsParamsInQueryPostInForm() throws Exception {
        BrireTixHttpApacheHandler handler = new BrireTixHttpApacheHandler();
        // The GET body is empty, so the echoed reply ends in a trailing space.
        assertEquals("GET a=1&b=x+y ", handler.doGet(param(BrireTixHttpBaseParameter.Type.GET, "/")));
        // POST has no query, hence null, and carries the same pairs as its body.
        assertEquals("POST null a=1&b=x+y", handler.doPost(param(BrireTixHttpBaseParameter.Type.POST, "/")));
    }

    @Test(expected = IOException.class)
    public void statusOtherThan200IsIOException() throws Exception {
        // /fail answers 500, which doGet must turn into an IOException.
        new BrireTixHttpApacheHandler().doGet(param(BrireTixHttpBaseParameter.Type.GET, "/fail"));
    }
}
