/*
 * Runs a two-step phone flow that either registers a new account or resets a password, depending
 * on the intent action: "intent_action_regist" by default, or "intent_action_find_password". First
 * the user requests a verification code and exchanges phone and code for auth info. Success hides
 * the first layout, shows the second and switches mMode to MODE_REGIST. Then the password pair is
 * sent with that auth info; for registration the returned uid, bduss and name are stored,
 * BrireTixHttpApi is initialised and a REGISTER statistic is sent before the screen finishes. A
 * self-reposting handler counts down on the get-code button, and text watchers change button
 * backgrounds as the fields fill.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garviria.pass.GlobalPass;
import com.garviria.pass.bean.BaiduPassBean;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.StatisticsTask;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.SocialTools;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.manager.RegisterManager;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

/**
 * 注册页面
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Countdown tick interval in milliseconds. With MAX_TIME of 60, a full countdown is 60 ticks
     * one second apart.
     */
    private static final int DELAY_TIME = 1000;
    private static final int HANDLE_TIME = 5;
    private static final int MAX_TIME = 60;
    /**
     * mMode values that decide which step the shared verify and validation buttons perform.
     */
    private static final int MODE_GET_VERTIFY = 0;
    private static final int MODE_REGIST = 1;

    private BrireTixTitleBar mTitleBar;
    private TextView mGetVerifyButton;
    private EditText mPhoneNumInput;
    private EditText mVerifyCodeInput;
    private LinearLayout mStepOneLayout;
    private LinearLayout mStepSecondLayout;
    private EditText mPasswordInput;
    private EditText mPasswordAgainInput;
    private TextView mVerifyBtn;
    private TextView mValidation;
    private String mLocalAction;
    private int mMode = MODE_GET_VERTIFY;
    /**
     * Set when the phone-and-code step succeeds. The password step reads its pnum and authCode and
     * sends nothing while it is null.
     */
    private BaiduPassBean.AuthInfo mAuthInfo;
    /**
     * Seconds left on the get-code countdown; reset to MAX_TIME when it reaches 0.
     */
    private int mTime = MAX_TIME;
    // 记录是否输入过电话和验证码
    private boolean mHasPhoneNum;
    private boolean mHasVertifyCode;

    public static void launch(Context context, String action) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.setAction(action);
        context.startActivity(intent);
    }

    /**
     * Each HANDLE_TIME tick lowers mTime, shows it on the get-code button and posts the next tick.
     * At 0 it re-enables the button, restores its label and stops posting.
     */
    private BaseHandler mBaseHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_TIME:
                    // Trace: the first tick, posted by a successful send, shows 59. The 60th tick,
                    // about 60 seconds after success, reaches 0 and restores the label.
                    mTime--;
                    mGetVerifyButton.setText(String.valueOf(mTime));
                    if (mTime == 0) {
                        mGetVerifyButton.setEnabled(true);
                        mTime = MAX_TIME;
                        mGetVerifyButton.setText(getString(R.string.register_get_identify_code));
                        return;
                    }
                    // The button is disabled on each tick, so it becomes disabled once the first
                    // tick fires, DELAY_TIME after a successful send.
                    mGetVerifyButton.setEnabled(false);
                    mBaseHandler.sendEmptyMessageDelayed(HANDLE_TIME, DELAY_TIME);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so the self-reposting countdown stops touching views once the
        // activity is destroyed.
        mBaseHandler.removeMessages(HANDLE_TIME);
        super.onDestroy();
    }

    @Override
    protected void initialData() {
        mLocalAction = getIntent().getAction();
        // A missing or empty action falls back to registration. This keeps mLocalAction non-null
        // for the equals calls in onClick.
        if(TextUtils.isEmpty(mLocalAction)){
            mLocalAction = "intent_action_regist";
        }
    }

    @Override
    protected void initialView() {
        mTitleBar = (BrireTixTitleBar) findViewById(R.id.home_page_title_bar);
        mGetVerifyButton = (TextView) findViewById(R.id.register_get_verify_code);
        mPhoneNumInput = (EditText) findViewById(R.id.register_input_phone);
        mVerifyCodeInput = (EditText) findViewById(R.id.register_input_verify_code);
        mStepOneLayout = (LinearLayout) findViewById(R.id.register_step_one);
        mStepSecondLayout = (LinearLayout) findViewById(R.id.register_step_two);
        mPasswordInput = (EditText) findViewById(R.id.register_input_password);
        mPasswordAgainInput = (EditText) findViewById(R.id.register_input_confirm_password);
        mVerifyBtn = (TextView) findViewById(R.id.user_register_verify);
        mValidation = (TextView) findViewById(R.id.user_register_validation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_verify_code: {
                String number = mPhoneNumInput.getText().toString();
                // A request is sent only when RegisterManager.checkPhoneNum accepts the number.
                if (RegisterManager.checkPhoneNum(RegisterActivity.this, number)) {
                    showLoadingDialog( false);
                    SocialTools.Baidu.sendPhoneVerifyCode(number, new GlobalPass.GlobalPassCallback<BaiduPassBean>() {
                        @Override
                        public void onFailed(int i, String s) {
                            dismissLoadingDialog();
                            // The failure code is passed to
                            // RegisterManager.handleGetVerityCodeByState, which turns it into user
                            // feedback.
                            RegisterManager.handleGetVerityCodeByState(RegisterActivity.this, i);
                        }

                        @Override
                        public void onSuccess(BaiduPassBean passBean) {
                            dismissLoadingDialog();
                            Toast.makeText(RegisterActivity.this, R.string.register_get_verity_code_success, Toast.LENGTH_SHORT).show();
                            // The countdown starts only after the code has been sent successfully.
                            mBaseHandler.sendEmptyMessageDelayed(HANDLE_TIME, DELAY_TIME);
                        }
                    });
                    showLoadingDialog( false);
                }
                break;
            }
            // Both buttons share one handler; what it does depends on mMode.
            case R.id.user_register_verify:
            case R.id.user_register_validation:
                switch (mMode){
                    case MODE_GET_VERTIFY: {
                        String number = mPhoneNumInput.getText().toString();
                        String code = mVerifyCodeInput.getText().toString();
                        if (RegisterManager.checkPhoneNumAndVerify(RegisterActivity.this, number, code)) {
                            showLoadingDialog( false);
                            // One callback serves both actions; on success it stores the auth info
                            // and switches the screen to the password step.
                            GlobalPass.GlobalPassCallback getCodeInterface = new GlobalPass.GlobalPassCallback<BaiduPassBean>() {
                                @Override
                                public void onFailed(int i, String s) {
                                    dismissLoadingDialog();
                                    RegisterManager.handleRegistPhoneNumByState(RegisterActivity.this, i);
                                }

                                @Override
                                public void onSuccess(BaiduPassBean passBean) {
                                    dismissLoadingDialog();
                                    Toast.makeText(RegisterActivity.this, R.string.register_phone_psd_input, Toast.LENGTH_SHORT).show();
                                    mAuthInfo = passBean.authInfo;
                                    mTitleBar.setTitle(getString(R.string.register_title_two));
                                    mStepOneLayout.setVisibility(View.GONE);
                                    mStepSecondLayout.setVisibility(View.VISIBLE);
                                    mMode = MODE_REGIST;
                                }
                            };
                            // Registration and password recovery differ only in which call
                            // exchanges the phone and code.
                            if (mLocalAction.equals("intent_action_regist")) {
                                SocialTools.Baidu.getAuthCodeWithPhone(number, code, getCodeInterface);
                            } else if (mLocalAction.equals("intent_action_find_password")) {
                                SocialTools.Baidu.getAuthCodeWithPhoneForPwd(number, code, getCodeInterface);
                            }
                        }
                        break;
                    }
                    case MODE_REGIST: {
                        String password = mPasswordInput.getText().toString();
                        String passwordAgain = mPasswordAgainInput.getText().toString();
                        // The two passwords are checked by RegisterManager.checkPassword before
                        // any request is made.
                        if (RegisterManager.checkPassword(RegisterActivity.this, password, passwordAgain)) {
                            showLoadingDialog( false);
                            GlobalPass.GlobalPassCallback registInterface = new GlobalPass.GlobalPassCallback<BaiduPassBean>() {
                                @Override
                                public void onFailed(int i, String s) {
                                    dismissLoadingDialog();
                                    RegisterManager.handleCompleteRegistByState(RegisterActivity.this, i);
                                }

                                @Override
                                public void onSuccess(BaiduPassBean passBean) {
                                    dismissLoadingDialog();
                                    // The toast text depends on the action: registration success
                                    // or password-change success.
                                    Toast.makeText(RegisterActivity.this, "intent_action_regist".equals(mLocalAction) ? R.string.register_regist_success : R.string.register_change_pwd_success, Toast.LENGTH_SHORT).show();
                                    if ("intent_action_regist".equals(mLocalAction)) {
                                        // Only registration stores a session. A null passBean or
                                        // userInfo skips storing, but the screen still finishes.
                                        if (passBean != null && passBean.userInfo != null) {
                                            int uid = passBean.userInfo.uid;
                                            String bduss = passBean.userInfo.bduss;
                                            String username = passBean.userInfo.name;

                                            // The HTTP layer is initialised with the uid as a
                                            // string and bduss, and the same pair is saved in
                                            // preferences.
                                            BrireTixHttpApi.init(String.valueOf(uid), bduss);

                                            BrireTixPreferences prefs = BrireTixPreferences.getInstance();
                                            prefs.setBaseId(uid, bduss);
                                            prefs.setName(username);

                                            BrireTixHttpApi.init(String.valueOf(uid), bduss);
                                            // global login register should set platform as phone
                                            BrireTixPreferences.getInstance().setLoginPlatform(0);
                                            // statistics
                                            StatisticsTask statisticsTask = new StatisticsTask(StatisticsTask.StatisticsAction.REGISTER);
                                            statisticsTask.execute(String.valueOf(uid), "0", "");   // platform: 0 - phone
                                        }
                                    }
                                    finish();
                                }
                            };
                            if (mLocalAction.equals("intent_action_regist")) {
                                // Without the auth info from the first step nothing is sent, and
                                // the loading dialog shown above is not dismissed here.
                                if (mAuthInfo != null) {
                                    SocialTools.Baidu.registWithPhone(mAuthInfo.pnum, mAuthInfo.authCode, password, passwordAgain, registInterface);
                                }
                            } else if (mLocalAction.equals("intent_action_find_password")) {
                                if (mAuthInfo != null) {
                                    SocialTools.Baidu.findPwdWithPhone(mAuthInfo.pnum, mAuthInfo.authCode, password, passwordAgain, registInterface);
                                }
                            }
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void setListener() {
        mGetVerifyButton.setOnClickListener(this);
        mVerifyBtn.setOnClickListener(this);
        mValidation.setOnClickListener(this);
        // Phone watcher: a non-empty phone gives the get-code button selector_register_btn. The
        // verify button gets selector_register_btn only if a code was also entered. Clearing the
        // phone sets both to activity_register_btn_enable.
        mPhoneNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.toString().length() > 0) {
                        mHasPhoneNum = true;
                        mGetVerifyButton.setBackgroundResource(R.drawable.selector_register_btn);
                        // Example: a phone typed while the code field is empty leaves the verify
                        // button on activity_register_btn_enable.
                        mVerifyBtn.setBackgroundResource(!mHasVertifyCode ? R.drawable.activity_register_btn_enable : R.drawable.selector_register_btn);
                    } else {
                        mHasPhoneNum = false;
                        mGetVerifyButton.setBackgroundResource(R.drawable.activity_register_btn_enable);
                        mVerifyBtn.setBackgroundResource(R.drawable.activity_register_btn_enable);
                    }
                }
            }
        });

        // The code watcher mirrors the phone watcher: the verify button switches to
        // selector_register_btn only when mHasPhoneNum is set. Neither watcher calls setEnabled,
        // so clicks still depend on the RegisterManager checks.
        mVerifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.toString().length() > 0) {
                        mHasVertifyCode = true;
                        mVerifyBtn.setBackgroundResource(mHasPhoneNum ? R.drawable.selector_register_btn : R.drawable.activity_register_btn_enable);
                    } else {
                        mVerifyBtn.setBackgroundResource(R.drawable.activity_register_btn_enable);
                        mHasVertifyCode = false;
                    }
                }
            }
        });
    }
}
