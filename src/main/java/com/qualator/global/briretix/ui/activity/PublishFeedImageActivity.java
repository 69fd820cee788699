/*
 * Shows a full-screen preview of a local image file whose path arrives in the "intent_path" extra;
 * tapping the image closes the screen. The view is built in code. The bitmap is decoded in
 * onResume and recycled in onStop, so it stays in memory only while the screen is visible and is
 * decoded again when the user returns.
 */
package com.qualator.global.briretix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.fun.manager.Console;

/**
 * 发布页面中点击图片后的查看大图页面
 */
public class PublishFeedImageActivity extends Activity {

    private ImageView mImageView;
    private Bitmap mBitmap;
    private String mPath;

    private void init() {
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without an intent mPath stays null, so onResume skips decoding.
        if (getIntent() == null) {
            finish();
            return;
        } else {
            mPath = getIntent().getStringExtra("intent_path");
        }
    }

    /**
     * 启动入口
     *
     * @param context
     * @param path
     */
    public static void launch(Context context, String path) {
        Intent intent = new Intent(context, PublishFeedImageActivity.class);
        intent.putExtra("intent_path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageView = new ImageView(this);
        mImageView.setBackgroundColor(getResources().getColor(R.color.black));
        setContentView(mImageView);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // decode at half resolution
        if (mBitmap == null
                && !TextUtils.isEmpty(mPath)) {
            BitmapFactory.Options firstOptions = new BitmapFactory.Options();
            // An inSampleSize of 2 halves each dimension, so a 4000x3000 file decodes to
            // 2000x1500, a quarter of the pixels. Catching Throwable also covers OutOfMemoryError.
            firstOptions.inSampleSize = 2;
            try {
                mBitmap = BitmapFactory.decodeFile(mPath, firstOptions);
                mImageView.setImageBitmap(mBitmap);
            } catch (Throwable e) {
                Console.printThrowable(e);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mBitmap != null && !mBitmap.isRecycled()) {
            // The drawable is detached before recycling so the view never draws a recycled bitmap.
            // Clearing mBitmap lets onResume decode it again.
            mImageView.setImageDrawable(null);
            mBitmap.recycle();
            mBitmap = null;
        }
    }

}
