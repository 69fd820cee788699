/*
 * Screen for composing a short post of up to 140 characters with an optional photo from the camera
 * or gallery and an optional location, sending it through PublishFeedTask and optionally sharing
 * it to Facebook and Twitter. initialData uses the views bound in initialView, so initialView must
 * run first. A picked photo goes from onActivityResult to compressionPhoto, which posts a path
 * back to mHandler as HANDLE_COMPRESTION_BITMAP, and the handler stores it in mImagePath and shows
 * a thumbnail. setPublishEnable keeps the send button enabled only while there is text or an
 * image. The publish result returns to mHandler as HANDLE_PUBLISH_FEED; on success it starts any
 * selected shares, returns the new item to the caller and finishes.
 */
package com.qualator.global.briretix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.PublishFeedTask;
import com.qualator.global.briretix.asyn.impl.UserInfoTask;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.ClipsBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BitmapUtils;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.tools.SocialTools;
import com.qualator.global.briretix.tools.TextUtil;
import com.qualator.global.briretix.tools.UserTools;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.manager.AnchorRoomManager;
import com.qualator.global.briretix.ui.manager.ClipsKeyboardManager;
import com.qualator.global.briretix.ui.manager.ClipsManager;
import com.qualator.global.briretix.ui.manager.HomePageManager;
import com.qualator.global.briretix.ui.manager.HomePageSettingManager;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.widget.BrireTixTitleBar;
import com.qualator.global.briretix.widget.ResizeRelativeLayout;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 功能：发布说说页面
 */

public class PublishFeedActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Log tag passed to Console.debug when a Twitter login fails.
     */
    protected static final String TAG = "PublishFeedActivity";

    /**
     * Message codes for mHandler. HANDLE_COMPRESTION_BITMAP carries the image path in obj, or
     * none when compression failed, and HANDLE_PUBLISH_FEED carries a ClipsBean.ClipsDynamic.
     */
    private static final int HANDLE_COMPRESTION_BITMAP = 0x01;
    private static final int HANDLE_PUBLISH_FEED = 0x02;

    /**
     * Directory under the external storage root returned by BrireTixTools.getSDPathBySDKApi();
     * camera output goes here.
     */
    private static final String APP_FILE_PATH = "/briretix/";

    /**
     * Resolves to "/briretix/publish.png". The camera intent writes to this file and the
     * requestCode 1 branch reads it back, so both must build the same path.
     */
    public static final String APP_FILE_FULL_PATH = APP_FILE_PATH + "publish.png";
    public static final String IMAGE_SAVE_NAME = "publish.png";
    /**
     * Prepended to the source file name for the downscaled copy, e.g. "publish.png" becomes
     * "small_publish.png" in BitmapUtils.getAlbumDir().
     */
    public static final String IMAGE_SAVE_PREFIX = "small_";
    /**
     * Measured in Java chars (UTF-16 units), so one character outside the basic plane counts as
     * two toward the limit.
     */
    private static final int MAX_LENGTH = 140;
    /**
     * Size threshold in bytes (500 × 1024). Larger files are downsampled and re-encoded; smaller
     * ones are published from their own path.
     */
    private static final long IMAGE_MAX = 512000;
    private TextView mTakePoto;
    private TextView mPhotoAlbum;
    private TextView mCancel;
    private ImageView mSendImageView;
    private Button mImageDeleteView;
    private TextView mPublishInfo;
    private ImageView mPublishPosition;
    private ImageView mPublishPic;
    private View mMainLayout;
    private BrireTixTitleBar mTitleBar;
    private LinearLayout mPicLayout;
    private RelativeLayout mPopRootLayout;
    /**
     * Becomes true only when the slide-in animation ends and false when the panel is hidden. Both
     * the panel toggle and onBackPressed rely on it.
     */
    private boolean mIsPicLayoutDisplay = false;
    private LinearLayout mPublishPostionLayout;
    /**
     * Path of the image to publish. It is null before any pick and "" after deletion;
     * TextUtils.isEmpty treats both as no image.
     */
    private String mImagePath;
    private View mImageLayout;
    /**
     * Loaded once in initialData and reused on each toggle; userHeadAnimation sets a new listener
     * before each start.
     */
    private TranslateAnimation mDownInAnimation;
    private TranslateAnimation mDownOutAnimation;

    private SimpleDraweeView mUserHead;
    private TextView mUserName;

    private EditText mCommentContent;
    private TextView mInputCount;
    private ImageView mFacebook;
    private ImageView mTwitter;

    // 输入框模块管理器
    private ClipsKeyboardManager mKeyboardManager;


    /**
     * lat, lng and placeId come from the location result and are passed only to the Twitter share.
     * They stay 0, 0 and null when no location is chosen.
     */
    private double lat;
    private double lng;
    private String placeId;

    /**
     * Thumbnail decoded at 1/8 scale by displayPublishImage.
     */
    private Bitmap mBitmap;

    /**
     * Receives every activity result in onActivityResult and is passed to the Facebook photo
     * share.
     */
    private CallbackManager mCallbackManager;
    private TwitterAuthClient mTwitterAuthClient;
    /**
     * 1 means Facebook sharing is on and 0 means off. -1 means a Facebook login was started (or
     * the initial value), and the next non-cancelled activity result resyncs the selection from
     * SocialTools.Facebook.canShare().
     */
    private int mFacebookState = -1;

    /**
     * Extras: "intent_data" is the nickname and "intent_path" the avatar source, both read back in
     * initialData. On success the caller receives RESULT_OK with the new ClipsBean.ClipsDynamic
     * under "intent_data", for request code 2001.
     */
    public static void launch(Activity activity, String nickName, String userHead) {
        Intent intent = new Intent(activity, PublishFeedActivity.class);
        intent.putExtra("intent_data", nickName);
        intent.putExtra("intent_path", userHead);
        activity.startActivityForResult(intent,
                2001);
    }

    @Override
    protected void setContentView() {
        // Both social clients are created with the layout so that onActivityResult can forward
        // results to them and mHandler can share through mCallbackManager.
        mCallbackManager = CallbackManager.Factory.create();
        mTwitterAuthClient = new TwitterAuthClient();
        setContentView(R.layout.activity_publish_feed);
    }

    @Override
    protected void initialData() {

        // The cast requires both animation resources to be translate animations.
        mDownInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.in_from_down);
        mDownOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this,
                R.anim.out_to_down);
        // The image preview and the location row start hidden. The compression result shows the
        // preview, and a location result shows the row.
        mImageLayout.setVisibility(View.GONE);
        mPublishPostionLayout.setVisibility(View.GONE);


        Intent intent = getIntent();
        ImageLoader.loadImage(mUserHead, intent.getStringExtra("intent_path"));
        // 初始化输入框模块管理器
        mKeyboardManager = new ClipsKeyboardManager((ResizeRelativeLayout) findViewById(R.id.main_layout));

        // The counter starts at 0; afterTextChanged keeps it current.
        mInputCount.setText(getString(R.string.publish_feed_text, 0));
        mUserName.setText(intent.getStringExtra("intent_data"));
        mTitleBar.getBackBtn().setImageResource(R.drawable.selector_activity_publish_feed_back);
        mTitleBar.setSettingBtnBg(R.drawable.selecter_publish_send_btn);
        // Send stays disabled until setPublishEnable finds text or an image.
        mTitleBar.getSettingsBtn().setEnabled(false);
        mTitleBar.setCallBack(new BrireTixTitleBar.CallBack() {

            @Override
            public void onSettingBtn() {

                String content = TextUtil.replaceLineBreak(mCommentContent.getText()
                        .toString());
                // Second check besides the disabled button: publishing needs text or an image,
                // otherwise a toast is shown and nothing is sent.
                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(mImagePath)) {
                    Toast.makeText(PublishFeedActivity.this, R.string.publish_feed_error,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                showLoadingDialog();
                AnchorRoomManager.hideInput(PublishFeedActivity.this, mCommentContent);
                // Arguments in order: the content with line breaks replaced, the location text
                // currently shown in mPublishInfo, and the image path (possibly null or ""). The
                // result comes back to mHandler as HANDLE_PUBLISH_FEED, which also dismisses the
                // loading dialog.
                new PublishFeedTask(mHandler, HANDLE_PUBLISH_FEED).execute(content,
                        mPublishInfo.getText().toString(), mImagePath);
            }

            @Override
            public void onBackBtn() {
            }
        });

        // Twitter starts selected only when the SDK reports a login and the stored preference is
        // on.
        boolean isTwitterSelected = SocialTools.TwitterSDK.isLogin() && BrireTixPreferences.getInstance().isTwitterShared();
        mTwitter.setSelected(isTwitterSelected);

        // Facebook follows the same rule using canShare, and mFacebookState is set to match, so it
        // starts at 0 or 1 and never at -1.
        boolean isFacebooked = SocialTools.Facebook.canShare() && BrireTixPreferences.getInstance().isFacebookShared();
        mFacebook.setSelected(isFacebooked);
        mFacebookState = isFacebooked ? 1 : 0;
    }

    @Override
    protected void initialView() {
        mTitleBar = (BrireTixTitleBar) findViewById(R.id.publish_feed_title);
        mMainLayout = findViewById(R.id.control_layout);
        mPublishPostionLayout = (LinearLayout) findViewById(R.id.publish_comment_position_layout);
        mUserHead = (SimpleDraweeView) findViewById(R.id.publish_user_head);
        mUserName = (TextView) findViewById(R.id.publish_user_name);
        mPublishPosition = (ImageView) findViewById(R.id.publish_position);
        mPublishInfo = (TextView) findViewById(R.id.publish_feed_info);
        mPublishPic = (ImageView) findViewById(R.id.publish_pic);
        mCommentContent = (EditText) findViewById(R.id.publish_comment_content);
        mInputCount = (TextView) findViewById(R.id.textview_count);
        mPicLayout = (LinearLayout) findViewById(R.id.settings_pic_layout);
        mTakePoto = (TextView) findViewById(R.id.settings_pic_take_photo);
        mPhotoAlbum = (TextView) findViewById(R.id.settings_pic_photo_album);
        mCancel = (TextView) findViewById(R.id.settings_pic_cancel);
        mPopRootLayout = (RelativeLayout) findViewById(R.id.layout_pop_root);
        mImageLayout = findViewById(R.id.layout_image);
        mSendImageView = (ImageView) findViewById(R.id.imageview_send);
        mImageDeleteView = (Button) findViewById(R.id.button_delete);
        mFacebook = (ImageView) findViewById(R.id.sns_facebook);
        mTwitter = (ImageView) findViewById(R.id.sns_twitter);
    }

    @Override
    protected void setListener() {
        mTakePoto.setOnClickListener(this);
        mPhotoAlbum.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mPopRootLayout.setOnClickListener(this);
        mPublishPic.setOnClickListener(this);
        mImageDeleteView.setOnClickListener(this);
        mPublishPosition.setOnClickListener(this);
        mPublishInfo.setOnClickListener(this);
        mPublishPic.setOnClickListener(this);
        mSendImageView.setOnClickListener(this);
        mFacebook.setOnClickListener(this);
        mTwitter.setOnClickListener(this);
        mMainLayout.setOnClickListener(this);
        // Enforces MAX_LENGTH, updates the counter and re-evaluates the send button after every
        // edit.
        mCommentContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!TextUtils.isEmpty(s) && s.length() >= MAX_LENGTH) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String content = s.toString();
                    int inputCount = content.length();
                    // E.g. pasting to reach 150 chars cuts the text to the first 140 and clamps
                    // the cursor to 140. setText fires this watcher again with 140 chars, which
                    // skips this branch, so there is no loop.
                    if (inputCount > MAX_LENGTH) {
                        content = content.substring(0, MAX_LENGTH);
                        inputCount = MAX_LENGTH;

                        // The cursor is read before setText, because setText resets the selection.
                        int cursor = mCommentContent.getSelectionEnd();
                        if (cursor >= MAX_LENGTH) {
                            cursor = MAX_LENGTH;
                        }

                        mCommentContent.setText(content);
                        mCommentContent.setSelection(cursor);
                    }
                    mInputCount.setText(getString(R.string.publish_feed_text, inputCount));

                    setPublishEnable();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch below, including forwarding to the social SDKs and the Facebook resync,
        // runs only for results that were not cancelled.
        if (resultCode != RESULT_CANCELED) {

            // Camera result: the photo is at the fixed path passed as EXTRA_OUTPUT. A missing file
            // is reported as unsupported instead of being compressed.
            if (requestCode == 1) {
                File photoFile = new File(BrireTixTools.getSDPathBySDKApi(),
                        APP_FILE_FULL_PATH);
                try {
                    if (photoFile.exists()) {
                        compressionPhoto(requestCode, photoFile.getAbsolutePath());
                    } else {
                        Toast.makeText(PublishFeedActivity.this,
                                getString(R.string.bg_setttings_not_support),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(PublishFeedActivity.this,
                            getString(R.string.bg_setttings_not_support),
                            Toast.LENGTH_SHORT).show();
                }
            }

            if (RESULT_OK == resultCode) {
                switch (requestCode) {

                    // A location result arrives only with RESULT_OK. An empty location leaves the
                    // previous location, row and coordinates untouched.
                    case HomePageSettingManager.ACTIVITY_RESULT_LOCATION:

                        String location = data.getStringExtra("intent_data");
                        if (!TextUtils.isEmpty(location)) {
                            mPublishPostionLayout.setVisibility(View.VISIBLE);
                            mPublishInfo.setText(location);

                            // Coordinates default to 0 when the extras are absent.
                            lat = data.getDoubleExtra("lat", 0);
                            lng = data.getDoubleExtra("lng", 0);
                            placeId = data.getStringExtra("place_id");
                        }
                        break;

                }

            }

            // Gallery result: the returned content Uri is resolved to a file path before
            // compression; no Uri gives a "not exist" toast.
            if (requestCode == 2) {
                if (data != null && data.getData() != null) {
                    compressionPhoto(requestCode,
                            BitmapUtils.getRealPathFromURI(this, data.getData()));
                } else {
                    Toast.makeText(PublishFeedActivity.this,
                            getString(R.string.bg_setttings_not_exsit),
                            Toast.LENGTH_SHORT).show();
                }
            }

            // Uses the cached user when its errorCode is 0, and otherwise fetches by the stored
            // user id. Both paths deliver to mUserInfoHandler with code 2001.
            if (requestCode == LoginManager.LOGIN_RESULT_CODE) {
                UserInfoBean userInfo = UserTools.getUser();
                if (userInfo.errorCode == 0) {
                    mUserInfoHandler.handle(2001, userInfo);
                } else {
                    new UserInfoTask(mUserInfoHandler, 2001).execute(String.valueOf(BrireTixPreferences.getInstance().getUserId()));
                }
            }

            // Each result goes to both SDK clients regardless of request code, so the logins
            // started from the sns_facebook and sns_twitter clicks can finish here.
            if (mCallbackManager != null) {
                mCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
            if (mTwitterAuthClient != null) {
                mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
            }

            // After a Facebook login attempt, the selection, state and stored preference all
            // follow whether sharing is now possible.
            if (mFacebookState == -1) {
                boolean isFacebooked = SocialTools.Facebook.canShare();
                mFacebook.setSelected(isFacebooked);
                mFacebookState = isFacebooked ? 1 : 0;
                BrireTixPreferences.getInstance().setFacebookShared(isFacebooked);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // A tap on the dimmed overlay runs the toggle, which slides the panel out when it is
            // fully shown.
            case R.id.layout_pop_root:
                userHeadAnimation();
                break;

            case R.id.settings_pic_take_photo:
                //拍照

                if (mIsPicLayoutDisplay) {
                    // The panel is hidden at once, without the slide-out, before leaving for the
                    // camera.
                    mIsPicLayoutDisplay = false;
                    mPicLayout.clearAnimation();
                    mPopRootLayout.setVisibility(View.GONE);
                }

                if (HomePageManager.judgmentSdcard()) {
                    try {
                        Intent intentCamera = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full-size photo to the fixed file, and request
                        // code 1 routes the result to the camera branch of onActivityResult.
                        intentCamera.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(BrireTixTools.getSDPathBySDKApi(),
                                        APP_FILE_FULL_PATH)));
                        startActivityForResult(intentCamera,
                                1);
                    } catch (Exception e) {
                        Toast.makeText(PublishFeedActivity.this,
                                getString(R.string.bg_setttings_not_support),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PublishFeedActivity.this,
                            getString(R.string.insert_sdcard), Toast.LENGTH_SHORT)
                            .show();
                }

                break;

            case R.id.settings_pic_photo_album:
                //从相册上传

                if (mIsPicLayoutDisplay) {
                    mIsPicLayoutDisplay = false;
                    mPicLayout.clearAnimation();
                    mPopRootLayout.setVisibility(View.GONE);
                }
                if (HomePageManager.judgmentSdcard()) {
                    try {
                        // Opens a picker over external image media with request code 2, which
                        // routes to the gallery branch.
                        Intent intentGallery = new Intent(Intent.ACTION_PICK, null);
                        intentGallery.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intentGallery,
                                2);
                    } catch (Exception e) {
                        Toast.makeText(PublishFeedActivity.this,
                                getString(R.string.bg_setttings_not_support),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PublishFeedActivity.this,
                            getString(R.string.insert_sdcard), Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case R.id.settings_pic_cancel:
                // Stops any running panel animation before toggling.
                mPicLayout.clearAnimation();
                userHeadAnimation();
                break;

            case R.id.publish_position:
                //选择位置
                AnchorRoomManager.hideInput(this, mCommentContent);
                SelectLocationActivity.launch(PublishFeedActivity.this);
                break;

            case R.id.publish_pic:
                // Hides the keyboard and then slides the photo source panel in or out.
                AnchorRoomManager.hideInput(this, mCommentContent);
                userHeadAnimation();

                break;
            case R.id.imageview_send:
                // Opens the picked image in PublishFeedImageActivity.
                PublishFeedImageActivity.launch(this, mImagePath);
                break;

            case R.id.button_delete:
                // Setting "" instead of null still counts as no image in contentEmpty and in the
                // send check.
                mImagePath = "";
                mImageLayout.setVisibility(View.GONE);
                mSendImageView.setImageBitmap(null);
                setPublishEnable();
                break;

            case R.id.control_layout:
                // A tap on the control area toggles the soft keyboard.
                if (mKeyboardManager.isKeyboardShowing()) {
                    ClipsManager.hideInput(mCommentContent);
                } else {
                    ClipsManager.showInput(mCommentContent);
                }
                break;
            case R.id.sns_facebook:
                // Deselecting turns Facebook sharing off and stores the choice. Selecting works
                // directly when sharing is possible; otherwise a publish-permission login starts
                // and the state becomes -1, so onActivityResult decides the selection.
                if (mFacebook.isSelected()) {
                    mFacebook.setSelected(false);
                    BrireTixPreferences.getInstance().setFacebookShared(false);
                    mFacebookState = 0;
                } else {
                    if (SocialTools.Facebook.canShare()) {
                        mFacebook.setSelected(true);
                        BrireTixPreferences.getInstance().setFacebookShared(true);
                        mFacebookState = 1;
                    } else {
                        SocialTools.Facebook.loginWithPublishPermission(PublishFeedActivity.this);

                        mFacebookState = -1;
                    }
                }
                break;
            case R.id.sns_twitter:
                // Twitter toggle: deselecting stores false. When not logged in, selection waits
                // for the login callback; on failure only a debug log is written and the icon
                // stays unselected.
                if (mTwitter.isSelected()) {
                    mTwitter.setSelected(false);
                    BrireTixPreferences.getInstance().setTwitterShared(false);
                } else {
                    if (SocialTools.TwitterSDK.isLogin()) {
                        mTwitter.setSelected(true);
                        BrireTixPreferences.getInstance().setTwitterShared(true);
                    } else {
                        SocialTools.TwitterSDK.login(PublishFeedActivity.this, new Callback<TwitterSession>() {
                            @Override
                            public void success(Result<TwitterSession> result) {
                                mTwitter.setSelected(true);
                                BrireTixPreferences.getInstance().setTwitterShared(true);
                            }

                            @Override
                            public void failure(TwitterException e) {
                                Console.debug(TAG, "login twitter failed!");
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open photo panel first, without animation; only when it is closed does
        // back leave the screen.
        if (mIsPicLayoutDisplay) {
            mIsPicLayoutDisplay = false;
            mPicLayout.clearAnimation();
            mPopRootLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the thread that created it and receives both the compression result and the publish
     * result.
     */
    private BaseHandler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_COMPRESTION_BITMAP:
                    dismissLoadingDialog();
                    // A failed compression sends an empty message, so obj is null and a "not
                    // exist" toast is shown instead.
                    if (msg.obj != null
                            && !TextUtils.isEmpty(msg.obj.toString())) {
                        mImagePath = msg.obj.toString();
                        displayPublishImage(mImagePath);
                    } else {
                        Toast.makeText(PublishFeedActivity.this,
                                R.string.bg_setttings_not_exsit, Toast.LENGTH_LONG)
                                .show();
                    }
                    break;

                case HANDLE_PUBLISH_FEED:
                    dismissLoadingDialog();
                    if (msg.obj != null) {
                        // errorCode 0 means the server accepted the post.
                        ClipsBean.ClipsDynamic clipsDynamic = (ClipsBean.ClipsDynamic) msg.obj;
                        if (clipsDynamic.errorCode == 0) {
                            // The text is read again from the input when the response arrives and
                            // is used as the share caption.
                            String content = TextUtil.replaceLineBreak(mCommentContent.getText().toString());
                            if (mFacebook.isSelected()) {
                                SocialTools.Facebook.sharePhoto(PublishFeedActivity.this, mCallbackManager, mImagePath, content, new SocialTools.SocialShareCallback() {
                                    @Override
                                    public void success() {
                                        BrireTixUIs.showToast(PublishFeedActivity.this, R.string.sns_share_facebook_success);
                                    }

                                    @Override
                                    public void failed(int errorCode) {
                                        BrireTixUIs.showToast(PublishFeedActivity.this, R.string.sns_share_facebook_failed);
                                    }
                                });
                            }

                            if (mTwitter.isSelected()) {

                                // Twitter gets text even for an image-only post: a default
                                // resource string is filled with a code and followed by " -" and
                                // the current formatted time. The code is the configured pcode,
                                // replaced by a fixed value when the country is "id".
                                if (TextUtils.isEmpty(content)) {
                                    String code = BrireTixConfiguration.getPcode();
                                    if ("id".equalsIgnoreCase(BrireTixConfiguration.getCountry())) {
                                        code = "88010021";
                                    }
                                    content = getString(R.string.sns_twitter_feed_default, code) + " -" + BrireTixTools.getCurrentTimeForamt();
                                }

                                SocialTools.TwitterSDK.share(PublishFeedActivity.this, content, lat, lng, placeId, new SocialTools.SocialShareCallback() {
                                    @Override
                                    public void success() {
                                        BrireTixUIs.showToast(PublishFeedActivity.this, R.string.sns_share_twitter_success);
                                    }

                                    @Override
                                    public void failed(int errorCode) {
                                        BrireTixUIs.showToast(PublishFeedActivity.this, R.string.sns_share_twitter_failed);
                                    }
                                });
                            }

                            // The shares are only started here; the activity then returns the new
                            // ClipsDynamic to its caller with RESULT_OK and finishes.
                            Toast.makeText(PublishFeedActivity.this,
                                    R.string.publish_feed_success, Toast.LENGTH_LONG)
                                    .show();
                            Intent intent = new Intent();
                            intent.putExtra("intent_data", clipsDynamic);
                            setResult(RESULT_OK, intent);
                            PublishFeedActivity.this.finish();
                        } else {
                            // A not-logged-in error opens the login screen; when it returns, the
                            // LOGIN_RESULT_CODE branch of onActivityResult refreshes the user.
                            if (BaseBean.EROOR_CODE_NO_LOGIN == clipsDynamic.errorCode) {
                                LoginManager.startUserLogonActivity(PublishFeedActivity.this);
                            } else {
                                // Any other server error shows the server's own message.
                                Toast.makeText(PublishFeedActivity.this,
                                        clipsDynamic.errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // A null result object is reported as an HTTP error.
                        Toast.makeText(PublishFeedActivity.this, R.string.http_error,
                                Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Ignores msg.what and reads a UserInfoBean from msg.obj to refresh the avatar and name;
     * onActivityResult delivers to it with code 2001.
     */
    private BaseHandler mUserInfoHandler = new BaseHandler() {

        @Override
        public void handleMessage(Message msg) {
            UserInfoBean userInfo = (UserInfoBean) msg.obj;
            ImageLoader.loadImage(mUserHead, userInfo.headImage);
            mUserName.setText(userInfo.name);
        }
    };


    /**
     * 动画效果
     */
    private void userHeadAnimation() {
        // The flag changes only when an animation ends, so a second tap during the slide-in starts
        // the slide-in again instead of sliding out. The overlay becomes visible before the
        // slide-in and is hidden only after the slide-out ends.
        if (!mIsPicLayoutDisplay) {
            mPopRootLayout.setVisibility(View.VISIBLE);
            mDownInAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsPicLayoutDisplay = true;
                }
            });
            mPicLayout.startAnimation(mDownInAnimation);

        } else {
            mDownOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsPicLayoutDisplay = false;
                    mPopRootLayout.setVisibility(View.GONE);
                }
            });
            mPicLayout.startAnimation(mDownOutAnimation);

        }
    }

    //获取显示文本的长度。
    private int getContentLength(String content) {
        // Counts each char whose default-charset encoding takes more than one byte as 2, others as
        // 1. With UTF-8, "a中" gives 1 + 2 = 3; null gives 0.
        int codeLength = 0;

        try {
            if (content == null) {
                return codeLength;
            }
            int len = content.length();
            String subString;

            for (int i = 0; i < len; i++) {
                subString = content.substring(i, i + 1);
                if (subString.getBytes().length > 1) {
                    codeLength += 2;
                } else {
                    codeLength++;
                }
            }
        } catch (Exception e) {

        }

        return codeLength;
    }

    /**
     * requestCode 1 (camera) is the only case where EXIF rotation is
     * applied. The sample options are worked out on the handler's thread, and decoding and writing
     * run on a new thread. The path is posted back as HANDLE_COMPRESTION_BITMAP.
     */
    private void compressionPhoto(final int requestCode,
                                  final String path) {
        // The dialog is dismissed by the HANDLE_COMPRESTION_BITMAP handler for both success and
        // failure.
        showLoadingDialog();
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                final BitmapFactory.Options options = BitmapUtils.getSmallBitmapOption(path);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String realPath = path;

                            File srcFile = new File(realPath);
                            // E.g. a 300 KB file is posted as is, while a 2 MB file is decoded
                            // with the computed sample options, written and posted from the new
                            // path.
                            if (srcFile.length() > IMAGE_MAX) {
                                Bitmap smallBitmap = BitmapUtils.getSmallBitmap(realPath, options);
                                // EXIF rotation is applied only to camera photos, and only when
                                // the reported angle is above 0.
                                if (requestCode == 1) {
                                    int rotate = HomePageManager.getExifOrientation(realPath);
                                    if (rotate > 0) {
                                        smallBitmap = HomePageManager.rotate(smallBitmap, rotate);
                                    }
                                }
                                File smallFile = new File(BitmapUtils.getAlbumDir(),
                                        IMAGE_SAVE_PREFIX + srcFile.getName());
                                FileOutputStream fos = new FileOutputStream(smallFile);

                                try {
                                    // Encoded as JPEG at quality 100 whatever the file name's
                                    // extension; the finally block closes the stream even when
                                    // compress throws, and the catch below then reports failure.
                                    smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                } finally {
                                    fos.close();
                                }
                                realPath = smallFile.getAbsolutePath();
                                // Only the file path is kept, so the bitmap is released once
                                // written.
                                if (smallBitmap != null && !smallBitmap.isRecycled()) {
                                    smallBitmap.recycle();
                                }
                            }

                            Message msg = mHandler.obtainMessage();
                            msg.what = HANDLE_COMPRESTION_BITMAP;
                            msg.obj = realPath;
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            Console.printThrowable(e);
                            mHandler.sendEmptyMessage(HANDLE_COMPRESTION_BITMAP);
                        } catch (OutOfMemoryError e) {
                            Console.printThrowable(e);
                            mHandler.sendEmptyMessage(HANDLE_COMPRESTION_BITMAP);
                        }
                    }
                }).start();
            }
        });
    }

    private void displayPublishImage(String realPath) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            if (!mBitmap.isRecycled()) {
                mBitmap = null;
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 8 decodes at 1/8 of each side, e.g. 4000×3000 becomes 500×375, which
        // keeps the preview small.
        options.inSampleSize = 8;
        options.outWidth = mSendImageView.getWidth();
        options.outHeight = mSendImageView.getHeight();
        // Decode failures are only logged; the preview visibility and send button are left as they
        // were.
        try {
            mBitmap = BitmapFactory.decodeFile(realPath,
                    options);
            mImageLayout.setVisibility(View.VISIBLE);
            mSendImageView.setImageBitmap(mBitmap);
            setPublishEnable();
        } catch (Throwable e) {
            Console.printThrowable(e);
        }
    }

    /**
     * Called after every text change, image pick and image deletion, so the button always follows
     * contentEmpty.
     */
    private void setPublishEnable() {
        if (contentEmpty()) {
            mTitleBar.getSettingsBtn().setEnabled(false);
        } else {
            mTitleBar.getSettingsBtn().setEnabled(true);
        }
    }

    /**
     * True only when the trimmed text is empty and there is no image path; e.g. only spaces with
     * no image disables send.
     */
    private boolean contentEmpty() {
        return TextUtils
                .isEmpty(mCommentContent.getText().toString().trim())
                && TextUtils.isEmpty(mImagePath);
    }
}
