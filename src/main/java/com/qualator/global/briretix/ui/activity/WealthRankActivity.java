/*
 * Shows the wealth ranking for one room by putting the rank_wealth fragment into the
 * fragement_group container and handing it the room id that launch stored under intent_data.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.fragment.RankFragment;
import com.qualator.global.briretix.ui.manager.FragmentHelperManager;

/**
 * 财富榜Activity
 * 
 */
public class WealthRankActivity extends BaseActivity {
	public static void launch(Context context, String roomId) {
		Intent intent = new Intent(context, WealthRankActivity.class);
		intent.putExtra("intent_data", roomId);
		context.startActivity(intent);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_wealth_rank);
	}

	@Override
	protected void initialData() {
		if (getIntent() != null) {
			// The returned fragment is cast to RankFragment; a missing intent_data extra passes
			// null as the room id.
			RankFragment rankFragment = (RankFragment) FragmentHelperManager
					.switchPageFragment(this, R.id.fragement_group,
							"rank_wealth");
			rankFragment.setRoomId(getIntent()
					.getStringExtra("intent_data"));
		}
	}

	@Override
	protected void initialView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onBackPressed() {
		// Back simply finishes this activity.
		finish();
	}
}
