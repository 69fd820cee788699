/*
 * Shows one user's home page as a list with two modes, a clips feed and a profile. reloadData
 * takes a ChaterBean from the intent, resets state and sends HANDLER_REQUEST_USERINFO, whose feed
 * reply fills mUserInfoBean and builds the header and clips list. Switching tabs calls changeMode,
 * which fetches profile info once and caches the ProfileAdapter. Every network reply goes through
 * a forCurrentUser wrapper, so replies for a user no longer shown are dropped. Load-more,
 * publishing and activity results all change mUserInfoBean.dynamics, the same list the clips
 * adapter holds.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.HomePageExpAdapter;
import com.qualator.global.briretix.adapter.ListClipsAdapter;
import com.qualator.global.briretix.adapter.ProfileAdapter;
import com.qualator.global.briretix.asyn.impl.UserFeedTask;
import com.qualator.global.briretix.asyn.impl.UserInfoTask;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.bean.ClipsBean.ClipsDynamic;
import com.qualator.global.briretix.bean.UserFeedBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.manager.HomePageHeadManager;
import com.qualator.global.briretix.ui.manager.HomePageListViewManager;
import com.qualator.global.briretix.ui.manager.HomePageSettingManager;
import com.qualator.global.briretix.ui.manager.LoginManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Listens for the header scrolling in or out of view and for clicks on the publish button.
 */
public class HomePageNewActivity extends BaseActivity implements HomePageListViewManager.OnVisiableStateChangedListener,
		OnClickListener {

	/**
	 * Values of mMode; they decide which adapter the list shows.
	 */
	public static final int MODE_CLIPS = 0;
	public static final int MODE_PROFILE = 1;

	/**
	 * Message codes for mHandler; reply messages carry the parsed bean in msg.obj, or null on a
	 * network failure.
	 */
	public static final int HANDLER_REFRESH_CLIPS = 1;
	public static final int HANDLER_REFRESH_PROFILE = 2;
	public static final int HANDLER_CLIPS_MORE = 3;
	public static final int HANDLER_REQUEST_USERINFO = 4;
	public static final int HANDLER_FOLLOW = 5;

	/**
	 * Tab to select after the first feed load, passed through launch under "intent_path".
	 */
	public static final int POSITION_CLIPS = 0;
	public static final int POSITION_PROFILE = 1;

	// 统计所需
	public static final String STATISTICS_PAGE_NAME = "HomePage";

	// 展示的卡片
	private ChaterBean mChater;

	/**
	 * Merged from the feed reply and the profile reply; reloadData replaces it with a new object,
	 * and forCurrentUser uses that object's identity to tell users apart.
	 */
	public UserInfoBean mUserInfoBean;

	private HomePageHeadManager mHeadManager;

	// 当前模式：Clips、Profile
	public int mMode;

	public ListView mListView;

	private ListClipsAdapter mClipsAdapter;
	private ProfileAdapter mProfileAdapter;
	private HomePageExpAdapter mExpAdapter;

	/**
	 * The list's own divider, saved once so setClipsAdapter can restore it after the profile and
	 * empty adapters set it to null.
	 */
	private Drawable mDrivider;

	private View mTopView;

	/**
	 * Offset of the last loaded feed page: 0 after clear, raised by LOAD_MORE_COUNT for each
	 * non-empty load-more reply.
	 */
	private int mPage;

	/**
	 * Lets only one load-more request run at a time; cleared when any HANDLER_CLIPS_MORE reply
	 * arrives, failed or not.
	 */
	private boolean mIsRequest;

	private int mPosition;

	private HomePageListViewManager mListViewManager;

	private Button mPublish;

	/**
	 * Page size used both to ask for the next offset and to advance mPage.
	 */
	public static final int LOAD_MORE_COUNT = 10;
	
	
	/**
	 * Receives every task reply, mostly through the forCurrentUser wrappers, and updates the list
	 * and header.
	 */
	public BaseHandler mHandler = new BaseHandler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// Any exception while handling a message is printed and reported to the user, so one
			// bad reply does not end the activity.
			try {
				switch (msg.what) {
				case HANDLER_REFRESH_CLIPS:
					dismissLoadingDialog();
					if (null != msg.obj) {
						UserFeedBean userFeedBean = (UserFeedBean) msg.obj;
						if (0 == userFeedBean.errorCode) {
							assignment(userFeedBean);
							showClips();

							// The profile tab is selected in a Runnable posted 16 ms later, so it
							// runs after this message has set the clips adapter and header.
							if (POSITION_PROFILE == mPosition) {
								postDelayed(new Runnable() {

									@Override
									public void run() {
										mHeadManager.selectTab(MODE_PROFILE);
									}
								}, 16L);
							}
						} else {
							Toast.makeText(HomePageNewActivity.this, userFeedBean.errorMessage, Toast.LENGTH_LONG).show();
							// With no feed there is no page to show, so the activity closes.
							finish();
						}
					} else {
						Toast.makeText(HomePageNewActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
						finish();
					}

					// Reset on every outcome so a later refresh does not select the profile tab
					// again.
					mPosition = POSITION_CLIPS;
					break;
				case HANDLER_REFRESH_PROFILE:
					dismissLoadingDialog();
					if (null != msg.obj) {
						UserInfoBean infoBean = (UserInfoBean) msg.obj;
						if (0 == infoBean.errorCode) {
							assignmentInfo(infoBean);

							// Built even if the user is back on clips; it stays cached so the next
							// switch to profile needs no request.
							mProfileAdapter = new ProfileAdapter(HomePageNewActivity.this, mUserInfoBean);

							if (MODE_PROFILE == mMode) {
								setProfileAdapter();
							}
						} else {
							Toast.makeText(HomePageNewActivity.this, infoBean.errorMessage, Toast.LENGTH_LONG).show();
						}
					} else {
						// mProfileAdapter stays null here, so the next switch to profile sends the
						// request again.
						if (MODE_PROFILE == mMode) {
							mListView.setAdapter(getExpAdapter(HomePageExpAdapter.MODE_EMPTY));
						}
						Toast.makeText(HomePageNewActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
					}
					break;
				case HANDLER_CLIPS_MORE:
					mIsRequest = false;
					if (null != msg.obj) {
						UserFeedBean userFeedBean = (UserFeedBean) msg.obj;
						if (0 == userFeedBean.errorCode) {
							// An empty page leaves mPage unchanged, so the next loadMore asks for
							// the same offset. Example: mPage 0, request for 10, non-empty reply,
							// mPage becomes 10, next request asks for 20.
							if (null != userFeedBean.clips && userFeedBean.clips.size() > 0) {
								mUserInfoBean.dynamics.addAll(userFeedBean.clips);
								mPage += LOAD_MORE_COUNT;

								// The adapter and the bean share one list object, so clips
								// appended above show up after the notify.
								mClipsAdapter.mList = mUserInfoBean.dynamics;
								if (MODE_CLIPS == mMode) {
									mClipsAdapter.notifyDataSetChanged();
								}
							}
						}
					}
					break;
				case HANDLER_REQUEST_USERINFO:
					showLoadingDialog(true);
					// The feed request is posted back to this handler through forCurrentUser(), so
					// its result arrives as HANDLER_REFRESH_CLIPS. mPage is 0 here because clear()
					// runs just before this message is sent.
					new UserFeedTask(forCurrentUser(), HANDLER_REFRESH_CLIPS).execute(String.valueOf(mChater.userId), String.valueOf(mPage));
					break;
				case HANDLER_FOLLOW:
					dismissLoadingDialog();
					if (null != msg.obj) {
						BaseBean baseBean = (BaseBean) msg.obj;
						// The two follow error codes are handled like success. Example: isFollow 1
						// sets the follow_add background and flips isFollow to 0.
						if (0 == baseBean.errorCode || BaseBean.ERROR_CODE_FOLLOW_EXCEPTION == baseBean.errorCode || BaseBean.ERROR_CODE_UNFOLLOW_EXCEPTION == baseBean.errorCode) {
							boolean isFollowAdd = 1 == mUserInfoBean.isFollow; // 1:
																				// 已关注
																				// 0:
																				// 未关注
							mHeadManager.setSettingBtnBg(isFollowAdd ? R.drawable.follow_add : R.drawable.follow_del);
							mUserInfoBean.isFollow = isFollowAdd ? 0 : 1;
						} else if (BaseBean.EROOR_CODE_NO_LOGIN == baseBean.errorCode) {
							actionLogin();
						}
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (HANDLER_REFRESH_CLIPS == msg.what || HANDLER_REFRESH_PROFILE == msg.what) {
					dismissLoadingDialog();
					if (HANDLER_REFRESH_CLIPS == msg.what) {
						mPosition = POSITION_CLIPS;
					}
					Toast.makeText(HomePageNewActivity.this, R.string.data_error, Toast.LENGTH_LONG).show();
				}
			}
		};
	};

	/**
	 * Sends this page's user id to the login screen with the path key, so the login flow knows
	 * where it came from.
	 */
	private void actionLogin() {
		Bundle bundle = new Bundle();
		bundle.putString("intent_path", "from_page_home_page");
		bundle.putLong("intent_params", mChater.userId);
		LoginManager.startUserLogonActivity(this, bundle, false);
	}

	public static void launch(Context context, ChaterBean bean) {
		launch(context, bean, POSITION_CLIPS);
	}

	/**
	 * choose is a POSITION_ constant.
	 */
	public static void launch(Context context, ChaterBean bean, int choose) {
		Intent intent = new Intent(context, HomePageNewActivity.class);
		intent.putExtra("intent_data", bean);
		intent.putExtra("intent_path", choose);
		context.startActivity(intent);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_new_home_page);
	}

	@Override
	protected void initialView() {
		mListView = (ListView) findViewById(R.id.listview_home_page);
		mTopView = findViewById(R.id.layout_head_bottom);
		mPublish = (Button) findViewById(R.id.btn_publish);

		mListView.setHeaderDividersEnabled(true);
		mListView.setDividerHeight(0);
	}

	@Override
	protected void initialData() {
		mHeadManager = new HomePageHeadManager(this);

		// Read before any adapter changes the divider.
		mDrivider = mListView.getDivider();

		reloadData(null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The same instance can be reused for another user; reloadData starts over with the new
		// intent's data.
		reloadData(intent);
	}

	@Override
	protected void onPause() {
		if (null != mProfileAdapter) {
			mProfileAdapter.changeCar();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (null != mProfileAdapter) {
			mProfileAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * A null intent means the one that started the activity.
	 */
	private void reloadData(Intent intent) {
		if (null == intent) {
			intent = getIntent();
		}

		Serializable serializable = intent.getSerializableExtra("intent_data");
		mPosition = intent.getIntExtra("intent_path", POSITION_CLIPS);

		if (null != serializable) {
			// clear runs before mUserInfoBean is replaced, because it resets the header only when
			// a previous user's bean exists.
			clear();

			mChater = (ChaterBean) serializable;
			// A new object, not a reset one, so pending replies wrapped for the old bean fail the
			// identity check.
			mUserInfoBean = new UserInfoBean();
			mUserInfoBean.userId = mChater.userId;
			mUserInfoBean.name = mChater.name;

			mHandler.sendEmptyMessage(HANDLER_REQUEST_USERINFO);
		} else {
			Toast.makeText(this, R.string.data_error, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void clear() {
		mPublish.setVisibility(View.GONE);

		if (null != mUserInfoBean) {
			mHeadManager.reset();
		}

		// Dropping the profile adapter forces a fresh profile request for the new user; the clips
		// adapter is kept but emptied.
		mProfileAdapter = null;
		if (null != mClipsAdapter) {
			mClipsAdapter.mList = null;
			mClipsAdapter.notifyDataSetChanged();
		}
		mMode = MODE_CLIPS;
		mPage = 0;
		mIsRequest = false;
	}

	/**
	 * Copies the feed reply into the bean. Counts that fail to parse become 0; isLive is true only
	 * for the string "1".
	 */
	private void assignment(UserFeedBean userFeedBean) {
		mUserInfoBean.name = userFeedBean.name;
		mUserInfoBean.dynamics = userFeedBean.clips;
		try {
			mUserInfoBean.follow = Integer.parseInt(userFeedBean.followNum);
		} catch (Exception e) {
			mUserInfoBean.follow = 0;
		}
		try {
			mUserInfoBean.followed = Integer.parseInt(userFeedBean.fansNum);
		} catch (Exception e) {
			mUserInfoBean.followed = 0;
		}
		mUserInfoBean.headImage = userFeedBean.headImage;
		mUserInfoBean.isFollow = userFeedBean.isFollow;
		mUserInfoBean.isRemind = userFeedBean.isRemind;
		mUserInfoBean.liveImageUrl = userFeedBean.roomImage;
		mUserInfoBean.isLive = userFeedBean.isLive.equals("1") ? true : false;
		mUserInfoBean.isBanned = userFeedBean.isBanned;
		mUserInfoBean.roomId = userFeedBean.roomId;
		mUserInfoBean.news = userFeedBean.news;
		mUserInfoBean.sex = userFeedBean.sex;

		mUserInfoBean.wealthLevelIcon = userFeedBean.wealthLevelIcon;
		mUserInfoBean.incomeLevelIcon = userFeedBean.incomeLevelIcon;

	}

	/**
	 * Copies profile fields; the level icons and news set from the feed reply are overwritten
	 * here.
	 */
	private void assignmentInfo(UserInfoBean infoBean) {
		mUserInfoBean.address = infoBean.address;
		mUserInfoBean.age = infoBean.age;
		mUserInfoBean.cars = infoBean.cars;
		mUserInfoBean.description = infoBean.description;
		mUserInfoBean.email = infoBean.email;
		mUserInfoBean.incomeLevelIcon = infoBean.incomeLevelIcon;
		mUserInfoBean.incomePrecentage = infoBean.incomePrecentage;

		mUserInfoBean.wealthLevelIcon = infoBean.wealthLevelIcon;
		mUserInfoBean.wealthPrecentage = infoBean.wealthPrecentage;
		mUserInfoBean.news = infoBean.news;
	}

	// 修改编辑者
	private void assignmentInfoEdit(UserInfoBean infoBean) {
		mUserInfoBean.address = infoBean.address;
		mUserInfoBean.headImage = infoBean.headImage;
		mUserInfoBean.announcement = infoBean.announcement;
		mUserInfoBean.description = infoBean.description;
		mUserInfoBean.news = infoBean.news;
		mUserInfoBean.sex = infoBean.sex;
		mUserInfoBean.name = infoBean.name;
	}

	@Override
	public void onChange(boolean isHeadScrolledOut) {
		if (isHeadScrolledOut) {
			mTopView.setVisibility(View.VISIBLE);
		} else {
			mTopView.setVisibility(View.GONE);
		}
	}

	public void changePosition(int position) {
		this.mPosition = position;
	}

	/**
	 * Toggles the mode. The first switch to profile starts UserInfoTask, whose reply sets the
	 * adapter only if the mode is still profile then.
	 */
	public void changeMode() {
		switch (mMode) {
		case MODE_CLIPS:
			mMode = MODE_PROFILE;
			if (null == mProfileAdapter) {
				showLoadingDialog();
				new UserInfoTask(forCurrentUser(), HANDLER_REFRESH_PROFILE).execute(String.valueOf(mUserInfoBean.userId));
			} else {
				setProfileAdapter();
			}

			break;
		case MODE_PROFILE:
			mMode = MODE_CLIPS;
			setClipsAdapter();

			break;
		}
	}

	/**
	 * The first call creates the clips adapter, adds the header view and builds the list view
	 * manager; later calls only refresh the header and reassign the list.
	 */
	public void showClips() {
		if (null == mClipsAdapter) {
			mClipsAdapter = new ListClipsAdapter(this);
			mClipsAdapter.mList = mUserInfoBean.dynamics;
			mHeadManager.addHeadView();
			mHeadManager.refresh();
			setClipsAdapter();

			mListViewManager = new HomePageListViewManager(this, mListView, mHeadManager.getHeadView(mUserInfoBean));
			mListViewManager.setOnStateListener(this);
		} else {
			mHeadManager.refresh();
			mClipsAdapter.mList = mUserInfoBean.dynamics;
			setClipsAdapter();
		}
	}

	/**
	 * Keeps the scroll position across the adapter swap: with item 0 visible its top offset is
	 * kept, for example -40 gives setSelectionFromTop(0, -40); otherwise the list jumps to item 1
	 * at 1 pixel.
	 */
	private void setProfileAdapter() {
		if (mPublish.getVisibility() == View.VISIBLE) {
			mPublish.setVisibility(View.GONE);
		}
		boolean isVisible = mListView.getFirstVisiblePosition() == 0;
		int top = isVisible ? getListViewFirstTop() : 0;

		mListView.setAdapter(mProfileAdapter);
		mListView.setDivider(null);
		mListView.setSelectionFromTop(isVisible ? 0 : 1, isVisible ? top : 1);
	}

	public void setClipsAdapter() {
		boolean isVisible = mListView.getFirstVisiblePosition() == 0;
		int top = isVisible ? getListViewFirstTop() : 0;

		// An empty feed shows the empty adapter and hides publish even on the user's own page.
		if (mClipsAdapter.isEmpty()) {
			mListView.setAdapter(getExpAdapter(HomePageExpAdapter.MODE_EMPTY));
			mPublish.setVisibility(View.GONE);
		} else {
			mListView.setAdapter(mClipsAdapter);
			mListView.setDivider(mDrivider);

			// Publish is offered only on the signed-in user's own page.
			if (isMe()) {
				mPublish.setVisibility(View.VISIBLE);
			} else {
				mPublish.setVisibility(View.GONE);
			}
		}
		mListView.setSelectionFromTop(isVisible ? 0 : 1, isVisible ? top : 1);
	}

	/**
	 * One instance is reused and its mode set on every call; the divider is always cleared for it.
	 */
	private HomePageExpAdapter getExpAdapter(int mode) {
		if (null == mExpAdapter) {
			mExpAdapter = new HomePageExpAdapter(this);
			mExpAdapter.setMode(mode);
		} else {
			mExpAdapter.setMode(mode);
		}
		mListView.setDivider(null);
		return mExpAdapter;
	}

	private int getListViewFirstTop() {
		View view = mListView.getChildAt(0);
		return null != view ? view.getTop() : 0;
	}

	/**
	 * Compares the shown user's id with the id stored in preferences.
	 */
	public boolean isMe() {
		return mChater.userId == BrireTixPreferences.getInstance().getUserId();
	}

	public void loadMore() {
		if (!mIsRequest) {
			mIsRequest = true;
			// Asks for the offset after the last loaded page, mPage + LOAD_MORE_COUNT.
			new UserFeedTask(forCurrentUser(), HANDLER_CLIPS_MORE).execute(String.valueOf(mChater.userId),
					String.valueOf(mPage + LOAD_MORE_COUNT));
		}
	}

	/**
	 * Captures the current bean; the returned handler forwards a message only while that same
	 * object is still mUserInfoBean.
	 */
	private BaseHandler forCurrentUser() {
		final UserInfoBean bean = mUserInfoBean;
		return new BaseHandler() {
			public void handleMessage(Message msg) {
				// Replies for a user that is no longer shown are dropped.
				if (bean == mUserInfoBean) {
					// Calls mHandler.handleMessage directly, so the message is handled at once
					// rather than queued again.
					mHandler.handleMessage(msg);
				}
			}
		};
	}

	public void setListSelection(int position) {
		if (null != mListView) {
			mListView.setSelection(position);
		}
	}

	@Override
	protected void setListener() {
		mPublish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			// 跳转到发布页面
			if (null != mUserInfoBean) {
				PublishFeedActivity.launch(this, mUserInfoBean.name, mUserInfoBean.headImage);
			}

			break;
		}
	}

	/**
	 * Puts a newly published feed at the front, creating the list if needed. The list view changes
	 * only in clips mode; in profile mode the adapter just holds the new list.
	 */
	public void publishFeed(ClipsDynamic feed) {
		if (null != feed && null != mUserInfoBean) {
			if (null == mUserInfoBean.dynamics) {
				mUserInfoBean.dynamics = new ArrayList<ClipsBean.ClipsDynamic>();
			}
			mUserInfoBean.dynamics.add(0, feed);

			if (null == mClipsAdapter) {
				mClipsAdapter = new ListClipsAdapter(this);
			}
			mClipsAdapter.mList = mUserInfoBean.dynamics;
			if (MODE_CLIPS == mMode) {
				mListView.setAdapter(mClipsAdapter);
				mPublish.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mHandler) {
			// Removes queued messages, such as the HANDLER_REQUEST_USERINFO message sent by
			// reloadData.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case HomePageSettingManager.ACTIVITY_RESULT_CODE_ALL:
				UserInfoBean userInfoBean = (UserInfoBean) data.getSerializableExtra("intent_data");
				assignmentInfoEdit(userInfoBean);
				mHeadManager.refreshEditMessage();
				if (MODE_PROFILE == mMode) {
					setProfileAdapter();
				}
				break;
			// Returns a feed after it was viewed; the action "delete_feed" marks it as deleted.
			case 1:
				ClipsDynamic clipsDynamic = (ClipsDynamic) data.getSerializableExtra("intent_data");
				if (null != clipsDynamic) {
					checkAndRefreshBean(clipsDynamic, "delete_feed".equals(data.getAction()));
				}
				break;
			// Returns a feed that was just published.
			case 2001:
				ClipsDynamic dynamic = (ClipsDynamic) data.getSerializableExtra("intent_data");
				publishFeed(dynamic);
				break;
			}
		}

	}

	/**
	 * Matches feeds by feedId with spaces trimmed. A delete removes only the first match and
	 * stops; an update copies like and comment state into every match. The adapter is notified in
	 * both cases.
	 */
	public void checkAndRefreshBean(ClipsDynamic dynamic, boolean isDelete) {
		if (null != mClipsAdapter && null != mClipsAdapter.mList) {
			int size = mClipsAdapter.mList.size();
			ClipsDynamic dynamicCheck;
			for (int i = 0; i < size; i++) {
				dynamicCheck = mClipsAdapter.mList.get(i);
				if (dynamic.feedId.trim().equals(dynamicCheck.feedId.trim())) {
					if (isDelete) {
						mClipsAdapter.mList.remove(i);
						break;
					} else {
						dynamicCheck.hasLike = dynamic.hasLike;
						dynamicCheck.likeNum = dynamic.likeNum;
						dynamicCheck.commentNum = dynamic.commentNum;
					}
				}
			}

			mClipsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Tab highlight handler. The view tag holds CLICK or UNCLICK, and a click on a tab already
	 * tagged CLICK does nothing; otherwise both other tabs are cleared, the clicked view and
	 * sameView are marked, and the mode is switched.
	 */
	public static class OnTabClickListener implements OnClickListener {

		public static final String CLICK = "click";
		public static final String UNCLICK = "unclick";

		private TextView otherView;
		private TextView otherView2;
		private TextView sameView;
		private HomePageNewActivity mActivity;

		public OnTabClickListener(HomePageNewActivity activity, TextView other, TextView otherView2, TextView same) {
			this.mActivity = activity;
			this.otherView = other;
			this.otherView2 = otherView2;
			this.sameView = same;
		}

		@Override
		public void onClick(View v) {
			if (!CLICK.equals(v.getTag())) {
				cancelClick(otherView);
				cancelClick(otherView2);
				click((TextView) v);

				click(sameView);

				mActivity.changeMode();
			}
		}

		/**
		 * Marks a tab as selected by text color, white background and the CLICK tag that onClick
		 * checks.
		 */
		public static void click(TextView view) {
			Resources res = view.getResources();
			view.setTextColor(res.getColor(R.color.home_menu_text_enable));
			view.setBackgroundColor(res.getColor(R.color.white));

			view.setTag(CLICK);
		}

		public static void cancelClick(TextView view) {
			Resources res = view.getResources();
			view.setTextColor(res.getColor(R.color.activity_publish_feed_name_textColor));
			view.setBackgroundColor(res.getColor(R.color.activity_home_page_tab_background));

			view.setTag(UNCLICK);
		}
	}

}
