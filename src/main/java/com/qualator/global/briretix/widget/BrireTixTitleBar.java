/*
 * A reusable title bar that inflates the activity_title_bar layout into itself and reads its title
 * text and setting-button visibility from XML attributes. A back tap runs the optional CallBack
 * and then finishes the hosting Activity, and a setting tap only runs the CallBack. The public
 * setters change the title, the button visibility, the button image and the background of the
 * inner layout. The constructor must find the child views before it wires the listeners or applies
 * the XML values, since both steps use those views.
 */
package com.qualator.global.briretix.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualator.global.briretix.R;

public class BrireTixTitleBar extends LinearLayout implements View.OnClickListener {
	private TextView mTitle;
	private ImageView mBackBtn;
	private ImageView mSettingBtn;
	private ImageView mSecondSettingBtn;
	private View mView;
	private CallBack mCallBack;
	private String mTitleStr;
	private boolean mIsDisplaySettingBtn;
	private Activity mActivity;

	/**
	 * Casts the context straight to Activity, so the view can only be inflated with an Activity
	 * context. The title falls back to the layout's own text when the attribute is absent, and the
	 * setting button shows unless tb1ShowSetting is false. The attributes are read and recycled
	 * before the views are looked up.
	 */
	public BrireTixTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = (Activity) context;
		inflate(context, R.layout.activity_title_bar, this);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.activity_title_bar);
		mTitleStr = a.getString(R.styleable.activity_title_bar_tb0Title);
		mIsDisplaySettingBtn = a.getBoolean(R.styleable.activity_title_bar_tb1ShowSetting, true);
		if (a != null) {
			a.recycle();
		}
		initialView();
		setLinstener();
		initialData();
	}

	private void initialData() {
		setTitle(mTitleStr);
		setSettingBtn(mIsDisplaySettingBtn);
	}

	private void initialView() {
		mView = findViewById(R.id.title_bar_layout);
		mTitle = (TextView) findViewById(R.id.anchor_room_title);
		mBackBtn = (ImageView) findViewById(R.id.anchor_room_back_btn);
		mSettingBtn = (ImageView) findViewById(R.id.anchor_room_select_btn);
		mSecondSettingBtn = (ImageView) findViewById(R.id.second_setting_btn);
	}

	private void setLinstener() {
		mBackBtn.setOnClickListener(this);
		mSettingBtn.setOnClickListener(this);
	}

	public ImageView getBackBtn() {
		return mBackBtn;
	}

	public ImageView getSecondSettingsBtn() {
		return mSecondSettingBtn;
	}

	public ImageView getSettingsBtn() {
		return mSettingBtn;
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the view id. The back branch calls onBackBtn before finish(), so the
		// callback runs while the Activity is still alive. A back tap with no callback still
		// closes the screen.
		switch (v.getId()) {
		case R.id.anchor_room_back_btn:
			if (mActivity != null) {
				if (mCallBack != null) {
					mCallBack.onBackBtn();
				}
				mActivity.finish();
			}
			break;
		case R.id.anchor_room_select_btn:
			if (mCallBack != null) {
				mCallBack.onSettingBtn();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Replaces this view as the back button's listener, so onClick's back branch no longer runs:
	 * neither onBackBtn nor finish() happens unless the new listener does them.
	 */
	public void setBackListener(OnClickListener listener) {
		mBackBtn.setOnClickListener(listener);
	}

	public void setBackgroudTransparent() {
		mView.setBackgroundColor(mActivity.getResources().getColor(
				R.color.transparent));

	}

	@Override
	public void setBackgroundColor(int color) {
		mView.setBackgroundColor(color);
	}

	public void setCallBack(CallBack callback) {
		mCallBack = callback;
	}

	public void setHideBackBtn() {
		mBackBtn.setVisibility(View.GONE);
	}

	/**
	 * 设置设置按钮是否显示
	 * 
	 * @param isDisplay
	 */
	public void setSettingBtn(boolean isDisplay) {
		if (isDisplay) {
			mSettingBtn.setVisibility(View.VISIBLE);
		} else {
			mSettingBtn.setVisibility(View.GONE);
		}
	}

	public void setSettingBtnBg(int id) {
		mSettingBtn.setImageResource(id);
	}

	public void setTitle(int titleId) {
		mTitle.setText(titleId);
	}

	/**
	 * A null or empty title is ignored, which keeps the text that is already shown instead of
	 * clearing it.
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
	}

	public interface CallBack {

		/**
		 * 返回按钮被点击的时候
		 */
		public abstract void onBackBtn();

		/**
		 * 设置按钮被点击的时候
		 */
		public abstract void onSettingBtn();
	}
}
