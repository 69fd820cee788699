/*
 * Redeems an activation code guarded by an image validation code. initialData and taps on the
 * image load a validation image from the URL that BrireTixHttpApi.requestVoucherImage gives. The
 * send button checks that both fields are filled, shows the loading dialog and starts a
 * VoucherTask that reports back to mHandler with HANDLE_VOUCHER. The handler closes the dialog and
 * maps the returned BaseBean's errorCode to a message, opening the recharge record screen on
 * success or the login screen for code 8100.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.VoucherTask;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

public class VoucherActivity extends BaseActivity implements View.OnClickListener {

    public static void launch(Context context){
        context.startActivity(new Intent(context, VoucherActivity.class));
    }
    
    /**
     * The message what value VoucherTask is given and mHandler checks for.
     */
    private static final int HANDLE_VOUCHER = 1;

    private BrireTixTitleBar mTitleBar;

    private SimpleDraweeView mValidation;
    
    private EditText mCodeInput;

    private EditText mValidationInput;

    private Button mButton;

    @Override
    protected void initialData() {
        // Uses mValidation, so initialView has to have run first.
        showValidation();
    }

    @Override
    protected void initialView() {
        mTitleBar = (BrireTixTitleBar) findViewById(R.id.voucher_title_bar);
        mValidation = (SimpleDraweeView) findViewById(R.id.view_validation);
        mCodeInput = (EditText) findViewById(R.id.edittext_activation_code);
        mValidationInput = (EditText) findViewById(R.id.edittext_validation_code);
        mButton = (Button) findViewById(R.id.button_send);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_send: {
            String activationCode = mCodeInput.getText().toString();
            String validationCode = mValidationInput.getText().toString();
            // The checks run in order, so an empty activation code is reported even when the
            // validation code is empty too.
            if (TextUtils.isEmpty(activationCode)) {
                Toast.makeText(this, R.string.voucher_activation_empty, Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(validationCode)) {
                Toast.makeText(this, R.string.voucher_validation_empty, Toast.LENGTH_LONG).show();
                return;
            }
            showLoadingDialog();
            // The loading dialog stays until mHandler receives the HANDLE_VOUCHER message.
            new VoucherTask(mHandler, HANDLE_VOUCHER).execute(activationCode, validationCode);
        }
            break;
        case R.id.view_validation:
            showValidation();
            break;
        default:
            break;
        }
    }

    
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_voucher);
    }

    @Override
    protected void setListener() {
        mButton.setOnClickListener(this);
        mValidation.setOnClickListener(this);
    }

    /**
     * A field initializer, so the handler exists once the activity is constructed, before onClick
     * can pass it to VoucherTask.
     */
    private BaseHandler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLE_VOUCHER:
                dismissLoadingDialog();
                // A null obj is shown as the generic HTTP error.
                if(msg.obj == null){
                    Toast.makeText(VoucherActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                }else{
                    BaseBean base = (BaseBean) msg.obj;
                    if (base.errorCode == 0) {
                        Toast.makeText(VoucherActivity.this, R.string.voucher_success, Toast.LENGTH_LONG).show();
                        // A conversion is reported with fixed id and label strings and a value of
                        // 0.00 before the recharge records open and this screen closes.
                        AdWordsConversionReporter.reportWithConversionId(
                                getApplicationContext(),
                                "954003996",
                                "f_dqCOKS31wQnOTzxgM",
                                "0.00",
                                true
                                );
                        RechargeRecordActivity.launch(VoucherActivity.this);
                        finish();
                    }else{
                        // 8100 shows the not-logged-in message and opens login; 7101 and 7100 map
                        // to the activation and validation code messages; any other code shows the
                        // generic HTTP error.
                        if(8100==base.errorCode){
                            Toast.makeText(VoucherActivity.this, R.string.voucher_nologin, Toast.LENGTH_LONG).show();
                            LoginManager.startUserLogonActivity(VoucherActivity.this);
                        }else if(7101==base.errorCode){
                            Toast.makeText(VoucherActivity.this, R.string.voucher_activation_error, Toast.LENGTH_LONG).show();
                        }else if(7100==base.errorCode){
                            Toast.makeText(VoucherActivity.this, R.string.voucher_validation_error, Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(VoucherActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
        
    };
    
    private void showValidation(){
        // The URL is asked from BrireTixHttpApi on every call, and voucher_validation_error is
        // passed along as the fallback image.
        String url = BrireTixHttpApi.requestVoucherImage();
        ImageLoader.loadImage(mValidation, url, R.drawable.voucher_validation_error);
    }
    
}
