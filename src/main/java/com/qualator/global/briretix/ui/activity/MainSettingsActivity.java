/*
 * Settings screen whose rows open other screens, switch push notifications on or off, open the
 * store page for rating, and log the user in or out. onClick dispatches by view id. Logout runs
 * asynchronously, and its callback posts MSG_SUCCESS or MSG_FAIL to mHandler, which does the view
 * and state work on the main thread. Login state comes from the stored BDID: onResume sets the
 * button text and the password rows from it each time the screen shows. The language and password
 * rows appear only when the configured country is "id", and the notify flag in preferences
 * controls both the reminder icon and whether the push client runs.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garviria.pass.GlobalPass;
import com.garviria.pass.bean.BaiduPassBean;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.fun.manager.BrireTixBrowserApi;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.push.PushClient;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.tools.NetTypeUtils;
import com.qualator.global.briretix.tools.SocialTools;
import com.qualator.global.briretix.tools.UserTools;
import com.qualator.global.briretix.ui.BaseActivity;

/**
 * 更改密码	modify 
 * 语言设置	langugae
 * 用户登出  	 logout
 * 推送通知	 notify
 * 给个好评  	 good comment
 * 问题咨询	 faq
 * 用户协议 	 agreement
 * 关于
 *
 */
public class MainSettingsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Built once, when the class loads, from BrireTixBrowserApi.
	 */
	public static final String GOOD_COMMENT_JUMP_URL = BrireTixBrowserApi.getGooglePlayUrl();
	public static final String GOOGLE_PLAY_PACKAGE_ACTIVITY = "com.android.vending.AssetBrowserActivity";
	public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
	
	private FrameLayout mAgreement,mFeedBack,mAppraise,mLanguage,mAbout,mModify,mRemind;
	private Button mLoginOut;;
	private BrireTixPreferences mPreferences = BrireTixPreferences.getInstance();
	private View mModifyLine, mModifyContainer, mLanguageContainer;
	private ImageView mRemindIcon;
	/**
	 * Read once in initialData and reused by onResume; a null value fails both "id" checks, so
	 * those rows stay hidden.
	 */
	private String mCurrentContry;

	public static void openGooglePlay(Context context){
		try {
			// If the store app package is installed, its activity is targeted directly; otherwise
			// any app that handles the URL may open it.
			if(BrireTixTools.checkPackage(context, GOOGLE_PLAY_PACKAGE_NAME)){
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(GOOD_COMMENT_JUMP_URL));
				intent.setClassName(GOOGLE_PLAY_PACKAGE_NAME, GOOGLE_PLAY_PACKAGE_ACTIVITY);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else{
				context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(GOOD_COMMENT_JUMP_URL)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void initialView() {
		mAgreement = (FrameLayout) findViewById(R.id.activity_setting_item_agree);
		mFeedBack = (FrameLayout) findViewById(R.id.activity_setting_item_feedback);
		mAppraise = (FrameLayout) findViewById(R.id.activity_setting_item_mark);
		mLanguage = (FrameLayout) findViewById(R.id.activity_setting_item_language);
		mAbout = (FrameLayout) findViewById(R.id.activity_setting_item_about);
		mModify = (FrameLayout) findViewById(R.id.activity_setting_item_modify);
		mLoginOut = (Button) findViewById(R.id.main_settings_logon_out);
		mModifyLine = findViewById(R.id.activity_setting_item_modify_line);
		mModifyContainer = findViewById(R.id.activity_setting_item_modify_container);
		mRemind = (FrameLayout) findViewById(R.id.activity_setting_item_notice);
		mRemindIcon = (ImageView) findViewById(R.id.imageview_remind);
		mLanguageContainer = findViewById(R.id.activity_setting_item_language_container);
	}
	@Override
	protected void initialData() {
		mLoginOut.getPaint().setFakeBoldText(true);
		
		mCurrentContry = BrireTixConfiguration.getCountry();
		
		mRemindIcon.setVisibility(mPreferences.isNotifySetting() ? View.VISIBLE : View.INVISIBLE);
		
		checkIfDisplayLanguageMode(mCurrentContry);
	}
	
	/**
	 * 判断语言选项是否显示在列表
	 */
	private void checkIfDisplayLanguageMode(String contry) {
        // The check ignores case, so "ID" and "id" both show the language row; any other country
        // hides it.
        if ("id".equalsIgnoreCase(contry)) {// only for indonesia
            checkIfViewVisible(mLanguageContainer, View.VISIBLE);
        } else {
            checkIfViewVisible(mLanguageContainer, View.GONE);
        }
	}
	
	/**
	 * 判断密码选项是否显示在列表
	 */
	private boolean checkIfDisplayModifyPassword(String contry) {
        return "id".equalsIgnoreCase(contry);// only for indonesia
	}
	
	/**
	 * 判断是否对显示状态进行处理
	 */
	private void checkIfViewVisible(View view, int visible) {
		// Visibility is changed only when it differs from the current state.
		if (view.getVisibility() != visible) {
			view.setVisibility(visible);
		}
	}
	
	@Override
	protected void setListener() {
		mAgreement.setOnClickListener(this);
		mFeedBack.setOnClickListener(this);
		mAppraise.setOnClickListener(this);
		mLanguage.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mLoginOut.setOnClickListener(this);
		mRemind.setOnClickListener(this);
		mModify.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_settings_logon_out:
			// Without a network connection, the tap does nothing.
			if (NetTypeUtils.isNetAvailable(this)) {
				// A stored BDID means the user is logged in, so the button logs out; with no BDID
				// it acts as a login button and opens UserLogonEntryActivity.
				if (!TextUtils.isEmpty(BrireTixPreferences.getInstance().getBDID())) {

					// global pass
					SocialTools.Baidu.logOut(new GlobalPass.GlobalPassCallback<BaiduPassBean>() {

						@Override
						public void onSuccess(BaiduPassBean result) {
							// The callback posts to mHandler instead of touching views, so the
							// view work runs on the thread that owns mHandler.
							mHandler.sendEmptyMessage(MSG_SUCCESS);
							SocialTools.logout(); /** 退出成功后，清除百度的公用数据 */
						}

						@Override
						public void onFailed(int errorcode, String errorMessage) {
							mHandler.sendEmptyMessage(MSG_FAIL);
						}
					});
					
				} else {
					UserLogonEntryActivity.launch(this);
				}
			}
			break;
		case R.id.activity_setting_item_notice:
			// Flips the stored notify flag, starts or stops the push client to match, and shows
			// the icon only while the flag is on.
			if (mPreferences.isNotifySetting()) {
				PushClient.stop(this);
				mPreferences.setNotifySetting(false);
				mRemindIcon.setVisibility(View.INVISIBLE);
			} else {
				PushClient.start(this);
				mPreferences.setNotifySetting(true);
				mRemindIcon.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.activity_setting_item_modify:
			ModifyPasswordActivity.launch(MainSettingsActivity.this);
			break;

		case R.id.activity_setting_item_feedback:
			FeedBackActivity.launch(this);
			break;
		
		case R.id.activity_setting_item_mark:
			openGooglePlay(this);
			break;
		case R.id.activity_setting_item_language:
			LanguageChangeActivity.launch(this);
			break;
		case R.id.activity_setting_item_about:
			AboutActivity.launch(this);
			break;
		case R.id.activity_setting_item_agree:
			InnerBrowserActivity.lanuch(this, getResources().getString(R.string.activity_innerbrowser_title), BrireTixBrowserApi.getAgreementUrl());
			break;
		default:
			break;
		}
	}

	public static void launch(Context context) {
		context.startActivity(new Intent(context, MainSettingsActivity.class));
	}

	/**
	 * Created without a Looper, so it is bound to the looper of the thread that constructs the
	 * activity, which is the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 显示 dialog
			case MSG_START_LOADING:
				showLoadingDialog(false);
				break;
			// 登出成功
			case MSG_SUCCESS:
				dismissLoadingDialog();
				// Hides the password rows and switches the button to its login text, the same
				// state onResume sets when no BDID is stored.
				checkIfViewVisible(mModifyLine, View.GONE);
				checkIfViewVisible(mModifyContainer, View.GONE);
				mLoginOut.setText(getString(R.string.main_settings_user_logon_in));
				UserTools.logout(); // 清除用户信息
				// Passing empty strings clears the credentials held by the HTTP layer.
				BrireTixHttpApi.init("", "");
				setToast(getString(R.string.user_logon_out_success));
				
				// Push is stopped and then started again only when the notify setting is on, so
				// after logout it runs only if notifications are enabled.
				PushClient.stop(MainSettingsActivity.this);
				if (mPreferences.isNotifySetting()) {
					PushClient.start(MainSettingsActivity.this);
				}

				// Sets a static flag on HomeActivity to record that the login state has changed.
				HomeActivity.mLoginStatusChanged = true;
				finish();
				break;
			// 登出失败
			case MSG_FAIL:
				dismissLoadingDialog();
				setToast(getString(R.string.user_logon_out_fail));
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, for example after login, so the button text and the
		// password rows follow the current BDID.
		if (!TextUtils.isEmpty(BrireTixPreferences.getInstance().getBDID())) {
			mLoginOut.setText(getString(R.string.main_settings_user_logon_out));
            // The password rows need both a login and the country "id"; a logged-in user with
            // country "us" sees them hidden.
            if (checkIfDisplayModifyPassword(mCurrentContry)) {
                checkIfViewVisible(mModifyLine, View.VISIBLE);
                checkIfViewVisible(mModifyContainer, View.VISIBLE);
            } else {
                checkIfViewVisible(mModifyLine, View.GONE);
                checkIfViewVisible(mModifyContainer, View.GONE);
            }
		} else {
			mLoginOut.setText(getString(R.string.main_settings_user_logon_in));
			checkIfViewVisible(mModifyLine, View.GONE);
			checkIfViewVisible(mModifyContainer, View.GONE);
		}
	}
}
