/*
 * Entry screen that offers account login, registration and Facebook or Twitter sign-in. Account
 * login opens UserLogonActivity with a plain startActivity, so its outcome is noticed in onResume
 * through the stored user id. A social tap goes through SocialTools with a MySocialLoginCallback
 * carrying a platform number; on success a SocialLoginTask exchanges the tokens for a user with
 * the server and saves it in the background, then records platform and statistics, restarts push
 * and calls loginSuccess. mCallbackManager and mTwitterAuthClient are made in setContentView and
 * receive each activity result so the SDK login flows can finish.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.BrireTixHttpAsyncTask;
import com.qualator.global.briretix.asyn.impl.StatisticsTask;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.push.PushClient;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.tools.SocialTools;
import com.qualator.global.briretix.tools.UserTools;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.widget.BrireTixTitleBar;
import com.qualator.global.http.bean.BrireTixDataHull;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * 用户登录入口页;
 * 
 */
public class UserLogonEntryActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "UserLogonEntryActivity";
	/**
	 * 账号登录;
	 */
	private TextView mUserLogon;
	
	/**
	 * 注册;
	 */
	private TextView mUserRegister;

	private FrameLayout mFacebookBtn;
	private FrameLayout mKaskusBtn;
	private FrameLayout mTwitterBtn;

	/**
	 * Created in setContentView and fed from onActivityResult; the Facebook one is also handed to
	 * SocialTools.Facebook.login.
	 */
	private CallbackManager mCallbackManager;
	private TwitterAuthClient mTwitterAuthClient;

	private BrireTixTitleBar mTitleBar;

	/**
	 * Optional extras from launch(Context, Bundle); when present, loginSuccess reads intent_path
	 * and intent_params from it instead of setting a result.
	 */
	private Bundle mBundle;

	private BrireTixPreferences mPreferences;

	/**
	 * 第一次启动标志
	 */
	private boolean mIsFirstStart = true;

	public static void launch(Context context) {
		context.startActivity(new Intent(context,
				UserLogonEntryActivity.class));
	}

	public static void launch(Context context, Bundle bundle) {
		Intent in = new Intent(context, UserLogonEntryActivity.class);
		// The bundle travels under intent_data and is read back in initialData.
		in.putExtra("intent_data", bundle);
		context.startActivity(in);
	}

	private void setEmailLoginVisible() {
		// Either branch makes the account-login entry visible, whatever country code is
		// configured.
		if ("id".equalsIgnoreCase(BrireTixConfiguration
				.getCountry())) {
			mUserLogon.setVisibility(View.VISIBLE);
		} else {
			mUserLogon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void initialData() {
		mTitleBar.setBackgroudTransparent();
		// Set here as well as in its initializer; onResume clears it after the first resume.
		mIsFirstStart = true;
		if (getIntent() != null) {
			mBundle = getIntent().getBundleExtra(
					"intent_data");
		}
	}

	@Override
	protected void initialView() {
		mUserLogon = (TextView) findViewById(R.id.user_logon_entry);
		mUserRegister = (TextView) findViewById(R.id.user_register);
		mFacebookBtn = (FrameLayout) findViewById(R.id.user_logon_facebook);
		mTwitterBtn = (FrameLayout) findViewById(R.id.user_logon_twitter);
		mTitleBar = (BrireTixTitleBar) findViewById(R.id.home_page_title_bar);
		mKaskusBtn = (FrameLayout) findViewById(R.id.activity_user_logon_entry_kaskus);
		mPreferences = BrireTixPreferences.getInstance();
		mTitleBar.getBackBtn().setVisibility(View.GONE);
		mTitleBar.getSettingsBtn().setImageResource(
				R.drawable.selector_activity_login_back);
		setEmailLoginVisible();

	}

	/**
	 * 登录成功后回调
	 */
	public void loginSuccess() {
		// With a bundle, a home-page origin opens HomePageNewActivity and any other path just
		// finishes; without a bundle the result is RESULT_OK. Example: intent_path
		// from_page_home_page with intent_params 42 launches the home page with ChaterBean(42, "",
		// 0L).
		if (mBundle != null) {
			String path = mBundle
					.getString("intent_path");
			if ("from_page_home_page".equals(path)) {
				HomePageNewActivity.launch(UserLogonEntryActivity.this,
						new ChaterBean(mBundle
								.getLong("intent_params"),
								"", 0L));
			}
		} else {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each SDK client gets the result so its pending login flow can deliver its callback.
		if (mCallbackManager != null) {
			mCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
		if (mTwitterAuthClient != null) {
			mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_logon_entry: {
			UserLogonActivity.launch(this);
		}
			break;
		case R.id.user_register: {
			RegisterActivity.launch(this, "intent_action_regist");
		}
			break;
		case R.id.user_logon_facebook: {
			// Platform numbers 1 and 2 are later stored by SocialLoginTask through
			// setLoginPlatform.
			SocialTools.Facebook.login(this, mCallbackManager,
					new MySocialLoginCallback(1));
		}
			break;
		case R.id.user_logon_twitter: {
			SocialTools.TwitterSDK.login(this, new MySocialLoginCallback(
					2));
		}
			break;
		// The kaskus button only shows a message; no login happens.
		case R.id.activity_user_logon_entry_kaskus: {
			Toast.makeText(UserLogonEntryActivity.this,
					R.string.activity_user_logon_entry_kaskus,
					Toast.LENGTH_SHORT).show();
		}
			break;
		// Closes the entry screen without signing in.
		case R.id.anchor_room_select_btn: {
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 社交登录回调
	 *
	 */
	private class MySocialLoginCallback implements SocialTools.SocialLoginCallback {

		private int loginPlatform;

		public MySocialLoginCallback(int loginPlatform) {
			this.loginPlatform = loginPlatform;
		}

		@Override
		public void failed() {
			Toast.makeText(UserLogonEntryActivity.this,
					R.string.user_logon_tips_fail,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void success(String osid, String type, String accesstoken,
				String uinfo) {
			// Runs the server exchange off the UI thread; the task shows the loading dialog as
			// soon as it is constructed.
			new SocialLoginTask(osid, type, accesstoken, uinfo, loginPlatform)
					.start();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// After the first resume, a non-zero stored user id means a login finished elsewhere, such
		// as in UserLogonActivity; push is stopped and started again only when notifications are
		// enabled, then loginSuccess routes or finishes.
		if (!mIsFirstStart && 0 != mPreferences.getUserId()) {
			PushClient.stop(this);
			if (BrireTixPreferences.getInstance().isNotifySetting()) {
				PushClient.start(this);
			}
			loginSuccess();
		}
		mIsFirstStart = false;
	}

	@Override
	protected void setContentView() {
		// The SDK clients are made before the layout, so they exist for every later click and
		// activity result.
		mCallbackManager = CallbackManager.Factory.create();
		mTwitterAuthClient = new TwitterAuthClient();
		setContentView(R.layout.activity_user_logon_entry);

	}

	@Override
	protected void setListener() {
		mUserLogon.setOnClickListener(this);
		mUserRegister.setOnClickListener(this);
		mFacebookBtn.setOnClickListener(this);
		mTwitterBtn.setOnClickListener(this);
		mTitleBar.getSettingsBtn().setOnClickListener(this);
		mKaskusBtn.setOnClickListener(this);
	}

	private class SocialLoginTask extends BrireTixHttpAsyncTask<UserInfoBean> {
		private String osid;
		private String type;
		private String accesstoken;
		private String uinfo;
		private int loginPlatform;

		public SocialLoginTask(String osid, String type, String accesstoken,
				String uinfo, int loginPlatform) {
			this.osid = osid;
			this.type = type;
			this.accesstoken = accesstoken;
			this.uinfo = uinfo;
			this.loginPlatform = loginPlatform;
			// The dialog is shown here, before start; each failure callback and onPostExecute
			// dismisses it.
			showLoadingDialog();
		}

		@Override
		public void dataNull(int errCode, String errMessage) {
			super.dataNull(errCode, errMessage);
			dismissLoadingDialog();
			Toast.makeText(UserLogonEntryActivity.this,
					R.string.user_logon_tips_fail, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public BrireTixDataHull<UserInfoBean> doInBackground() {
			// Runs off the UI thread: the session is set up and the user saved here, before
			// onPostExecute, only when errorCode is 0. The whole hull is returned for the base
			// task to handle.
			BrireTixDataHull<UserInfoBean> hull = BrireTixHttpApi.requesthaLogin(
					osid, type, accesstoken, uinfo);
			UserInfoBean userInfo = hull.getDataEntity();
			if (userInfo.errorCode == 0) {
				BrireTixHttpApi.init(String.valueOf(userInfo.userId),
						userInfo.bduss);
				UserTools.saveUser(userInfo);
				UserTools.cacheUser(hull.getSourceData());

			}
			return hull;
		}

		@Override
		public void netErr(int netCode, String msg) {
			super.netErr(netCode, msg);
			dismissLoadingDialog();
			Toast.makeText(UserLogonEntryActivity.this,
					R.string.user_logon_tips_fail, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void netNull() {
			super.netNull();
			dismissLoadingDialog();
			Toast.makeText(UserLogonEntryActivity.this,
					R.string.user_logon_tips_fail, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onPostExecute(int code, UserInfoBean dataEntity) {

			dismissLoadingDialog();
			// errorCode 0 is success; a non-zero code, or any exception in the block, ends in the
			// failure toast. The user was already saved in doInBackground, so this step only
			// records platform, statistics and UI state.
			if (dataEntity.errorCode == 0) {
				try {
					long userId = dataEntity.userId;
					BrireTixPreferences.getInstance().setLoginPlatform(
							loginPlatform);
					// 登录统计
					new StatisticsTask(StatisticsTask.StatisticsAction.LOGIN).execute(
							String.valueOf(userId), "0", type);
					Toast.makeText(UserLogonEntryActivity.this,
							R.string.user_logon_tips_success,
							Toast.LENGTH_SHORT).show();
					// 如果登录成功不需要弹出登录领取金币,将loginRewardPopIsShow赋值为false
					HomeActivity.loginRewardPopIsShow = false;
					HomeActivity.mLoginStatusChanged = true;
					setResult(RESULT_OK);
					// Push is stopped and started again only if the notify setting is on, the same
					// sequence onResume uses.
					PushClient.stop(UserLogonEntryActivity.this);
					if (BrireTixPreferences.getInstance().isNotifySetting()) {
						PushClient.start(UserLogonEntryActivity.this);
					}
					loginSuccess();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Toast.makeText(UserLogonEntryActivity.this,
					R.string.user_logon_tips_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
