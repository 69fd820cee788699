/*
 * Inflates a fixed layout for one car entry and offers setters for its image, its name and its
 * days until expiry, plus a chosen or unchosen look. Views are looked up once, right after
 * inflation, so every setter relies on the constructor having run init().
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.imageloader.ImageLoader;

public class UserCarView extends RelativeLayout {
	private RelativeLayout mLayoutCar;
	private SimpleDraweeView mCarImage;
	private TextView mCarName;
	private ImageView mCarChoose;
	private TextView mExpiresTime;
	private String mDayChar;
	
	public UserCarView(Context context) {
		super(context);
		init();
	}
	
	private void findView() {
		mLayoutCar=(RelativeLayout)findViewById(R.id.layout_car);
		mCarImage=(SimpleDraweeView)findViewById(R.id.imageview_car);
		mCarName=(TextView)findViewById(R.id.textview_car_name);
		mCarChoose=(ImageView)findViewById(R.id.imageview_choose_car);
		mExpiresTime=(TextView)findViewById(R.id.textview_car_time);
	}
	
	private void init() {
		// Inflation must come before findView(), since the views are found among the children it
		// adds to this layout.
		inflate(getContext(),R.layout.view_personal_car_choose,this);
		mDayChar=getContext().getString(R.string.home_page_user_car_day);
		findView();
	}
	
	public void choose(boolean isChoose) {
		Resources r=getResources();
		// Chosen shows the check image over a drawable background. Unchosen hides the check with
		// INVISIBLE, which keeps its space, and uses a flat colour.
		if (isChoose) {
			mCarName.setTextColor(r.getColor(R.color.home_menu_text_enable));
			mExpiresTime.setTextColor(r.getColor(R.color.home_menu_text_enable));
			mCarChoose.setVisibility(View.VISIBLE);
			mLayoutCar.setBackgroundResource(R.drawable.personal_car_bg);
		} else {
			mCarName.setTextColor(r.getColor(R.color.fragment_clips_list_item_release_time_textColor));
			mExpiresTime.setTextColor(r.getColor(R.color.activity_home_page_profile_car_limit_time));
			mCarChoose.setVisibility(View.INVISIBLE);
			mLayoutCar.setBackgroundColor(r.getColor(R.color.home_page_car_choose_bg));
		}
	}
	
	public void setExpiresTime(int timeInDay) {
		// The day count is passed as a string into the resource's format, so its placeholder must
		// take a string.
		mExpiresTime.setText(String.format(mDayChar, String.valueOf(timeInDay)));
	}
	
	public void setImage(String mImageUrl) {
		ImageLoader.loadImage(mCarImage, mImageUrl);
	}
	
	public void setName(String carName) {
		mCarName.setText(carName);
	}

}
