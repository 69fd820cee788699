/*
 * Runs a CodaSDK payment without setting a layout. It takes the order id and price index from the
 * intent, builds a single item, and hands it to the SDK. The SDK reports back through
 * CodaPayResult, which it is given as a class rather than an instance, so the static mContext is
 * the only link from that handler back to this activity. initialData sets mContext right after
 * starting the payment, and the handler clears it when it finishes the activity.
 */
package com.qualator.global.briretix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zensara.sdk.CodaSDK;
import com.zensara.sdk.interfaces.PaymentResultHandler;
import com.zensara.sdk.model.ItemInfo;
import com.zensara.sdk.model.PayInfo;
import com.zensara.sdk.model.PayResult;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.tools.BrireTixConstant;
import com.qualator.global.briretix.ui.BaseActivity;

import java.util.ArrayList;

public class CodaPayActivity extends BaseActivity {

    public static final String TAG = "CodaPayActivity";

    private ArrayList<ItemInfo> itemInfos = new ArrayList<ItemInfo>();
    public static final int HANDLE_CODAPAY_RESULT = 1;
    /**
     * Static so the SDK-created handler can reach the running activity; it is cleared once the
     * activity has been finished.
     */
    private static Activity mContext;

    public static void launch(Context context, String orderId, int position) {
        Intent intent = new Intent(context, CodaPayActivity.class);
        intent.putExtra("intent_data", orderId);
        intent.putExtra("intent_path", position);
        context.startActivity(intent);
    }

    public static class CodaPayResult implements PaymentResultHandler {
        /** When server returns this result code, it indicates that the payment was successful */
        private static final int PAY_RESULT_CODE_SUCCESS = 0;

        @Override
        public void handleClose(PayResult payResult) {
            // A null mContext makes the close callback do nothing, for example after a close has
            // already been handled.
            if (mContext != null) {
                // On result code 0 the user is told the payment succeeded, a conversion is
                // reported, and the recharge record screen is opened; any other code shows the
                // SDK's description if it has one.
                if (payResult.getResultCode() == PAY_RESULT_CODE_SUCCESS) {
                    Toast.makeText(mContext, R.string.pay_success, Toast.LENGTH_LONG).show();
                    AdWordsConversionReporter.reportWithConversionId(mContext.getApplicationContext(), "YOUR_ADWORDS_CONVERSION_ID", "YOUR_ADWORDS_CONVERSION_LABEL", "0.00", true);
                    RechargeRecordActivity.launch(mContext);
                } else if (!TextUtils.isEmpty(payResult.getResultDesc())) {
                    Toast.makeText(mContext, payResult.getResultDesc(), Toast.LENGTH_LONG).show();
                }
                // The activity closes after any result, and the static reference is dropped so it
                // is not kept alive.
                if (!mContext.isFinishing()) {
                    mContext.finish();
                    mContext = null;
                }
            }
        }

        @Override
        public void handleResult(PayResult arg0) {
            Console.error(TAG, "result = " + arg0.getResultCode());

        }
    }

    private void pay(String orderId, String gameName, String itemName, int goldNum) {
        CodaSDK mCodaSdk = CodaSDK.getInstance(this, CodaPayResult.class);
        // Appends to itemInfos, so the list sent to the SDK contains every item added during this
        // activity's life.
        addItemInfo(gameName, itemName, goldNum);
        mCodaSdk.pay(new PayInfo("YOUR_CODAPAY_MERCHANT_KEY", orderId, BrireTixConstant.CodaPay.COUNTRY, BrireTixConstant.CodaPay.CURRENTCY, "Production",
                itemInfos));
    }

    public void addItemInfo(String gameName, String itemName, int goldNum) {
        itemInfos.add(new ItemInfo(gameName, itemName, goldNum, new Short("0")));
    }

    @Override
    protected void setContentView() {
    }

    @Override
    protected void initialView() {

    }

    @Override
    protected void initialData() {
        if (getIntent() == null) {
            finish();
        } else {
            String[] goldNum = getResources().getStringArray(R.array.pay_way_codapay_gold_num);
            Intent intent = getIntent();
            int position = intent.getIntExtra("intent_path", 0);
            // Converts the chosen entry of the gold-amount array to an int and multiplies it by
            // 100. For example, an entry "50" becomes 5000. A missing "intent_path" selects entry
            // 0.
            pay(intent.getStringExtra("intent_data"), "1", getString(R.string.pay_way_codapay_server_name), Integer.parseInt(goldNum[position]) * 100);
            mContext = this;
        }
    }

    @Override
    protected void setListener() {

    }
}
