/*
 * Fills in the header of one clips feed detail screen: author avatar and name, time, content with
 * face images, location, comment and like counts, and the picture grid. Its delete, like, comment
 * and load-more views all go through one onClick, which calls ClipsFeedActivity or starts a
 * background task. The delete task's result comes back through the handler, which closes the
 * screen on success and returns the deleted item as the activity result. initHeadView must run
 * before setData or any show or dismiss method, since those use the views it looks up. Delete and
 * like use the feed id of the bean stored by setData.
 */
package com.qualator.global.briretix.ui.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.activity.ClipsFeedActivity;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;
import com.qualator.global.briretix.widget.MulitImageLayout;
import com.qualator.global.briretix.widget.unit.FormatUtils;

public class FeedHeadManager implements View.OnClickListener {
    private ClipsFeedActivity mActivity;

    private View mHeadView;
    private View mCommentPre;
    private View mLoading;
    private SimpleDraweeView mUserHead;
    private TextView mUserName;
    private TextView mReleaseTime;
    private TextView mReleaseContent;
    private TextView mPositionInfo;
    private TextView mCommentNum;
    private TextView mPraiseNum;
    private MulitImageLayout mImageLayout;
    private View mLoadLayout;
    private ImageView mDelete;
    private Animation mAnimation;

    /**
     * The message what value that DeleteFeedTask is given for posting its result.
     */
    private static final int HANDLE_DELETE = 1;
    private ClipsBean.ClipsDynamic mBean;

    /**
     * Handles the delete result. A null obj means the request failed and shows the generic HTTP
     * error. errorCode 0 means the item was deleted. Any other code shows the server's
     * errorMessage. The loading dialog is closed in every case.
     */
    private BaseHandler mHandler = new BaseHandler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_DELETE:
                    mActivity.dismissLoadingDialog();
                    if (msg.obj == null) {
                        Toast.makeText(mActivity, R.string.http_error, Toast.LENGTH_LONG).show();
                    } else {
                        BaseBean reslut = (BaseBean) msg.obj;
                        if (reslut.errorCode == 0) {
                            // 调用成功则刷新列表返回
                            if (mActivity.mFeedBean.clips != null) {
                                // The deleted item goes back under "intent_data" with the delete
                                // action only when the activity holds it. The screen finishes on
                                // success either way.
                                Intent intent = new Intent(ClipsManager.INTENT_ACTION_DELETE_FEED);
                                intent.putExtra("intent_data", mActivity.mFeedBean.clips);
                                mActivity.setResult(Activity.RESULT_OK, intent);
                            }
                            mActivity.finish();
                            Toast.makeText(mActivity, R.string.delete_success, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mActivity, reslut.errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    };

    public FeedHeadManager(ClipsFeedActivity activity) {
        mActivity = activity;
    }

    private void initView() {
        mUserHead = (SimpleDraweeView) mHeadView.findViewById(R.id.clips_user_head);
        mUserName = (TextView) mHeadView.findViewById(R.id.clips_user_name);
        mReleaseTime = (TextView) mHeadView.findViewById(R.id.clips_release_time);
        mReleaseContent = (TextView) mHeadView.findViewById(R.id.clips_release_content);
        mPositionInfo = (TextView) mHeadView.findViewById(R.id.clips_position_info);
        mCommentNum = (TextView) mHeadView.findViewById(R.id.clips_comment_num);
        mPraiseNum = (TextView) mHeadView.findViewById(R.id.clips_praise_num);
        mImageLayout = (MulitImageLayout) mHeadView.findViewById(R.id.clips_pic_area);
        mCommentPre = mHeadView.findViewById(R.id.textview_load_more);
        mLoading = mHeadView.findViewById(R.id.imageview_loading);
        mLoadLayout = mHeadView.findViewById(R.id.layout_load);
        mDelete = (ImageView) mHeadView.findViewById(R.id.btn_delete);

        mCommentPre.setOnClickListener(this);
        mPraiseNum.setOnClickListener(this);
        mCommentNum.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    public void dismissLoadMore() {
        mLoadLayout.setVisibility(View.GONE);
    }

    public void dismissLoading() {
        mCommentPre.setVisibility(View.VISIBLE);
        mLoading.clearAnimation();
    }

    public void initHeadView(View view) {
        mHeadView = view;
        initView();
    }

    @Override
    public void onClick(View v) {
        // Only the four views given this listener in initView arrive here, since the avatar has
        // its own listener set in setData.
        switch (v.getId()) {
            case R.id.btn_delete:
                // Deleting starts only after the user confirms the dialog. The loading dialog is
                // shown first and is closed later by the handler.
                new AlertDialog.Builder(mActivity)
                        .setMessage(R.string.delete_feed_message)
                        .setTitle(R.string.delete_comment_title)
                        .setPositiveButton(R.string.delete_delete, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mActivity.showLoadingDialog();
                                new DeleteFeedTask(mHandler, HANDLE_DELETE).execute(mBean.feedId);
                            }
                        })
                        .setNegativeButton(R.string.delete_cancel, null)
                        .show();
                break;

            case R.id.clips_comment_num:
                mActivity.clickComment();
                break;

            case R.id.clips_praise_num:
                // When checkLogin passes, the like is toggled and restyled on screen before the
                // request is sent, so the view changes at once. The new hasLike value is sent as a
                // string.
                if (LoginManager.checkLogin(mActivity)) {
                    mActivity.mFeedBean.clips.changeLike();
                    ClipsManager.clipsLikeOperation(mPraiseNum, mActivity.mFeedBean.clips);
                    new ClipsLikeTask(mActivity).execute(mBean.feedId, String.valueOf(mActivity.mFeedBean.clips.hasLike));
                }
                break;

            case R.id.textview_load_more:
                mActivity.loadMore();
                break;
        }
    }

    public void setCommentCount(int count) {
        mCommentNum.setText(String.valueOf(count));
    }

    /**
     * A null bean is ignored, and whatever was shown before stays on screen.
     */
    public void setData(final ClipsBean.ClipsDynamic bean) {
        if (bean == null) {
            return;
        }
        mBean = bean;

        ImageLoader.loadImage(mUserHead, bean.userHeadUrl);

        mUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or non-numeric author id falls back to 0 instead of throwing, and the
                // home page opens with that id.
                int userId = 0;
                try {
                    userId = Integer.parseInt(bean.authorId);
                } catch (Exception e) {
                    userId = 0;
                }

                HomePageNewActivity.launch(mActivity, new ChaterBean(userId, bean.nickName, 0));
            }
        });

        mUserName.setText(bean.nickName);
        mReleaseTime.setText(bean.timeValue);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(FormatUtils.matchChatFace(mActivity, bean.content));
        mReleaseContent.setText(stringBuilder);
        ChatManager.checkGifAndSetCallBack(stringBuilder, mReleaseContent);

        long userId = BrireTixPreferences.getInstance().getUserId();
        // The delete button shows only when the stored user id, turned into a string, exactly
        // matches the author id.
        if (String.valueOf(userId).equals(mBean.authorId)) {
            mDelete.setVisibility(View.VISIBLE);
        } else {
            mDelete.setVisibility(View.GONE);
        }

        // This only ever makes the location view visible. An empty location leaves the view as the
        // layout had it.
        if (!TextUtils.isEmpty(bean.location)) {
            mPositionInfo.setVisibility(View.VISIBLE);
            mPositionInfo.setText(bean.location);
        }
        mCommentNum.setText(bean.commentNum);
        mPraiseNum.setText(bean.likeNum);
        // This sets the like text again from the activity's clips item, replacing the likeNum set
        // just above.
        ClipsManager.clipsLikeOperation(mPraiseNum, mActivity.mFeedBean.clips);

        mImageLayout.setUrlList(bean.picList);
        mImageLayout.setOnImageClickListener(new ClipsManager.ImageListener(mActivity, bean.picList));
        // Showing the picture grid is posted through the handler 16 ms later, about one frame,
        // instead of happening within setData.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mImageLayout.show();
            }
        }, 16);
    }

    /**
     * The rotation animation is loaded once and given a linear interpolator so it turns at a
     * steady speed. The load-more text becomes INVISIBLE, keeping its space, while the spinner
     * runs. dismissLoading undoes both.
     */
    public void showLoading() {
        if (mAnimation == null) {
            mAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_repeat);
            LinearInterpolator lin = new LinearInterpolator();
            mAnimation.setInterpolator(lin);
        }

        mCommentPre.setVisibility(View.INVISIBLE);
        mLoading.startAnimation(mAnimation);
    }
}
