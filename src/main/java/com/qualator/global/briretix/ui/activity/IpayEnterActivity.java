/*
 * Lists the payment amount choices through IpayAdapter under an inflated header. When an amount is
 * chosen, it opens PayPageActivity with a payment URL built from the stored user id, the stored
 * name and that amount. The amounts come from a string array loaded in initialData, so onItemClick
 * needs that step to have run and an index inside the array.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.IpayAdapter;
import com.qualator.global.briretix.fun.manager.BrireTixWebApi;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

public class IpayEnterActivity extends BaseActivity {
	private ListView mListView;
	public static final int HANDLE_CODAPAY_RESULT = 1;
	public static final int RATE = 100;
	private String[] mGold;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_codapay_enter);
	}

	@Override
	protected void initialView() {
		mListView = (ListView) findViewById(R.id.listview_coda);
		mListView.addHeaderView(creatHeadView());
		
		BrireTixTitleBar titleBar = (BrireTixTitleBar) findViewById(R.id.codapay_title);
		titleBar.setTitle(getString(R.string.pay_way_ipay_title));
	}

	@Override
	protected void initialData() {
		mListView.setAdapter(new IpayAdapter(this));
		mGold = getResources().getStringArray(R.array.pay_way_ipay_gold_num);
	}
	
	@Override
	protected void setListener() {
	}
	public static void launch(Context context) {
		context.startActivity(new Intent(context, IpayEnterActivity.class));
	}
	
	private View creatHeadView() {
		View view = getLayoutInflater().inflate(R.layout.pay_way_head_view, null);
		TextView title = ((TextView)view.findViewById(R.id.pay_proportion_title));
		title.getPaint().setFakeBoldText(true);
		// The padding is the left margin, the header top padding, no right padding and the bottom
		// margin, each read in pixels.
		view.setPadding(getRealPix(R.dimen.activity_horizontal_margin), 
				getRealPix(R.dimen.fragment_recharge_payway_header_paddingTop), 
				0, 
				getRealPix(R.dimen.acitivty_recharage_record_header_margin));
		return view;
	}
	private int getRealPix(int dimenResId) {
	    // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so this is the
	    // resource dimension in pixels cut to an int; for example 16.5 becomes 16.
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenResId), getResources().getDisplayMetrics());
	}
	
	public void onItemClick(int index) {
		// The amount at index is parsed and multiplied by 100, so an entry of "50" is sent as
		// "5000"; an entry that is not a number throws NumberFormatException.
		PayPageActivity.launch(this, BrireTixWebApi.getIpayUrl(String.valueOf(BrireTixPreferences.getInstance().getUserId()), BrireTixPreferences.getInstance().getName(), "12.1", String.valueOf(Integer.parseInt(mGold[index])*100 )));
	}
}
