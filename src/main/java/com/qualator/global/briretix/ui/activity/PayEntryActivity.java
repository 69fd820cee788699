/*
 * Shows the recharge entry screen: a list of payment methods under a bold header, and a title bar
 * whose setting button opens the recharge record screen. The payment method adapter is attached
 * only when the configured country is "id"; for any other country the list gets no adapter.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.PayWayAdapter;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

public class PayEntryActivity extends BaseActivity {
	private BrireTixTitleBar mTitleBar;
	private ListView mPayWayListView;

	private View creatHeadView() {

		View headView = getLayoutInflater().inflate(R.layout.pay_way_head_view, null);
		TextView paywayText = (TextView) headView.findViewById(R.id.pay_proportion_title);
		paywayText.getPaint().setFakeBoldText(true);
		return headView;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_pay_entry);
	}

	@Override
	protected void initialView() {
		mPayWayListView = (ListView) findViewById(R.id.listview_pay_way);
		mPayWayListView.setSelector(R.color.transparent);
		mTitleBar = (BrireTixTitleBar) findViewById(R.id.pay_entry_title_bar);
	}

	@Override
	protected void initialData() {
		// The header is added before any adapter is set, which ListView on older Android versions
		// requires.
		mPayWayListView.addHeaderView(creatHeadView());
		if (BrireTixConfiguration.getCountry().equals("id"))
			mPayWayListView.setAdapter(new PayWayAdapter(this));
		mTitleBar.setCallBack(new BrireTixTitleBar.CallBack() {

			@Override
			public void onSettingBtn() {
				RechargeRecordActivity.launch(PayEntryActivity.this);
			}

			@Override
			public void onBackBtn() {

			}
		});
		// The title bar's setting button acts as the recharge record entry, with its own
		// background selector.
		mTitleBar.setSettingBtnBg(R.drawable.selector_recharge_record);

	}

	@Override
	protected void setListener() {

	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, PayEntryActivity.class);
		context.startActivity(intent);
	}
}
