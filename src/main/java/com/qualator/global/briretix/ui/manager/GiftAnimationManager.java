/*
 * Flies gift images along parabolic paths inside a host ViewGroup. Callers set the start point,
 * the range for the arc's top, the end height, the target group and the image URL through setters,
 * then call startAnimation(). Each call takes a free SimpleDraweeView from the cache and builds a
 * fresh Parabola through the start, top and end points. The parabola's x steps become keyframes
 * for translationX and translationY on an ObjectAnimator. When the flight ends, the view fades out
 * and is tagged "end", which frees it for a later call.
 */
package com.qualator.global.briretix.ui.manager;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.tools.BrireTixUIs;

import java.util.ArrayList;
import java.util.Random;

public class GiftAnimationManager {

    /**
     * Holds one flight path's three points and the quadratic through them; math() must run after
     * the points are set and before getY() is used.
     */
    private class Parabola {

        private static final String TAG = "Parabola";

        private static final float OFFSET = 1f;

        public float startX, startY;

        public float topX, topY;

        public float endX, endY;

        public float coefficientA, coefficientB, coefficientC;

        public Parabola() {
        }

        /**
         * True when the path runs left to right; getCount(), getDur() and both keyframe loops in
         * startAnimation use it to choose whether x grows or shrinks.
         */
        public boolean direction() {
            return startX < endX;
        }

        /**
         * Number of keyframes, one per unit of x travelled. Rightward paths take the larger of the
         * rise (startY - topY) and the horizontal span; leftward paths take only the span. Either
         * is scaled by mAnimationCountOffset, or by OFFSET when that is 0. Example: start (0,300),
         * top (100,100), end (200,300) and offset 0 give max(200, 200) * 1 = 200.
         */
        public int getCount() {
            return direction() ? (int) (((startY - topY) > (endX - startX) ? (startY - topY)
                    : (endX - startX))
                    * (0 == mAnimationCountOffset ? OFFSET : mAnimationCountOffset)) : (int) ((startX - endX)
                    * (0 == mAnimationCountOffset ? OFFSET : mAnimationCountOffset));
        }

        public long getDur() {
            return direction() ? ANIMATIAN_DUR : 1500L;
        }

        public float getY(float x) {
            return coefficientA * x * x + coefficientB * x + coefficientC;
        }

        /**
         * Solves for a, b and c so the curve passes through start, end and top; the three x values
         * must differ, or the denominators are zero and the coefficients are not finite. Example:
         * start (0,100), end (100,100), top (50,0) give a = 10000 / 250000 = 0.04, b = 0 - 100 *
         * 0.04 = -4 and c = 100, so getY(50) = 100 - 200 + 100 = 0.
         */
        public void math() {
            float x1 = startX;
            float y1 = startY;
            float x2 = endX;
            float y2 = endY;
            float x3 = topX;
            float y3 = topY;

            Console.error(TAG, "startX = " + startX + "  startY = " + startY + " endX = " + endX
                    + " endY = " + endY);
            Console.error(TAG, "getDur() = " + getDur());

            // 扩展开来的系数计算
            coefficientA = (-x1 * y2 + x1 * y3 + x2 * y1 - x2 * y3 - x3 * y1 + x3 * y2)
                    / (x1 * x1 * x2 - x1 * x1 * x3 - x1 * x2 * x2 + x1 * x3 * x3 + x2 * x2 * x3
                    - x2 * x3 * x3);
            coefficientB = (y1 - y2) / (x1 - x2) - (x1 + x2) * coefficientA;
            coefficientC = y1 - x1 * x1 * coefficientA - x1 * coefficientB;

        }
    }

    /**
     * Maps 0 and 1 to 1 and 0.5 to 0.5, a U-shaped curve over progress.
     */
    private class ParabolaInterpolation implements Interpolator {

        private Parabola parabola;

        public ParabolaInterpolation(Parabola parabola) {
            this.parabola = parabola;
        }

        @Override
        public float getInterpolation(float input) {
            return 2 * input * input - 2 * input + 1;
        }

    }

    /** 图片缓存 */
    private ArrayList<SimpleDraweeView> mImageViewCache;

    /** 动画持续的时间 */
    private static final long ANIMATIAN_DUR = 800;

    private Context mContext;

    private float mStartX, mStartY;

    /**
     * Bounds within which the arc's top is picked at random; equal min and max fix that
     * coordinate.
     */
    private float mMixTopX, mMixTopY;

    private float mMaxTopX, mMaxTopY;

    private float mEndY;

    private float mHeightRange;

    private float mWidthRange;

    private ViewGroup mGroup;

    private Random random = new Random();

    private String mLoadUrl;

    /**
     * Scales the keyframe count in Parabola.getCount; 0 falls back to Parabola.OFFSET.
     */
    private float mAnimationCountOffset;

    /**
     * A view carrying this tag has finished its fade and may be reused; views in flight carry
     * IMAGEVIEW_TAG_START.
     */
    private static final String IMAGEVIEW_TAG_END = "end";

    private static final String IMAGEVIEW_TAG_START = "start";

    public GiftAnimationManager(Context context) {
        mContext = context;
        mImageViewCache = new ArrayList<SimpleDraweeView>();
    }

    /**
     * 查找未使用的ImageView加载图片
     */
    private SimpleDraweeView getAnimationActor() {
        SimpleDraweeView v = null;
        boolean findEnd = false;
        // Returns the first cached view tagged as finished; otherwise a new 36x30 dp view is
        // created and cached, so the cache grows to the most flights running at once.
        for (int i = 0, count = mImageViewCache.size(); i < count; i++) {
            v = mImageViewCache.get(i);
            if (IMAGEVIEW_TAG_END.equals(v.getTag())) {
                findEnd = true;
                break;
            }
        }
        if (!findEnd) {
            v = getImageViewInstance();
            mImageViewCache.add(v);
        }
        return v;
    }

    private SimpleDraweeView getImageViewInstance() {
        SimpleDraweeView imageView = new SimpleDraweeView(mContext);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(BrireTixUIs.dipToPx(36), BrireTixUIs.dipToPx(30));
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * With a positive width range the path starts at the start point and ends at x = 2 * topX.
     * Otherwise it starts 45 dp up and left, and endX mirrors startX about topX: startX 300 and
     * topX 200 give endX 100. An mEndY of 0 makes the path land at its start height.
     */
    private Parabola getParabola() {
        Parabola parabola = new Parabola();

        if (mWidthRange > 0) {
            parabola.startX = mStartX;
            parabola.startY = mStartY;
        } else {
            parabola.startX = mStartX - BrireTixUIs.dipToPx(45);
            parabola.startY = mStartY - BrireTixUIs.dipToPx(45);
        }

        parabola.topX = mMixTopX == mMaxTopX ? mMixTopX : getRandom((int) mMixTopX, (int) mMaxTopX);
        parabola.topY = mMixTopY == mMaxTopY ? mMixTopY : getRandom((int) mMixTopY, (int) mMaxTopY);

        if (mWidthRange > 0) {
            parabola.endX = parabola.topX * 2;
        } else {
            parabola.endX = parabola.topX - (parabola.startX - parabola.topX);
        }
        parabola.endY = 0 == mEndY ? parabola.startY : mEndY;
        parabola.math();
        return parabola;
    }

    public float getStartX() {
        return mStartX;
    }

    public float getStartY() {
        return mStartY;
    }

    /**
     * 获取切面两点之间的随机点
     */
    private int getRandom(int begin, int end) {
        // nextInt(end) needs end > 0 or it throws IllegalArgumentException; when end is not below
        // begin, the remainder lies in 0..end - begin, so the result stays within begin..end.
        return begin + (random.nextInt(end) % (end - begin + 1));
    }

    /**
     * 开始执行动画
     */
    private void startAnimation(final SimpleDraweeView imageView, final Parabola parabola) {
        // setAnimationGroup must have been called first; a view still attached to another parent
        // is moved into mGroup.
        if (imageView.getParent() == null) {
            mGroup.addView(imageView);
        } else {
            ViewGroup group = (ViewGroup) imageView.getParent();
            if (group != mGroup) {
                group.removeView(imageView);
                mGroup.addView(imageView);
            }
        }
        imageView.setVisibility(View.VISIBLE);
        // Marking the view as started keeps getAnimationActor from handing it out again until its
        // fade ends.
        imageView.setTag(IMAGEVIEW_TAG_START);

        ImageLoader.loadImage(imageView, mLoadUrl);
        imageView.clearAnimation();
        int count = parabola.getCount();
        Keyframe[] kfsX = new Keyframe[count];
        Keyframe[] kfsY = new Keyframe[count];
        // Fractions run offset, 2 * offset, and so on up to 1, spacing the count keyframes evenly
        // in time while x moves one unit per keyframe.
        float offset = 1f / count;
        float fraction = offset;
        for (int i = 0; i < kfsX.length; i++) {
            float x = parabola.direction() ? parabola.startX + i : parabola.startX - i;
            kfsX[i] = Keyframe.ofFloat(fraction, x);
            fraction += offset;
        }
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kfsX);
        fraction = offset;

        for (int i = 0; i < kfsY.length; i++) {
            float y =
                    parabola.getY(parabola.direction() ? parabola.startX + i : parabola.startX - i);
            // Heights below 0 from the curve are clamped, so translationY never goes negative.
            if (y < 0) {
                y = 0;
            }
            kfsY[i] = Keyframe.ofFloat(fraction, y);
            fraction += offset;
        }
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kfsY);
        ObjectAnimator animator =
                ObjectAnimator.ofPropertyValuesHolder(imageView, pvhY, pvhX).setDuration(
                        parabola.getDur());
        animator.setInterpolator(new DecelerateInterpolator(0.8f));
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The view fades over 500 ms and is hidden at once; only when the fade finishes
                // does its tag switch to IMAGEVIEW_TAG_END.
                AlphaAnimation endAnimation = new AlphaAnimation(1.0f, 0.0f);
                endAnimation.setDuration(500);
                endAnimation.setFillAfter(false);
                imageView.startAnimation(endAnimation);
                imageView.setVisibility(View.GONE);
                endAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageView.setTag(IMAGEVIEW_TAG_END);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
            }
        });
        animator.start();
    }

    public void setAnimationCountOffset(float animationCountOffset) {
        mAnimationCountOffset = animationCountOffset;
    }

    public void setAnimationGroup(ViewGroup group) {
        mGroup = group;
    }

    public void setEndY(float y) {
        mEndY = y;
    }

    public void setHeightRange(float range) {
        mHeightRange = range;
    }

    public void setStartPoint(float x, float y) {
        mStartX = x;
        mStartY = y;
    }

    public void setTopRange(float mixX, float mixY, float maxX, float maxY) {
        mMixTopX = mixX;
        mMixTopY = mixY;
        mMaxTopX = maxX;
        mMaxTopY = maxY;
    }

    public void setUrl(String url) {
        mLoadUrl = url;
    }

    public void setWidthRange(float range) {
        mWidthRange = range;
    }

    /**
     * 开始执行动画
     */
    public void startAnimation() {
        SimpleDraweeView v = getAnimationActor();
        startAnimation(v, getParabola());
    }
}
