/*
 * Lets the user pick one of two languages, marks the choice with a check icon, and saves it only
 * when the title bar confirm button is pressed. Tapping a row calls setLanguageSelected, which
 * sets mCodeValue to 0 for the Indonesian row or 1 for the English row. Confirm writes that code
 * to preferences and brings HomeActivity back on top, passing the current loginRewardPopIsShow
 * value.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

public class LanguageChangeActivity extends BaseActivity implements View.OnClickListener {
	private BrireTixTitleBar mTitleBar;
	private FrameLayout mIndonesianLayout;
	private FrameLayout mEnglishLayout;
	private ImageView mIndoneSian;
	private ImageView mEnglish;
	
	/**
	 * Pending language code; it reaches preferences only in onSettingBtn.
	 */
	private int mCodeValue = 0;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, LanguageChangeActivity.class));
	}
	
	/**
	 * 设置当前语言选中情况，
	 */
	private void setLanguageSelected(int language) {
		mCodeValue = language;
		// Only 1 marks English and every other value marks Indonesian, while mCodeValue keeps the
		// value passed in, so a stored 2 shows Indonesian and saves 2 again on confirm.
		switch (language) {
		case 1:
			mIndoneSian.setVisibility(View.GONE);
			mEnglish.setVisibility(View.VISIBLE);
			break;
		default:
			mIndoneSian.setVisibility(View.VISIBLE);
			mEnglish.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void initialData() {
		mTitleBar.setSettingBtnBg(R.drawable.selecter_right_corner_confirm);
		setLanguageSelected(BrireTixPreferences.getInstance().getLanguage());
	}

	@Override
	protected void initialView() {
		mTitleBar = (BrireTixTitleBar) findViewById(R.id.home_page_title_bar);
		mIndonesianLayout = (FrameLayout) findViewById(R.id.language_indonesian_layout);
		mEnglishLayout = (FrameLayout) findViewById(R.id.language_english_layout);
		mIndoneSian = (ImageView) findViewById(R.id.indonesian_selected);
		mEnglish = (ImageView) findViewById(R.id.english_selected);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.language_indonesian_layout:
			setLanguageSelected(0);
			break;
		case R.id.language_english_layout:
			setLanguageSelected(1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_change_language);
	}

	@Override
	protected void setListener() {
		mIndonesianLayout.setOnClickListener(this);
		mEnglishLayout.setOnClickListener(this);
		mTitleBar.setCallBack(new BrireTixTitleBar.CallBack() {
			
			@Override
			public void onSettingBtn() {
				BrireTixPreferences.getInstance().setLanguage(mCodeValue);
				
				Intent intent = new Intent(LanguageChangeActivity.this, HomeActivity.class);
				// CLEAR_TOP removes any activities above an existing HomeActivity, so that
				// instance is shown again instead of a new one being stacked on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("loginRewardPopIsShow", HomeActivity.loginRewardPopIsShow);
				startActivity(intent);
			}
			
			@Override
			public void onBackBtn() {
			}
		});
	}

}
