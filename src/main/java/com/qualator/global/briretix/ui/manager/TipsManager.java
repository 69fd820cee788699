/*
 * Drives a three-page intro pager. It inflates the pages, builds one indicator dot per page, and
 * during swipes repositions decorative images on the pages and in the activity layout by replacing
 * their RelativeLayout params, so each slides at its own pace. The constructor looks views up in
 * the activity, so that activity's content must already be set. showContent must run before
 * swiping: it reads the screen width used by the move methods and attaches the adapter and this
 * listener. Each image's resting left edge is captured from getLeft on its first move and used as
 * the base afterwards. The enter button on the last page opens the home screen and closes the
 * intro.
 */
package com.qualator.global.briretix.ui.manager;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.TipsPagerAdapter;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.ui.activity.HomeActivity;
import com.qualator.global.briretix.ui.activity.TipsActivity;

/**
 * 介绍Activity布局显示的控制
 */
public class TipsManager implements ViewPager.OnPageChangeListener
{
    private static final String TAG = "TipsManager";

    /**
     * Sizes mViews and the dot row; initViews fills exactly three indices with fixed layouts.
     */
    private static final int VIEW_COUNT = 3;

    private TipsActivity mActivity;

    private View[] mViews = new View[VIEW_COUNT];

    private ViewPager mViewPager;

    private TipsPagerAdapter mAdapter;

    // 滑动时其他图片需要对应移动
    private ImageView mFinger;

    private ImageView mLight;

    private ImageView mPerson;

    private ImageView mMicrophone;

    private ImageView mSubMicrophone;

    private ImageView mHeart;

    private ImageView mSmallHeart;

    private Button mEnter;

    /**
     * Index of the dot shown as selected; starts at 0 to match the first dot that initDot marks as
     * selected.
     */
    private int mCurrentPosition;

    private LinearLayout mDotLayout;

    /**
     * Cached resting left edges in pixels; 0 means not captured yet, so the next move reads
     * getLeft again.
     */
    private int mHeartX;

    private int mSmallHeartX;

    private int mLightX;

    private int mPersonX;

    private int mFingerX;

    /**
     * Stays 0 until showContent runs, so moves made before then ignore the page width.
     */
    private int mScreenWidth;

    public TipsManager(TipsActivity activity)
    {
        mActivity = activity;
        mFinger = (ImageView) mActivity.findViewById(R.id.finger);
        mViewPager = (ViewPager) mActivity.findViewById(R.id.viewpager);
        mPerson = (ImageView) mActivity.findViewById(R.id.person);
        mMicrophone = (ImageView) mActivity.findViewById(R.id.microphone);
        mDotLayout = (LinearLayout) mActivity.findViewById(R.id.linearlayout_selector);
        initViews();
    }
    
    /**
     * 初始化选择页
     */
    private void initDot()
    {
        Resources resources = mActivity.getResources();
        int magin = (int) resources.getDimension(R.dimen.tips_selector_magin_left);

        for (int i = 0; i < VIEW_COUNT; i++)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView dot = new ImageView(mActivity);
            // The first dot starts selected with no margin; later dots get the dimension as their
            // left margin to space them apart.
            if (i == 0)
            {
                dot.setImageResource(R.drawable.tips_onselect);
            }
            else
            {
                params.leftMargin = magin;
                dot.setImageResource(R.drawable.tips_unselect);
            }

            mDotLayout.addView(dot, params);

        }
    }

    private void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(mActivity);

        // attachToRoot is false, so the pager's layout params are applied but the page views are
        // not added here.
        mViews[0] = inflater.inflate(R.layout.tips_first_page, mViewPager, false);
        mViews[1] = inflater.inflate(R.layout.tips_second_page, mViewPager, false);
        mViews[2] = inflater.inflate(R.layout.tips_third_page, mViewPager, false);
        // These views are looked up in the inflated pages, not the activity. The second page's
        // microphone is a separate view from mMicrophone, even though both use the same id.
        mLight = (ImageView) mViews[1].findViewById(R.id.light);
        mSubMicrophone = (ImageView) mViews[1].findViewById(R.id.microphone);
        mSmallHeart = (ImageView) mViews[2].findViewById(R.id.small_heart);
        mHeart = (ImageView) mViews[2].findViewById(R.id.heart);
        mEnter = (Button) mViews[2].findViewById(R.id.button_enter);

        mEnter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Finishing after the launch removes the intro from the back stack, so Back from
                // the home screen does not return here.
                HomeActivity.launch(mActivity);
                mActivity.finish();
            }
        });

        initDot();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // position is the page at the left edge during a drag, and positionOffsetPixels is how far
        // it has moved out, from 0 up to the page width.
        if (0 == position)
        {
            moveFinger(positionOffsetPixels); // 只有当前是第一个时才需要移动,其他View在此情况下不会显示
        }

        // A zero offset means a page is at rest, so nothing is moved.
        if (positionOffset != 0)
        {
            movePerson(position, positionOffsetPixels);
            moveLight(position, positionOffsetPixels);
        }

        // The hearts are on the third page, so they move only while it slides in from, or out to,
        // the second.
        if (1 == position && positionOffset != 0)
        {
            moveSmallHeart(position, positionOffsetPixels);
            moveHeart(position, positionOffsetPixels);
        }
        
        // Between pages 0 and 1 the activity-level microphone is shown. From page 1 on, the copy
        // inside the second page is shown instead, so it scrolls with that page. At position 2
        // visibility is left as it was.
        if (1 == position)
        {
            mMicrophone.setVisibility(View.INVISIBLE);
            mSubMicrophone.setVisibility(View.VISIBLE);
        }
        else if (0 == position)
        {
            mMicrophone.setVisibility(View.VISIBLE);
            mSubMicrophone.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onPageSelected(int position)
    {
        // Relies on mCurrentPosition matching the dot last marked selected, and on position being
        // one of the three dot indices.
        ImageView dotImage = (ImageView) mDotLayout.getChildAt(mCurrentPosition);
        dotImage.setImageResource(R.drawable.tips_unselect);

        dotImage = (ImageView) mDotLayout.getChildAt(position);
        dotImage.setImageResource(R.drawable.tips_onselect);

        mCurrentPosition = position;
    }

    /**
     * Tips页面的显示
     */
    public void showContent()
    {
        // Read here rather than in the constructor, so this must run before the first scroll for
        // the move methods to use the real width.
        mScreenWidth = BrireTixUIs.getScreenWidth();

        mAdapter = new TipsPagerAdapter(mActivity, mViews);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * 移动手指指示操作
     * 
     */
    private void moveFinger(int positionOffsetPixels)
    {
        // The first call only records the start position and does not move the finger. After that
        // its margin is the start minus the scroll, so it slides left with the page: 300 - 200 =
        // 100.
        if (mFingerX == 0)
        {
            mFingerX = mFinger.getLeft();
        }
        else
        {
            RelativeLayout.LayoutParams fingerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fingerParams.addRule(RelativeLayout.ALIGN_TOP, R.id.microphone);
            fingerParams.leftMargin = mFingerX - positionOffsetPixels;
            mFinger.setLayoutParams(fingerParams);
        }
    }

    /**
     * 移动大红心
     */
    private void moveHeart(int position, int positionOffsetPixels)
    {
        int width = mScreenWidth;

        if (mHeartX == 0)
        {
            mHeartX = mHeart.getLeft();
        }
        // position is unused; the heart is moved only for position 1. It starts one width to the
        // right and reaches its own left edge at a full scroll: with width 1080 and 270 scrolled,
        // the margin is X + 810.
        RelativeLayout.LayoutParams heartParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        heartParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        heartParams.leftMargin = mHeartX + width - positionOffsetPixels;
        mHeart.setLayoutParams(heartParams);
    }

    /**
     * 移动灯光
     * 
     */
    private void moveLight(int position, int positionOffsetPixels)
    {
        int width = mScreenWidth;

        if (mLightX == 0)
        {
            mLightX = mLight.getLeft();
        }

        RelativeLayout.LayoutParams lightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lightParams.addRule(RelativeLayout.ALIGN_TOP, R.id.microphone);
        // On position 0 the light starts one width to the right, and the half term makes it move
        // 1.5 times the scroll. With width 1080 and X 100: offset 0 gives 1720, offset 540 gives
        // 640 + 270 = 910, and offset 1080 gives 100. On position 1, curWidth is 0, so it moves
        // left by 1.5 times the offset.
        int curWidth = position == 0 ? width : 0;
        int true_margin = ((mLightX + curWidth) - positionOffsetPixels);
        true_margin = true_margin + ((curWidth - positionOffsetPixels) / 2);
        lightParams.leftMargin = true_margin;
        mLight.setLayoutParams(lightParams);
    }

    /**
     * 移动主唱人物
     * 
     */
    private void movePerson(int position, int positionOffsetPixels)
    {
        int width = mScreenWidth;
        if (mPersonX == 0)
        {
            mPersonX = mPerson.getLeft();
        }
        mPerson.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams personParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        personParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.microphone);
        // The person is set visible on every move. On position 0 it starts one width to the right
        // and reaches its own X at a full scroll; on position 1 it shifts left by the offset, so X
        // 200 with offset 300 gives -100.
        int curWidth = position == 0 ? width : 0;
        personParams.leftMargin = mPersonX + curWidth - positionOffsetPixels;
        mPerson.setLayoutParams(personParams);
    }

    /**
     * 移动小红心
     * 
     */
    private void moveSmallHeart(int position, int positionOffsetPixels)
    {
        int width = mScreenWidth;
        if (mSmallHeartX == 0)
        {
            mSmallHeartX = mSmallHeart.getLeft();
        }

        RelativeLayout.LayoutParams smallHeartParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smallHeartParams.addRule(RelativeLayout.ALIGN_TOP, R.id.heart);
        // Moves at the same 1.5-times pace as the light, always starting one width to the right.
        // With width 1080: offset 0 gives X + 1620, offset 540 gives X + 810, and offset 1080
        // gives X.
        int true_margin = width + mSmallHeartX - positionOffsetPixels;
        true_margin = true_margin + ((width - positionOffsetPixels) / 2);
        smallHeartParams.leftMargin = true_margin;

        mSmallHeart.setLayoutParams(smallHeartParams);
    }
}
