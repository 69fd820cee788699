/*
 * Shows a user's cars as a row of card views and lets the owner pick which car is in use.
 * setCarData stores the list and refreshes the row: it clears the row, shows a placeholder for
 * another user's empty list, and otherwise rebuilds the cards, adding a trailing add button for
 * the owner. Clicking a card moves the selection by swapping the checked state of two views and
 * the isEnable flags of two list entries. findView must run before setCarData, since refresh uses
 * the views it finds.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.ui.activity.BuyCarActivity;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;
import com.qualator.global.briretix.widget.UserCarView;

import java.util.ArrayList;

/**
 * 个人爱车管理类
 */
public class PersonalCarManager {

	private static final String TAG = "PersonalCarManager";

	/**
	 * Index of the selected card, used both as a child index in the row and as a list index; cards
	 * are added in list order, so the two stay aligned.
	 */
	private int mChoosePosition;
	private ArrayList<UserBean.UserCarBean> mUserCarList;
	private LinearLayout mCarGroupLayout;
	private ImageView mEmptyImage;

	private HomePageNewActivity mActivity;

	private class BuyCarListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
		    
			mActivity.changePosition(1);
			BuyCarActivity.launch(mActivity);
		}
	}

	//爱车点击事件
	private class OnCarViewListener implements View.OnClickListener {

		// 点击位置
		private int mIndex;

		public OnCarViewListener(int index) {
			mIndex = index;
		}

		@Override
		public void onClick(View v) {
			// 选中装备
			if (mChoosePosition != mIndex) {
				choose(mIndex);
				mChoosePosition = mIndex;
			}
		}
	}

	public PersonalCarManager(HomePageNewActivity activity) {
	    
		mActivity = activity;
	}


	/**
	 * 当前用户所有的爱车是否有选中，选中标示是否是可使用的
	 * 规则1：如果当前选中的是不可用的爱车，默认排序第一个可用的爱车为选中爱车，并按要求移动位置
	 */
	private void changePosition() {
	    
		// Only the owner's non-empty list is reordered, and nothing moves when the selection is
		// already at index 0.
		if (!mActivity.isMe() || mUserCarList == null || mUserCarList.size() == 0 || mChoosePosition == 0) {
		    
			return;
		}

		//爱车总数组
		int size = mUserCarList.size();
		for (int i = 0 ; i < size; i ++) {
		    
			UserBean.UserCarBean carBean = mUserCarList.get(i);
			if (carBean.isEnable()) {
			    
				mUserCarList.remove(carBean);
				mUserCarList.add(0,carBean);
				// 选中标记为0
				mChoosePosition = 0;
			}
		}

	}

	/**
	 * 判断用户爱车列表是否为空
	 * 别人用户：不显示添加按钮,如果是空的，则直接显示空的装备
	 * @return
	 */
	private boolean checkEmpty() {
	    
		// Only another user's null or empty list shows the placeholder. The owner always sees the
		// row, so the add button stays reachable with no cars.
		if (!mActivity.isMe() && (mUserCarList == null || mUserCarList.size() == 0)) {
		    
			mCarGroupLayout.setVisibility(View.GONE);
			mEmptyImage.setVisibility(View.VISIBLE);
			return true;
		} else {
		    
			mCarGroupLayout.setVisibility(View.VISIBLE);
			mEmptyImage.setVisibility(View.GONE);
			return false;
		}
	}

	/**
	 * 选择index指定的装备
	 * @param index
	 */
	private void choose(int index) {
		View pre = mCarGroupLayout.getChildAt(mChoosePosition);
		View current = mCarGroupLayout.getChildAt(index);
		// If either index has no child, or the child is not a card (such as the add button),
		// neither the views nor the data change.
		if (pre == null || current == null || !(pre instanceof UserCarView) || !(current instanceof UserCarView)) {
			return;
		}
		((UserCarView)pre).choose(false);
		((UserCarView)current).choose(true);

		// 设置修改数据
		mUserCarList.get(mChoosePosition).isEnable = "0";
		// "1" marks the car in use and "0" the one left, so the flags follow the highlighted card.
		mUserCarList.get(index).isEnable = "1";
	}

	/**
	 * 填充爱车列表，
	 * 填充完毕后判断，如果只有一个选中则其他爱车不能进行操作
	 * 管理员：需要显示添加按钮
	 */
	private void fillCarLayout() {

		if (mUserCarList == null) {
		    
			mUserCarList = new ArrayList<UserBean.UserCarBean>();
		}
		boolean isMe = mActivity.isMe(); // 查看是否是个人中心

		final int count;
		if (isMe) { //如果是自己的个人中心，需要显示添加按钮，数为爱车数加一
			// Example: three cars give a count of 4. Indexes 0 to 2 become cards, index 3 becomes
			// the add button, and the loop then stops.
			count = mUserCarList.size() + 1;
		} else {
			count =  mUserCarList.size();
		}

		for (int i = 0; i < count; i++) {

			// 添加一个add View
			if (mActivity.isMe() && i == count - 1) {

				View addCar = mActivity.getLayoutInflater().inflate(R.layout.view_personal_add_car, mCarGroupLayout, false);
				mCarGroupLayout.addView(addCar, getLayoutParams());
				addCar.setOnClickListener(new BuyCarListener());
				break;
			}

			UserBean.UserCarBean carBean = mUserCarList.get(i);
			UserCarView carView = getCarView();
			carView.setImage(carBean.logo);
			carView.setName(carBean.name);
			carView.setExpiresTime(carBean.expiresTime);
			Console.debug(TAG, carBean.logo);
			if (isMe) {
			    
			 // 查看是否需要显示选中状态
				boolean isChoose = carBean.isEnable();
				if (isChoose) {
				    
					// If several cars are flagged as enabled, each is drawn as chosen, but the
					// last one in list order becomes the selection.
					mChoosePosition = i;
				}

				carView.choose(isChoose);
			 // 添加点击事件
				carView.setOnClickListener(new OnCarViewListener(i));
			} else {
			    
				carView.choose(false);
			}
			
			// The first card is added with default params; later cards and the add button use
			// getLayoutParams, which adds the gap on the left.
			if (i == 0) {
			    
				mCarGroupLayout.addView(carView);
			} else {
			    
				mCarGroupLayout.addView(carView, getLayoutParams());
			}
		}


	}

	private UserCarView getCarView() {
	    
		return new UserCarView(mActivity);
	}

	/**
	 * 为CarView添加参数
	 * @return
	 */
	private LinearLayout.LayoutParams getLayoutParams() {
	    
		Resources res = mActivity.getResources();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)res.getDimension(R.dimen.personal_car_width), (int)res.getDimension(R.dimen.personal_car_height));
		params.leftMargin = (int)mActivity.getResources().getDimension(R.dimen.personal_car_left_gap);
		return params;
	}

	/**
	 * 刷新
	 */
	private void refresh() {
	    
		clear();

		if (checkEmpty()) {
			return;
		}

		changePosition();

		// 填充UI
		fillCarLayout();
	}

	public void clear() {
	    
		mCarGroupLayout.removeAllViews();
	}

	public void findView(View view) {
	    
		mCarGroupLayout = (LinearLayout) view.findViewById(R.id.layout_personal_car);
		//默认为空装备
		mEmptyImage = (ImageView) view.findViewById(R.id.imageview_person_no_car);
	}

	/**
	 * Needs a non-null list and a selected index inside it; hasCar can be checked first.
	 */
	public String getCurrentCarId() {
		return mUserCarList.get(mChoosePosition).carId;
	}
	public boolean hasCar() {
		return mUserCarList != null && mUserCarList.size() > 0;
	}

	/**
	 * 设置爱车数据
	 * @param list
	 */
	public void setCarData(ArrayList<UserBean.UserCarBean> list) {
	    
		mUserCarList = list;

		// 刷新用户数据
		refresh();
	}

}
