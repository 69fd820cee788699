/*
 * A gift message fed from a RunWayBean: its small icon, goods name and count become the gift
 * image, name and number. The image is sized by the run_way dimensions and has no placeholder.
 * formatFirstPart writes plain unstyled text (user, send word, receiver and count), and the loaded
 * image follows it.
 */
package com.qualator.global.briretix.message;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.RunWayBean;

public class RunWayMessage extends GiftMessage {

	private RunWayBean mBean;
	private Context mContext;

	private static final long serialVersionUID = 1L;

	public RunWayMessage(Context c, int myuid, String replace, RunWayBean bean) {
		super(c, myuid, replace, bean.smallIcon, bean.goodName, bean.goodNum);
		mContext = c;
		mBean = bean;
		mGiftHeight = (int) mContext.getResources().getDimension(
				R.dimen.run_way_gift_height);
		mGiftWidth = (int) mContext.getResources().getDimension(
				R.dimen.run_way_gift_width);
		mDefault = NONE_DEFAULT;
	}

	@Override
	protected void formatFirstPart() {
		builder = new SpannableStringBuilder();
		// For example, userName A, toUserName B and goodNum 2 give "A ", the send word, then "B 2
		// ".
		builder.append(mBean.userName + " ");
		builder.append(mContext.getString(R.string.run_way_send) + " ");
		builder.append(mBean.toUserName + " " + mBean.goodNum + " ");
	}

	@Override
	protected void formatSecondPart() {
		builder.append(" " + mContext.getString(R.string.run_way_suffix));
	}

}
