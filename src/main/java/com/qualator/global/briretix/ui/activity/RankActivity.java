/*
 * Hosts a ranking or store page chosen by the "intent_params" tag that the launch methods pass,
 * with a back button and a title. For the "rank" tag the title opens a RankPopWindow. Picking an
 * item asks the fragment found under tag "rank" to reload for that type, updates the title and
 * closes the popup. The title's arrow points up while the popup shows and down after it closes.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.fragment.RankFragment;
import com.qualator.global.briretix.ui.manager.FragmentHelperManager;
import com.qualator.global.briretix.widget.RankPopWindow;

/**
 * 排行榜
 * 
 */
public class RankActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mGoBack;
	private TextView mSwitch;
	private RankPopWindow mSwitchWindow;
	private String mTag;
	/**
	 * Static, so it holds whatever the most recent launch method set and is shared by every
	 * instance: lanuch sets it false, lanuchFromPrivateChat sets it true.
	 */
	public static boolean isFromPrivateChat = false;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_rank);
	}

	@Override
	protected void initialView() {
		mSwitchWindow = new RankPopWindow(this);
		mGoBack = (ImageView) findViewById(R.id.activity_rank_titleBar_goBack);
		mSwitch = (TextView) findViewById(R.id.activity_rank_titleBar__title);
	}

	@Override
	protected void initialData() {
		if (getIntent() != null) {
			mTag = getIntent().getStringExtra("intent_params");
			if ("rank".equals(mTag)) {
				mSwitch.setVisibility(View.VISIBLE);
				mSwitch.setOnClickListener(this);
			} else if ("store".equals(mTag)) {
				mSwitch.setText(R.string.fragment_found_store);
				// The store title drops the arrow icon and gets no click listener, so the popup
				// can't be opened there.
				mSwitch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			FragmentHelperManager.switchPageFragment(this, R.id.activity_rank_content, mTag, false);
		}
	}

	@Override
	protected void setListener() {
		mGoBack.setOnClickListener(this);
		mSwitchWindow.setOnItemClickListener(new RankPopWindow.OnItemClickListener() {

			@Override
			public void onItemClick(View v, String string) {
				fetchSwitchData(string);
				refreshSwitchTitle(string);
				mSwitchWindow.dismiss();
			}
		});
		mSwitchWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mSwitch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.activity_rank_title_down, 0);
			}
		});
	}

	/**
	 * 启动入口
	 * 
	 * @param context
	 * @param tag
	 */
	public static void lanuch(Context context, String tag) {
		isFromPrivateChat = false;
		Intent intent = new Intent(context, RankActivity.class);
		intent.putExtra("intent_params", tag);
		context.startActivity(intent);
	}

	/**
	 * 启动入口
	 * 
	 * @param context
	 * @param tag
	 */
	public static void lanuchFromPrivateChat(Context context, String tag) {
		isFromPrivateChat = true;
		Intent intent = new Intent(context, RankActivity.class);
		intent.putExtra("intent_params", tag);
		context.startActivity(intent);
	}

	/**
	 * 重置 title
	 * 
	 * @param type
	 */
	private void refreshSwitchTitle(String type) {
		// Only "level" and "consume" change the title; any other type leaves it as it was.
		if ("level".equals(type)) {
			mSwitch.setText(R.string.rank_type_level);
		} else if ("consume".equals(type)) {
			mSwitch.setText(R.string.rank_type_consume);
		}
	}

	/**
	 * 切换数据
	 */
	private void fetchSwitchData(String type) {
		RankFragment rankFragment = (RankFragment) getSupportFragmentManager().findFragmentByTag("rank");
		// If no fragment is registered under "rank", the data is not reloaded.
		if (rankFragment != null) {
			rankFragment.updateListViewData(type);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_rank_titleBar_goBack:
			finish();
			break;
		case R.id.activity_rank_titleBar__title:
			mSwitch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.activity_rank_title_up, 0);
			// The popup drops down below the back button, not below the title.
			mSwitchWindow.showAsDropDown(mGoBack);
			break;
		}
	}
}
