/*
 * Runs the public chat page of an anchor room and its gift button, sitting as one page of a
 * MyViewPager. Chat messages go into a capped RecyclerView adapter, and typed text is copied
 * between a compact lower input box and an expanded upper one as showInput and hideInput toggle
 * the shade. The gift button counts taps through a RotationView, which reports back through change
 * and finish, and a long press opens an ArcMenu of fixed counts. Each path checks the balance or
 * love card count held on AnchorRoomActivity before sending through GiftViewManager and playing
 * the flying-gift and particle animations. onCreateView must capture the pager and inflate the
 * layout before onActivityCreated binds the views and builds the input, fly screen and gift
 * managers.
 */
package com.qualator.global.briretix.ui.fragment;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.FirstSpeakTask;
import com.qualator.global.briretix.asyn.socket.SocketUtils;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.GiftBean;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.message.ActorChatMessage;
import com.qualator.global.briretix.message.ChatMessage;
import com.qualator.global.briretix.message.RefreshableMessage;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.TextUtil;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.manager.AnchorRoomManager;
import com.qualator.global.briretix.ui.manager.FlyScreenManager;
import com.qualator.global.briretix.ui.manager.GiftAnimationManager;
import com.qualator.global.briretix.ui.manager.GiftViewManager;
import com.qualator.global.briretix.ui.manager.InputViewManager;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.ui.manager.RechargeManager;
import com.qualator.global.briretix.ui.manager.VisitorManager;
import com.qualator.global.briretix.widget.AnchorFullScreenDialog;
import com.qualator.global.briretix.widget.ArcMenu;
import com.qualator.global.briretix.widget.MyViewPager;
import com.qualator.global.briretix.widget.RotationView;
import com.qualator.global.briretix.widget.unit.FormatUtils;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

/**
 * Registers itself for view clicks, fly screen show events and rotation state events. The hidden,
 * hide, change and finish overrides below answer those callbacks.
 */
public class ChatPublicFragment extends ChatFragment implements View.OnClickListener, FlyScreenManager.OnFlyScreenShow,
		RotationView.RotationStateListener
{
	private static final String TAG = "ChatPublicFragment";

	/**
	 * Passed to the InputViewManager constructor to mark this input as the public chat one.
	 */
	public static final int TYPE_CHAT_PUBLIC = 1;

	private ChatViewAdapter mChatViewAdapter;

	private MyViewPager mContainer;

	private ImageView mSwitchPrivateImageV;
	private ImageView mFlyImageV;
	private RelativeLayout mInputBoxUpLayout;
	private EditText mEditTextUp;
	private EditText mEditTextDown;
	private LinearLayout mInputBoxDownLayout;
	private View mMaxStarReference;

	private InputViewManager mInputViewManager;
	/**
	 * The upper edit box switches between these two filters: 140 characters for normal full-screen
	 * chat and 50 for fly screen input.
	 */
	private InputFilter[] mFilters140 = new InputFilter[] { new InputFilter.LengthFilter(140) };
	private InputFilter[] mFilters50 = new InputFilter[] { new InputFilter.LengthFilter(50) };

	private TextView mToChatterDown;
	private TextView mToChatterUp;

	private ViewGroup mGiftLayout;
	private SimpleDraweeView mGiftImageV;
	private RotationView mGiftRotationView;
	private TextView mGiftClickNumTextV;
	private ImageButton mFaceKeyboardSwitch;
	/**
	 * Last tap count reported by change. finish resets it to 0 so the next round starts fresh.
	 */
	private int mGiftClickNum;
	private TextView mLovecardCountTextV;

	private ViewPager mParentViewPager;

	private GiftAnimationManager mAnimationManager;
	private GiftViewManager mGiftViewManager;
	private RelativeLayout mAnimationLayout;

	public ArcMenu mArcMenu;
	/**
	 * Cursor position saved by showInput and restored by the upper box's focus listener.
	 */
	private int mCursorIndex;
	public FlyScreenManager mFlyScreenManager;
	private Button mSendBtn;

	/**
	 * True for 2000 ms after a send reaches SEND_GIFT_MAX_NUM. While it is set, gift_layout clicks
	 * are ignored.
	 */
	private boolean mMaxState = false;
	private ParticleSystem mParticleSystem;
	/**
	 * Upper bound on taps per send. handleSendGiftAction clamps to it, and reaching it triggers
	 * the particle burst.
	 */
	public static final int SEND_GIFT_MAX_NUM = 18;

	@Override
	public void addMessage(ChatMessage message)
	{
		// At exactly MAX_MESSAGE_COUNT items, one item at PUBLIC_EXCEED_REMOVE_INDEX is removed
		// before the add, so the list stays at the cap.
		if (MAX_MESSAGE_COUNT == mChatViewAdapter.getItemCount())
		{
			mChatViewAdapter.remove(PUBLIC_EXCEED_REMOVE_INDEX);
		}

		mChatViewAdapter.addItem(message);
	}

	/**
	 * Compares num * unit against the activity's mBalance. For example, 5 gifts priced 20 need a
	 * balance of at least 100. The product is computed in int.
	 */
	public boolean calculateCoin(int num, int unit)
	{
		int total = num * unit;
		if (((AnchorRoomActivity) mActivity).mBalance >= total)
		{
			return true;
		}

		return false;
	}

	/**
	 * Returns whether the activity's stored love card count covers num. A num of 0 always passes.
	 */
	public boolean calculateLoveCard(int num)
	{
		if (((AnchorRoomActivity) mActivity).mLoveCardCount >= num)
		{
			return true;
		}
 
		return false;
	}

	@Override
	public void change(int num)
	{
		if (mGiftClickNum != num)
		{
			mGiftClickNum = num;

			mGiftClickNumTextV.setVisibility(View.VISIBLE);
			mGiftClickNumTextV.setText(String.valueOf(mGiftClickNum));

			// update love card
			int loveCount = ((AnchorRoomActivity) mActivity).mLoveCardCount;
			loveCount -= mGiftClickNum;
			if (loveCount < 0)
			{
				loveCount = 0;
			}
			mLovecardCountTextV.setText(String.valueOf(loveCount));

			GiftBean giftBean = getCurGiftBean();
			// The counter and label are already updated before these early returns, so a missing
			// gift or gift name leaves them as set.
			if (giftBean == null)
			{
				return;
			}
			if (TextUtils.isEmpty(giftBean.name))
			{
				return;
			}
			if (giftBean.name.equalsIgnoreCase(getString(R.string.gift_box_lovecard_name)))
			{
				boolean result = calculateLoveCard(num);
				if (!result)
				{
					Toast.makeText(mActivity, getString(R.string.more_no_love_card), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				boolean result = calculateCoin(num, giftBean.nowPrice);
				if (!result)
				{
					RechargeManager.balanceNotEnoughTips(mActivity);
				}
			}
		}
	}

	@Override
	public void closeInput()
	{
		AnchorRoomManager.hideInput(mActivity, mEditTextUp);
	}

	@Override
	public void finish(final int num)
	{
		if (getActivity() == null || mActivity == null || isDetached() || !isAdded())
		{
			return;
		}
		// Hides the tap counter and zeroes the count, so the next change call always sees a new
		// value.
		mGiftClickNumTextV.setVisibility(View.GONE);
		mGiftClickNum = 0;

		GiftBean giftBean = getCurGiftBean();
		if (giftBean == null)
		{
			return;
		}

		// Love card path. If there are enough cards, sendLoveCard sends them and its callback
		// re-reads the activity's count on both success and failure. If there are not enough, the
		// label is reset to the stored count, undoing the subtraction shown by change.
		if (isShownLoveCard(giftBean))
		{
			boolean result = calculateLoveCard(num);
			if (result)
			{
				if (mGiftViewManager != null)
				{
					mGiftViewManager.sendLoveCard(num, new GiftViewManager.SendGiftCallback()
					{
						// Shows 0 when the activity is gone, and skips the update if the label is
						// null.
						private void setLoveCount()
						{
							int temp = 0;
							if (getActivity() != null && mActivity != null)
							{
								temp = ((AnchorRoomActivity) mActivity).mLoveCardCount;
							}
							if (ChatPublicFragment.this.mLovecardCountTextV != null)
							{
								ChatPublicFragment.this.mLovecardCountTextV.setText(String.valueOf(temp));
							}
						}

						@Override
						public void success()
						{
							setLoveCount();
						}

						@Override
						public void failure()
						{
							setLoveCount();
						}
					});
				}
			}
			else
			{
				mLovecardCountTextV.setText(String.valueOf(((AnchorRoomActivity) mActivity).mLoveCardCount));
			}
		}
		else
		{
			// Coin path. Two or more taps show guide step 2, then requestSendGiftTask checks the
			// balance again before sending.
			if (num >= 2)
			{
				((AnchorRoomActivity) mActivity).mGuideManager.displayAnchorRoomGuide(2);
			}
			requestSendGiftTask(num, giftBean);
		}

		// Runs after either path. It only acts when num reaches SEND_GIFT_MAX_NUM.
		spurtGiftAnimation(num, false);
	}

	@Override
	public ChatViewAdapter getAdapter()
	{
		return mChatViewAdapter;
	}

	/**
	 * Returns the target stored on the send button's tag by saveDataForSendBtn, but only while the
	 * upper "To" label is visible. Otherwise it returns null, which getSendMessageFromLocal
	 * receives as the target.
	 */
	private ChaterBean getCurrentOperateChater()
	{
		ChaterBean chaterBean = null;
		if (mToChatterUp.getVisibility() == View.VISIBLE)
		{
			chaterBean = (ChaterBean) mSendBtn.getTag();
		}

		return chaterBean;
	}

	/**
	 * Reads the gift currently selected on the activity. Returns null when there is no activity or
	 * the fragment is detached, and callers check for that.
	 */
	public GiftBean getCurGiftBean()
	{
		GiftBean giftBean = null;
		if (mActivity != null && !isDetached())
		{
			giftBean = ((AnchorRoomActivity) mActivity).mCurGiftBean;
		}

		return giftBean;
	}

	@Override
	public void hideInput()
	{
		// Only acts while the shade is shown, so repeated calls do nothing. Text and cursor go
		// back from the upper box to the lower one, the gift button reappears, pager swiping is
		// re-enabled and the fly screen is hidden before listeners are told.
		if (isShadeShow)
		{
			isShadeShow = false;

			mInputBoxUpLayout.setVisibility(View.GONE);
			mInputBoxDownLayout.setVisibility(View.VISIBLE);

			mEditTextDown.requestFocus();
			mEditTextDown.requestFocusFromTouch();
			mEditTextDown.setText(mEditTextUp.getText());
			// The cursor is clamped to the lower box's length, because EditText.setSelection
			// throws for an index past the end of the text.
			mEditTextDown.setSelection(Math.min(mEditTextUp.getSelectionStart(), mEditTextDown.getText().length()));
			mGiftLayout.setVisibility(View.VISIBLE);
			mInputViewManager.hideInput();
			mContainer.setScroll(true);

			mFlyScreenManager.hideFlyScreen();
			onChatShadeShow(isShadeShow);
			super.hideInput();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Views are bound first because the managers below take mMainView and mContainer.
		// mContainer comes from onCreateView.
		super.onActivityCreated(savedInstanceState);
		findViewAndShowContent(mMainView);

		mInputViewManager = new InputViewManager(mActivity, mMainView, mContainer, TYPE_CHAT_PUBLIC);
		mFlyScreenManager = new FlyScreenManager(mActivity, mMainView);
		mGiftViewManager = new GiftViewManager((AnchorRoomActivity) mActivity);

		mFlyScreenManager.setOnFlyScreenShowListener(this);
		// Registers for keyboard-hidden events, which end up in onHidden or onHide and close the
		// input.
		mInputViewManager.setKeyBoardHiddenListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// 点击关闭输入框的按钮
		switch (v.getId())
		{
		case R.id.imagev_shade: {
			// A tap on the shade closes the input.
			closeInput();
			break;
		}
		// 发送消息的按钮
		case R.id.btn_send_message: {
            // Sending requires login, and text that is blank after line breaks are replaced is
            // ignored. The upper box is cleared first. While the fly screen input is visible, the
            // text goes out as a fly screen message for the room; otherwise it becomes a type 1
            // chat message to the current target, with faces matched.
            if (LoginManager.checkLogin(mActivity)) {
                CharSequence message = TextUtil.replaceLineBreak(mEditTextUp.getText().toString());
                if (!TextUtils.isEmpty(message.toString().trim())) {
					mEditTextUp.setText("");
					if (mFlyScreenManager.isFlyInputShow()) {
                        mFlyScreenManager.sendFlyScreen(message.toString(), ((AnchorRoomActivity) mActivity).mRoomId);

					} else {
                        // 处理聊天文本
                        sendMessage(getSendMessageFromLocal(1, getCurrentOperateChater(), FormatUtils.matchChatFace(mActivity,
                                        message.toString())));
                        // The first-speak task runs at most once per fragment instance, and only
                        // while the preference says this is the first speech. The flag is set
                        // before execute.
                        if (mIsFirstRequst == false) {
                            if (BrireTixPreferences.getInstance().isFirstSpeak()) {
	                        	mIsFirstRequst = true;
                                new FirstSpeakTask(mHandler, HANDLE_FIRST_SPEAK).execute();
                            }
                        }
					}
                    // If the full-screen dialog is in face state it is dismissed directly;
                    // otherwise closeInput hides the keyboard. hindToxxx then clears the "To"
                    // labels, so the next message has no target.
                    if (((AnchorRoomActivity) mActivity).mAnchorPopWindow != null && ((AnchorRoomActivity) mActivity).mAnchorPopWindow.isFaceState()) {
                        ((AnchorRoomActivity) mActivity).mAnchorPopWindow.dismissFullScreenDialog();

					} else {
                        closeInput();
                    }
                    hindToxxx();
                }

            }
            break;
        }
		// 切换到私聊的按钮
		case R.id.imagev_chat_private: {
			if (mContainer != null)
			{
				// Moves the pager to item 0 with smooth scrolling. Nothing happens if no pager was
				// captured.
				mContainer.setCurrentItem(0, true);
			}
			break;
		}
		// 显示飘屏的按钮
		case R.id.imagev_fly: {
			// showInput copies the lower text first. The 50-character filter is then set and the
			// text copied again, so TextView.setText passes it through the filter and cuts
			// anything longer.
			showInput();

			mInputViewManager.hideChatLayout();
			mEditTextUp.setFilters(mFilters50);
			mEditTextUp.setText(mEditTextDown.getText());
			mEditTextUp.setSelection(Math.min(mEditTextDown.getSelectionStart(), mEditTextUp.getText().length()));

			AnchorRoomActivity anchorActivity = (AnchorRoomActivity) mActivity;
			// The dialog is created lazily and kept on the activity, so showFullScreenDialog
			// reuses the same instance.
			if (anchorActivity.mAnchorPopWindow == null)
			{
				anchorActivity.mAnchorPopWindow = new AnchorFullScreenDialog(anchorActivity);
			}

			// setIsFlyScreen is called only on this path, not in showFullScreenDialog.
			anchorActivity.mAnchorPopWindow.setIsFlyScreen();
			anchorActivity.mAnchorPopWindow.showFullScreenDialog(anchorActivity.mViewPager, this, mEditTextUp, mFaceKeyboardSwitch);
			break;
		}
		// 显示全屏的按钮
		case R.id.edittext_input: {
			showFullScreenDialog();
			break;
		}
		// 礼物板
		case R.id.gift_layout: {
			// Ignored when the user is not logged in or during the mMaxState window. If the arc
			// menu is open, a tap closes it instead of adding a tap.
			if (LoginManager.checkLogin(mActivity) && !mMaxState)
			{
				((AnchorRoomActivity) mActivity).mGuideManager.displayAnchorRoomGuide(1);

				if (mArcMenu.isOpened())
				{
					mArcMenu.toggleMenu();
				}
				else
				{
					handleSendGiftAction(getCurGiftBean());
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// mContainer is set only when the parent is a ViewPager, and the cast assumes it is a
		// MyViewPager.
		if (container instanceof ViewPager)
		{
			mContainer = (MyViewPager) container;
		}

		// Inflated without attaching to the parent. Its views are looked up later in
		// onActivityCreated.
		mMainView = inflater.inflate(R.layout.fragment_chat_public, container, false);
		
		return mMainView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Clears pending callbacks on the gift manager once the fragment is destroyed.
		if (mGiftViewManager != null)
		{
			mGiftViewManager.removeCallbacksAndMessages();
		}
	}

	@Override
	public void onHidden(View view)
	{
		closeInput();
	}

	@Override
	public void onHide()
	{
		closeInput();
	}

	@Override
	public void onPageSelected()
	{
		// Reloads the gift icon and guide state, then scrolls the chat to the latest message.
		refreshGiftStatus();
		scrollToBottom();
	}

	@Override
	public void onShow()
	{

		// Applies the 50-character filter. Setting the box's own text again runs the existing text
		// through the new filter, and the cursor is clamped to the result.
		mInputViewManager.hideChatLayout();
		mEditTextUp.setFilters(mFilters50);
		mEditTextUp.setText(mEditTextUp.getText());
		mEditTextUp.setSelection(Math.min(mEditTextUp.getSelectionStart(), mEditTextUp.getText().length()));
	}

	public void refreshPublicChatStatus()
	{
		refreshGiftStatus();
	}

	public void saveDataForSendBtn(ChaterBean chaterBean)
	{
		// The stored target is read back by getCurrentOperateChater while the upper "To" label is
		// visible.
		mSendBtn.setTag(chaterBean);
	}

	public void setLovecardCount(final int num)
	{
		if (!isDetached() && mLovecardCountTextV != null)
		{
			// View.post runs the setText on the UI thread, so callers off that thread can use it.
			// The captured num is final.
			mLovecardCountTextV.post(new Runnable() {
				@Override
				public void run()
				{
					mLovecardCountTextV.setText(String.valueOf(num));
				}
			});
		}
	}

	public void showFullScreenDialog()
	{
		// Same copy from the lower box as the fly path, but with the 140-character filter and
		// without hideChatLayout or setIsFlyScreen.
		showInput();

		mEditTextUp.setFilters(mFilters140);
		mEditTextUp.setText(mEditTextDown.getText());
		mEditTextUp.setSelection(Math.min(mEditTextDown.getSelectionStart(), mEditTextUp.getText().length()));

		AnchorRoomActivity anchorActivity = (AnchorRoomActivity) mActivity;
		if (anchorActivity.mAnchorPopWindow == null)
		{
			anchorActivity.mAnchorPopWindow = new AnchorFullScreenDialog(anchorActivity);
		}

		anchorActivity.mAnchorPopWindow.showFullScreenDialog(anchorActivity.mViewPager, this, mEditTextUp, mFaceKeyboardSwitch);
	}

	@Override
	public void showInput()
	{
		// Only acts while the shade is hidden. The cursor is saved to mCursorIndex for the focus
		// listener. The gift button goes INVISIBLE, keeping its space, and pager swiping is turned
		// off while typing.
		if (!isShadeShow)
		{
			isShadeShow = true;
			mInputBoxUpLayout.setVisibility(View.VISIBLE);

			mEditTextUp.setText(mEditTextDown.getText());
			mCursorIndex = Math.min(mEditTextDown.getSelectionStart(), mEditTextUp.getText().length());
			mEditTextUp.setSelection(mCursorIndex);

			mInputBoxDownLayout.setVisibility(View.GONE);
			mGiftLayout.setVisibility(View.INVISIBLE);
			mInputViewManager.showInput();
			mContainer.setScroll(false);
			onChatShadeShow(isShadeShow);
			super.scrollToBottom();
		}
	}

	/**
	 * Shows "To name" on both boxes. The target bean itself is stored separately through
	 * saveDataForSendBtn.
	 */
	public void showToxxx(String fromName)
	{
		if (mToChatterUp != null)
		{
			mToChatterUp.setVisibility(View.VISIBLE);
			mToChatterUp.setText("To " + fromName);
		}
		if (mToChatterDown != null)
		{
			mToChatterDown.setVisibility(View.VISIBLE);
			mToChatterDown.setText("To " + fromName);
		}
	}

	private void findViewAndShowContent(View v)
	{
		mChatListView = (RecyclerView) v.findViewById(R.id.listview_chat);
		mChatListView.setLayoutManager(new LinearLayoutManager(mActivity));
		mChatListView.addItemDecoration(new ChatItemDecoration());

		mSwitchPrivateImageV = (ImageView) v.findViewById(R.id.imagev_chat_private);
		mFlyImageV = (ImageView) v.findViewById(R.id.imagev_fly);

		mFaceKeyboardSwitch = (ImageButton) v.findViewById(R.id.face_key_switch);

		mSendBtn = (Button) v.findViewById(R.id.btn_send_message);
		// -------------------------------------------------------------下_输入框
		mInputBoxDownLayout = (LinearLayout) mMainView.findViewById(R.id.input_parent_layout);
		mEditTextDown = (EditText) v.findViewById(R.id.edittext_input);
		// --------------------------------------------------------------上_输入框
		mInputBoxUpLayout = (RelativeLayout) mMainView.findViewById(R.id.input_box_layout);
		mEditTextUp = (EditText) v.findViewById(R.id.edittext_input_box);
		mToChatterUp = (TextView) mMainView.findViewById(R.id.chat_to_chatter_up);
		mToChatterDown = (TextView) mMainView.findViewById(R.id.chat_to_chatter_down);
		// --------------------------------------------------------------gift
		mGiftLayout = (ViewGroup) mMainView.findViewById(R.id.gift_layout);
		mGiftImageV = (SimpleDraweeView) mGiftLayout.findViewById(R.id.imagev_gift);
		mGiftRotationView = (RotationView) mGiftLayout.findViewById(R.id.rotationview);
		mGiftClickNumTextV = (TextView) mMainView.findViewById(R.id.textv_gift_click_num);
		mLovecardCountTextV = (TextView) mMainView.findViewById(R.id.textv_lovecard_count);
		mArcMenu = (ArcMenu) mMainView.findViewById(R.id.fragment_chat_public_arcmenu);

		// content view
		AnchorRoomActivity activity = (AnchorRoomActivity) mActivity;
		// These two views come from the activity's layout, not the fragment's. The emit reference
		// is looked up only once, while it is null.
		mAnimationLayout = (RelativeLayout) activity.findViewById(R.id.layout_gift_send_group);
		if (mMaxStarReference == null)
		{
			mMaxStarReference = activity.findViewById(R.id.view_emit_reference);
		}

		mParentViewPager = activity.mViewPager;

		mGiftLayout.setVisibility(View.VISIBLE);
		// Places the lower input box to the left of the gift button.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mInputBoxDownLayout.getLayoutParams();
		lp.addRule(RelativeLayout.LEFT_OF, R.id.gift_layout);
		mInputBoxDownLayout.setLayoutParams(lp);
		mFlyImageV.setVisibility(View.VISIBLE);
		mEditTextDown.setOnClickListener(this);
		mSwitchPrivateImageV.setOnClickListener(this);
		mFlyImageV.setOnClickListener(this);
		mSendBtn.setOnClickListener(this);

		mGiftLayout.setOnClickListener(this);
		// The arc menu opens only for a selected gift that is not a love card; a love card or no
		// gift shows a toast instead. Returning true consumes the press, so onClick does not also
		// fire.
		mGiftLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view)
			{
				if (getCurGiftBean() != null && !isShownLoveCard(getCurGiftBean()))
				{
					mArcMenu.toggleMenu();
				}else {
					Toast.makeText(mActivity, R.string.anchor_room_guide_lovecard_can_not_send_more_than_one, Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});

		mArcMenu.setOnMenuItemClickListener(new ArcMenu.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(View view, int pos)
			{
				// The tapped item's label text is parsed as the count. A label that is not a
				// number would throw NumberFormatException.
				int num = Integer.parseInt(((TextView) view).getText().toString());
				handleSendPackageAction(num);
			}
		});

		mGiftRotationView.setColor(getResources().getColor(R.color.home_menu_text_enable));
		mGiftRotationView.setStateListener(this);
		// Pressing delete in an empty upper box clears the "To" target. Returning false lets
		// normal key handling continue.
		mEditTextUp.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_DEL)
				{
					if (mEditTextUp.getText().toString().length() == 0)
					{
						hindToxxx();
					}
				}

				return false;
			}
		});

		// The adapter is created once and reused if views are rebuilt. Item clicks are ignored
		// while the shade is shown.
		if (mChatViewAdapter == null)
		{
			mChatViewAdapter = new PublicMessageViewAdapter();
			mChatViewAdapter.setOnItemClickListener(new OnChatItemClickListener() {
				@Override
				public void onItemClick(View view, int position)
				{
					if (isShadeShow)
					{
						return;
					}
					// 在没有显示灰色背景时点击需要弹出用户pop
					ChatMessage chatMessage = mChatHistory.get(position);
					// Messages whose fromId is 99999999 or below open no popup.
					if (chatMessage.fromId <= 99999999)
					{
						return;
					}
					VisitorManager mVisitorManager = ((AnchorRoomActivity) mActivity).mVisitorManager;
					if (mVisitorManager != null)
					{
						// For a sender not in the visitor list, a bare UserBean carrying only the
						// userId is shown.
						UserBean userBean = mVisitorManager.getUserbean(chatMessage.fromId);
						if (userBean == null)
						{
							userBean = new UserBean();
							userBean.userId = chatMessage.fromId;
						}
						mVisitorManager.showVisitorPopWindow(userBean);
					}
				}
			});
		}
		mChatListView.setAdapter(mChatViewAdapter);
		scrollToBottom();
		// Sets the initial state: the 140-character filter, the current tap count and the love
		// card label.
		mEditTextUp.setFilters(mFilters140);
		mGiftClickNumTextV.setText(String.valueOf(mGiftClickNum));
		setLoveCardNumLabelStatus();

		// The animation manager is created once and bound to the activity's gift send layout.
		if (mAnimationManager == null)
		{
			mAnimationManager = new GiftAnimationManager(mActivity);
			mAnimationManager.setAnimationGroup(mAnimationLayout);
		}

		mEditTextUp.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s)
			{
				// Reacts to every edit, untrimmed, so whitespace alone still counts as text here.
				// The initial call below uses trimmed text.
				updateEditable(s == null ? "" : s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

		});

		updateEditable(mEditTextUp.getText().toString().trim());

		mEditTextUp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					// On gaining focus, the cursor returns to the saved index, clamped to the
					// current length.
					mEditTextUp.setSelection(Math.min(mCursorIndex, mEditTextUp.getText().length()));
				}
			}
		});
	}

	/**
	 * Handles one tap. Sending to oneself is refused. The next count is the rotation view's number
	 * plus one, clamped, so 17 gives 18 and 20 gives 18. Without enough love cards the parent
	 * pager jumps to item 2, and without enough coins recharge tips appear. No gift is sent here;
	 * finish does the send.
	 */
	private void handleSendGiftAction(GiftBean bean)
	{
		if (bean != null)
		{
			if (!((AnchorRoomActivity) mActivity).isMe())
			{
				// start send gift
				int temp = mGiftRotationView.getNum() + 1;
				if (temp <= SEND_GIFT_MAX_NUM)
				{
				} else
				{
					temp = SEND_GIFT_MAX_NUM;
				}
				if (isShownLoveCard(bean))
				{
					boolean result = calculateLoveCard(temp);
					if (!result)
					{
						mParentViewPager.setCurrentItem(2);		
					}else {
						startGiftAnimation(false);
					}
				}
				else
				{
					boolean result = calculateCoin(temp, bean.nowPrice);
					if (!result)
					{
						RechargeManager.balanceNotEnoughTips(mActivity);
					}else {
						startGiftAnimation(false);
					}
				}
				
			}else {
				Toast.makeText(mActivity, R.string.anchor_room_u_can_not_send_lovecard_to_yourself, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles an arc menu count. Only coins are checked, because the menu never opens for love
	 * cards. The count shows for 2000 ms, the flying animation runs, and the send and particle
	 * burst follow.
	 */
	private void handleSendPackageAction(final int num)
	{

		if (LoginManager.checkLogin(mActivity))
		{
			if (!((AnchorRoomActivity) mActivity).isMe())
			{
				final GiftBean giftBean = getCurGiftBean();
				if (giftBean != null)
				{
					boolean result = calculateCoin(num, giftBean.nowPrice);
					if (!result)
					{
						RechargeManager.balanceNotEnoughTips(mActivity);
						return;
					}
					mGiftClickNumTextV.setVisibility(View.VISIBLE);
					mGiftClickNumTextV.setText(String.valueOf(num));
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run()
						{
							mGiftClickNumTextV.setVisibility(View.GONE);

						}
					}, 2000);
					startGiftAnimation(true);
					requestSendGiftTask(num, giftBean);
					spurtGiftAnimation(num, true);

				}
			}
			else
			{
				Toast.makeText(mActivity, R.string.anchor_room_u_can_not_send_lovecard_to_yourself, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void hindToxxx()
	{
		if (mToChatterUp != null)
		{
			mToChatterUp.setVisibility(View.GONE);
			mToChatterUp.setText("");
		}
		if (mToChatterDown != null)
		{
			mToChatterDown.setVisibility(View.GONE);
			mToChatterDown.setText("");
		}
	}

	/**
	 * Needs mAnimationLayout to be laid out. The start point is its bottom-right corner minus the
	 * gift button size. The top target is a band a quarter of the width wide, centred, at the
	 * visitor scroll view's top; a width of 800 gives 300 to 500.
	 */
	private void initAnimationManager()
	{
		Resources resources = mActivity.getResources();
		float visitorWidth = resources.getDimension(R.dimen.visitor_animation_width_range);
		float width = mAnimationLayout.getWidth();
		float height = mAnimationLayout.getHeight();

		float giftWidth = resources.getDimension(R.dimen.gift_layout_width);
		float giftHeight = resources.getDimension(R.dimen.gift_layout_height);
		mAnimationManager.setStartPoint(width - giftWidth, height - giftHeight);
		AnchorRoomActivity activity = (AnchorRoomActivity) mActivity;
		View topView = activity.findViewById(R.id.visitor_scrollview);
		float y = topView.getTop();
		float leftHalfWidth = width / 8.0F;
		float rightHalfWidth = width / 8.0F;
		mAnimationManager.setTopRange(width / 2 - leftHalfWidth, y, width / 2 + rightHalfWidth, y);

		mAnimationManager.setWidthRange(-visitorWidth);
	}

	private void initParticle()
	{
		// Up to 50 star particles, each living 2000 ms, fading alpha from 255 to 0 and scaling
		// from 0.5 to 1 over that time, with a random starting rotation and 120 degrees per second
		// of spin.
		mParticleSystem = new ParticleSystem(mActivity, 50, R.drawable.star, 2000).setSpeedRange(0.2f, 0.5f);

		mParticleSystem.addModifier(new AlphaModifier(255, 0, 0, 2000));
		mParticleSystem.addModifier(new ScaleModifier(0.5f, 1f, 0, 2000));
		mParticleSystem.setInitialRotationRange(0, 360).setRotationSpeed(120);
	}

	/**
	 * 根据giftBean的name来判断是否为爱情牌
	 */
	private boolean isShownLoveCard(GiftBean bean)
	{
		// Compares the name case-insensitively to the localized love card name. bean must not be
		// null.
		if (!TextUtils.isEmpty(bean.name) && getString(R.string.gift_box_lovecard_name).equalsIgnoreCase(bean.name))
			return true;
		return false;
	}

	private void refreshCurrentGiftStatus()
	{
		GiftBean giftBean = getCurGiftBean();
		if (giftBean == null)
		{
			return;
		}

		mGiftImageV.setTag(null);
		if (isShownLoveCard(giftBean))
		{
			ImageLoader.loadImage(mGiftImageV, R.drawable.anchor_room_love_card_normal);
			mGiftImageV.setTag("res:///" + R.drawable.anchor_room_love_card_normal);
			setLoveCardNumLabelStatus();
		}
		else
		{
			ImageLoader.loadImage(mGiftImageV, giftBean.icon);
			mGiftImageV.setTag(giftBean.icon);
			// Gifts that are not love cards hide the love card count label.
			mLovecardCountTextV.setVisibility(View.GONE);

		}
	}

	private void refreshGiftStatus()
	{
		refreshCurrentGiftStatus();
		refreshGuideGiftStatus();
	}

	private void refreshGuideGiftStatus()
	{
		// Guide images are updated only until the guide preference is marked as shown.
		if (!BrireTixPreferences.getInstance().hasShownAnchorRoomGuide("anchor_room_guide"))
		{
			if (getCurGiftBean() != null && !isShownLoveCard(getCurGiftBean()))//显示礼物信息
			{
				((AnchorRoomActivity) mActivity).mGuideManager.refreshGuideGiftImage(getCurGiftBean().icon);
			}
			else
			{
				((AnchorRoomActivity) mActivity).mGuideManager.refreshGuideLoveCardCount(((AnchorRoomActivity) mActivity).mLoveCardCount);
			}
		}
	}

	private void requestSendGiftTask(int num, GiftBean bean)
	{
		// Checks the balance again. When it is short, or there is no manager, nothing is sent and
		// nothing is reported.
		if (calculateCoin(num, bean.nowPrice) && mGiftViewManager != null)
		{
            mGiftViewManager.sendGift(num, bean.id);
        }
    }

	private void setLoveCardNumLabelStatus()
	{
		mLovecardCountTextV.setVisibility(View.VISIBLE);
		// A user id of 0 shows the default label; any other id shows the activity's count.
		if (BrireTixPreferences.getInstance().getUserId() != 0)
		{
			int loveCount = ((AnchorRoomActivity) mActivity).mLoveCardCount;
			mLovecardCountTextV.setText(String.valueOf(loveCount));
		}
		else
		{
			mLovecardCountTextV.setText(R.string.anchor_room_chat_public_default_love_card_count);
		}
	}

	private void spurtGiftAnimation(int num, boolean isPackage)
	{
		// Reaching the max sets mMaxState. The package path always builds a new particle system,
		// while the tap path reuses one once built. Stars are emitted at 100 per second for 2000
		// ms from the reference view, and the flag clears 2000 ms later.
		if (SEND_GIFT_MAX_NUM <= num)
		{
			mMaxState = true;
			if (isPackage)
			{
				initParticle();
			}
			else
			{
				if (mParticleSystem == null)
				{
					initParticle();
				}
			}
			mParticleSystem.emit(mMaxStarReference, 100, 2000);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run()
				{
					mMaxState = false;
				}
			}, 2000);
		}
	}

	private void startGiftAnimation(boolean isPackage)
	{
		// Only taps power the rotation view; package sends skip it.
		if (!isPackage)
		{
			mGiftRotationView.power();
		}

		// A start X of 0.0 is treated as not yet set up, so positions are computed lazily after
		// layout.
		if (0.0f == mAnimationManager.getStartX())
		{
			initAnimationManager();
		}

		mGiftImageV.getDrawable();
		// The animation runs only once refreshCurrentGiftStatus has set a tag. End Y equals start
		// Y.
		if (mGiftImageV.getTag() != null)
		{
			mAnimationManager.setUrl(String.valueOf(mGiftImageV.getTag()));
			mAnimationManager.setEndY(mAnimationManager.getStartY());
			mAnimationManager.startAnimation();
		}

	}

	private void updateEditable(String s)
	{
		// An empty string gets the pressed background; any text gets the selector.
		if (!TextUtils.isEmpty(s))
		{
			mSendBtn.setBackgroundResource(R.drawable.selecter_anchor_room_send_icon);
		}
		else
		{
			mSendBtn.setBackgroundResource(R.drawable.anchor_room_icon_send_press);
		}
	}

	/**
	 * Binds public chat rows. The default text colours are taken from the first bound holder and
	 * reapplied on every bind, because recycled holders keep earlier colours.
	 */
	private class PublicMessageViewAdapter extends ChatViewAdapter
	{
		private ColorStateList mDefaultTextColors;

		@Override
		public void onBindViewHolder(ChatViewHolder holder, int position)
		{
			ChatMessage message = mChatHistory.get(position);
			if (mDefaultTextColors == null)
			{
				mDefaultTextColors = holder.mChatTextView.getTextColors();
			}
			// Both message kinds receive view or user state before formatChatMessage runs, since
			// they are handed these values right before formatting.
			if (message instanceof RefreshableMessage)
			{
				((RefreshableMessage) message).setRefreshView(holder.mChatTextView);
			}
			if (message instanceof ActorChatMessage)
			{
				((ActorChatMessage) message).myUserId = ((AnchorRoomActivity) mActivity).mUserId;
			}

			CharSequence messageCs = message.formatChatMessage();
			// Types 1000 and 1001 get the anchor, self or white colour; other types use the
			// layout's default colour.
			holder.mChatTextView.setTextColor(mDefaultTextColors);
			// Public and public peer-to-peer chat get a colour for the anchor, for oneself, or
			// white, checked in that order.
			if (message.type == SocketUtils.Type.TYPE_PUBLIC_CHAT || message.type == SocketUtils.Type.TYPE_PUBLIC_P2P_CHAT)
			{
				if (message.fromIsAnchor)
				{
					holder.mChatTextView.setTextColor(mActivity.getResources().getColor(R.color.anchor_room_current_anchor_say));
				}
				else if (message.myself)
				{
					holder.mChatTextView.setTextColor(mActivity.getResources().getColor(R.color.anchor_room_current_user_say));
				}
				else
				{
					holder.mChatTextView.setTextColor(mActivity.getResources().getColor(R.color.white));
				}
			}

			// A fresh LayoutParams is made on each bind, so rules from an earlier bind never carry
			// over to the message view.
			RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			RelativeLayout.LayoutParams nameTextLayoutParams = (RelativeLayout.LayoutParams) holder.mChatNameTextView.getLayoutParams();

			// Width test: if the measured message width plus the name width with margins is at
			// least the parent's width, the message goes below the name; otherwise it sits right
			// of it. For example, 300 plus 120 against 400 puts it below.
			int messageTextSize = (int) holder.mChatTextView.getPaint().measureText(messageCs.toString());
			int nameTextSize = (int) holder.mChatNameTextView.getPaint().measureText(message.fromName) + nameTextLayoutParams.leftMargin + nameTextLayoutParams.rightMargin;
			int tempWidth = ((ViewGroup) mMainView.getParent()).getWidth();
			Console.debug(TAG, "message:" + message.message + "\r\n fromName:" + message.fromName + "\r\n messageTextSize:" + messageTextSize + "\r\n nameTextSize:" + nameTextSize + "listview.getWidth() = " + tempWidth);

			// 名字和消息放不下一行时，消息换到名字下方
			if ((messageTextSize + nameTextSize) >= tempWidth)
			{
				messageLayoutParams.addRule(RelativeLayout.BELOW, holder.mChatNameTextView.getId());
				messageLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, holder.mChatNameTextView.getId());
				nameTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}
			else
			{
				messageLayoutParams.addRule(RelativeLayout.RIGHT_OF, holder.mChatNameTextView.getId());
				messageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}

			holder.mChatTextView.setLayoutParams(messageLayoutParams);

			holder.mChatTextView.setText(messageCs);
			holder.mChatNameTextView.setText(message.fromName);
			holder.mChatNameTextView.setVisibility(View.GONE);
		}
	}

}
