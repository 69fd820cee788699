/*
 * Shows a set of images full screen in a swipeable pager, with a row of dot indicators under it
 * and the dot for the current page highlighted. Callers start it through either launch overload,
 * which puts the image list under "intent_data" and, optionally, a start page under "intent_path".
 * initialData reads the list, builds one dot per image, and installs ClipsImageAdapter, which
 * inflates a page per image and loads it through ImageLoader. mCurrentPage records which dot is
 * highlighted, and the page-change listener keeps it in step with the pager. Tapping any page
 * closes the activity.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.ui.BaseActivity;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class ClipsImageActivity extends BaseActivity{

    private ViewPager mImageViewPager;
    /**
     * Image URIs taken from the intent; the adapter and the dot row both index into this list by
     * page position.
     */
    private ArrayList<String> mImages;
    private LinearLayout mImageDot;
    /**
     * Index of the dot that is currently highlighted; every dot swap first dims the child at this
     * index, so it must match mImageDot's children.
     */
    private int mCurrentPage = 0;

    private class ClipsImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching to the pager; the view is added explicitly below so the
            // pager can later remove it in destroyItem.
            View view = getLayoutInflater().inflate(R.layout.sns_image_item, mImageViewPager, false);
            SimpleDraweeView imageView = (SimpleDraweeView)view.findViewById(R.id.imageview_image);

            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
            // The spinner stays visible until the load either fails or delivers final image info.
            progressBar.setVisibility(View.VISIBLE);

            ImageLoader.loadImage(imageView, mImages.get(position), new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo iamgeinfo, @Nullable Animatable animatable) {
                    // Only hides the spinner once real image info arrives; a null info leaves it
                    // spinning.
                    if (iamgeinfo != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // A tap anywhere on the page closes the viewer.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(view);
            return view;
        }
    }

    /**
     * Adds one ImageView per image to mImageDot; the first uses the enabled drawable and no
     * margin, and each later one uses the normal drawable plus a left gap. For example, 3 images
     * give enabled, normal plus gap, normal plus gap.
     */
    private void initDot() {
        int gapSize = (int) getResources().getDimension(R.dimen.tips_selector_magin_left);
        for(int i=0; i < mImages.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                imageView.setImageResource(R.drawable.fragment_clips_image_enable);
            } else {
                layoutParams.leftMargin = gapSize;
                imageView.setImageResource(R.drawable.fragment_clips_image_normal);
            }
            mImageDot.addView(imageView, layoutParams);
        }
    }

    /**
     * Wraps a single URI in a one-element list so initialData handles both overloads the same way.
     */
    public static void launch(Context context, String uri) {
        Intent intent = new Intent(context, ClipsImageActivity.class);
        ArrayList<String> uris = new ArrayList<String>();
        uris.add(uri);
        intent.putStringArrayListExtra("intent_data", uris);
        context.startActivity(intent);
    }

    /**
     * startIndex is stored under "intent_path" and read back as the page index to open first. It is
     * expected to be a valid index into uris.
     */
    public static void launch(Context context, ArrayList<String> uris, int startIndex) {
        Intent intent = new Intent(context, ClipsImageActivity.class);
        intent.putExtra("intent_data", uris);
        intent.putExtra("intent_path", startIndex);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_sns_image);
    }

    @Override
    protected void initialView() {
        mImageViewPager = (ViewPager)findViewById(R.id.viewpager_sns_image);
        mImageDot = (LinearLayout)findViewById(R.id.sns_dot_layout);
    }

    @Override
    protected void initialData() {
        // Without an intent there is nothing to show, so the activity closes.
        if(getIntent() == null) {
            finish();
        } else {
            Intent intent = getIntent();
            mImages = intent.getStringArrayListExtra("intent_data");
            // A missing or empty list also closes the activity; the dots and pages below need at
            // least one image.
            if(mImages == null || mImages.size() == 0) {
                finish();
            } else {
                // Dots are built before any page index is used, because later steps fetch dot
                // children by position.
                initDot();
                mImageViewPager.setAdapter(new ClipsImageAdapter());

                int currentPage = intent.getIntExtra("intent_path", 0);
                // A non-zero start page dims dot 0, which mCurrentPage still points to, before
                // moving. For example, startIndex 2 dims dot 0, sets mCurrentPage to 2, and moves
                // the pager to page 2.
                if(currentPage != 0) {
                    ImageView imageView = (ImageView) mImageDot.getChildAt(mCurrentPage);
                    imageView.setImageResource(R.drawable.fragment_clips_image_normal);
                    mCurrentPage = currentPage;
                    mImageViewPager.setCurrentItem(currentPage);
                }
            }
        }
    }

    @Override
    protected void setListener() {
        mImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int item) {
                // Dims the previously highlighted dot, lights the newly selected one, then records
                // it. For example, moving from page 1 to page 2 dims child 1, lights child 2, and
                // sets mCurrentPage to 2.
                ImageView imageView = (ImageView) mImageDot.getChildAt(mCurrentPage);
                imageView.setImageResource(R.drawable.fragment_clips_image_normal);

                imageView = (ImageView) mImageDot.getChildAt(item);
                imageView.setImageResource(R.drawable.fragment_clips_image_enable);

                mCurrentPage = item;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }
}
