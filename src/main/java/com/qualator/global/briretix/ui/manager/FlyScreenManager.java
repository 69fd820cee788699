/*
 * Drives the room's fly-screen panel: a list of fly-screen goods fetched from the server, a switch
 * icon showing the selected type, and a request that sends a message with the selected good.
 * findView binds the views and starts a fetch whose result replaces the shared goods list,
 * refreshes the adapter and sizes the list to fit its rows. mCurrentFlyType holds the selected row
 * index; switchFlyImage updates it, the switch icon and row highlighting, and sendFlyScreen reads
 * it to pick the good. A send response either updates stock and the room balance, opens a balance
 * dialog, or shows an error toast.
 */
package com.qualator.global.briretix.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.BrireTixHttpAsyncTask;
import com.qualator.global.briretix.bean.FlyScreenGoodsList;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.PayEntryActivity;
import com.qualator.global.http.bean.BrireTixDataHull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlyScreenManager implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Synchronized list replaced wholesale by fillFlyScreenGoods and read by position through the
	 * adapter.
	 */
	private List<FlyScreenGoodsList.FlyScreen> mFlyScreenGoodList = Collections
			.synchronizedList(new ArrayList<FlyScreenGoodsList.FlyScreen>());

	private LayoutInflater mInflater;
	private Activity mActivity;
	private View mMainView;
	private RelativeLayout mFlyScreenLayout;
	private ListView mListView;
	private FlyGoodAdapter mAdapter;
	private ImageView mSwitchFlyImageV;
	private ImageView mFlyCancel;
	private Resources mResource;

	/**
	 * Row index of the selected good, not a goods id; the switch icon toggles it between 0 and 1
	 * with XOR.
	 */
	private int mCurrentFlyType = 0;

	/**
	 * True while the panel is open; decides whether the switch icon toggles the type or opens the
	 * panel.
	 */
	private boolean isFlyInputShow = false;
	private OnFlyScreenShow mOnFlyScreenShowListener;
	public FlyScreenManager(Activity activity, View mainView) {
		mActivity = activity;
		mMainView = mainView;
		findView();
	}

	/**
	 * The first listener opens the payment screen and dismisses; the second only dismisses.
	 */
	private void balanceLackDialog() {
		BrireTixUIs.showDialog(
				mActivity,
				-1,
				R.string.pay_not_enough_dialog_message,
				R.string.pay_not_enough_dialog_left,
				R.string.pay_not_enough_dialog_right,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						PayEntryActivity.launch(mActivity);
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	private void fillFlyScreenGoods(
			ArrayList<FlyScreenGoodsList.FlyScreen> flyScreenList, boolean merge) {
		// A null or empty result leaves the current list as it is; otherwise the list is replaced
		// outright rather than appended to.
		if (flyScreenList == null || flyScreenList.size() == 0) {
			return;
		}
		mFlyScreenGoodList.clear();
		mFlyScreenGoodList.addAll(flyScreenList);
		mAdapter.notifyDataSetChanged();
		// Resized after the adapter is notified so the height uses the new count.
		setListViewLayoutParams();

	}

	private void findView() {
		mFlyScreenLayout = (RelativeLayout) mMainView
				.findViewById(R.id.layout_fly_screen);
		mListView = (ListView) mMainView.findViewById(R.id.listview_fly_screen);
		mSwitchFlyImageV = (ImageView) mMainView
				.findViewById(R.id.imagev_fly_switch);
		mFlyCancel = (ImageView) mMainView.findViewById(R.id.imagev_fly_cancel);

		mAdapter = new FlyGoodAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setSelector(android.R.color.transparent);
		mListView.setOnItemClickListener(this);

		mSwitchFlyImageV.setOnClickListener(this);
		mFlyCancel.setOnClickListener(this);
		mInflater = LayoutInflater.from(mActivity);
		mResource = mActivity.getResources();
		
		mFlyScreenLayout.setOnClickListener(this);
		
		// The first fetch starts as soon as the views are bound; the selection stays at row 0
		// until the user changes it.
		new GetFlyScreenGoodListTask(mActivity, false).start();
	}
	
	private class GetFlyScreenGoodListTask extends
	BrireTixHttpAsyncTask<FlyScreenGoodsList> {

		private boolean replace = false;
		
		public GetFlyScreenGoodListTask(Context context, boolean merge) {
			super(context);
			replace = merge;
		}

		@Override
		public BrireTixDataHull<FlyScreenGoodsList> doInBackground() {
			return BrireTixHttpApi.requestFlyScreenGoods();
		}

		@Override
		public void onPostExecute(int errorCode,
				FlyScreenGoodsList resultBundle) {
			fillFlyScreenGoods(resultBundle.flyScreenList, replace);
		}

	}

	private void sendFlyScreenSuccess(FlyScreenGoodsList resultBundle,
			String message) {
		// Code 0 is success: each listed good present in the response gets the response's stock,
		// matched by goods id, and the balance is passed to the activity.
		if (resultBundle.errorCode == 0) {
			if (resultBundle.flyScreenList != null
					&& resultBundle.flyScreenList.size() > 0) {
				for (FlyScreenGoodsList.FlyScreen flyScreen : mFlyScreenGoodList) {
					// Stops at the first id match, so if the response repeats an id only its first
					// entry is used.
					for (int i = 0; i < resultBundle.flyScreenList.size(); i++) {
						if (flyScreen.getGoodsId() == resultBundle.flyScreenList
								.get(i).getGoodsId()) {
							flyScreen.setStock(resultBundle.flyScreenList.get(i).getStock());	
							break;
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			((AnchorRoomActivity) mActivity).setBalance(resultBundle.balance);
		} else if (resultBundle.errorCode == 606
				|| resultBundle.errorCode == 602) {
			// Codes 606 and 602 open the balance dialog; any other nonzero code shows the
			// send-error toast.
			balanceLackDialog();
		} else {
			BrireTixUIs.showToast(mActivity, R.string.send_chat_fly_error);
		}
	}

	/**
	 * Sends the selected good's id with the message and room id; its response is handled by
	 * sendFlyScreenSuccess.
	 */
	public class SendFlyScreenTask extends
			BrireTixHttpAsyncTask<FlyScreenGoodsList> {
		private int goodId;
		private String message;
		private int roomId;

		public SendFlyScreenTask(Context context, int goodId, String message,
				int roomId) {
			super(context);
			this.goodId = goodId;
			this.message = message;
			this.roomId = roomId;
		}

		@Override
		public BrireTixDataHull<FlyScreenGoodsList> doInBackground() {
			return BrireTixHttpApi.requestSendFlyScreen(goodId, message, roomId);
		}

		@Override
		public void onPostExecute(int errorCode,
				FlyScreenGoodsList resultBundle) {
			sendFlyScreenSuccess(resultBundle, message);
		}
	}

	private class FlyGoodAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFlyScreenGoodList == null ? 0 : mFlyScreenGoodList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFlyScreenGoodList == null ? null : mFlyScreenGoodList
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: the child views are looked up once per inflated row and reused
			// through the view's tag.
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(
						R.layout.anchor_room_fly_screen_item, parent, false);
				holder.mFlyTypeView = (ImageView) convertView
						.findViewById(R.id.imagev_fly_type);
				holder.mFlyTextView = (TextView) convertView
						.findViewById(R.id.textv_fly_title);
				holder.mFlySelectView = (ImageView) convertView
						.findViewById(R.id.imagev_fly_select);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			FlyScreenGoodsList.FlyScreen flyScreen = (FlyScreenGoodsList.FlyScreen) getItem(position);
			int stock = flyScreen.getStock();
			int price = flyScreen.getPrice();
			// Row 0 uses the normal title text and other rows the global one, chosen by position,
			// not goods id; stock then price fill the format placeholders in that order.
			int stringID = (position == 0) ? R.string.anchor_chat_fly_opration_normal_start
					: R.string.anchor_chat_fly_opration_global_start;
			String flyTitleString = String.format(
					mActivity.getString(stringID), stock, price);
			// An inline image tag and closing text are appended, and the HTML is rendered with
			// images sized to the text view's line height.
			flyTitleString += " <img src=\"2130837590\"> " + mActivity.getString(R.string.anchor_chat_fly_opration_end);
			Spanned messageContent = BrireTixTools.fromHtml(mActivity, flyTitleString, holder.mFlyTextView.getLineHeight());
			holder.mFlyTextView.setText(messageContent);

			// Selected row: regular type icon, check mark visible, white text on the darker
			// background; other rows get the press-state icon, hidden check, dimmed text and
			// lighter background.
			if (position == mCurrentFlyType) {
				if (flyScreen.getGoodsId() == FlyScreenGoodsList.FlyScreen.FLY_SCREEN_TYPE_NORMAL) {
					holder.mFlyTypeView
							.setImageResource(R.drawable.anchor_room_fly_nomal);
				} else if (flyScreen.getGoodsId() == FlyScreenGoodsList.FlyScreen.FLY_SCREEN_TYPE_GLOBAL) {
					holder.mFlyTypeView
							.setImageResource(R.drawable.anchor_room_fly_global);
				}
				holder.mFlySelectView.setVisibility(View.VISIBLE);
				holder.mFlyTextView.setTextColor(mResource.getColor(R.color.white));
				convertView.setBackgroundColor(mResource.getColor(R.color.black_40));
			} else {
				if (flyScreen.getGoodsId() == FlyScreenGoodsList.FlyScreen.FLY_SCREEN_TYPE_NORMAL) {
					holder.mFlyTypeView
							.setImageResource(R.drawable.anchor_room_fly_nomal_press);
				} else if (flyScreen.getGoodsId() == FlyScreenGoodsList.FlyScreen.FLY_SCREEN_TYPE_GLOBAL) {
					holder.mFlyTypeView
							.setImageResource(R.drawable.anchor_room_fly_global_press);
				}
				holder.mFlySelectView.setVisibility(View.INVISIBLE);
				holder.mFlyTextView.setTextColor(mResource.getColor(R.color.white_40));
				convertView.setBackgroundColor(mResource.getColor(R.color.black_20));
			}

			return convertView;
		}

		class Holder {
			ImageView mFlyTypeView;
			TextView mFlyTextView;
			ImageView mFlySelectView;
		}
	}

	/**
	 * Height fits all rows exactly: count times item height plus one divider between each pair,
	 * e.g. 2 rows of 48px with a 1px divider give 97px. It is only called after a non-empty fill,
	 * so the count is at least 1.
	 */
	private void setListViewLayoutParams() {
		ListAdapter adapter = mListView.getAdapter();
		if (adapter != null) {
			int itemHeight = mResource
					.getDimensionPixelSize(R.dimen.anchor_room_fly_screen_item_height);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView
					.getLayoutParams();
			layoutParams.height = itemHeight * adapter.getCount()
					+ mListView.getDividerHeight() * (adapter.getCount() - 1);
			mListView.setLayoutParams(layoutParams);
		}
	}

	private void switchFlyImage(int position) {
		// Out-of-range positions are ignored, e.g. toggling to 1 when only one good is loaded
		// leaves the selection at 0.
		if(mAdapter == null || position >= mAdapter.getCount()){
			return;
		}
		FlyScreenGoodsList.FlyScreen flyScreen = (FlyScreenGoodsList.FlyScreen) mAdapter
				.getItem(position);
		if(flyScreen != null){
			if (flyScreen.getGoodsId() == FlyScreenGoodsList.FlyScreen.FLY_SCREEN_TYPE_NORMAL) {
				mSwitchFlyImageV
						.setImageResource(R.drawable.selecter_anchor_room_fly_normal_icon);
				mSwitchFlyImageV
						.setBackgroundResource(R.drawable.selecter_anchor_room_fly_normal_bg);
			} else if (flyScreen.getGoodsId() == FlyScreenGoodsList.FlyScreen.FLY_SCREEN_TYPE_GLOBAL) {
				mSwitchFlyImageV
						.setImageResource(R.drawable.selecter_anchor_room_fly_global_icon);
				mSwitchFlyImageV
						.setBackgroundResource(R.drawable.selecter_anchor_room_fly_global_bg);
			}
	
			// The selection is stored even if the goods id matches neither known type, and the
			// redraw moves the row highlight.
			mCurrentFlyType = position;
			mAdapter.notifyDataSetChanged();
		}

	}

	public void showFlyScreen() {
		isFlyInputShow = true;
		mFlyScreenLayout.setVisibility(View.VISIBLE);
		// Reapplies the stored selection so the switch icon shows the current type when the panel
		// opens.
		switchFlyImage(mCurrentFlyType);
	}

	public void hideFlyScreen() {
		// Only acts while the panel is visible; closing also returns the switch icon to its
		// default look.
		if (mFlyScreenLayout.getVisibility() == View.VISIBLE) {
			isFlyInputShow = false;
			mFlyScreenLayout.setVisibility(View.GONE);

			mSwitchFlyImageV
					.setImageResource(R.drawable.anchor_room_icon_fly_default);
			mSwitchFlyImageV
					.setBackgroundResource(R.drawable.anchor_room_icon_fly_bg);
		}
	}

	public boolean isFlyInputShow() {
		return isFlyInputShow;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The switch icon opens the panel when closed and toggles the type when open; cancel and a
		// tap on the panel background both close it.
		if (id == R.id.imagev_fly_switch) {
			if (isFlyInputShow) {
				// toggle between the two fly types
				int type = mCurrentFlyType ^ 1;

				switchFlyImage(type);
			} else {
				showFlyScreen();
				if(mOnFlyScreenShowListener != null){
					mOnFlyScreenShowListener.onShow();
				}				
			}

		} else if (id == R.id.imagev_fly_cancel) {
			hideFlyScreen();
			// The listener hears onHide even when the panel was already hidden, because
			// hideFlyScreen's visibility check does not gate this call.
			if(mOnFlyScreenShowListener != null){
				mOnFlyScreenShowListener.onHide();
			}
		} else if(id == R.id.layout_fly_screen){
			hideFlyScreen();
			if(mOnFlyScreenShowListener != null){
				mOnFlyScreenShowListener.onHide();
			}
		}

	}

	public void sendFlyScreen(String message, int roomId) {
		// Nothing is sent until goods have loaded; the good at the selected row supplies the id.
		if(mAdapter == null || mAdapter.getCount() == 0){
			return;
		}
		FlyScreenGoodsList.FlyScreen flyScreen = (FlyScreenGoodsList.FlyScreen) mAdapter
				.getItem(mCurrentFlyType);
		new SendFlyScreenTask(mActivity, flyScreen.getGoodsId(), message,
				roomId).start();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switchFlyImage(position);
	}

	public void setOnFlyScreenShowListener(OnFlyScreenShow listener){
		mOnFlyScreenShowListener = listener;
	}
	
	public void onLoginSuccess() {
		// Same fetch as at startup; its result replaces the goods list in the same way.
		new GetFlyScreenGoodListTask(mActivity, true).start();
	}
	
	/**
	 * Notified only from the click handler; calling showFlyScreen or hideFlyScreen directly does
	 * not notify.
	 */
	public interface OnFlyScreenShow{
		void onShow();
		void onHide();
	}
}
