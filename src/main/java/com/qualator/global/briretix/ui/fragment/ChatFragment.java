/*
 * Abstract base for a chat list fragment hosted by AnchorRoomActivity, sharing one synchronized
 * message list between a ListView adapter and a RecyclerView adapter. Incoming socket messages go
 * through pushMessage, which drops this device's own echoes and empty text, converts face codes
 * with FormatUtils, and hands survivors to the subclass's addMessage. Outgoing messages are built
 * from the host activity's user, room and anchor fields, then emitted through its socket manager
 * and UI handler. mActivity is set only in onActivityCreated, and most methods cast it to
 * AnchorRoomActivity, so they must run after that callback.
 */
package com.qualator.global.briretix.ui.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.socket.SocketUtils;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.message.ActorChatMessage;
import com.qualator.global.briretix.message.ChatMessage;
import com.qualator.global.briretix.message.GiftMessage;
import com.qualator.global.briretix.message.OneToOneActorChatMessage;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.manager.ChatManager;
import com.qualator.global.briretix.ui.manager.InputViewManager;
import com.qualator.global.briretix.widget.GifSpanTextView;
import com.qualator.global.briretix.widget.unit.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChatFragment extends Fragment implements InputViewManager.KeyBoardHiddenListener {
    private static final String TAG = "ChatFragment";
    public static final int HANDLE_FIRST_SPEAK = 2;
    public static final int MAX_MESSAGE_COUNT = 100;
    public static final int PRIVATE_EXCEED_REMOVE_INDEX = 0;
    public static final int PUBLIC_EXCEED_REMOVE_INDEX = 1;
    public Activity mActivity;
    public View mMainView;
    public RecyclerView mChatListView;
    public boolean mIsFirstRequst;
    /**
     * Backing store for both adapters; pushMessage locks the adapter object rather than this list,
     * so the list's own synchronization is what protects single add, remove and set calls.
     */
    public List<ChatMessage> mChatHistory = Collections.synchronizedList(new ArrayList<ChatMessage>());
    public boolean isShadeShow = false;

    private Handler handler = new Handler();
    private IOnTouchListener mChatListTouchListener;

    /**
     * Handles the reply to the first-speak request: the request flag is cleared whatever the
     * outcome, and the first-speak id is recorded only when msg.obj is a BaseBean with errorCode
     * 0.
     */
    public BaseHandler mHandler = new BaseHandler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case HANDLE_FIRST_SPEAK:
                mIsFirstRequst = false;
                if(null != msg.obj && ((BaseBean)msg.obj).errorCode == 0) {
                    BrireTixPreferences.getInstance().setFirstSpeakId();
                }
                break;
            }
        };
    };

    public boolean isAnn(ChatMessage msg) {
        return msg.formatType == SocketUtils.Type.TYPE_ANN;
    }

    /**
     * Returns false only for a server echo of a message this device sent: not flagged myself,
     * sender id equal to the current user id, and device id matching case-insensitively. Example:
     * user 42 on device "abc" receives fromId 42 with deviceId "ABC", which gives false; the same
     * user on another device gives true, and a locally built message (myself true) always gives
     * true.
     */
    public boolean isNotMyself(ChatMessage msg) {
        Console.error("ljnalex","message.deviceId = "+msg.deviceId+"\r\n getActivity = "+mActivity+"\r\n message.fromId = "+msg.fromId+"\r\n BrireTixHttpApi.device_id = "+ BrireTixHttpApi.device_id);
        boolean flag = true;
        long myId = ((AnchorRoomActivity)mActivity).mUserId;
        if(!msg.myself && myId == msg.fromId) { // 此消息是本人发送，则进行deviceid比较，如果相同则为本人，不添加；如果不是本人则添加到界面
            if(BrireTixHttpApi.device_id.equalsIgnoreCase(msg.deviceId)) { // 设备信息一致，为此用户本人，不进行消息添加
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Batch path used for history lists; returns silently until the subclass supplies an adapter,
     * and locks it so batches and single pushes do not interleave.
     */
    public void pushMessage(List<ChatMessage> msgList) {
        if(getAdapter() == null) {
            return;
        }
        else {
            synchronized(getAdapter()) {
                int lenth = msgList.size();
                for(int i = 0; i < lenth; i++) {
                    ChatMessage msg = msgList.get(i);
                    // Messages whose converted text is empty are skipped entirely; otherwise the
                    // text is replaced by the plain String of the converted result, which keeps no
                    // spans.
                    CharSequence spannedStr = FormatUtils.matchChatFace(mActivity, msg.message);
                    if(TextUtils.isEmpty(spannedStr)) {
                        continue;
                    }
                    else {
                        msg.message = spannedStr.toString();
                        // Announcements bypass the own-echo check; other messages pass only when
                        // isNotMyself is true.
                        if(isAnn(msg) || isNotMyself(msg)) {
                            checkChatAndSetOnClick(msg);
                            addMessage(msg);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only ActorChatMessage instances get a click listener, and ChatPopWindowOnClickListener's
     * onClick does nothing here.
     */
    private void checkChatAndSetOnClick(ChatMessage msg) {
        if(msg instanceof ActorChatMessage) {
            ((ActorChatMessage)msg).setOnClickListener(new ChatPopWindowOnClickListener());
        }
    }

    /**
     * On an empty list the message is appended instead, because set on an index of an empty list
     * would throw.
     */
    private void setMessage(ChatMessage msg, int index) {
        if(getAdapter().getItemCount() == 0) {
            addMessage(msg);
        }
        else {
            getAdapter().setItem(index, msg);
        }
    }

    public class ChatPopWindowOnClickListener implements ActorChatMessage.ChaterOnClickListener {
        public void onClick(ChaterBean userInfo) {
        }
    }
    
    /**
     * Single-message path: gift messages skip text conversion, enter messages skip conversion but
     * are dropped when their formatType is an announcement, and all other messages are dropped
     * when their converted text is empty.
     */
    public void pushMessage(ChatMessage msg) {
        if(getAdapter() == null) {
            return;
        }
        else {
            synchronized(getAdapter()) {
                if(!isAnn(msg) && !isNotMyself(msg)) {
                    return;
                }
                else {
                    if(!(msg instanceof GiftMessage)) {
                        boolean check1 = SocketUtils.Type.TYPE_ENTER != msg.type;
                        if(check1) {
                            CharSequence spannedStr = FormatUtils.matchChatFace(mActivity, msg.message);
                            if(TextUtils.isEmpty(spannedStr)) {
                                return;
                            }
                            else {
                                msg.message = spannedStr.toString();
                            }
                        }
                        else {
                            // Example: a TYPE_ENTER message with formatType TYPE_ANN passes the
                            // isAnn check above but returns here without being added.
                            check1 = SocketUtils.Type.TYPE_ANN == msg.formatType;
                            if(check1) {
                                return;
                            }
                        }
                    }
                    addMessage(msg);
                }
            }
        }
    }

    /**
     * Builds a room or private chat message addressed to the anchor: toType 2 gives "client", any
     * other value gives "room", and both toClientId and toUserId take the anchor's user id. myself
     * is true, so isNotMyself keeps it if it is pushed back into the list.
     */
    public ActorChatMessage getSendMessageFromLocal(int toType, CharSequence text) {
        AnchorRoomActivity activity = ((AnchorRoomActivity)mActivity);
        ActorChatMessage message = new ActorChatMessage(activity, activity.mUserId, activity.mName);
        message.toType = toType == 2 ? "client" : "room";
        message.toRoomId = activity.mRoomId;
        message.fromId = activity.mUserId;
        message.fromName = activity.mName;
        message.fromClientId = activity.mClientId;
        message.toClientId = activity.mRoom.anchor.userId;
        message.toName = null;
        message.toUserId = activity.mRoom.anchor.userId;
        message.message = text.toString();
        message.myself = true;
        message.headImage = BrireTixPreferences.getInstance().getHeadUrl();
        // The type is derived last, from the message after its other fields have been filled.
        message.type = ChatManager.checkChatMessageType(message);
        message.isVip = activity.isVip;
        message.isVipAndIcon = activity.isVipAndIcon;
        return message;
    }

    /**
     * Sends over the socket first, then routes the same message through the activity's UI handler
     * keyed by its type.
     */
    public void sendMessage(ActorChatMessage msg) {
        AnchorRoomActivity activity = ((AnchorRoomActivity)mActivity);
        activity.mSocketManager.emitChat(msg);
        activity.mUIHandler.handle(msg.type, msg);
    }

    /**
     * The scroll is posted 200 ms later on the fragment's own Handler rather than run immediately.
     */
    public void hideInput() {
        handler.postDelayed(new Runnable() {
            public void run() {
                scrollToBottom();
            }
        }, 200);
    }

    /**
     * mActivity stays null until this callback, so push and send calls made earlier fail on the
     * cast or the null.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    public abstract void addMessage(ChatMessage msg);

    public abstract void onPageSelected();

    public void closeInput() {

    }

    /**
     * One-to-one variant: the recipient comes from info, and a null info yields ids of 0 and an
     * empty name instead of failing.
     */
    public OneToOneActorChatMessage getSendMessageFromLocal(int toType, ChaterBean info, CharSequence text) {
        AnchorRoomActivity activity = ((AnchorRoomActivity)mActivity);
        OneToOneActorChatMessage message = new OneToOneActorChatMessage(activity, activity.mUserId, activity.mName);
        message.toType = toType == 2 ? "client" : "room";
        message.toRoomId = activity.mRoomId;
        message.fromId = activity.mUserId;
        message.fromName = activity.mName;
        message.fromClientId = activity.mClientId;
        message.toClientId = info == null ? 0L : info.clientId;
        message.toName = info == null ? "" : info.name;
        message.toUserId = info  == null ? 0L : info.userId;
        message.message = text.toString();
        message.myself = true;
        message.headImage = BrireTixPreferences.getInstance().getHeadUrl();
        message.type = ChatManager.checkChatMessageType(message);
        message.isVip = activity.isVip;
        message.isVipAndIcon = activity.isVipAndIcon;
        return message;
    }

    public abstract ChatViewAdapter getAdapter();

    public abstract void showInput();

    /**
     * Both the view and the adapter may still be null before the subclass sets them up, in which
     * case nothing happens.
     */
    public void scrollToBottom() {
        if(mChatListView != null && getAdapter() != null) {
            mChatListView.scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Adds a fixed bottom gap under every item; the dimension is read when the decoration is
     * constructed, which needs the fragment attached to its activity.
     */
    public class ChatItemDecoration extends RecyclerView.ItemDecoration {
        int offset = (int) getResources().getDimension(R.dimen.activity_common_gap_5);

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);

            outRect.set(0, 0, 0, offset);
        }
    }

    /**
     * ListView adapter over the same mChatHistory; its mutators change the list without notifying
     * any observer.
     */
    public class ChatAdapter extends BaseAdapter {
        public ChatAdapter() {
        }

        public int getCount() {
            return mChatHistory.size();
        }

        public Object getItem(int position) {
            return mChatHistory.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }

        public void addItem(ChatMessage item) {
            mChatHistory.add(item);
        }

        public void remove(int index) {
            mChatHistory.remove(index);
        }

        public void setItem(int index, ChatMessage item) {
            mChatHistory.set(index, item);
        }
    }

    /**
     * RecyclerView adapter over mChatHistory; every mutation calls notifyDataSetChanged, and
     * addItem also scrolls to the newest item.
     */
    public class ChatViewAdapter extends RecyclerView.Adapter<ChatViewHolder> {
        /**
         * Passed to each holder at creation, so it must be set before holders are created to reach
         * them.
         */
        private OnChatItemClickListener mOnChatItemClickListener;

        public ChatViewAdapter() {

        }

        @Override
        public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // against the list.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.anchor_room_chat_content_item, null);
            return new ChatViewHolder(view, mOnChatItemClickListener);
        }

        @Override
        public void onBindViewHolder(final ChatViewHolder holder, final int position) {

        }

        @Override
        public int getItemCount() {
            return mChatHistory.size();
        }

        public void setOnItemClickListener(OnChatItemClickListener listener) {
            mOnChatItemClickListener = listener;
        }

        public void addItem(ChatMessage item) {
            mChatHistory.add(item);
            notifyDataSetChanged();
            scrollToBottom();
        }

        public void remove(int index) {
            mChatHistory.remove(index);
            notifyDataSetChanged();
        }

        public void setItem(int index, ChatMessage item) {
            mChatHistory.set(index, item);
            notifyDataSetChanged();
        }
    }

    /**
     * Forwards a click on the whole row to the listener together with the holder's current adapter
     * position.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mMainView;
        public GifSpanTextView mChatTextView;
        public TextView mChatNameTextView;
        public OnChatItemClickListener mOnChatItemClickListener;

        public ChatViewHolder(final View itemView, final OnChatItemClickListener onChatItemClickListener) {
            super(itemView);
            mMainView = itemView;
            mChatTextView = (GifSpanTextView) itemView.findViewById(R.id.chat_content);
            mChatNameTextView = (TextView) itemView.findViewById(R.id.chat_sender_name);
            mOnChatItemClickListener = onChatItemClickListener;
            mMainView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mOnChatItemClickListener != null) {
                mOnChatItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    public interface OnChatItemClickListener {
        public void onItemClick(View view, int pos);
    }

    /**
     * Separates taps from drags: a gesture counts as moved once its vertical distance from the
     * down point exceeds 5 px. Example: down at y=100, moving to 104 is still a tap, while 106
     * marks it moved.
     */
    private class IOnTouchListener implements View.OnTouchListener {
        private float downY;
        private boolean isMoved;

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    isMoved = false;
                    Console.debug(TAG, "onTouch,ACTION_DOWN==========deltaY:" + downY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float touchY = event.getY();
                    if(Math.abs(touchY - downY) > 5) {
                        Console.debug(TAG, "onTouch,ACTION_MOVE==========deltaY:" + downY);
                        isMoved = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Console.debug(TAG, "onTouch,ACTION_UP==========deltaY:" + downY);
                    // On a tap, an open face panel in the popup window is dismissed first and
                    // input is left alone; otherwise input is closed.
                    if(!isMoved) {
                        if(((AnchorRoomActivity)(ChatFragment.this.mActivity)).mAnchorPopWindow != null && ((AnchorRoomActivity)(ChatFragment.this.mActivity)).mAnchorPopWindow.isFaceState()) {
                            ((AnchorRoomActivity)(ChatFragment.this.mActivity)).mAnchorPopWindow.dismissFullScreenDialog();
                            return false;
                        }
                        ChatFragment.this.closeInput();
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the list still scrolls and handles
            // clicks normally.
            return false;
        }
    }

    // 遮罩显示时监听聊天列表的触摸，否则移除监听
    public void onChatShadeShow(boolean show) {
        // A single listener instance is created once and reused each time the shade is shown;
        // mChatListView must already be set, since it is dereferenced either way.
        isShadeShow = show;
        if(show) {
            if(mChatListTouchListener == null) {
                mChatListTouchListener = new IOnTouchListener();
            }
            mChatListView.setOnTouchListener(mChatListTouchListener);
        }
        else {
            mChatListView.setOnTouchListener(null);
        }
    }

}
