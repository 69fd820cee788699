// Stand-in for the CodaPay SDK: no payment can be made here. It asks the CodaPay billing service
// (the stand-in server's /web/pay/coda, on briretix.server) whether the order was paid, which only
// a test's own call (/test/coda) can make so, and answers the app's PaymentResultHandler.
package com.zensara.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zensara.sdk.interfaces.PaymentResultHandler;
import com.zensara.sdk.model.PayInfo;
import com.zensara.sdk.model.PayResult;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class CodaSDK {
    private final Class<? extends PaymentResultHandler> mHandlerClass;

    private CodaSDK(Class<? extends PaymentResultHandler> handlerClass) {
        mHandlerClass = handlerClass;
    }

    public static CodaSDK getInstance(Activity activity, Class<? extends PaymentResultHandler> handlerClass) {
        return new CodaSDK(handlerClass);
    }

    private static boolean paid(String orderId) {
        try (InputStream in = new URL(System.getProperty("briretix.server", "http://127.0.0.1:18080")
                + "/web/pay/coda?orderid=" + URLEncoder.encode(String.valueOf(orderId), "UTF-8")).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optInt("resultCode", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void pay(final PayInfo payInfo) {
        new Thread(() -> {
            final PayResult result = paid(payInfo.getOrderId()) ? new PayResult(0, "") : new PayResult(-1, "Payment not completed");
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    PaymentResultHandler handler = mHandlerClass.newInstance();
                    handler.handleResult(result);
                    handler.handleClose(result);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
        }).start();
    }
}
