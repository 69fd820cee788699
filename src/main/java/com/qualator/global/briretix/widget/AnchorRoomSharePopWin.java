/*
 * Provides a popup for writing a short message and sharing a live room link to Facebook and/or
 * Twitter. Every constructor ends in the three-argument one, which inflates and wires the content
 * view through initView. The selected state of each channel icon marks whether that channel will
 * be used. The state is stored in preferences and drives the colour of the publish label. show
 * loads the room's title, description, image and link just before displaying. publish sends the
 * text to each selected channel, hides the keyboard and dismisses the popup.
 */
package com.qualator.global.briretix.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.tools.SocialTools;
import com.qualator.global.briretix.ui.activity.AnchorRoomActivity;
import com.qualator.global.briretix.ui.manager.AnchorRoomManager;
import com.qualator.global.briretix.ui.manager.CheckLivingStatusListener;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class AnchorRoomSharePopWin extends PopupWindow implements View.OnClickListener, TextWatcher {

    private boolean isInputActive;
    /**
     * Cap on the share text length, used both by the input filter and by the remaining-characters
     * counter.
     */
    private final int MAX_INPUT = 140;
    public static int TYPE_LIVING = 1;
    public static int TYPE_RECORDING = 2;
    /**
     * Chooses which parameters show loads; only TYPE_LIVING fills the share fields, from the
     * hosting AnchorRoomActivity.
     */
    private int mFromTag = TYPE_LIVING;
    private Activity mActivity;
    private View mRootView;
    private ImageView mCancelImageV;
    private TextView mPublishShareTextV;
    public String mAnchorRoomImage;
    private SimpleDraweeView mRoomCoverImageV;
    private EditText mEditTextV;
    private TextView mRemainNumTextV;
    private ImageView mTwitterIcon;
    private ImageView mFacebookIcon;
    private static final String TAG = "AnchorRoomSharePopWin";
    public String mLiveUrl;
    public String mSnsFacebookTitle;
    public String mFacebookSnsDescription;
    public String mTwitterSnsDescription;
    private InputMethodManager inputMgr;
    private onEventClickListener listener;
    private CheckLivingStatusListener mCheckLivingStatusListener;

    /**
     * Callbacks for the host; in the shown code only cancel is invoked, after the cancel button
     * dismisses the popup.
     */
    public interface onEventClickListener {
        void cancel();
        void receiveGift(int type);
    }

    private int giftType = 1000;
    private static final String DEFAULT_IMG_URL = "http://www.share-site.example/resource/JP/APPshare/512logo.jpg";
    private static final String CHANNEL_LINK_IN = "http://www.share-site.example/?tn=88010021";

    public AnchorRoomSharePopWin(Activity anchorRoomActivity, AttributeSet attrs) {
        this(anchorRoomActivity, attrs, 0);
    }

    public AnchorRoomSharePopWin(Activity anchorRoomActivity, int fromTag) {
        this(anchorRoomActivity, fromTag, null);
    }

    /**
     * The fromTag and listener are assigned after initView has already run through the chained
     * constructors. This works because mFromTag is first read in show.
     */
    public AnchorRoomSharePopWin(Activity anchorRoomActivity, int fromTag, CheckLivingStatusListener checkLivingStatusListener) {
        this(anchorRoomActivity, null);
        mFromTag = fromTag;
        mCheckLivingStatusListener = checkLivingStatusListener;
    }

    public AnchorRoomSharePopWin(Activity anchorRoomActivity, AttributeSet attrs, int defStyle) {
        super(anchorRoomActivity, attrs, defStyle);
        mActivity = anchorRoomActivity;
        initView();
    }

    private void faceBookAuthorityByTag() {
        doFaceBookAuthority();
    }

    private void twitterAuthorityByTag() {
        doTwitterAuthority();
    }

    /**
     * Only starts the Facebook login. The icon is not selected here; that happens in
     * onFacebookLoginResult once sharing is possible.
     */
    public void doFaceBookAuthority() {
        SocialTools.Facebook.loginWithPublishPermission(mActivity);
    }

    public void doTwitterAuthority() {
        SocialTools.TwitterSDK.login(mActivity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                mTwitterIcon.setSelected(true);
                BrireTixPreferences.getInstance().setTwitterShared(true);
                mPublishShareTextV.setTextColor(mActivity.getResources().getColor(R.color.home_menu_text_enable));
            }

            @Override
            public void failure(TwitterException exception) {
                Console.debug(TAG, "login twitter failed!");
            }
        });
    }

    /**
     * Does nothing unless the popup belongs to an AnchorRoomActivity. The anchor's name goes into
     * both the Facebook title and the Twitter text, and the anchor's live image serves as cover
     * and shared image.
     */
    private void initAnchorRoomParams() {
        if (mActivity instanceof AnchorRoomActivity) {
            AnchorRoomActivity anchorRoomActivity = (AnchorRoomActivity) mActivity;
            initCommonParams(anchorRoomActivity.getString(R.string.sns_facebook_title , anchorRoomActivity.mRoom.anchor.name)
                    , anchorRoomActivity.getString(R.string.sns_facebook_description)
                    , anchorRoomActivity.getString(R.string.sns_twitter_content, anchorRoomActivity.mRoom.anchor.name));
            ImageLoader.loadImage(mRoomCoverImageV, anchorRoomActivity.mRoom.anchor.liveImageUrl);
            mLiveUrl = CHANNEL_LINK_IN;
            mAnchorRoomImage = anchorRoomActivity.mRoom.anchor.liveImageUrl;
        }
    }

    private void initCommonParams(String facebookSnsTitle, String facebookSnsDescription, String twitterContent) {
        mSnsFacebookTitle = facebookSnsTitle;
        mTwitterSnsDescription = twitterContent;
        mFacebookSnsDescription = facebookSnsDescription;
    }

    /**
     * For any tag other than TYPE_LIVING, the share fields keep whatever callers assigned to the
     * public fields.
     */
    private void initParamsByFromTag(int fromTag) {
        if (fromTag == TYPE_LIVING) {
            initAnchorRoomParams();
        }
    }
    
    private void initView() {
        mRootView = BrireTixUIs.inflate(mActivity, R.layout.view_anchor_room_share_pop_window, null, false);
        mCancelImageV = (ImageView) mRootView.findViewById(R.id.imagev_share_cancel);
        mPublishShareTextV = (TextView) mRootView.findViewById(R.id.textv_publish);
        mRoomCoverImageV = (SimpleDraweeView) mRootView.findViewById(R.id.imagev_room_pic);
        mEditTextV = (EditText) mRootView.findViewById(R.id.edittext_share_text);
        mRemainNumTextV = (TextView) mRootView.findViewById(R.id.textv_remain_num);
        mFacebookIcon = (ImageView) mRootView.findViewById(R.id.imagev_facebook_icon);
        mTwitterIcon = (ImageView) mRootView.findViewById(R.id.imagev_twitter_icon);

        mCancelImageV.setOnClickListener(this);
        mFacebookIcon.setOnClickListener(this);
        mTwitterIcon.setOnClickListener(this);
        mPublishShareTextV.setOnClickListener(this);
        mEditTextV.setOnClickListener(this);

        // The length filter keeps the text at 140 characters or fewer, so the remaining count
        // shown by onTextChanged never goes below zero.
        InputFilter[] filters = { new InputFilter.LengthFilter(MAX_INPUT) };

        mEditTextV.setFilters(filters);
        mRemainNumTextV.setText(String.valueOf(MAX_INPUT));
        mEditTextV.addTextChangedListener(this);
        mEditTextV.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Enter on key-down publishes and consumes the event, so the field does not also
                // handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    publish();
                    consumed = true;
                }
                return consumed;
            }
        });

        // A channel starts selected only when it is usable (logged in, or able to share) and the
        // stored preference also says to share there.
        mTwitterIcon.setSelected(SocialTools.TwitterSDK.isLogin() && BrireTixPreferences.getInstance().isTwitterShared());
        mFacebookIcon.setSelected(SocialTools.Facebook.canShare() && BrireTixPreferences.getInstance().isFacebookShared());
        inputMgr = (InputMethodManager) mEditTextV.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The publish label is greyed when no channel is selected and shown in the enabled colour
        // otherwise.
        mPublishShareTextV.setTextColor(!mTwitterIcon.isSelected() && !mFacebookIcon.isSelected() 
                ? mActivity.getResources().getColor(R.color.c_ffaaadb2) : mActivity.getResources().getColor(R.color.home_menu_text_enable));

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // transparent background so outside touches can dismiss the popup
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setContentView(mRootView);
        // Outside touches reach the popup, so tapping outside can dismiss it.
        this.setOutsideTouchable(true);
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
        case R.id.imagev_share_cancel:
            AnchorRoomManager.hideInput(mActivity, mEditTextV);
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
            break;

        case R.id.textv_publish:
            publish();
            break;

        case R.id.imagev_facebook_icon:
            // Deselecting stores false for Facebook and keeps the label enabled only if Twitter is
            // still selected. Selecting works directly when sharing is already possible, and
            // otherwise starts a login with the icon left unselected.
            if (mFacebookIcon.isSelected()) {
                mFacebookIcon.setSelected(false);
                BrireTixPreferences.getInstance().setFacebookShared(false);
                if (mTwitterIcon.isSelected()) {
                    mPublishShareTextV.setTextColor(mActivity.getResources().getColor(R.color.home_menu_text_enable));
                } else {
                    mPublishShareTextV.setTextColor(mActivity.getResources().getColor(R.color.c_ffaaadb2));
                }
            } else {
                if (SocialTools.Facebook.canShare()) {
                    mFacebookIcon.setSelected(true);
                    BrireTixPreferences.getInstance().setFacebookShared(true);
                    mPublishShareTextV.setTextColor(mActivity.getResources().getColor(R.color.home_menu_text_enable));
                } else {
                    faceBookAuthorityByTag();
                }
            }
            break;

        case R.id.imagev_twitter_icon:
            // Mirrors the Facebook case. When not logged in, selection is deferred to the login
            // callback in doTwitterAuthority.
            if (mTwitterIcon.isSelected()) {
                mTwitterIcon.setSelected(false);
                BrireTixPreferences.getInstance().setTwitterShared(false);
                if (mFacebookIcon.isSelected()) {
                    mPublishShareTextV.setTextColor(mActivity.getResources().getColor(R.color.home_menu_text_enable));
                } else {
                    mPublishShareTextV.setTextColor(mActivity.getResources().getColor(R.color.c_ffaaadb2));
                }
            } else {
                if (SocialTools.TwitterSDK.isLogin()) {
                    mTwitterIcon.setSelected(true);
                    BrireTixPreferences.getInstance().setTwitterShared(true);
                    mPublishShareTextV.setTextColor(mActivity.getResources().getColor(R.color.home_menu_text_enable));
                } else {
                    twitterAuthorityByTag();
                }
            }
            break;
        }
    }

    /**
     * Selects Facebook only if sharing is now possible; a failed or cancelled login changes
     * nothing.
     */
    public void onFacebookLoginResult() {
        if (SocialTools.Facebook.canShare()) {
            mFacebookIcon.setSelected(true);
            BrireTixPreferences.getInstance().setFacebookShared(true);
            mPublishShareTextV.setTextColor(mActivity.getResources().getColor(R.color.home_menu_text_enable));
        }
    }

    private void publish() {
        // With no channel selected, a toast is shown and the popup stays open.
        if(!mFacebookIcon.isSelected() && !mTwitterIcon.isSelected()) {
            BrireTixUIs.showToast(mActivity, R.string.share_select_channel_error);
            return;
        } else {
            String content = mEditTextV.getText().toString();

            if (mFacebookIcon.isSelected()) {
                // An empty message falls back to the Facebook title from the room parameters; the
                // description and link are passed as given.
                SocialTools.Facebook.shareLinkOpration(mAnchorRoomImage, TextUtils.isEmpty(content) ? mSnsFacebookTitle : content,
                        mFacebookSnsDescription, mLiveUrl,
                        new SocialTools.SocialShareCallback() {

                            @Override
                            public void success() {
                                BrireTixUIs.showToast(mActivity, R.string.sns_share_facebook_success);
                            }

                            @Override
                            public void failed(int errorId) {
                                BrireTixUIs.showToast(mActivity, R.string.sns_share_facebook_failed);
                            }
                        });
            }
            if (mTwitterIcon.isSelected()) {
                // Because + binds tighter than ?:, typed text is sent as the text, a newline, then
                // the default description. For example, "Hi" becomes "Hi\n" followed by
                // mTwitterSnsDescription. Empty text sends the description alone.
                SocialTools.TwitterSDK.share(mActivity, TextUtils.isEmpty(content) ? mTwitterSnsDescription : content + '\n' + mTwitterSnsDescription, mLiveUrl, null,
                        new SocialTools.SocialShareCallback() {

                            @Override
                            public void success() {
                                BrireTixUIs.showToast(mActivity, R.string.sns_share_twitter_success);
                            }

                            @Override
                            public void failed(int errorId) {
                                BrireTixUIs.showToast(mActivity, R.string.sns_share_twitter_failed);
                            }
                        });
            }
            // The popup closes right after the share calls are made, without waiting for their
            // callbacks; the result toasts arrive later on mActivity.
            AnchorRoomManager.hideInput(mActivity, mEditTextV);
            dismiss();
        }
    }
    
    public void setEventListener(onEventClickListener listener) {
        this.listener = listener;
    }

    /**
     * The room parameters are reloaded on every show, so they reflect the current room. Making the
     * popup focusable lets the EditText receive keyboard input. The popup is placed at the top
     * centre of the parent's window, offset by x and y.
     */
    public void show(View parent, int x, int y) {
        this.getContentView().bringToFront();
        initParamsByFromTag(mFromTag);
        this.setFocusable(true);
        this.setTouchable(true);
        showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field's current text rather than s. Example: 25 characters shown leaves 140 -
        // 25 = 115. An empty field shows the full 140.
        String txt = mEditTextV.getText().toString();
        if (!TextUtils.isEmpty(txt)) {
            int len = MAX_INPUT - txt.length();
            mRemainNumTextV.setText(String.valueOf(len));
        } else {
            mRemainNumTextV.setText(String.valueOf(MAX_INPUT));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setCheckLivingStatusListener(CheckLivingStatusListener listener) {
        this.mCheckLivingStatusListener = listener;
    }

}
