/*
 * Edits a user profile passed in as a serialized UserInfoBean and hands the edited bean back to
 * the caller when the screen closes. Nickname and brief are changed in child screens, and their
 * results are written into the bean in onActivityResult. The head image is taken with the camera
 * (request 1) or picked from the gallery (request 2), then cropped (request 3) into mTempFile.
 * That file is decoded for display and sent by UploadUserIconTask, whose reply reaches mHandler
 * and sets headImage. Leaving the screen starts SetUserInfoTask and finishes without waiting for
 * it, while mIsPicLayoutDisplay tracks whether the slide-up photo picker panel is open.
 */
package com.qualator.global.briretix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.SetUserInfoTask;
import com.qualator.global.briretix.asyn.impl.UploadUserIconTask;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.bean.UploadImageBean;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixTools;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.BaseHandler;
import com.qualator.global.briretix.ui.manager.HomePageManager;
import com.qualator.global.briretix.ui.manager.HomePageSettingManager;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

/**
 * Listens for clicks on every tappable row and on the picker buttons; setListener registers the
 * listeners after initialView has found the views.
 */
public class HomePageSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * msg.what codes that let mHandler tell the upload reply apart from the save reply.
     */
    private static final int HANDLE_IMG_UPDALOAD = 1;
    private static final int HANDLE_SAVE_MESSAGE = 2;

    //修改用户信息的男性码
    private static final String SEX_TYPE_MALE = "1";
    //修改用户信息的女性码
    private static final String SEX_TYPE_FEMALE = "2";

    /**
     * Profile being edited, set only in initialData; it is changed by the sex listener,
     * onActivityResult and the upload reply, and is returned whole in saveUserChange.
     */
    private UserInfoBean mUserInfoBean;

    //上传图片父容器布局
    private FrameLayout mUserHeadLayout;
    //个人昵称父容器布局
    private FrameLayout mNickNameLayout;
    //个人说明布局
    private FrameLayout mBriefLayout;
    //头部标题栏
    private BrireTixTitleBar mTitleBar;
    //头像图标
    private SimpleDraweeView mUserHead;
    //个人昵称
    private TextView mNickName;
    //性别
    private RadioGroup mSex;
    //男
    private RadioButton mSexMale;
    //女
    private RadioButton mSexFemale;
    //个人说明
    private TextView mBrief;
    //上传图片选择布局
    private LinearLayout mPicLayout;
    //主布局
    private LinearLayout mSettingsLayout;
    //拍照
    private TextView mTakePoto;
    //相册
    private TextView mPhotoAlbum;
    //取消
    private TextView mCancel;
    //顶层view
    private FrameLayout mPopLayout;
    /**
     * Screen metrics from initialView; widthPixels sets the crop ratio and the crop output size.
     */
    private DisplayMetrics mMetric;
    //是否存在buffer中返回
    private boolean mCropInMemory = true;

    /**
     * Head bitmap decoded from mTempFile, or null when no file could be decoded; recycled in
     * onDestroy.
     */
    private Bitmap mUserBgBitmap = null;

    //裁剪后头像的临时文件
    private File mTempFile;

    //动画
    private TranslateAnimation mDownInAnimation;
    private TranslateAnimation mDownOutAnimation;

    //是否显示上传图片
    private boolean mIsPicLayoutDisplay = false;

    /**
     * Receives the async task replies; msg.obj carries the reply bean and may be null, which
     * counts as a failure.
     */
    private BaseHandler mHandler = new BaseHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_IMG_UPDALOAD:
                    UploadImageBean bean = msg.obj != null ?(UploadImageBean)msg.obj : null;
                    if (bean != null) {
                        if (bean.errorCode == 0) {
                            Toast.makeText(HomePageSettingActivity.this, getString(R.string.bg_setttings_success), Toast.LENGTH_SHORT).show();
                            // The new URL is only carried back to the caller if the upload replies
                            // before saveUserChange puts the bean into the result intent.
                            mUserInfoBean.headImage = bean.url;
                        } else {
                            Toast.makeText(HomePageSettingActivity.this, getString(R.string.bg_setttings_fail), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HomePageSettingActivity.this, getString(R.string.bg_setttings_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case HANDLE_SAVE_MESSAGE:
                    BaseBean baseBean = msg.obj != null ? (BaseBean) msg.obj : null;
                    // The nickname is stored locally only when the server reports errorCode 0;
                    // this can run after finish(), because saveUserChange does not wait for the
                    // task.
                    if (baseBean != null && baseBean.errorCode == 0 && mUserInfoBean != null) {
                        BrireTixPreferences.getInstance().setName(mUserInfoBean.name);
                    }
                    break;
            }
        }
    };

    /**
     * The bean travels under "intent_data" and the screen is started for a result, so the caller
     * gets the edited bean back through the same key.
     */
    public static void launch(Activity activity, UserInfoBean userInfoBean) {
        Intent intent = new Intent(activity, HomePageSettingActivity.class);
        intent.putExtra("intent_data", userInfoBean);
        activity.startActivityForResult(intent, HomePageSettingManager.ACTIVITY_RESULT_CODE_ALL);
    }

    /**
     * Returns RESULT_OK with the local bean at once, whatever the server later answers; the task
     * reply only updates preferences.
     */
    private void saveUserChange() {
        SetUserInfoTask setUserInfoTask = new SetUserInfoTask(mHandler, HANDLE_SAVE_MESSAGE);
        // Arguments are positional: name, then sex code, then brief text.
        setUserInfoTask.execute(mUserInfoBean.name, mUserInfoBean.sex, mUserInfoBean.news);
        Intent data = new Intent();
        data.putExtra("intent_data", mUserInfoBean);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Decodes the cropped file at half size, so a 270x270 crop becomes 135x135. If the file is
     * missing, mUserBgBitmap keeps its previous value, which is null on the first pick.
     */
    private void setUserHead() {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // 防止内存溢出
        option.inSampleSize = 2;

        if (mTempFile.exists()) {
            try {
                mUserBgBitmap = BitmapFactory.decodeFile(mTempFile.getAbsolutePath(), option);
            } catch (Throwable e) {
                mUserBgBitmap = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Any sex value other than "1", including null, is shown as female, and the checked button's
     * text gets the enabled colour.
     */
    private void showContent() {
        mNickName.setText(mUserInfoBean.name);
        mBrief.setText(mUserInfoBean.news);
        ImageLoader.loadImage(mUserHead,  mUserInfoBean.headImage);
        if (SEX_TYPE_MALE.equals(mUserInfoBean.sex)) {
            mSexMale.setChecked(true);
            mSexMale.setTextColor(getResources().getColor(R.color.home_menu_text_enable));
            mSexFemale.setTextColor(getResources().getColor(R.color.activity_publish_feed_name_textColor));
        } else {
            mSexFemale.setChecked(true);
            mSexMale.setTextColor(getResources().getColor(R.color.activity_publish_feed_name_textColor));
            mSexFemale.setTextColor(getResources().getColor(R.color.home_menu_text_enable));
        }
    }

    /**
     * 裁剪照片的操作
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // 部分手机不支持裁剪，捕获异常
        try {
            // Asks the system crop activity to handle the image; if no app handles this action,
            // the catch shows the "not supported" toast.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", mMetric.widthPixels);
            intent.putExtra("aspectY", mMetric.widthPixels);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", mMetric.widthPixels / 4);
            intent.putExtra("outputY", mMetric.widthPixels / 4);

            intent.putExtra("setWallpaper", false);
            intent.putExtra("noFaceDetection", true);

            // In memory, the cropped bitmap comes back in the "data" extra and storeInSD writes
            // it; otherwise the crop app writes straight to mTempFile.
            if (mCropInMemory) {
                intent.putExtra("return-data", true);
            } else {
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
            }
            // Request code 3 sends the result to the crop branch of onActivityResult.
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            Toast.makeText(this, this.getString(R.string.bg_setttings_not_support), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存裁剪之后的图片数据
     * @param bitmap
     */
    private void storeInSD(Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            // Creates the briretix folder if it is absent so the stream can open.
            mTempFile.getParentFile().mkdirs();
            fos = new FileOutputStream(mTempFile, false);
            // Writes JPEG at full quality to the same file that setUserHead decodes and the upload
            // task sends.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partial file makes setUserHead skip decoding, so the crop branch shows
            // the failure toast.
            mTempFile.delete();
            mUserBgBitmap = null;
        } finally {
            // Closes again for the failure path; a second close after success is harmless, and its
            // errors are ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Toggles the picker panel. The flag flips only when the animation ends, so a call made
     * mid-animation repeats the same direction.
     */
    private void userHeadAnimation() {
        if (!mIsPicLayoutDisplay) {
            // The overlay must be visible before the slide-in starts, or the panel would animate
            // unseen.
            mPopLayout.setVisibility(View.VISIBLE);
            mDownInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsPicLayoutDisplay = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mPicLayout.startAnimation(mDownInAnimation);
        } else {
            mDownOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsPicLayoutDisplay = false;
                    // The overlay is hidden only after the slide-out has finished, so the panel
                    // stays visible while it moves.
                    mPopLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mPicLayout.startAnimation(mDownOutAnimation);
        }
    }

    @Override
    protected void initialData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the bean the screen cannot work, so it shows an error and closes, leaving
            // mUserInfoBean null.
            Serializable bean = intent.getSerializableExtra("intent_data");
            if (bean != null) {
                mUserInfoBean = (UserInfoBean)bean;
                showContent();
            } else {
                Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void initialView() {
        mUserHeadLayout = (FrameLayout) findViewById(R.id.user_head_icon_layout);
        mNickNameLayout = (FrameLayout) findViewById(R.id.user_nick_name_layout);
        mBriefLayout = (FrameLayout) findViewById(R.id.user_brief_layout);
        mTitleBar = (BrireTixTitleBar) findViewById(R.id.settings_title_bar);
        mUserHead = (SimpleDraweeView) findViewById(R.id.user_head_icon);
        mNickName = (TextView) findViewById(R.id.user_nick_name);
        mSex = (RadioGroup) findViewById(R.id.user_sex);
        mSexMale = (RadioButton) findViewById(R.id.user_sex_male);
        mSexFemale = (RadioButton) findViewById(R.id.user_sex_female);
        mBrief = (TextView) findViewById(R.id.user_brief);
        mPicLayout = (LinearLayout) findViewById(R.id.settings_pic_layout);
        mSettingsLayout = (LinearLayout) findViewById(R.id.settings_layout);
        mTakePoto = (TextView) findViewById(R.id.settings_pic_take_photo);
        mPhotoAlbum = (TextView) findViewById(R.id.settings_pic_photo_album);
        mCancel = (TextView) findViewById(R.id.settings_pic_cancel);
        // Full-screen overlay holding the picker panel; tapping it outside the panel closes the
        // panel.
        mPopLayout = (FrameLayout) findViewById(R.id.layout_pop_root);

        mDownInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.in_from_down);
        mDownOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.out_to_down);
        //获取系统信息,计算默认宽高使用
        mMetric = HomePageManager.getMetric(this);

        // One fixed file is shared by the crop output, storeInSD, setUserHead and the upload, so
        // each new pick overwrites the last.
        mTempFile = new File(BrireTixTools.getSDPathBySDKApi(), "/briretix/" + "user_head.png");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Child editors return their text under "intent_data"; the view is refreshed right after
        // the bean is updated.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case HomePageSettingManager.ACTIVITY_RESULT_CODE_NICKNAME:
                    mUserInfoBean.name = data.getStringExtra("intent_data");
                    mNickName.setText(mUserInfoBean.name);
                    break;
                case HomePageSettingManager.ACTIVITY_RESULT_CODE_BRIEF:
                    mUserInfoBean.news = data.getStringExtra("intent_data");
                    mBrief.setText(mUserInfoBean.news);
                    break;
            }
        }
        // Every result that is not a cancel is checked against the three photo request codes.
        if (resultCode != this.RESULT_CANCELED) {
            //拍照回来
            if (requestCode == 1) {
                Uri uri = null;
                // Same path the camera intent was told to write to in onClick.
                File temp = new File(BrireTixTools.getSDPathBySDKApi(), "temp.jpg");
                try {
                    //当拍照成功的时候
                    if (temp.exists()) {
                        //解决90度倍数问题
                        int rotate = HomePageManager.getExifOrientation(temp.getAbsolutePath());
                        if (rotate > 0) {
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            option.inPreferredConfig = Bitmap.Config.RGB_565;
                            // 防止内存溢出
                            if (mCropInMemory) {
                                // Downsampling is applied here only in memory mode; the catch
                                // below retries at half size after an OutOfMemoryError.
                                option.inSampleSize = 2;
                            }

                            Bitmap temBitmap = null;
                            try {
                                temBitmap = BitmapFactory.decodeFile(temp.getAbsolutePath(), option);
                            } catch (OutOfMemoryError e) {
                                option.inSampleSize = 2;
                                temBitmap = BitmapFactory.decodeFile(temp.getAbsolutePath(), option);
                            }
                            Bitmap bitmap = HomePageManager.rotate(temBitmap, rotate);
                            // The crop activity needs a content URI, so the rotated bitmap is
                            // inserted into the media store; a null or empty path means there is
                            // nothing to crop.
                            String imagePath = MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, null, null);
                            if (!TextUtils.isEmpty(imagePath)) {
                                uri = Uri.parse(imagePath);
                            } else {
                                Toast.makeText(HomePageSettingActivity.this, this.getString(R.string.bg_setttings_not_support), Toast.LENGTH_SHORT).show();
                            }
                            if (bitmap != null) {
                                // Only the URI is needed from here on, so the rotated bitmap is
                                // freed at once.
                                bitmap.recycle();
                            }
                        } else {
                            String imagePath = null;
                            try {
                                // An unrotated photo is inserted straight from its file; if that
                                // runs out of memory, a half-size RGB_565 decode is inserted
                                // instead.
                                imagePath = MediaStore.Images.Media.insertImage(this.getContentResolver(), temp.getAbsolutePath(), null, null);
                            } catch (OutOfMemoryError e) {
                                BitmapFactory.Options option = new BitmapFactory.Options();
                                option.inPreferredConfig = Bitmap.Config.RGB_565;
                                // 防止内存溢出
                                option.inSampleSize = 2;
                                Bitmap temBitmap = BitmapFactory.decodeFile(temp.getAbsolutePath(), option);
                                imagePath = MediaStore.Images.Media.insertImage(this.getContentResolver(), temBitmap, null, null);
                            }

                            if (!TextUtils.isEmpty(imagePath)) {
                                uri = Uri.parse(imagePath);
                            } else {
                                Toast.makeText(HomePageSettingActivity.this, this.getString(R.string.bg_setttings_not_support), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Cropping starts only when one of the two insert paths produced a URI.
                        if (uri != null) {
                            startPhotoZoom(uri);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(HomePageSettingActivity.this, this.getString(R.string.bg_setttings_not_support), Toast.LENGTH_SHORT).show();
                }
            }
            // 从相册中取
            if (requestCode == 2) {
                // The gallery returns the picked image's URI as the intent data, and it goes
                // straight to cropping.
                if (data != null && data.getData() != null) {
                    startPhotoZoom(data.getData());
                }
            }
            // 处理结果
            if (requestCode == 3) {
                // In memory mode the crop result must first be saved to mTempFile, because display
                // and upload both read the file.
                if (mCropInMemory) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            if (photo != null) {
                                storeInSD(photo);
                            }
                        }
                    }
                }
                // 显示图片
                setUserHead();
                if (mUserBgBitmap != null) {
                    mUserHead.setImageBitmap(mUserBgBitmap);
                    //上传图片
                    if( mTempFile != null &&  mTempFile.exists() &&  !mTempFile.isDirectory()) {
                        UploadUserIconTask uploadTask = new UploadUserIconTask(mHandler, HANDLE_IMG_UPDALOAD, mTempFile);
                        uploadTask.execute();
                    }
                } else {
                    Toast.makeText(HomePageSettingActivity.this, this.getString(R.string.bg_setttings_not_support), Toast.LENGTH_SHORT).show();
                }
            }
            // The superclass sees only results that were not cancelled.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With the panel open, back closes it at once without animating; only the next back saves
        // and leaves.
        if (mIsPicLayoutDisplay) {
            mIsPicLayoutDisplay = false;
            mPicLayout.clearAnimation();
            mPopLayout.setVisibility(View.GONE);
        } else {
            saveUserChange();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.user_head_icon_layout:
                userHeadAnimation();
                break;
            case R.id.user_nick_name_layout:
                // Opens the nickname editor with the current name; an open panel is slid closed
                // too.
                ModifyNickNameActivity.launch(this, mUserInfoBean.name);
                if (mIsPicLayoutDisplay) {
                    userHeadAnimation();
                }
                break;
            case R.id.user_brief_layout:
                ModifyBriefActivity.launch(this, mUserInfoBean.news);
                if (mIsPicLayoutDisplay) {
                    userHeadAnimation();
                }
                break;
            // Tapping the main layout hides the panel instantly, without the slide-out.
            case R.id.settings_layout:
                if (mIsPicLayoutDisplay) {
                    mIsPicLayoutDisplay = false;
                    mPicLayout.clearAnimation();
                    mPopLayout.setVisibility(View.GONE);
                }

                break;
            case R.id.layout_pop_root:
                userHeadAnimation();
                break;
            case R.id.settings_pic_take_photo:
                // The panel is hidden instantly before the camera starts, so it is not still open
                // on return.
                if (mIsPicLayoutDisplay) {
                    mIsPicLayoutDisplay = false;
                    mPicLayout.clearAnimation();
                    mPopLayout.setVisibility(View.GONE);
                }

                // Both photo sources need external storage, because the camera writes temp.jpg
                // there and the crop uses files there.
                if (HomePageManager.judgmentSdcard()) {
                    try {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        File file = new File(BrireTixTools.getSDPathBySDKApi(), "temp.jpg");
                        // The camera saves the full photo to temp.jpg, which request 1 reads back.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        Toast.makeText(HomePageSettingActivity.this, this.getString(R.string.bg_setttings_not_support), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HomePageSettingActivity.this, this.getString(R.string.insert_sdcard), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.settings_pic_photo_album:
                if (mIsPicLayoutDisplay) {
                    mIsPicLayoutDisplay = false;
                    mPicLayout.clearAnimation();
                    mPopLayout.setVisibility(View.GONE);
                }

                if (HomePageManager.judgmentSdcard()) {
                    try {
                        // Gallery picking comes back as request 2 with the chosen URI.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 2);
                    } catch(Exception e){
                        Toast.makeText(HomePageSettingActivity.this, this.getString(R.string.bg_setttings_not_support), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HomePageSettingActivity.this, this.getString(R.string.insert_sdcard), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.settings_pic_cancel:
                // Stops any running panel animation so the toggle starts from a settled state.
                mPicLayout.clearAnimation();
                userHeadAnimation();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded head bitmap; errors from recycling are ignored.
        if (mUserBgBitmap != null) {
            try {
                mUserBgBitmap.recycle();
                mUserBgBitmap = null;
            } catch (Exception e) {
            }
        }

        // Cancels the panel animations so their listeners do not change views after the screen is
        // destroyed.
        if (mDownInAnimation != null) {
            mDownInAnimation.cancel();
        }
        if (mDownOutAnimation != null) {
            mDownOutAnimation.cancel();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home_page_settings);
    }

    @Override
    protected void setListener() {
        mUserHeadLayout.setOnClickListener(this);
        mNickNameLayout.setOnClickListener(this);
        mBriefLayout.setOnClickListener(this);
        mTakePoto.setOnClickListener(this);
        mPhotoAlbum.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSettingsLayout.setOnClickListener(this);

        // Changing the checked sex button updates the bean's sex code and the colours of both
        // buttons.
        mSex.setOnCheckedChangeListener(new SexCheckChangeListener());
        //顶部栏监听
        mTitleBar.setCallBack(new BrireTixTitleBar.CallBack() {
            @Override
            public void onBackBtn() {
                // The title-bar back button always saves and leaves, even if the picker panel is
                // open.
                saveUserChange();
            }

            @Override
            public void onSettingBtn() {

            }
        });
        mPopLayout.setOnClickListener(this);
    }

    /**
     * Any checked id other than the male button's id, such as -1 when the group is cleared, is
     * stored as the female code "2".
     */
    private class SexCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (mSexMale.getId() == i) {
                mUserInfoBean.sex = SEX_TYPE_MALE;
                mSexMale.setTextColor(getResources().getColor(R.color.home_menu_text_enable));
                mSexFemale.setTextColor(getResources().getColor(R.color.activity_publish_feed_name_textColor));
            } else {
                mUserInfoBean.sex = SEX_TYPE_FEMALE;
                mSexMale.setTextColor(getResources().getColor(R.color.activity_publish_feed_name_textColor));
                mSexFemale.setTextColor(getResources().getColor(R.color.home_menu_text_enable));
            }
        }
    }
}
