/*
 * An Android screen for changing the account password. onClick checks the three fields in order:
 * none may be empty, each must be 6 to 14 chars, the new and repeated passwords must match, and
 * UserLogonManager.checkPassword must return CHECK_SUCCESS. Only then does it call
 * SocialTools.Baidu.setNewPassword, whose callback passes the outcome to mHandler as MSG_SUCCESS
 * or MSG_FAIL. The handler shows the outcome and closes the screen only when ModifyPasswordManager
 * accepts the returned bean.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garviria.pass.GlobalPass;
import com.garviria.pass.bean.BaiduPassBean;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.tools.SocialTools;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.manager.ModifyPasswordManager;
import com.qualator.global.briretix.ui.manager.UserLogonManager;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mCurrentPassword;

    private EditText mNewPassword;

    private EditText mAgainPassword;

    private TextView mSubmit;

    private BaseHandler mHandler = new BaseHandler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Shows a loading dialog; the false argument is passed to BaseActivity's
                // showLoadingDialog.
                case MSG_START_LOADING:
                    showLoadingDialog(false);
                    break;
                case MSG_SUCCESS:
                    dismissLoadingDialog();
                    if (msg.obj == null) {
                        Toast.makeText(ModifyPasswordActivity.this,
                                R.string.modify_password_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        // A non-null reply is judged by ModifyPasswordManager, and the screen
                        // closes only when that call returns true.
                        BaiduPassBean bean = (BaiduPassBean) msg.obj;
                        if (ModifyPasswordManager.handleModifyPasswordByState(
                                ModifyPasswordActivity.this, bean)) {
                            setToast(getString(R.string.modify_password_success));
                            finish();
                        }
                    }
                    break;
                case MSG_FAIL:
                    Toast.makeText(ModifyPasswordActivity.this, R.string.modify_password_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // The base handler runs after the cases above for every message.
            super.handleMessage(msg);
        }

    };

    private boolean checkPasswordLength(String password) {
        // The range is exclusive, so lengths 6 to 14 pass. For example, "12345" (5) fails,
        // "123456" (6) passes and a 15-char password fails.
        return !TextUtils.isEmpty(password) && password.length() < 15 && password.length() > 5;
    }

    public static void launch(Context context) {
        // Started with a plain startActivity, so no result is returned to the caller.
        context.startActivity(new Intent(context, ModifyPasswordActivity.class));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    protected void initialView() {
        mCurrentPassword = (EditText) findViewById(R.id.current_password);
        mNewPassword = (EditText) findViewById(R.id.set_new_password);
        mAgainPassword = (EditText) findViewById(R.id.input_password_again);
        mSubmit = (TextView) findViewById(R.id.modify_password_submit);
    }

    @Override
    protected void setListener() {
        mSubmit.setOnClickListener(this);
    }

    @Override
    protected void initialData() {
        mSubmit.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_password_submit:
                String currentPassword = mCurrentPassword.getText().toString();
                String newPassword = mNewPassword.getText().toString();
                String againPassword = mAgainPassword.getText().toString();
                // Emptiness is tested first, so a blank field gets its own message instead of the
                // length message.
                if (TextUtils.isEmpty(currentPassword) || TextUtils.isEmpty(newPassword)
                        || TextUtils.isEmpty(againPassword)) {
                    setToast(getString(R.string.modify_password_is_not_null));
                    break;
                }
                // The current password must also meet the 6–14 rule before anything is sent.
                if (checkPasswordLength(currentPassword) && checkPasswordLength(newPassword)
                        && checkPasswordLength(againPassword)) {
                    if (newPassword.equals(againPassword)) {
                        int ret = UserLogonManager.checkPassword(newPassword);
                        if (ret == UserLogonManager.CHECK_SUCCESS) {
                            SocialTools.Baidu.setNewPassword(currentPassword, newPassword,
                                    againPassword, new GlobalPass.GlobalPassCallback<BaiduPassBean>() {

                                        @Override
                                        public void onFailed(int errorCode, String errorMessage) {
                                            // The error code and message are dropped, and only the
                                            // generic failure toast is shown.
                                            mHandler.handle(MSG_FAIL, null);
                                        }

                                        @Override
                                        public void onSuccess(BaiduPassBean bao) {
                                            mHandler.handle(MSG_SUCCESS, bao);
                                        }
                                    });
                        } else {
                            // On failure, the int from checkPassword is passed to the resource-id
                            // overload of makeText, so it must be a string resource id.
                            Toast.makeText(this, ret, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        setToast(getString(R.string.modify_password_not_match));
                    }
                } else {
                    setToast(getString(R.string.modify_password_length_fail));
                }
                break;
        }
    }
}
