/*
 * About screen that shows the app version, checks for a newer one in the background and offers a
 * download. initialData starts CheckVersionTask with mBaseHandler, and the result comes back as a
 * HANDLE_CHECK_VERSION message whose payload is a CheckVersionBean. The upgrade button gets its
 * label and click listener only when that bean carries an update URL. Clicking it starts
 * BrireTixDownloadManager with that URL, and the manager's receiver is unregistered in onDestroy.
 */
package com.qualator.global.briretix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.CheckVersionTask;
import com.qualator.global.briretix.bean.CheckVersionBean;
import com.qualator.global.briretix.fun.manager.BrireTixDownloadManager;
import com.qualator.global.briretix.tools.BrireTixConstant;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;

@SuppressLint("HandlerLeak")
public class AboutActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Passed to the task and matched in mBaseHandler.
     */
    private static final int HANDLE_CHECK_VERSION = 1;
	private Button mAboutUpgrade;
	/**
	 * Filled from the check result; onClick can read it because the button listener is attached
	 * only after it holds a bean with an update URL.
	 */
	private CheckVersionBean mCheckBean;
    private TextView mUpgradeInfo;

	private BrireTixDownloadManager mManager;

	public static void launch(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initialData() {
        mUpgradeInfo.setText(getString(R.string.briretix_about_logo_name, BrireTixConstant.Global.VERSION));
        // mBaseHandler is a field initializer, so it already exists when onCreate reaches this
        // call.
        new CheckVersionTask(mBaseHandler, HANDLE_CHECK_VERSION).execute();
	}

	@Override
	protected void initialView() {

		mAboutUpgrade = (Button) findViewById(R.id.about_version_upgrade);
		mUpgradeInfo = (TextView) findViewById(R.id.about_upgrade_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_version_upgrade:
			// Created on the first click and reused afterwards; registReceiver runs on every
			// click.
			if (null == mManager) {
				mManager = new BrireTixDownloadManager(this);
			}
			
			mManager.registReceiver();
			// updateUrl is non-empty here, because the listener is set only in that branch.
			mManager.start(mCheckBean.updateUrl);
			setToast(getString(R.string.check_version_downloading_tips));
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
	    // mManager exists only if the button was clicked, so otherwise nothing is unregistered.
	    if (null != mManager) {
            mManager.unregistReceiver();
        }
	    super.onDestroy();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_about);
	}

	/**
	 * No listener is set here; the upgrade button gets one only when an update is found.
	 */
	@Override
	protected void setListener() {
	}

    @SuppressLint("HandlerLeak")
	private BaseHandler mBaseHandler = new BaseHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case HANDLE_CHECK_VERSION:
                // A null payload is treated as a network failure and shows the HTTP error toast.
                if (msg.obj != null) {
                    mCheckBean = (CheckVersionBean) msg.obj;
                    // Any code other than SUCCESS (0) shows the errorMessage from the bean.
                    if (mCheckBean.errorCode == SUCCESS) {
                        // A null or empty updateUrl means the installed version is current.
                        if (TextUtils.isEmpty(mCheckBean.updateUrl)) {
                            Toast.makeText(AboutActivity.this,
                                    R.string.briretix_about_latest_version_tips,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            mAboutUpgrade.setVisibility(View.VISIBLE);
                            // The button label includes currentVersion from the bean.
                            mAboutUpgrade.setText(getString(
                                    R.string.briretix_about_check_version,
                                    mCheckBean.currentVersion));
                            mAboutUpgrade
                                    .setOnClickListener(AboutActivity.this);
                            mUpgradeInfo
                                    .setText(getString(R.string.briretix_about_new_version_update));
                        }
                    } else {
                        Toast.makeText(AboutActivity.this,
                                mCheckBean.errorMessage, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(AboutActivity.this, R.string.http_error,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
		}
	};
	
}
