// Stand-in for the CodaPay SDK: the app's receiver of payment outcomes.
package com.zensara.sdk.interfaces;

import com.zensara.sdk.model.PayResult;

public interface PaymentResultHandler {
    void handleResult(PayResult payResult);

    void handleClose(PayResult payResult);
}
