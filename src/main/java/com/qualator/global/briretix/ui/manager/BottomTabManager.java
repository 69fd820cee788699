/*
 * Wires the four home tabs to one click handler. The handler marks the tapped tab selected, clears
 * the previous one and switches the content fragment by tag.
 */
package com.qualator.global.briretix.ui.manager;

import android.view.View;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.activity.HomeActivity;

/**
 * The bottom tab bar of HomeActivity: each tab shows its main fragment by tag, live first.
 */
public class BottomTabManager implements View.OnClickListener {

	private HomeActivity mActivity;
	private View mCurrentTab;
	private TextView mClipsRedDot;

	public BottomTabManager(HomeActivity activity) {
		mActivity = activity;
		mClipsRedDot = (TextView) activity.findViewById(R.id.home_tab_clips_dot);
		activity.findViewById(R.id.home_tab_clips).setOnClickListener(this);
		activity.findViewById(R.id.home_tab_found).setOnClickListener(this);
		activity.findViewById(R.id.home_tab_personal).setOnClickListener(this);
		View live = activity.findViewById(R.id.home_tab_live);
		live.setOnClickListener(this);
		// Calling onClick directly selects the live tab and loads its fragment during
		// construction, before any tap.
		onClick(live);
	}

	@Override
	public void onClick(View v) {
		String tag;
		switch (v.getId()) {
		case R.id.home_tab_clips:
			tag = FragmentHelperManager.FRAGMENT_TAG_CLIPS;
			break;
		case R.id.home_tab_found:
			tag = FragmentHelperManager.FRAGMENT_TAG_FOUND;
			break;
		case R.id.home_tab_personal:
			tag = FragmentHelperManager.FRAGMENT_TAG_PERSONAL;
			break;
		default:
			// Any unmatched id, including the live tab, maps to the live fragment.
			tag = FragmentHelperManager.FRAGMENT_TAG_LIVE;
			break;
		}
		// Null only on the first call, which comes from the constructor.
		if (mCurrentTab != null) {
			mCurrentTab.setSelected(false);
		}
		v.setSelected(true);
		mCurrentTab = v;
		FragmentHelperManager.switchPageFragment(mActivity, R.id.home_content, tag, false);
	}

	public void showClipsRedDotStatus(String unreadCount) {
		// MainManager decides what counts as no message, and in that case the dot is hidden
		// instead of showing the count.
		if (MainManager.haveNoMessage(unreadCount)) {
			hideClipsRedDotStatus();
		} else {
			mClipsRedDot.setText(unreadCount);
			mClipsRedDot.setVisibility(View.VISIBLE);
		}
	}

	public void hideClipsRedDotStatus() {
		mClipsRedDot.setVisibility(View.GONE);
	}
}
