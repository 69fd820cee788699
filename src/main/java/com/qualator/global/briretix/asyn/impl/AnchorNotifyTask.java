/*
 * Sends an anchor reminder request and tells the user the outcome with toasts. doInBackground
 * records the remind type before the request so onPostExecute, on the main thread, can choose the
 * message: "close" in any letter case shows the cancel text, and any other non-empty type shows
 * the set text. A not-logged-in error code shows the server message and opens the login screen.
 */
package com.qualator.global.briretix.asyn.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.http.bean.BrireTixDataHull;

public class AnchorNotifyTask extends SingleBeanTask {

	private String remindType;

	public AnchorNotifyTask(Context context) {
		super(context);
	}

	@Override
	protected BrireTixDataHull<BaseBean> doInBackground(String... strings) {
		// Kept in a field because the toast choice in onPostExecute needs it after the request
		// returns.
		this.remindType = strings[1];
		return BrireTixHttpApi.requestAnchorNotify(strings[0], strings[1]);
	}

	@Override
	public void onPostExecute(BrireTixDataHull<BaseBean> result) {
		BaseBean baseBean;
		if (result != null && result.getDataEntity() != null) {
			baseBean = result.getDataEntity();

			// Zero errorCode counts as success; an empty or null type shows no toast.
			if (baseBean.errorCode == 0) {
				if (!TextUtils.isEmpty(remindType)) {
					Toast.makeText(mContext, "close".equalsIgnoreCase(remindType) ? R.string.anchor_room_cancel_remind_success : R.string.anchor_room_remind_success, Toast.LENGTH_LONG).show();
				}
			} else {
				// Other nonzero codes, and a null result, show nothing.
				if (BaseBean.EROOR_CODE_NO_LOGIN == baseBean.errorCode) {
					Toast.makeText(mContext, baseBean.errorMessage, Toast.LENGTH_LONG).show();
					// The cast requires the Context given at construction to be an Activity;
					// otherwise ClassCastException.
					LoginManager.startUserLogonActivity((Activity) mContext);
				}
			}

		}
	}
}
