/*
 * Lists the CodaPay top-up options and turns a chosen option into a payment. onItemClick records
 * the index and asks CodaPayTask for an order, sending the selected amount times 100. The result
 * reaches mHandler, which opens CodaPayActivity with the returned order id and the same index.
 * Both activities read pay_way_codapay_gold_num, so one index picks the same amount in each.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.CodapayAdapter;
import com.qualator.global.briretix.asyn.impl.CodaPayTask;
import com.qualator.global.briretix.bean.CodaPayBean;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;

public class CodaPayEnterActivity extends BaseActivity {

    private ListView mListView;

    public static final int HANDLE_CODAPAY_RESULT = 1;

    /**
     * Gold amounts as strings; an item's index here is the index passed on to CodaPayActivity.
     */
    private String[] mGold;

    /**
     * Index of the last chosen option, kept so the handler can forward it once the order id
     * arrives.
     */
    private int mPosition;

    private BaseHandler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLE_CODAPAY_RESULT:
                dismissLoadingDialog();
                // A null result means the order request failed.
                if (null == msg.obj) {
                    Toast.makeText(CodaPayEnterActivity.this, R.string.http_error, Toast.LENGTH_SHORT).show();
                } else {
                    CodaPayBean codaPayBean = (CodaPayBean) msg.obj;
                    if (codaPayBean.errorCode == 0) {
                        String orderId = codaPayBean.orderId;
                        CodaPayActivity.launch(CodaPayEnterActivity.this, orderId, mPosition);
                    } else {
                        Toast.makeText(CodaPayEnterActivity.this, codaPayBean.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
            }

        }

    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, CodaPayEnterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_codapay_enter);

    }

    @Override
    protected void initialView() {
        mListView = (ListView) findViewById(R.id.listview_coda);
    }

    @Override
    protected void initialData() {
        mListView.setAdapter(new CodapayAdapter(this));
        mGold = getResources().getStringArray(R.array.pay_way_codapay_gold_num);
    }

    @Override
    protected void setListener() {

    }

    public void onItemClick(int i) {
        mPosition = i;
        showLoadingDialog();
        // Sends the amount scaled by 100 as a string. For example, an entry "10" is sent as
        // "1000".
        new CodaPayTask(mHandler, HANDLE_CODAPAY_RESULT).execute(String.valueOf(Integer.parseInt(mGold[i]) * 100));
    }
}
