/*
 * Shows one clip post with its comment list and lets the user add, reply to and delete comments,
 * returning the post to the caller on back. initialData reads the feed id from the launching
 * Intent and starts ClipsFeedTask. Each async task posts its result to mHandler under one of the
 * HANDLE_* codes, and the handler then updates mFeedBean, the header manager and the adapter. The
 * header view and CommentsAdapter are attached once, after the first successful feed load, so the
 * comment methods expect mFeedBean and mAdapter to be set. A sent comment is inserted locally at
 * once and later swapped for the server's copy, and a delayed message re-enables sending after
 * five seconds.
 */
package com.qualator.global.briretix.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.ClipsCommentTask;
import com.qualator.global.briretix.asyn.impl.ClipsFeedTask;
import com.qualator.global.briretix.asyn.impl.ClipsSendCommentTask;
import com.qualator.global.briretix.asyn.impl.DeleteCommentTask;
import com.qualator.global.briretix.asyn.impl.UserInfoTask;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.ClipsFeedBean;
import com.qualator.global.briretix.bean.SendCommentBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.TextUtil;
import com.qualator.global.briretix.tools.UserTools;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.manager.AnchorRoomManager;
import com.qualator.global.briretix.ui.manager.ChatManager;
import com.qualator.global.briretix.ui.manager.ClipsKeyboardManager;
import com.qualator.global.briretix.ui.manager.ClipsManager;
import com.qualator.global.briretix.ui.manager.FeedHeadManager;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.widget.BrireTixTitleBar;
import com.qualator.global.briretix.widget.ResizeRelativeLayout;
import com.qualator.global.briretix.widget.unit.FormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 动态详情
 */
public class ClipsFeedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the start time; launch writes it and initialData reads it and passes it
     * to ClipsFeedTask.
     */
    private static final String INTENT_COMMENT_STARTTIME = "start_time";
    /**
     * Page size for each load-more request, kept as a string because ClipsCommentTask takes string
     * parameters.
     */
    private static final String REQUEST_COMMENT_COUNT = "10";
    /**
     * Message codes: each task is given one code, and mHandler switches on msg.what to route the
     * result.
     */
    private static final int HANDLE_CLIPS_FEED = 1;
    private static final int HANDLE_CLIPS_COMMENT = 2;
    private static final int HANDLE_UISERINFO_REFRESH = 3;
    private static final int HANDLE_DELETE_COMMENT = 4;
    private static final int HANDLE_SEND_COMMENT = 5;
    private static final int HANDLE_COMMENT_LIMIT = 6;
    /**
     * After a send, HANDLE_COMMENT_LIMIT is posted this many milliseconds later to clear
     * mCanSendComment.
     */
    private static final long COMMENT_LIMIT_TIME = 5000L;// 限制评论发送时间发间隔

    private BrireTixTitleBar mTitleBar;
    private ListView mListView;
    private View mHeadView;
    private EditText mInputText;
    private Button mSendButton;
    private View mControlView;

    /**
     * Null until HANDLE_CLIPS_FEED delivers a bean with errorCode 0; most comment actions
     * dereference it.
     */
    public ClipsFeedBean mFeedBean;

    private ClipsKeyboardManager mKeyboardManager;
    private FeedHeadManager mHeadManager;

    private String mFeedId;
    /**
     * Number of load-more pages received; loadMore asks for mPage + 1, and the value is also sent
     * with each new comment.
     */
    private int mPage;
    /**
     * Taken from the "intent_params" extra; when true, showContent opens the comment input as soon
     * as the feed loads.
     */
    private boolean mIsComment;
    private BrireTixPreferences mPreferences;
    private CommentsAdapter mAdapter;
    /**
     * Refreshed on every onResume and compared against each comment's fromUserId to decide whether
     * its delete icon appears.
     */
    private long mUserId;
    private String mStartTime;
    /**
     * Holds the comment whose deletion is in flight, so the handler can remove that exact object
     * once the server confirms; cleared afterwards.
     */
    private ClipsFeedBean.ClipsComment mDeleteComment;
    private boolean mCanSendComment = true; // 用于标示是否可以发送评论，有时间控制

    /**
     * Single receiver for every task result; a null msg.obj is treated as a network error and
     * shown with the http_error toast.
     */
    private BaseHandler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_CLIPS_FEED:
                    dismissLoadingDialog();
                    // The initial load has nothing to fall back on, so a failed or rejected
                    // response closes the screen.
                    if (msg.obj == null) {
                        Toast.makeText(ClipsFeedActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        ClipsFeedBean info = (ClipsFeedBean) msg.obj;
                        if (info.errorCode == 0) {
                            mFeedBean = info;
                            // The header gets the clip data before showContent attaches it to the
                            // list.
                            mHeadManager.setData(mFeedBean.clips);
                            showContent();
                        } else {
                            Toast.makeText(ClipsFeedActivity.this, info.errorMessage, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                    break;
                case HANDLE_CLIPS_COMMENT:
                    mHeadManager.dismissLoading();
                    if (msg.obj == null) {
                        Toast.makeText(ClipsFeedActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                    } else {
                        ClipsFeedBean info = (ClipsFeedBean) msg.obj;
                        if (info.errorCode == 0) {
                            // Only a non-empty page updates the list and advances mPage; an empty
                            // page leaves mPage unchanged, so the next loadMore asks for the same
                            // page number again.
                            if (info.comments != null && info.comments.commentsContent != null && info.comments.commentsContent.size() > 0) {
                                if (mFeedBean.comments.commentsContent == null) {
                                    mFeedBean.comments.commentsContent = new ArrayList<ClipsFeedBean.ClipsComment>();
                                }
                                // The received page is stored in the feed bean and the adapter is
                                // pointed at that same list object, so both keep sharing one list.
                                mFeedBean.comments.commentsContent = info.comments.commentsContent;
                                mPage++;
                                mAdapter.mList = mFeedBean.comments.commentsContent;
                                mAdapter.notifyDataSetChanged();
                            }
                            // After any successful reply the load-more control is hidden.
                            mHeadManager.dismissLoadMore();
                        } else {
                            Toast.makeText(ClipsFeedActivity.this, info.errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case HANDLE_UISERINFO_REFRESH:
                    if (msg.obj != null) {
                        UserInfoBean userInfo = (UserInfoBean) msg.obj;
                        if (userInfo.errorCode == 0) {
                            // The stored name and head URL are what onClick copies into each new
                            // local comment as fromName and headImage.
                            BrireTixPreferences p = BrireTixPreferences.getInstance();
                            p.setName(userInfo.name);
                            p.setHeadUrl(userInfo.headImage);
                        }
                    }
                    break;
                case HANDLE_DELETE_COMMENT:
                    dismissLoadingDialog();
                    if (msg.obj == null) {
                        Toast.makeText(ClipsFeedActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                    } else {
                        BaseBean bean = (BaseBean) msg.obj;
                        if (bean.errorCode == 0) {
                            if (null != mAdapter) {
                                if (mAdapter.mList != null) {
                                    // Removes the comment captured when the delete dialog was
                                    // confirmed, then redraws.
                                    mAdapter.mList.remove(mDeleteComment);
                                    mAdapter.notifyDataSetChanged();
                                    mDeleteComment = null;
                                }
                            }
                            try {
                                // Example: commentNum "3" becomes "2"; "0" gives -1, which is
                                // clamped to 0; a non-numeric count throws, is logged, and the
                                // count stays as it was.
                                int commentCount = Integer.parseInt(mFeedBean.clips.commentNum) - 1;
                                commentCount = commentCount <= 0 ? 0 : commentCount;
                                mFeedBean.clips.commentNum = String.valueOf(commentCount);
                                mHeadManager.setCommentCount(Integer.parseInt(mFeedBean.clips.commentNum));
                            } catch (Exception e) {
                                Console.printThrowable(e);
                            }
                            Toast.makeText(ClipsFeedActivity.this, R.string.delete_success, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ClipsFeedActivity.this, bean.errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case HANDLE_SEND_COMMENT:
                    if (msg.obj != null) {
                        SendCommentBean result = (SendCommentBean) msg.obj;
                        if (mAdapter != null && null != mAdapter.mList) {
                            // result.local is the placeholder comment handed to
                            // ClipsSendCommentTask; it is found with indexOf and replaced by the
                            // server's comment. If it is no longer in the list, nothing changes.
                            int index = mAdapter.mList.indexOf(result.local);
                            if (-1 != index) {
                                mAdapter.mList.set(index, result.comment);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case HANDLE_COMMENT_LIMIT: // 取消限制
                    mCanSendComment = true;
                    break;
            }
        }
    };

    /**
     * Same as the four-argument launch with an empty start time.
     */
    public static void launch(Activity activity, String feedId, boolean isComment) {
        launch(activity, feedId, isComment, "");
    }

    /**
     * Started for result with request code 1; back() sends the clip back under "intent_data".
     */
    public static void launch(Activity activity, String feedId, boolean isComment, String startTime) {
        Intent intent = new Intent(activity, ClipsFeedActivity.class);
        intent.putExtra("intent_data", feedId);
        intent.putExtra("intent_params", isComment);
        intent.putExtra(INTENT_COMMENT_STARTTIME, startTime);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * The header count is 0 only before the first call, so the body runs once and later calls do
     * nothing.
     */
    private void showContent() {
        if (0 == mListView.getHeaderViewsCount()) {
            mListView.addHeaderView(mHeadView);
            mAdapter = new CommentsAdapter(mFeedBean.comments.commentsContent);
            mListView.setAdapter(mAdapter);
            if (mIsComment) {
                clickComment();
            }
            // The load-more control is hidden when there are no comments, when the server's isMore
            // flag is "0", or when the list is empty.
            if (mFeedBean.comments.commentsContent == null || "0".equals(mFeedBean.comments.isMore) || mFeedBean.comments.commentsContent.size() == 0) {
                mHeadManager.dismissLoadMore();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment:
                if (LoginManager.checkLogin(this)) {
                    // The input is passed through TextUtil.replaceLineBreak before the emptiness
                    // check, so that processed text is what gets sent.
                    String comment = TextUtil.replaceLineBreak(mInputText.getText().toString());
                    if (!TextUtils.isEmpty(comment)) {
                        // While the five-second limit is active, a non-empty send only shows a
                        // toast; the input keeps its text.
                        if (!mCanSendComment) {
                            Toast.makeText(this, R.string.clips_comment_limit, Toast.LENGTH_LONG).show();
                            break;
                        }
                        AnchorRoomManager.hideInput(this, mInputText);
                        mInputText.setText("");
                        // Builds a local placeholder from the current user's stored profile. The
                        // timeUnit "000" and timeValue "0" are what ClipsManager.getTimeContent
                        // receives for this row until the server copy replaces it.
                        ClipsFeedBean.ClipsComment commentBean = new ClipsFeedBean.ClipsComment();
                        commentBean.content = comment;
                        commentBean.fromName = mPreferences.getName();
                        commentBean.fromUserId = String.valueOf(mPreferences.getUserId());
                        commentBean.headImage = mPreferences.getHeadUrl();
                        commentBean.timeUnit = "000";
                        commentBean.timeValue = "0";
                        // The tag is set by sendTo when replying to another user's comment. With
                        // no tag, as comment() leaves it, the comment is addressed to the post
                        // author.
                        if (mInputText.getTag() != null) {
                            ClipsFeedBean.ClipsComment toBean = (ClipsFeedBean.ClipsComment) mInputText.getTag();
                            commentBean.toName = toBean.fromName;
                            commentBean.toUserId = toBean.fromUserId;
                        } else {
                            commentBean.toUserId = mFeedBean.clips.authorId;
                        }
                        // Inserted at index 0; because getView shows the list in reverse, index 0
                        // appears as the last row.
                        mFeedBean.comments.commentsContent.add(0, commentBean);
                        mAdapter.mList = mFeedBean.comments.commentsContent;
                        mAdapter.notifyDataSetChanged();
                        // The header occupies list position 0, so getCount() is the list position
                        // of the last adapter row, where the new comment appears. Example: with 4
                        // comments, selection 4 shows adapter row 3.
                        mListView.setSelection(mAdapter.getCount());
                        try {
                            // Example: "4" becomes "5"; a non-numeric count is logged and left
                            // unchanged.
                            mFeedBean.clips.commentNum = String.valueOf(Integer.parseInt(mFeedBean.clips.commentNum) + 1);
                            mHeadManager.setCommentCount(Integer.parseInt(mFeedBean.clips.commentNum));
                        } catch (Exception e) {
                            Console.printThrowable(e);
                        }
                        // The throttle starts only after a comment is actually issued, not when a
                        // send is rejected or empty.
                        mCanSendComment = false;
                        mHandler.sendEmptyMessageDelayed(HANDLE_COMMENT_LIMIT, COMMENT_LIMIT_TIME);
                        // Sends feed id, target user id, current page and text; commentBean goes
                        // along so it returns as result.local for the replacement in
                        // HANDLE_SEND_COMMENT.
                        new ClipsSendCommentTask(HANDLE_SEND_COMMENT, mHandler, commentBean).execute(
                                mFeedBean.clips.feedId, commentBean.toUserId, String.valueOf(mPage), comment);
                    }
                }
                break;
            case R.id.view_control_input:
                // The overlay is shown only while the keyboard is up, and tapping it hides the
                // keyboard.
                if (mKeyboardManager.isKeyboardShowing()) {
                    AnchorRoomManager.hideInput(this, mInputText);
                }
                break;
        }
    }

    /**
     * Schedules the input to open after 300 ms and a scroll to the last comment after 500 ms, then
     * resets the reply target at once through comment().
     */
    public void clickComment() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ClipsManager.showInput(mInputText);
                timer.cancel();
            }
        }, 300);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With a single comment the selection is 0, so no scroll happens.
                int selection = mAdapter.getCount() - 1;
                if (selection > 0) {
                    mListView.setSelection(selection);
                }
            }
        }, 500);
        comment();
    }

    /**
     * Clears any reply target so the next send goes to the post author, and shows the author's
     * nickname in the hint; does nothing before the feed loads.
     */
    public void comment() {
        if (null != mFeedBean) {
            mInputText.setTag(null);
            mInputText.setHint(String.format(getString(R.string.clips_comment_to_sth_hint), mFeedBean.clips.nickName));
        }
    }

    /**
     * Shows comments newest-last by reading mList in reverse. mList is the same list as
     * mFeedBean.comments.commentsContent, so changes through either need notifyDataSetChanged.
     */
    private class CommentsAdapter extends BaseAdapter {
        public List<ClipsFeedBean.ClipsComment> mList;

        private LayoutInflater mLayoutInflater;

        public CommentsAdapter(ArrayList<ClipsFeedBean.ClipsComment> list) {
            mList = list;
            mLayoutInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // A null list shows zero rows instead of failing.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convert, ViewGroup parent) {
            Holder holder;
            // New rows cache their child views in a Holder stored as the view tag; recycled rows
            // reuse it.
            if (convert == null) {
                holder = new Holder();
                convert = mLayoutInflater.inflate(R.layout.sns_clips_comment_item, parent, false);
                holder.userHead = (SimpleDraweeView) convert.findViewById(R.id.clips_user_head);
                holder.userName = (TextView) convert.findViewById(R.id.clips_user_name);
                holder.releaseTime = (TextView) convert.findViewById(R.id.clips_release_time);
                holder.releaseContent = (TextView) convert.findViewById(R.id.clips_release_content);
                holder.delete = (ImageView) convert.findViewById(R.id.btn_delete);
                convert.setTag(holder);
            } else {
                holder = (Holder) convert.getTag();
            }
            // comments are displayed in reverse order of the list
            final ClipsFeedBean.ClipsComment comment = mList.get(mList.size() - 1 - position);
            if (null != comment) {
                ImageLoader.loadImage(holder.userHead, comment.headImage);
                holder.userName.setText(comment.fromName);
                // A recycled row's previous spanned text is handed to ChatManager.recyleGif before
                // it is replaced.
                CharSequence spann = holder.releaseContent.getText();
                if (spann != null && spann instanceof Spanned && spann.length() > 0) {
                    ChatManager.recyleGif((Spanned) spann);
                }
                SpannableStringBuilder spannableStringBuilder;
                // Plain content is shown when there is no reply name or when the target is the
                // post author. Otherwise the reply format string is filled and its first
                // toName.length() + 5 characters are bolded, for example 8 for a three-letter
                // name.
                if (TextUtils.isEmpty(comment.toName) || comment.toUserId.equals(mFeedBean.clips.authorId)) {
                    spannableStringBuilder = new SpannableStringBuilder(
                            FormatUtils.matchChatFace(ClipsFeedActivity.this, comment.content));
                } else {
                    String commentText = String.format(getResources().getString(R.string.clips_comment_to_sth), comment.toName, comment.content);
                    SpannableString sp = new SpannableString(FormatUtils.matchChatFace(ClipsFeedActivity.this, commentText));
                    sp.setSpan(new StyleSpan(Typeface.BOLD), 0, comment.toName.length() + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStringBuilder = new SpannableStringBuilder(sp);
                }
                holder.releaseContent.setText(spannableStringBuilder);
                // The new text is handed to ChatManager.checkGifAndSetCallBack together with the
                // TextView.
                ChatManager.checkGifAndSetCallBack(spannableStringBuilder, holder.releaseContent);
                // Tapping a comment's text starts a reply to its author through sendTo.
                holder.releaseContent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sendTo(position, comment);
                    }
                });
                holder.userHead.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A non-numeric fromUserId leaves userId at 0 for the profile launch.
                        int userId = 0;
                        try {
                            userId = Integer.parseInt(comment.fromUserId);
                        } catch (Exception e) {
                        }
                        ChaterBean chaterBean = new ChaterBean(userId, comment.fromName, 0L);
                        HomePageNewActivity.launch(ClipsFeedActivity.this, chaterBean);
                    }
                });
                holder.releaseTime.setText(ClipsManager.getTimeContent(ClipsFeedActivity.this, comment.timeUnit, comment.timeValue));
                // Only the logged-in user's own comments get a delete icon; the else branch hides
                // it again because rows are recycled.
                if (comment.fromUserId.equals(String.valueOf(mUserId))) {
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ClipsFeedActivity.this);
                            builder.setMessage(R.string.delete_comment_message).setTitle(R.string.delete_comment_title)
                                    .setPositiveButton(R.string.delete_delete, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Recorded before the task starts so
                                            // HANDLE_DELETE_COMMENT knows which object to remove.
                                            mDeleteComment = comment;
                                            showLoadingDialog();
                                            new DeleteCommentTask(mHandler, HANDLE_DELETE_COMMENT).execute(comment.feedId, comment.commentId);
                                        }
                                    }).setNegativeButton(R.string.delete_cancel, null).show();
                        }
                    });
                } else {
                    holder.delete.setVisibility(View.GONE);
                }
            }
            return convert;
        }

        /**
         * Holds the row's child views, kept in the row's tag.
         */
        public class Holder {
            SimpleDraweeView userHead;
            TextView userName;
            TextView releaseTime;
            TextView releaseContent;
            ImageView delete;
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_sns_clips_feed);
    }

    @Override
    protected void initialView() {
        mTitleBar = (BrireTixTitleBar) findViewById(R.id.clips_title_bar);
        mListView = (ListView) findViewById(R.id.listview_feed);
        mInputText = (EditText) findViewById(R.id.edittext_comment);
        mSendButton = (Button) findViewById(R.id.btn_comment);
        mControlView = findViewById(R.id.view_control_input);

        // Inflated with the list as parent for layout params but not attached; showContent adds it
        // as a header.
        mHeadView = getLayoutInflater().inflate(R.layout.sns_clips_feed_listhead, mListView, false);
        mHeadManager = new FeedHeadManager(this);
        mHeadManager.initHeadView(mHeadView);

        // Watches the root ResizeRelativeLayout, and setListener maps keyboard show and hide onto
        // the overlay's visibility.
        mKeyboardManager = new ClipsKeyboardManager((ResizeRelativeLayout) findViewById(R.id.main_layout));
    }

    @Override
    protected void initialData() {
        // The keyboard is kept hidden on entry; initialData finishes the screen if there is no
        // Intent.
        hideKeyboard();
        if (null != getIntent()) {
            Intent intent = getIntent();
            mFeedId = intent.getStringExtra("intent_data");
            mIsComment = intent.getBooleanExtra("intent_params", false);
            mStartTime = intent.getStringExtra(INTENT_COMMENT_STARTTIME);
            mPreferences = BrireTixPreferences.getInstance();
            // This dialog is dismissed in the HANDLE_CLIPS_FEED case, on success or failure.
            showLoadingDialog(true);
            new ClipsFeedTask(mHandler, HANDLE_CLIPS_FEED).execute(mFeedId, mStartTime);
        } else {
            finish();
        }
    }

    public void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void showControlView() {
        // Shows the tap-to-dismiss overlay through the handler once the keyboard is reported
        // shown.
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                mControlView.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    public void dismissControlView() {
        mControlView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so a login made elsewhere is picked up; 0 skips the profile
        // refresh.
        mUserId = BrireTixPreferences.getInstance().getUserId();
        if (0 != mUserId) {
            // A cached user with errorCode 0 is fed straight into the handler's refresh case;
            // otherwise UserInfoTask fetches it.
            UserInfoBean userInfoBean = UserTools.getUser();
            if (userInfoBean.errorCode == 0) {
                mHandler.handle(HANDLE_UISERINFO_REFRESH, userInfoBean);
            } else {
                new UserInfoTask(mHandler, HANDLE_UISERINFO_REFRESH).execute(String.valueOf(mUserId));
            }
        }
        if (null != mAdapter) {
            // Redraws rows so delete icons follow the current mUserId.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {
        mSendButton.setOnClickListener(this);
        mControlView.setOnClickListener(this);
        // The send button's colour switches between the enabled and idle colours as the input
        // becomes non-empty or empty.
        mInputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = mInputText.getText().toString();
                if (!TextUtils.isEmpty(content) && content.length() > 0) {
                    mSendButton.setTextColor(getResources().getColor(R.color.home_menu_text_enable));
                } else {
                    mSendButton.setTextColor(getResources().getColor(R.color.clips_release_time));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTitleBar.setCallBack(new BrireTixTitleBar.CallBack() {
            @Override
            public void onSettingBtn() {
            }

            @Override
            public void onBackBtn() {
                back();
            }
        });
        // Keyboard visibility drives the overlay: shown when the keyboard opens, hidden when it
        // closes.
        mKeyboardManager.setOnKeyboardChangedListener(new ClipsKeyboardManager.OnKeyboardChangedListener() {

            @Override
            public void onShow() {
                showControlView();
            }

            @Override
            public void onDissmiss() {
                dismissControlView();
            }
        });
    }

    /**
     * Always opens the input. Replying to one's own comment leaves the existing tag and hint
     * unchanged, so the comment keeps its previous target.
     */
    public void sendTo(int position, ClipsFeedBean.ClipsComment comment) {
        ClipsManager.showInput(mInputText);
        if (!String.valueOf(mPreferences.getUserId()).equals(comment.fromUserId)) {
            mInputText.setTag(comment);
            mInputText.setHint(String.format(getString(R.string.clips_comment_to_sth_hint), comment.fromName));
        }

    }

    /**
     * Needs mFeedBean to be loaded. Asks for page mPage + 1 of REQUEST_COMMENT_COUNT comments,
     * using the requestTime from the initial load; the result arrives as HANDLE_CLIPS_COMMENT.
     */
    public void loadMore() {
        mHeadManager.showLoading();
        new ClipsCommentTask(mHandler, HANDLE_CLIPS_COMMENT).execute(mFeedBean.clips.feedId, mFeedBean.comments.requestTime,
                REQUEST_COMMENT_COUNT, String.valueOf(mPage + 1));
    }

    /**
     * Sets the result before finishing so the caller receives the updated clip.
     */
    @Override
    public void onBackPressed() {
        back();
        finish();
    }

    /**
     * Returns the clip, including any changed commentNum, with RESULT_OK; if the feed never
     * loaded, no result is set.
     */
    private void back() {
        if (null != mFeedBean && null != mFeedBean.clips) {
            Intent result = new Intent();
            result.putExtra("intent_data", mFeedBean.clips);
            setResult(RESULT_OK, result);
        }
    }
}
