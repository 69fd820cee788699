/*
 * Binds a list of posts to rows showing avatar, name, relative time, text with emoticons and
 * animated images, location, comment and like counts, an image grid and a delete button. Likes are
 * toggled locally and redrawn before ClipsLikeTask sends the new state. Deleting goes through a
 * confirmation dialog that stores the post in mDeleteDynamic, shows a loading dialog and runs
 * DeleteFeedTask. That task reports back to mHandler with HANDLE_DELETE_FEED, and on success the
 * stored post is removed from the list. The current user's id is reread on every
 * notifyDataSetChanged, so delete buttons follow the logged-in user.
 */
package com.qualator.global.briretix.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.ClipsLikeTask;
import com.qualator.global.briretix.asyn.impl.DeleteFeedTask;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.ClipsFeedActivity;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;
import com.qualator.global.briretix.ui.manager.ChatManager;
import com.qualator.global.briretix.ui.manager.ClipsManager;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.widget.MulitImageLayout;
import com.qualator.global.briretix.widget.unit.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ListClipsAdapter extends BaseAdapter {
    /**
     * Message code handed to DeleteFeedTask and matched in mHandler to recognise the delete
     * result.
     */
    private static final int HANDLE_DELETE_FEED = 1;
    private BaseActivity mContext;

    /**
     * Public so callers can fill or replace the posts directly; they must call
     * notifyDataSetChanged afterwards.
     */
    public List<ClipsBean.ClipsDynamic> mList;

    private LayoutInflater mLayoutInflater;

    /**
     * Kept as a string so it can be compared with each post's authorId to decide whether the
     * delete button shows.
     */
    private String mUserId;

    /**
     * Set when a delete is confirmed and read when the result arrives; it holds one post at a time
     * and is cleared after a successful removal.
     */
    private ClipsBean.ClipsDynamic mDeleteDynamic;

    private BaseHandler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_DELETE_FEED:
                    mContext.dismissLoadingDialog();
                    // A null result is reported as a network error, and the list is left
                    // unchanged.
                    if (msg.obj == null) {
                        Toast.makeText(mContext, R.string.http_error, Toast.LENGTH_LONG).show();
                        return;
                    }
                    BaseBean baseBean = (BaseBean) msg.obj;
                    // An errorCode of 0 means the server deleted the post; any other code shows
                    // the server's errorMessage instead.
                    if (baseBean.errorCode == 0) {
                        if (mList != null) {
                            mList.remove(mDeleteDynamic);
                            notifyDataSetChanged();
                            // When the last post is removed and the host is HomePageNewActivity,
                            // that activity's setClipsAdapter is called.
                            if (mList.size() == 0 && mContext instanceof HomePageNewActivity) {
                                ((HomePageNewActivity) mContext).setClipsAdapter();
                            }
                            mDeleteDynamic = null;
                        }
                        Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, baseBean.errorMessage, Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public ListClipsAdapter(BaseActivity context) {
        mContext = context;
        mList = new ArrayList<ClipsBean.ClipsDynamic>();
        mLayoutInflater = LayoutInflater.from(context);
        mUserId = String.valueOf(BrireTixPreferences.getInstance().getUserId());

        // Runs once per adapter and sets a static width that MulitImageLayout uses for all image
        // grids.
        initImageLayout();
    }

    private void initImageLayout() {
        Resources res = mContext.getResources();
        // Available width is the screen width minus the message margin and the horizontal margin,
        // for example 1080 - 60 - 32 = 988 pixels.
        int picWidth = (int) (BrireTixUIs.getScreenWidth()
                - res.getDimension(R.dimen.clips_message_magin)
                - res.getDimension(R.dimen.activity_horizontal_margin));
        MulitImageLayout.setCommImageLayout(picWidth);
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the post; callers needing the post read mList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h = null;
        if (convertView == null) {
            h = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.fragment_clips_list_item, parent, false);
            h.userHead = (SimpleDraweeView) convertView.findViewById(R.id.clips_user_head);
            h.userName = (TextView) convertView.findViewById(R.id.clips_user_name);
            h.releaseTime = (TextView) convertView.findViewById(R.id.clips_release_time);
            h.releaseContent = (TextView) convertView.findViewById(R.id.clips_release_content);
            h.positionInfo = (TextView) convertView.findViewById(R.id.clips_position_info);
            h.commentNum = (TextView) convertView.findViewById(R.id.clips_comment_num);
            h.praiseNum = (TextView) convertView.findViewById(R.id.clips_praise_num);
            h.imageLayout = (MulitImageLayout) convertView.findViewById(R.id.clips_pic_area);
            h.delete = (ImageView) convertView.findViewById(R.id.btn_delete);

            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }

        // Binding happens only for a non-null post; a null entry leaves the row's views as they
        // were last bound.
        final ClipsBean.ClipsDynamic bean = mList.get(position);
        if (bean != null) {
            // Listeners are recreated on each bind because rows are recycled and must act on the
            // post now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipsFeedActivity.launch(mContext, bean.feedId, false);
                }
            });
            ImageLoader.loadImage(h.userHead, bean.userHeadUrl);
            h.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar opens a profile only when the host is HomeActivity; otherwise the
                    // tap does nothing.
                    if (mContext instanceof HomeActivity) {
                        int authId = 0;
                        // A non-numeric authorId is swallowed and the profile opens with id 0.
                        try {
                            authId = Integer.parseInt(bean.authorId);
                        } catch (Exception e) {
                        }
                        ChaterBean chatUser = new ChaterBean(authId, bean.nickName, 0L);
                        HomePageNewActivity.launch(mContext, chatUser);
                    }
                }
            });

            h.userName.setText(bean.nickName);
            h.releaseTime.setText(ClipsManager.getTimeContent(mContext, bean.timeUnit, bean.timeValue));

            // The reused TextView may still hold spanned text from an earlier post, so its
            // animated images are recycled before the text is replaced.
            CharSequence oldEditable = h.releaseContent.getText();
            if (oldEditable != null && oldEditable instanceof Spanned && oldEditable.length() > 0) {
                ChatManager.recyleGif((Spanned) oldEditable);
            }
            if (TextUtils.isEmpty(bean.content)) {
                h.releaseContent.setVisibility(View.GONE);
                // Clearing the text keeps the old spans from being recycled again on the next
                // bind.
                h.releaseContent.setText("");
            } else {
                h.releaseContent.setVisibility(View.VISIBLE);
                SpannableStringBuilder content = new SpannableStringBuilder(
                        FormatUtils.matchChatFace(mContext, bean.content));
                h.releaseContent.setText(content);
                // Animated spans in the new text get this TextView as their redraw target.
                ChatManager.checkGifAndSetCallBack(content, h.releaseContent);
            }
            if (TextUtils.isEmpty(bean.location)) {
                h.positionInfo.setVisibility(View.GONE);
            } else {
                h.positionInfo.setVisibility(View.VISIBLE);
                h.positionInfo.setText(bean.location);
            }

            h.commentNum.setText(bean.commentNum);
            h.commentNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the comment view requires login; the true flag tells
                    // ClipsFeedActivity to open for commenting, unlike the row click.
                    if (LoginManager.checkLogin(mContext)) {
                        ClipsFeedActivity.launch(mContext, bean.feedId, true);
                    }
                }
            });

            h.praiseNum.setText(bean.likeNum);
            final TextView likeTextView = h.praiseNum;
            // Draws the like count in the state the post currently has.
            ClipsManager.clipsLikeOperation(h.praiseNum, bean);
            h.praiseNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginManager.checkLogin(mContext)) {
                        // The like state flips and is redrawn before the request runs, and the
                        // task receives the new hasLike value as a string.
                        bean.changeLike();
                        ClipsManager.clipsLikeOperation(likeTextView, bean);
                        new ClipsLikeTask(mContext).execute(bean.feedId, String.valueOf(bean.hasLike));
                    }
                }
            });

            // MulitImage
            MulitImageLayout layout = h.imageLayout;
            // The URL list is always handed over, even when it is null or empty, before visibility
            // is decided.
            layout.setUrlList(bean.picList);
            if (bean.picList == null || bean.picList.size() == 0) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                layout.setOnImageClickListener(new ClipsManager.ImageListener(mContext, bean.picList));
                layout.show();
            }

            // Only the author's own posts show the delete button; mUserId is never null because
            // String.valueOf always returns a string.
            if (mUserId.equals(bean.authorId)) {
                h.delete.setVisibility(View.VISIBLE);
                h.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mContext)
                                .setMessage(R.string.delete_feed_message)
                                .setTitle(R.string.delete_comment_title)
                                .setPositiveButton(R.string.delete_delete,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Stored before the task starts so the handler knows
                                                // which post to remove when the result arrives.
                                                mDeleteDynamic = bean;
                                                mContext.showLoadingDialog();
                                                new DeleteFeedTask(mHandler, HANDLE_DELETE_FEED).execute(bean.feedId);
                                            }
                                        })
                                .setNegativeButton(R.string.delete_cancel, null)
                                .show();
                    }
                });
            } else {
                h.delete.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    public class Holder {
        SimpleDraweeView userHead;
        TextView userName;
        TextView releaseContent;
        TextView positionInfo;
        TextView commentNum;
        TextView praiseNum;
        TextView releaseTime;
        MulitImageLayout imageLayout;
        ImageView delete;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rereads the user id so a login change is reflected in delete buttons on the next bind.
        mUserId = String.valueOf(BrireTixPreferences.getInstance().getUserId());
        super.notifyDataSetChanged();
    }

}
