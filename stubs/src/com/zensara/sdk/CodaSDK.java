// Stand-in for the CodaPay SDK: no payment can be made here, so every payment is answered unpaid
// through the app's PaymentResultHandler. Only a test may call answerNextPaidForTest to have the
// next payment answered paid.
package com.zensara.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zensara.sdk.interfaces.PaymentResultHandler;
import com.zensara.sdk.model.PayInfo;
import com.zensara.sdk.model.PayResult;

public class CodaSDK {
    private static boolean sNextPaid;
    private final Class<? extends PaymentResultHandler> mHandlerClass;

    private CodaSDK(Class<? extends PaymentResultHandler> handlerClass) {
        mHandlerClass = handlerClass;
    }

    public static CodaSDK getInstance(Activity activity, Class<? extends PaymentResultHandler> handlerClass) {
        return new CodaSDK(handlerClass);
    }

    public static void answerNextPaidForTest() {
        sNextPaid = true;
    }

    public void pay(PayInfo payInfo) {
        final PayResult result = sNextPaid ? new PayResult(0, "") : new PayResult(-1, "Payment not completed");
        sNextPaid = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                PaymentResultHandler handler = mHandlerClass.newInstance();
                handler.handleResult(result);
                handler.handleClose(result);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
