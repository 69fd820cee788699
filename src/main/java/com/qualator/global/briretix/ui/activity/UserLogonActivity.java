/*
 * Signs a user in with an account and password against the pass service, in either phone or email
 * mode. initialView binds the widgets and initialData then sets the account field's input type, so
 * initialView has to run first; setListener wires the click and focus handlers to this activity.
 * onClick switches the mode state, validates input through checkAccount and checkPassword, and
 * hands the credentials to SocialTools.Baidu with a callback that stores the session and finishes
 * with RESULT_OK. mCurrentMode is shared by the mode switch, the validators and the login call,
 * and onResume closes the screen when a user id has appeared in the preferences meanwhile.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garviria.pass.GlobalPass;
import com.garviria.pass.bean.BaiduPassBean;
import com.garviria.pass.parser.BaiduPassParser;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.StatisticsTask;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.parse.impl.GlobalPassParser;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.SocialTools;
import com.qualator.global.briretix.tools.UserTools;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.manager.UserLogonManager;

/**
 * 用户登录页;
 * 
 */
public class UserLogonActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG  = "UserLogonAcivity";

	/**
	 * 登录按钮;
	 */
	private TextView mLoginButton;

	/**
	 * 账号输入;
	 */
	private EditText mAccontEditText;

	/**
	 * 密码输入;
	 */
	private EditText mPasswordEditText;
	
	/**
	 * 手机登录;
	 */
	private TextView mPhoneModeButton;
	
	/**
	 * 邮箱登录;
	 */
	private TextView mEmainModeButton;
	
	/**
	 * 找回密码;
	 */
	private TextView mFindPwdButton;
	
	/**
	 * 记录手机号输入;
	 */
	private String mRecordPhoneInput = "";
	
	/**
	 * 记录邮箱输入;
	 */
	private String mRecordEmailInput = "";
	
	/**
	 * Holds "phone" or "email"; it picks the validator in checkAccount and the login call the
	 * login button makes. Starts as phone, which matches the phone input type set in initialData.
	 */
	private String mCurrentMode = "phone";
	
	/**
	 * 参数
	 */
	private BrireTixPreferences mPreferences;
	
	/**
	 * 第一次登陆标志
	 */
	private boolean mIsFirstLogin = true;
	
	/**
	 * 切换到该页面
	 */
	public static void launch(Context context) {
		// Plain startActivity with no request code, so the RESULT_OK set on success only comes
		// back to a caller that starts this activity for a result by another path.
		context.startActivity(new Intent(context, UserLogonActivity.class));
	}

	@Override
	protected void initialData() { 
		// Reads mAccontEditText, which only initialView assigns, so this relies on initialView
		// having run first.
		mAccontEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		mPreferences = BrireTixPreferences.getInstance();
	}

	@Override
	protected void initialView() {
		mLoginButton = (TextView) findViewById(R.id.user_logon);
		mAccontEditText = (EditText) findViewById(R.id.user_logon_account);
		mPasswordEditText = (EditText) findViewById(R.id.user_logon_password);
		mPhoneModeButton = (TextView) findViewById(R.id.user_phone_logon);
		mEmainModeButton = (TextView) findViewById(R.id.user_email_logon);
		mFindPwdButton = (TextView) findViewById(R.id.user_get_back_password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_phone_logon: {//切换到手机登录模式
			// Acts only when leaving email mode, so tapping the active tab does nothing. The
			// field's current text goes into mRecordPhoneInput, mRecordEmailInput is written back
			// with the cursor at its end, and the password is cleared on every switch.
			if ("email".equals(mCurrentMode)) {
				mRecordPhoneInput = mAccontEditText.getText().toString();
				mAccontEditText.setHint(getString(R.string.user_account_content));
				mAccontEditText.setText(mRecordEmailInput);
				mAccontEditText.setSelection(mRecordEmailInput.length());
				mAccontEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				// The selected tab loses its background and takes the enabled text color, while
				// the other tab gets the tab drawable and the normal color.
				mPhoneModeButton.setBackgroundDrawable(null);
				mPhoneModeButton.setTextColor(getResources().getColor(R.color.home_menu_text_enable));
				mEmainModeButton.setBackgroundResource(R.drawable.user_logon_tab_phone_enable);
				mEmainModeButton.setTextColor(getResources().getColor(R.color.activity_logon_normal_email));
				mCurrentMode = "phone";
				
				mPasswordEditText.setText("");
			}
		}
			break;
		case R.id.user_email_logon: {//切换到邮箱登录模式
			// Mirrors the phone case: it runs only when leaving phone mode, the current text goes
			// into mRecordEmailInput, mRecordPhoneInput is restored, and the keyboard becomes
			// plain text.
			if ("phone".equals(mCurrentMode)) {
				mRecordEmailInput = mAccontEditText.getText().toString();
				mAccontEditText.setHint(getString(R.string.user_account_email_content)); 
				mAccontEditText.setText(mRecordPhoneInput);
				mAccontEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				mAccontEditText.setSelection(mRecordPhoneInput.length());
				mEmainModeButton.setBackgroundDrawable(null);
				mEmainModeButton.setTextColor(getResources().getColor(R.color.home_menu_text_enable));
				mPhoneModeButton.setBackgroundResource(R.drawable.user_logon_tab_email_enable);
				mPhoneModeButton.setTextColor(getResources().getColor(R.color.activity_logon_normal_email));
				mCurrentMode = "email";
				
				mPasswordEditText.setText("");
			}  
		}
			break;
		case R.id.user_get_back_password: {
			// Reuses the register screen, driven by the find-password action string.
			RegisterActivity.launch(this, "intent_action_find_password");
		} 
			break;
		case R.id.user_logon: { // 登录;
			String account = mAccontEditText.getText().toString();
			String password = mPasswordEditText.getText().toString();
			// checkLoginInfo shows its own toast on failure, so invalid input just falls to the
			// break with no request sent.
			if (checkLoginInfo(account, password)) { // 检查用户名和密码
				// The dialog stays up until one of the two callbacks below dismisses it.
				showLoadingDialog(false);
				GlobalPass.GlobalPassCallback<BaiduPassBean> callback = new GlobalPass.GlobalPassCallback<BaiduPassBean>() {

					@Override
					public void onFailed(int errorCode, String errorMsg) {
						dismissLoadingDialog();
						// The error code is passed to UserLogonManager, which decides what the
						// user sees.
						UserLogonManager.handleUserLogonByState(UserLogonActivity.this, errorCode);
					}

					@Override
					public void onSuccess(BaiduPassBean baiduPassBean) {
						dismissLoadingDialog();
						// Only status 0 counts as success; any other status, or any exception
						// while parsing and saving, falls through to the failure toast below.
						if(0 == baiduPassBean.status){
							try {
								UserInfoBean userInfo = new GlobalPassParser().initialParse(baiduPassBean.data); 
								int userId = baiduPassBean.userInfo.uid;
								String bduss = baiduPassBean.userInfo.bduss;
								 
								// The HTTP API is set up with the uid and bduss from the pass
								// response before the user is saved.
								BrireTixHttpApi.init(String.valueOf(userId), bduss); 
								//保存用户资料
								UserTools.saveUser(userInfo);
								UserTools.cacheUser(baiduPassBean.data);
								// Platform 0 marks this account login; UserLogonEntryActivity
								// stores 1 for Facebook and 2 for Twitter.
								BrireTixPreferences.getInstance().setLoginPlatform(0);
								//登录统计
								new StatisticsTask(StatisticsTask.StatisticsAction.LOGIN).execute(String.valueOf(userId), "","baidu");
								Toast.makeText(UserLogonActivity.this, R.string.user_logon_tips_success, Toast.LENGTH_SHORT).show(); 
								//如果登录成功不需要弹出登录领取金币,将loginRewardPopIsShow赋值为false
								HomeActivity.loginRewardPopIsShow = false;
								// Static flag that HomeActivity reads to notice that the login
								// state changed.
								HomeActivity.mLoginStatusChanged=true;
								setResult(RESULT_OK);
								finish();
								
								// Returns so that the failure toast after the try block is
								// skipped.
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}  
						Toast.makeText(UserLogonActivity.this, R.string.user_logon_tips_fail, Toast.LENGTH_SHORT)
						.show();
					}
				};
				// The same callback serves both modes; only the login entry point differs.
				if(mCurrentMode == "phone"){
					SocialTools.Baidu.loginWithPhone(account, password,callback, new BaiduPassParser());
				}else{
					SocialTools.Baidu.loginWithEmail(account,password, callback, new BaiduPassParser());
				}
			}

		}
			break;

		default:
			break;
		}
	}

	/**
	 * 检查用户名或则密码是否有效
	 * @param account 用户名
	 * @param password 密码
	 */
	private boolean checkLoginInfo(String account, String password) { 
		// && short-circuits: if checkAccount returns false, checkPassword is never called, so at
		// most one toast appears per tap.
		if (checkAccount(account) && checkPassword(password))
			return true;
		else
			return false; 
	}

	/**
	 * 检查账号是否有效;
	 * 
	 * @return true 有效 false 无效;
	 */
	private boolean checkAccount(String account) {
		boolean isSuccess = false;
		int resId = 0;
		// Email mode gets a string resource id from checkEmailAccount, where CHECK_SUCCESS means
		// valid and anything else is the message to toast; phone mode gets a boolean and shows one
		// fixed message.
		if ("email".equals(mCurrentMode)) {
			resId = UserLogonManager.checkEmailAccount(account);
			if (resId != UserLogonManager.CHECK_SUCCESS) {
				Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
				return isSuccess;
			} else {
				isSuccess = true;
			}
		} else {
			isSuccess = UserLogonManager.checkAccount(account);
			if (!isSuccess) {
				Toast.makeText(this, R.string.user_logon_tips_check_account_null,
						Toast.LENGTH_SHORT).show();
			}
		}

		return isSuccess;
	}

	/**
	 * 检查密码是否有效;
	 * 
	 * @return true 有效 false 无效;
	 */
	private boolean checkPassword(String password) {
		boolean isSuccess = false; 
		// Returns CHECK_SUCCESS or the string resource id of the message to show.
		int resId = UserLogonManager.checkPassword(password);
		if (resId != UserLogonManager.CHECK_SUCCESS) {
			Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	@Override
	protected void onResume() { 
		// The first resume never finishes the screen, even when a user id is already stored; on
		// later resumes, for example coming back from the register screen, a non-zero stored user
		// id finishes the screen with RESULT_OK.
		if(!mIsFirstLogin && 0 != mPreferences.getUserId()){
			setResult(RESULT_OK);
			finish(); 
		} 
		mIsFirstLogin = false;
		super.onResume();
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_user_logon);
	}

	@Override
	protected void setListener() {
		mLoginButton.setOnClickListener(this);
		mEmainModeButton.setOnClickListener(this);
		mPhoneModeButton.setOnClickListener(this);
		mFindPwdButton.setOnClickListener(this);
		// Validation also runs when a field loses focus, so a bad entry is reported before the
		// login tap; these calls only show a toast and block nothing.
		mAccontEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					checkAccount(mAccontEditText.getText().toString());
				}
			}
		});
		mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkPassword(mPasswordEditText.getText().toString());
				}
				
			}
		});
	}

}
