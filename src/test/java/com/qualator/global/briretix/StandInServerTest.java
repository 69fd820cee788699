package com.qualator.global.briretix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garviria.pass.GlobalPass;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.tools.UserTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the stand-in server (stubs/server) and its MQTT broker on free ports for a test class and points the
 * app at them, logged out and in English, before each test.
 */
public abstract class StandInServerTest {

    private static Process server;

    protected static String base;

    protected static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        final int port = freePort();
        final File log = new File("target", "stand-in-server.log");
        final int logStart = (int) log.length();
        final ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log));
        builder.environment().put("PORT", String.valueOf(port));
        builder.environment().put("MQTT_PORT", "0");
        server = builder.start();
        base = "http://127.0.0.1:" + port;
        System.setProperty("briretix.server", base);
        final Pattern ready = Pattern.compile("ready: http " + port + ", mqtt (\\d+)");
        for (int i = 0; ; i++) {
            final Matcher mqtt = ready.matcher(new String(Files.readAllBytes(log.toPath()), StandardCharsets.ISO_8859_1)
                    .substring(logStart));
            if (mqtt.find()) {
                System.setProperty("briretix.mqtt", "tcp://127.0.0.1:" + mqtt.group(1));
                break;
            }
            if (i == 100) {
                throw new IllegalStateException("the stand-in server did not start, see " + log);
            }
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void pointAtServer() throws Exception {
        BrireTixHttpApi.BASE_URL = base;
        BrireTixHttpApi.init("", "");
        // GlobalPass keeps the passport address it read when first loaded, maybe by an earlier test class.
        final Field pass = GlobalPass.class.getDeclaredField("PASS_URL");
        pass.setAccessible(true);
        pass.set(null, BrireTixConfiguration.getPassportUrl());
        // A first start picks Indonesian for country "id"; the tests read the English strings (values), as a user
        // who chose English (the language test picks its own).
        BrireTixPreferences.getInstance().setLanguage(1);
        BrireTixPreferences.getInstance().changeLanguage(null);
        // A profile an earlier test's login cached is another stand-in's user: the room would sign in as it.
        UserTools.cacheUser("");
    }

    /**
     * Signs a user in through the stand-in's social login (made on first use) and keeps the identity as the
     * app does after a login: the HTTP identity and the preferences.
     */
    protected static UserInfoBean login(String osid) {
        final UserInfoBean user = BrireTixHttpApi.requesthaLogin(osid, "facebook", "t", "{\"uName\":\"" + osid + "\"}")
                .getDataEntity();
        BrireTixHttpApi.init(String.valueOf(user.userId), user.bduss);
        BrireTixPreferences.getInstance().setBaseId(user.userId, user.bduss);
        return user;
    }

    /** Posts a form to the stand-in (a /test/ route, say) and returns the body of its answer. */
    protected static String post(String path, String form) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            return body.toString("UTF-8");
        }
    }

    /** A finger drag over the view through the given heights: down at the first, up at the last. */
    protected static void drag(View view, float... ys) {
        final long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
    }

    /** Pulls a pull-to-refresh list down far enough to refresh it. */
    protected static void pullDown(View view) {
        drag(view, 0, 30, 100, 700, 700);
    }

    /** Runs the main looper until the condition holds (the tasks answer from pool threads). */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }
}
