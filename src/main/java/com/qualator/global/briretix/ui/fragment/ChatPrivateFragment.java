/*
 * Runs the private-chat page of the anchor room. It shows private messages in a RecyclerView, a
 * collapsed lower input bar, an expanded upper input box, and a bottom pop listing recent chat
 * partners. onCreateView keeps the pager container and inflates mMainView. onActivityCreated then
 * binds every view and builds the InputViewManager from both. The recent-partner list, the history
 * pop and the full-screen input dialog live on AnchorRoomActivity and are shared through it. The
 * chosen recipient is stored as the send button's tag: saveDataForSendBtn writes it and the send
 * click reads it. showInput and hideInput copy the text and cursor between the two edit boxes and
 * switch pager swiping off and on.
 */
package com.qualator.global.briretix.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.FirstSpeakTask;
import com.qualator.global.briretix.asyn.socket.SocketUtils;
import com.qualator.global.briretix.bean.AnchorBean;
import com.qualator.global.briretix.bean.ChatterBeanWithImage;
import com.qualator.global.briretix.bean.UserBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.message.ActorChatMessage;
import com.qualator.global.briretix.message.ChatMessage;
import com.qualator.global.briretix.message.RefreshableMessage;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.TextUtil;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.activity.RankActivity;
import com.qualator.global.briretix.ui.manager.AnchorRoomManager;
import com.qualator.global.briretix.ui.manager.InputViewManager;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.ui.manager.VisitorManager;
import com.qualator.global.briretix.widget.AnchorFullScreenDialog;
import com.qualator.global.briretix.widget.MyViewPager;
import com.qualator.global.briretix.widget.PopViewFromBottomContainer;
import com.qualator.global.briretix.widget.unit.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every cast of mActivity assumes the hosting activity is an AnchorRoomActivity.
 */
public class ChatPrivateFragment extends ChatFragment implements View.OnClickListener {
    public static final int TYPE_CHAT_PRIVATE = 0;
    private static final String TAG = "ChatPrivateFragment";

    /**
     * Created once and kept across later view bindings, so messages already in mChatHistory stay
     * on screen.
     */
    private PrivateMessageViewAdapter mChatAdapter;
    /**
     * The collapsed bar, visible while isShadeShow is false; mInputBoxUpLayout is its expanded
     * counterpart, visible while it is true.
     */
    private LinearLayout mInputBoxDownLayout; // 输入框item
    private EditText mEditTextDown; // 输入框
    private RelativeLayout mInputBoxUpLayout; // 输入框item
    private EditText mEditTextUp; // 输入框
    private ImageButton mFaceKeyboardSwitch;

    private InputViewManager mInputViewManager;

    private Button mSendBtn;

    private View mVipTipsView;
    private SimpleDraweeView mAnchorHeadImageV;

    private TextView mChatToChatterUp;
    private TextView mChatToChatterDown;
    private ListView mContactsHistoryListView;
    private Button mContactsHistoryPopCancel;
    private ContactsHistoryAdapter mContactsHistoryAdapter;
    private ImageView mBackView;

    /**
     * Kept only when the fragment's parent is a ViewPager. Paging is disabled while input is
     * expanded, and the back button moves to page 1.
     */
    private MyViewPager mContainer;
    /**
     * Only messages whose fromId is above this value open the visitor pop when tapped. For
     * example, 100000000 opens it and 12345 does not.
     */
    private static final int VISITOR_MAX_ID = 99999999;
    /**
     * Cursor position carried from the lower box to the upper one. The focus listener restores it,
     * clamped to the current text length.
     */
    private int mCursorIndex;
    /**
     * Fetched lazily on the first successful send.
     */
    private BrireTixPreferences mPreferences;
    /**
     * Needs mActivity's mRoom.anchor to be non-null, because the anchor's head image is loaded and
     * the anchor may become the default recipient.
     */
    private void findViewAndShowContent(View root) {
        mAnchorHeadImageV = (SimpleDraweeView) root.findViewById(R.id.anchor_head);
        mVipTipsView = root.findViewById(R.id.vip_tips);
        mChatListView = (RecyclerView) root.findViewById(R.id.listview_chat);
        if (mChatListView != null) {
            mChatListView.setLayoutManager(new LinearLayoutManager(mActivity));
            mChatListView.addItemDecoration(new ChatItemDecoration());
        }
        mBackView = (ImageView) root.findViewById(R.id.imagev_chat_private_back);
        mInputBoxDownLayout = (LinearLayout) root.findViewById(R.id.input_parent_layout);
        mEditTextDown = (EditText) root.findViewById(R.id.input_layout);

        mInputBoxUpLayout = (RelativeLayout) root.findViewById(R.id.input_box_layout);
        mEditTextUp = (EditText) root.findViewById(R.id.edittext_input_box);
        mFaceKeyboardSwitch = (ImageButton) root.findViewById(R.id.face_key_switch);
        mSendBtn = (Button) root.findViewById(R.id.btn_send_message);

        mChatToChatterUp = (TextView) root.findViewById(R.id.chat_to_chatter_up);
        mChatToChatterDown = (TextView) root.findViewById(R.id.chat_to_chatter_down);
        ((AnchorRoomActivity) mActivity).mContactsHistoryPop = (PopViewFromBottomContainer) mActivity.findViewById(R.id.contacts_history_container);
        ((AnchorRoomActivity) mActivity).mContactsHistoryPop.setChildView(R.layout.anchor_room_private_chat_history_pop);
        // These lookups work only after setChildView has put the history layout into the
        // activity's pop.
        mContactsHistoryListView = (ListView) ((AnchorRoomActivity) mActivity).mContactsHistoryPop.findViewById(R.id.history_list_view);
        mContactsHistoryPopCancel =  (Button) ((AnchorRoomActivity) mActivity).mContactsHistoryPop.findViewById(R.id.cancel);

        ImageLoader.loadImage(mAnchorHeadImageV, ((AnchorRoomActivity) mActivity).mRoom.anchor.headImage);
        mAnchorHeadImageV.setVisibility(View.VISIBLE);
        mVipTipsView.setVisibility(View.VISIBLE);

        if (mChatAdapter == null) {
            mChatAdapter = new PrivateMessageViewAdapter();
            mChatAdapter.setOnItemClickListener(new OnChatItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps on messages are ignored while the expanded input is showing.
                    if (!isShadeShow) {
                        ChatMessage message = mChatHistory.get(position);
                        if (message.fromId > VISITOR_MAX_ID) {
                            VisitorManager visitorManager = ((AnchorRoomActivity) mActivity).mVisitorManager;
                            if (visitorManager != null) {
                                UserBean user = visitorManager.getUserbean(message.fromId);
                                // When the visitor manager does not know the sender, a bare
                                // UserBean carrying only the id is shown instead.
                                if (user == null) {
                                    user = new UserBean();
                                    user.userId = message.fromId;
                                }
                                visitorManager.showVisitorPopWindow(user);
                            }
                        }
                    }
                }
            });
        }
        mChatListView.setAdapter(mChatAdapter);

        scrollToBottom();

        mVipTipsView.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mEditTextDown.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        mChatToChatterDown.setOnClickListener(this);
        mContactsHistoryPopCancel.setOnClickListener(this);

        // The list is stored on the activity, so any fragment bound to that activity sees the same
        // partners.
        if (((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList == null) {
            ((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList = new ArrayList<>();
        }

        mContactsHistoryAdapter = new ContactsHistoryAdapter(((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList);
        mContactsHistoryListView.setAdapter(mContactsHistoryAdapter);

        // The default recipient is the most recent partner. When there is none, the anchor is
        // inserted as the first entry and becomes the recipient.
        ChatterBeanWithImage chat = null;
        if (((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList.size() > 0) {
            chat = ((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList.get(0);
        } else {
            AnchorBean anchor = ((AnchorRoomActivity) mActivity).mRoom.anchor;
            chat = new ChatterBeanWithImage(anchor.userId, anchor.name, anchor.userId, anchor.headImage);
            addContactsHistory(chat);
        }

        saveDataForSendBtn(chat);
        showToChater(chat.name);
        //设置editText输入的内容最多为140个字符
        InputFilter[] filters = {new InputFilter.LengthFilter(140)};
        mEditTextUp.setFilters(filters);
        mEditTextUp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This text is not trimmed, unlike the initial call below, so a box holding only
                // spaces shows the active send background while typing.
                String content = editable != null ? editable.toString() : "";
                updateEditable(content);
            }
        });
        updateEditable(mEditTextUp.getText().toString().trim());

        mEditTextUp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The stored cursor is clamped on focus. For example, mCursorIndex 10 with a
                    // 4-character text puts the cursor at 4.
                    mEditTextUp.setSelection(Math.min(mCursorIndex, mEditTextUp.getText().length()));
                }
            }
        });
    }

    /**
     * Reloads the anchor's head image and copies it into every history entry with the anchor's
     * userId. The loop has no break, so every matching entry is updated and the adapter is
     * notified for each one.
     */
    public void setAnchorHead() {
        if (((AnchorRoomActivity) mActivity).mRoom != null && ((AnchorRoomActivity) mActivity).mRoom.anchor != null) {
            AnchorBean anchor = ((AnchorRoomActivity) mActivity).mRoom.anchor;
            if (mAnchorHeadImageV != null) {
                ImageLoader.loadImage(mAnchorHeadImageV, anchor.headImage);
            }
            if (((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList != null) {
                for (ChatterBeanWithImage chatterBeanWithImage : ((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList) {
                    if (chatterBeanWithImage.userId == anchor.userId) {
                        chatterBeanWithImage.mHeadImageUrl = anchor.headImage;
                        if (mContactsHistoryAdapter != null) {
                            mContactsHistoryAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whatever saveDataForSendBtn last stored. That is null if it has never run.
     */
    private ChatterBeanWithImage getCurrentOperateChatter() {
        return (ChatterBeanWithImage) mSendBtn.getTag();
    }

    /**
     * Shows a dialog the user cannot dismiss by tapping outside or pressing back. Its positive
     * button opens RankActivity with "store", and its negative button just closes it.
     */
    private void showToBugVipTips() {
        new AlertDialog.Builder(mActivity).setMessage(R.string.anchor_room_buy_vip_tips).
                setPositiveButton(R.string.anchor_room_to_buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        RankActivity.lanuchFromPrivateChat(mActivity, "store");
                    }
                }).
                setNegativeButton(R.string.anchor_room_cancel, null).
                setCancelable(false).
                show();

    }

    /**
     * Picks the send button's background from whether the given text is empty.
     */
    private void updateEditable(String content) {
        if (!TextUtils.isEmpty(content)) {
            mSendBtn.setBackgroundResource(R.drawable.selecter_anchor_room_send_icon);
        } else {
            mSendBtn.setBackgroundResource(R.drawable.anchor_room_icon_send_press);
        }

    }

    /**
     * Moves a partner to the front of the shared list, matching by userId, and caps the list at
     * 20. For example, [A,B,C] plus B gives [B,A,C]. A new D added to 20 entries makes 21, and the
     * last entry is dropped. Nothing happens if the activity's list is null.
     */
    public void addContactsHistory(ChatterBeanWithImage chatter) {
        if (((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList == null) {
            return;
        }
        int index = 0;
        boolean isHas = false;
        // Only the first entry with the same userId is found and removed.
        for (int i = 0; i < ((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList.size(); i++) {
            if (((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList.get(i).userId == chatter.userId) {
                index = i;
                isHas = true;
                break;
            }
        }

        if (isHas) {
            ((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList.remove(index);
        }

        ((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList.add(0, chatter);

        if (((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList.size() > 20) {
            ((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList.remove(((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList.size() - 1);
        }

        if (mContactsHistoryAdapter != null) {
            mContactsHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The tag is the only record of the current recipient; the send click reads it through
     * getCurrentOperateChatter.
     */
    public void saveDataForSendBtn(ChatterBeanWithImage chatter) {
        mSendBtn.setTag(chatter);
    }

    /**
     * The null checks let this run before the views are bound; both labels get the same "To "
     * text.
     */
    public void showToChater(String aimName) {
        if (mChatToChatterUp != null) {
            mChatToChatterUp.setText("To " + aimName);
        }
        if (mChatToChatterDown != null) {
            mChatToChatterDown.setText("To " + aimName);
        }
    }

    /**
     * Once count reaches MAX_MESSAGE_COUNT, count - MAX_MESSAGE_COUNT + 1 remove calls are made
     * with indices 0, 1, … before the new message is appended. When count equals the limit, that
     * is a single remove(0). Messages are dropped silently if the adapter has not been created
     * yet.
     */
    @Override
    public void addMessage(ChatMessage message) {
        if (mChatAdapter != null) {
            int count = mChatAdapter.getItemCount();
            if (count >= MAX_MESSAGE_COUNT) {
                for (int i = 0; i <= count - MAX_MESSAGE_COUNT; i++) {
                    mChatAdapter.remove(i);
                }
            }
            mChatAdapter.addItem(message);
        }
    }

    @Override
    public ChatViewAdapter getAdapter() {
        return mChatAdapter;
    }

    /**
     * Expands the input first. The dialog is then created once on the activity, reused on later
     * calls, and given the pager, this fragment, the upper edit box and the face switch.
     */
    public void showFullScreenDialog() {
        showInput();
        AnchorRoomActivity anchorActivity = (AnchorRoomActivity) mActivity;
        if (anchorActivity.mAnchorPopWindow == null) {
            anchorActivity.mAnchorPopWindow = new AnchorFullScreenDialog(anchorActivity);
        }
        anchorActivity.mAnchorPopWindow.showFullScreenDialog(anchorActivity.mViewPager, this, mEditTextUp, mFaceKeyboardSwitch);
    }

    /**
     * Does nothing if the input is already expanded. The text is copied into the upper box before
     * the lower bar is hidden. The cursor is clamped to the copied length: lower text "hello" with
     * the cursor at 5 gives the upper box "hello" with the cursor at 5.
     */
    @Override
    public void showInput() {
        if (!isShadeShow) {
            isShadeShow = true;
            mBackView.setVisibility(View.INVISIBLE);
            mInputBoxUpLayout.setVisibility(View.VISIBLE);
            mEditTextUp.setText(mEditTextDown.getText());
            mCursorIndex = Math.min(mEditTextDown.getSelectionStart(), mEditTextUp.getText().length());
            mEditTextUp.setSelection(mCursorIndex);
            mInputBoxDownLayout.setVisibility(View.GONE);
            mInputViewManager.showInput();
            // Stops the pager from swiping away while the user is typing.
            mContainer.setScroll(false);
            onChatShadeShow(isShadeShow);
        }
    }

    @Override
    public void onPageSelected() {
    }

    /**
     * Reverses showInput only when the input is expanded. The upper box's text and cursor go back
     * to the lower box, paging is re-enabled, and super.hideInput runs last.
     */
    @Override
    public void hideInput() {
        if (isShadeShow) {
            isShadeShow = false;
            mBackView.setVisibility(View.VISIBLE);
            mInputBoxUpLayout.setVisibility(View.GONE);
            mInputBoxDownLayout.setVisibility(View.VISIBLE);
            mEditTextDown.requestFocus();
            mEditTextDown.requestFocusFromTouch();
            mEditTextDown.setText(mEditTextUp.getText());
            mEditTextDown.setSelection(Math.min(mEditTextUp.getSelectionStart(), mEditTextDown.getText().length()));
            mInputViewManager.hideInput();
            mContainer.setScroll(true);
            onChatShadeShow(isShadeShow);
            super.hideInput();
        }
    }

    @Override
    public void closeInput() {
        // The keyboard is hidden through the upper edit box, since that box holds focus while the
        // input is expanded.
        AnchorRoomManager.hideInput(mActivity, mEditTextUp);
    }

    /**
     * Must run after onCreateView, because findViewAndShowContent needs mMainView and the
     * InputViewManager is built with mContainer.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewAndShowContent(mMainView);
        mInputViewManager = new InputViewManager(mActivity, mMainView, mContainer, InputViewManager.FROM_PRIVATE_CHAT);
        // This fragment's onHidden is registered so that a hidden keyboard leads to closeInput.
        mInputViewManager.setKeyBoardHiddenListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a ViewPager parent is stored in mContainer. For any other parent the field stays
        // null.
        if (container instanceof ViewPager) {
            mContainer = (MyViewPager) container;
        }
        mMainView = inflater.inflate(R.layout.fragment_chat_private, container, false);

        return mMainView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the store only for users who are not VIP; for VIP users the tap does nothing.
            case R.id.vip_tips:
                if (!((AnchorRoomActivity) mActivity).isVip) {
                    RankActivity.lanuchFromPrivateChat(mActivity, "store");
                }
                break;
            case R.id.imagev_chat_private_back:
                if (mContainer != null) {
                    mContainer.setCurrentItem(1, true);
                }
                break;
            case R.id.chat_to_chatter_down:
                ((AnchorRoomActivity) mActivity).mContactsHistoryPop.pop();
                if (mContactsHistoryListView != null) {
                    // Jumps to the top, where the most recent partner sits.
                    mContactsHistoryListView.setSelection(0);
                }
                break;
            case R.id.cancel:
                ((AnchorRoomActivity) mActivity).mContactsHistoryPop.close();
                break;
            case R.id.input_layout:
                showFullScreenDialog();
                break;
            case R.id.btn_send_message:
                // The send only proceeds for a logged-in user, as checked by LoginManager.
                if (LoginManager.checkLogin(mActivity)) {
                    // Line breaks are replaced before the emptiness check, and whitespace-only
                    // text is not sent. The box is cleared before the message is built. The
                    // recipient is the chatter stored on the send button's tag.
                    CharSequence text = TextUtil.replaceLineBreak(mEditTextUp.getText().toString());
                    if (!TextUtils.isEmpty(text.toString().trim())) {
                        mEditTextUp.setText("");
                        sendMessage(getSendMessageFromLocal(2, getCurrentOperateChatter(),
                                FormatUtils.matchChatFace(mActivity, text.toString())));
                        if (mPreferences == null) {
                            mPreferences = BrireTixPreferences.getInstance();
                        }
                        // FirstSpeakTask runs at most once per fragment instance, and only while
                        // the preference still reports a first speak. Its result is posted to
                        // mHandler as HANDLE_FIRST_SPEAK.
                        if (!mIsFirstRequst && mPreferences.isFirstSpeak()) {
                            mIsFirstRequst = true;
                            new FirstSpeakTask(mHandler, HANDLE_FIRST_SPEAK).execute();
                        }

                        // When the dialog is in its face state, the whole dialog is dismissed.
                        // Otherwise only the keyboard is closed.
                        if (((AnchorRoomActivity) mActivity).mAnchorPopWindow != null && ((AnchorRoomActivity) mActivity).mAnchorPopWindow.isFaceState()) {
                            ((AnchorRoomActivity) mActivity).mAnchorPopWindow.dismissFullScreenDialog();
                        } else {
                            closeInput();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called by InputViewManager when the keyboard is hidden. It closes the input the same way as
     * after a send.
     */
    @Override
    public void onHidden(View view) {
        closeInput();
    }

    /**
     * Binds private messages. It sets text colour by sender and places the message either beside
     * or below the sender's name, depending on the measured widths.
     */
    private class PrivateMessageViewAdapter extends ChatFragment.ChatViewAdapter {
        private ColorStateList mDefaultTextColors;

        @Override
        public void onBindViewHolder(ChatViewHolder holder, int position) {
            ChatMessage message = mChatHistory.get(position);
            // The first bound holder's colours are kept, so recycled rows can be reset before any
            // special colour is applied.
            if (mDefaultTextColors == null) {
                mDefaultTextColors = holder.mChatTextView.getTextColors();
            }

            if (message instanceof RefreshableMessage) {
                ((RefreshableMessage) message).setRefreshView(holder.mChatTextView);
            }

            if (message instanceof ActorChatMessage) {
                ((ActorChatMessage) message).myUserId = ((AnchorRoomActivity) mActivity).mUserId;
            }

            // Only type 1002 messages get the anchor or self colour. Other messages use the
            // layout's default colour.
            holder.mChatTextView.setTextColor(mDefaultTextColors);
            if (message.type == SocketUtils.Type.TYPE_PRIVATE_CHAT) {
                // The anchor colour wins over the self colour when both flags are set.
                if (message.fromIsAnchor) {
                    holder.mChatTextView.setTextColor(mActivity.getResources().getColor(R.color.anchor_room_current_anchor_say));
                } else if (message.myself) {
                    holder.mChatTextView.setTextColor(mActivity.getResources().getColor(R.color.anchor_room_current_user_say));
                }
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            RelativeLayout.LayoutParams nameParam = (RelativeLayout.LayoutParams) holder.mChatNameTextView.getLayoutParams();

            // Both widths are measured in pixels with each view's own paint. The name width
            // includes its left and right margins.
            int messageTextSize = (int) holder.mChatTextView.getPaint().measureText(message.message);

            int nameTextSize = (int) holder.mChatNameTextView.getPaint().measureText(message.fromName) + nameParam.leftMargin + nameParam.rightMargin;

            ViewGroup listView = (ViewGroup) mMainView.getParent();
            Console.debug("chatdebug", "message:" + message.message + "\r\n fromName:" + message.fromName + "\r\n messageTextSize:" + messageTextSize + "\r\n nameTextSize:" + nameTextSize + "listview.getWidth() = " + listView.getWidth());
            // Compares the combined width with the width of the fragment view's parent. For
            // example, a 300px message and a 120px name fit beside each other in 480px, but go
            // below in 400px.
            if (messageTextSize + nameTextSize < listView.getWidth()) {
                params.addRule(RelativeLayout.RIGHT_OF, holder.mChatNameTextView.getId());
            } else {
                params.addRule(RelativeLayout.BELOW, holder.mChatNameTextView.getId());
                params.addRule(RelativeLayout.ALIGN_LEFT, holder.mChatNameTextView.getId());
                // This changes the name view's existing params in place, so the rule stays on a
                // recycled holder.
                nameParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            holder.mChatTextView.setLayoutParams(params);

            holder.mChatTextView.setText(message.formatChatMessage());
            holder.mChatNameTextView.setText(message.fromName);
            // The name text is set, but the name view is hidden on every bind.
            holder.mChatNameTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps a reference to the activity's list rather than its own list, so changes made elsewhere
     * show after notifyDataSetChanged.
     */
    class ContactsHistoryAdapter extends BaseAdapter {

        List<ChatterBeanWithImage> mChaterBeanWithImageList;

        public ContactsHistoryAdapter(List<ChatterBeanWithImage> chaterBeanWithImageList) {
            mChaterBeanWithImageList = chaterBeanWithImageList;
        }


        @Override
        public int getCount() {
            // A null list shows as empty.
            return mChaterBeanWithImageList != null ? mChaterBeanWithImageList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mChaterBeanWithImageList != null ? mChaterBeanWithImageList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HoldView holdView;
            // Rows are recycled: the holder is made once per inflated view and then read back from
            // its tag.
            if (view == null) {
                holdView = new HoldView();
                view = View.inflate(mActivity, R.layout.anchor_room_private_chat_history_pop_item, null);
                holdView.mHeadImage = (SimpleDraweeView) view.findViewById(R.id.head_image);
                holdView.mName = (TextView) view.findViewById(R.id.name);
                view.setTag(holdView);
            } else {
                holdView = (HoldView) view.getTag();
            }
            final ChatterBeanWithImage chat = mChaterBeanWithImageList.get(i);
            ImageLoader.loadImage(holdView.mHeadImage, chat.mHeadImageUrl);
            holdView.mName.setText(chat.name);
            // A new listener is set on each bind for this row's partner. A tap closes the pop
            // without animation, expands the input, shows the name, moves the partner to the front
            // (removing it by equality first), and makes it the recipient. The recipient is set
            // only when the activity's list is non-null.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AnchorRoomActivity) mActivity).mContactsHistoryPop.closeWithoutAnim();
                    showFullScreenDialog();
                    showToChater(chat.name);
                    if (((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList != null) {
                        ((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList.remove(chat);
                        ((AnchorRoomActivity) mActivity).mRecentPrivateChatChaterList.add(0, chat);
                        if (mContactsHistoryAdapter != null) {
                            mContactsHistoryAdapter.notifyDataSetChanged();
                        }
                        saveDataForSendBtn(chat);
                    }
                }
            });

            return view;
        }

        /**
         * Caches a row's head image and name views so recycled rows skip findViewById.
         */
        class HoldView {
            SimpleDraweeView mHeadImage;
            TextView mName;
        }
    }
}
