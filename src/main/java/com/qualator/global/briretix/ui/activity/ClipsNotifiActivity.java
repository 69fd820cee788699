/*
 * Shows the user's notifications about feed posts, comments and likes, in a list that loads in
 * pages through NotificationTask. Each task posts its result to mHandler with a what code:
 * HANDLE_NOTIFY_MESSAGE for a first load or reload, and HANDLE_NOTIFY_MESSAGE_MORE for appending.
 * initialData starts the first load, the empty-view button reloads, and the footer button appends.
 * mBean holds the accumulated messages and the request time that is sent back with later requests,
 * and the adapter's list is the same object as mBean.messages. Tapping a row opens its feed, and
 * tapping an avatar opens the sender's home page.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.NotificationTask;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.NotificationBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.manager.ClipsManager;

import java.util.List;

public class ClipsNotifiActivity extends BaseActivity implements View.OnClickListener {
    private static final int PAGE_COUNT = 10;
    /**
     * Message codes that tell the handler whether a result replaces the list or extends it.
     */
    private static final int HANDLE_NOTIFY_MESSAGE = 1;
    private static final int HANDLE_NOTIFY_MESSAGE_MORE = 2;

    private ListView mListView;
    private ListNotifiAdapter mAdapter;
    private View mEmptyView;
    private TextView mEmptyButton;
    private View mFootView;
    private TextView mFootMoreButton;
    /**
     * Latest successful full response; null until the first load succeeds, which decides whether
     * errors close the screen.
     */
    private NotificationBean mBean;
    /**
     * Offset sent with load and reload requests; it grows only when an appended page arrives.
     */
    private int mStart;

    private BaseHandler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLE_NOTIFY_MESSAGE:
                dismissLoadingDialog();
                if (msg.obj != null) {
                    NotificationBean bean = (NotificationBean) msg.obj;
                    if (bean.errorCode == 0) {
                        // Keeps the request time from the earlier response on a reload, so later
                        // requests still carry the time from the first successful load.
                        if (mBean != null) {
                            bean.requestTime = mBean.requestTime;
                        }
                        mBean = bean;
                        // A successful but empty result shows the empty view and leaves the list
                        // untouched.
                        if (mBean.messages == null || mBean.messages.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            // The adapter shares mBean.messages, so the addAll in the append
                            // branch appears after notifyDataSetChanged without reassigning.
                            mAdapter.mList = mBean.messages;
                            // The footer is added only once, even across reloads, and before
                            // setAdapter, because some platform versions need footers added before
                            // the adapter is set.
                            if (mListView.getFooterViewsCount() == 0) {
                                mListView.addFooterView(mFootView);
                            }
                            mListView.setAdapter(mAdapter);
                        }
                    } else {
                        Toast.makeText(ClipsNotifiActivity.this, bean.errorMessage, Toast.LENGTH_LONG).show();
                        // A server error closes the screen only if nothing has loaded yet;
                        // otherwise the existing list stays.
                        if (mBean == null) {
                            finish();
                        }
                    }
                } else {
                    // A null result means the request itself failed; it is reported and the screen
                    // closed only when there is no data to show.
                    if (mBean == null) {
                        Toast.makeText(ClipsNotifiActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            case HANDLE_NOTIFY_MESSAGE_MORE:
                dismissLoadingDialog();
                if (msg.obj != null) {
                    NotificationBean bean = (NotificationBean) msg.obj;
                    if (bean.errorCode == 0) {
                        if (bean.messages != null && bean.messages.size() != 0) {
                            // Advances mStart by the size of the page received. For example,
                            // starting at 0, an appended page of 10 messages makes it 10.
                            mStart += bean.messages.size();
                            mBean.messages.addAll(bean.messages);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ClipsNotifiActivity.this, R.string.http_data_null, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ClipsNotifiActivity.this, bean.errorMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ClipsNotifiActivity.this, R.string.http_error, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
            }
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, ClipsNotifiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.sns_clips_notifi_list);
    }

    @Override
    protected void initialView() {
        mListView = (ListView) findViewById(R.id.list_view);
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyButton = (TextView) findViewById(R.id.textview_new);
        mFootView = getLayoutInflater().inflate(R.layout.sns_clips_notifi_list_foot, mListView, false);
        mFootMoreButton = (TextView) mFootView.findViewById(R.id.textview_more);
    }

    @Override
    protected void initialData() {
        mAdapter = new ListNotifiAdapter(this);
        showLoadingDialog(true);
        // The first load sends an empty request time and offset mStart, which is 0 here.
        new NotificationTask(mHandler, HANDLE_NOTIFY_MESSAGE).execute("", String.valueOf(mStart));
    }

    @Override
    protected void setListener() {
        mEmptyButton.setOnClickListener(this);
        mFootMoreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.textview_new:
            showLoadingDialog();
            // A reload sends the stored request time, or an empty string if no load has succeeded
            // yet.
            new NotificationTask(mHandler, HANDLE_NOTIFY_MESSAGE).execute(mBean == null ? "" : String.valueOf(mBean.requestTime), String.valueOf(mStart));
            break;
        case R.id.textview_more:
            showLoadingDialog();
            // The append offset is the number of messages already held. For example, with 20
            // loaded the task is asked for messages starting at "20". The footer is only added
            // after a successful load, so mBean is set whenever this button is reachable.
            int start = mBean.messages != null ? mBean.messages.size() : 0;
            new NotificationTask(mHandler, HANDLE_NOTIFY_MESSAGE_MORE).execute(String.valueOf(mBean.requestTime), String.valueOf(start));
        default:
            break;
        }
    }

    public class ListNotifiAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private List<NotificationBean.NotifyMessage> mList;

        public ListNotifiAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list, before the first successful load, counts as empty.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            View view = convertView;
            // Standard holder pattern: child views are looked up once per inflated row and reused
            // when the ListView recycles it.
            if (view == null) {
                holder = new Holder();
                view = mLayoutInflater.inflate(R.layout.sns_clips_notifi_list_item, parent, false);

                holder.userHead = (SimpleDraweeView) view.findViewById(R.id.clips_user_head);

                holder.userName = (TextView) view.findViewById(R.id.clips_user_name);
                holder.releaseTime = (TextView) view.findViewById(R.id.clips_release_time);
                holder.releaseContent = (TextView) view.findViewById(R.id.clips_release_content);
                holder.notifiIcon = (SimpleDraweeView) view.findViewById(R.id.clips_notifi_icon);
                holder.notifiText = (TextView) view.findViewById(R.id.clips_notifi_text);
                holder.releaseLike = (ImageView) view.findViewById(R.id.clips_release_like);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            final NotificationBean.NotifyMessage bean = mList.get(position);
            if (bean != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the message's feed; for a comment notification the comment time is
                        // passed as a string, otherwise an empty string.
                        ClipsFeedActivity.launch(ClipsNotifiActivity.this, bean.feedId, false, (NotificationBean.NotifyMessage.MESSAGE_TYPE_COMMENT == bean.type) ? String.valueOf(bean.time) : "");
                    }
                });

                holder.userName.setText(bean.fromNickName);

                // Visibility is reset on every bind because recycled rows carry the previous
                // message's state.
                holder.notifiIcon.setVisibility(View.GONE);
                holder.notifiText.setVisibility(View.GONE);
                ImageLoader.loadImage(holder.userHead, bean.userIcon);
                holder.userHead.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Falls back to user id 0 when fromUserId cannot be parsed as an int; the
                        // exception is swallowed.
                        int userId = 0;
                        try {
                            userId = Integer.parseInt(bean.fromUserId);
                        } catch (Exception e) {

                        }

                        HomePageNewActivity.launch(ClipsNotifiActivity.this, new ChaterBean(userId, bean.fromNickName, 0L));
                    }
                });
                holder.releaseTime.setText(ClipsManager.getTimeContent(ClipsNotifiActivity.this, bean.timeUnit, bean.timeValue));
                // Shows the post's title as text when it has no image, otherwise a thumbnail with
                // a default placeholder drawable.
                if (TextUtils.isEmpty(bean.image)) {
                    holder.notifiIcon.setVisibility(View.GONE);
                    holder.notifiText.setVisibility(View.VISIBLE);
                    holder.notifiText.setText(bean.title);
                } else {
                    holder.notifiIcon.setVisibility(View.VISIBLE);
                    holder.notifiText.setVisibility(View.GONE);
                    ImageLoader.loadImage(holder.notifiIcon, bean.image, R.drawable.clips_image_default_three);
                }
                // Comment notifications show the comment text; like notifications hide it and show
                // the like icon instead.
                if (NotificationBean.NotifyMessage.MESSAGE_TYPE_COMMENT == bean.type) {
                    holder.releaseContent.setVisibility(View.VISIBLE);
                    holder.releaseLike.setVisibility(View.GONE);
                    holder.releaseContent.setText(bean.comment);
                } else if (NotificationBean.NotifyMessage.MESSAGE_TYPE_LIKE == bean.type) {
                    holder.releaseContent.setVisibility(View.GONE);
                    holder.releaseLike.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

        public class Holder {
            SimpleDraweeView userHead;
            TextView userName;
            TextView releaseTime;
            TextView releaseContent;
            SimpleDraweeView notifiIcon;
            TextView notifiText;
            ImageView releaseLike;
        }
    }
}
