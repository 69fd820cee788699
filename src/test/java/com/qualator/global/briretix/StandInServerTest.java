package com.qualator.global.briretix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the stand-in server (stubs/server) on a free port for a test class and points the app at it,
 * logged out, before each test.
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
        final ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target", "stand-in-server.log")));
        builder.environment().put("PORT", String.valueOf(port));
        builder.environment().put("MQTT_PORT", "0");
        server = builder.start();
        base = "http://127.0.0.1:" + port;
        System.setProperty("briretix.server", base);
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void pointAtServer() {
        BrireTixHttpApi.BASE_URL = base;
        BrireTixHttpApi.init("", "");
    }

    /** Runs the main looper until the condition holds (the tasks answer from pool threads). */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }
}
