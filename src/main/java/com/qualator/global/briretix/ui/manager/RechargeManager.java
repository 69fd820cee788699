/*
 * Tells the user the balance is too low and offers to open the payment screen.
 */
package com.qualator.global.briretix.ui.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.activity.PayEntryActivity;

/**
 * 充值管理类
 */
public class RechargeManager {

	public static void balanceNotEnoughTips(final Context context) {
	    
		// 页面已结束时不弹框
		if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
		    
			return;
		}

		// Not cancelable, so back and outside touches do nothing and the user must choose a
		// button.
		new AlertDialog.Builder(context)
		.setMessage(R.string.pay_not_enough_dialog_message)
		.setPositiveButton(R.string.pay_not_enough_dialog_left, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			    
				PayEntryActivity.launch(context);
			}
		})
		.setNegativeButton(R.string.pay_not_enough_dialog_right, null)
		.setCancelable(false)
		.show();
	}
}
