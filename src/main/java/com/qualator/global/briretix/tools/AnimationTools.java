/*
 * Static helpers that slide a View with TranslateAnimation and run an optional Runnable when the
 * slide ends, plus two methods that chain those slides into a show and hide sequence for a
 * portrait, background and text view. Each slide helper uses the same pattern: if the duration is
 * zero or negative, it skips the animation and calls the callback at once. Otherwise it picks
 * start and end offsets from beginWithZero and the distance, sets fill-after, attaches a listener
 * that runs the callback on end, and starts the animation. The relative-unit overloads move the
 * view by multiples of its own size, while the float-distance overloads move it by pixels. The
 * fly-screen methods use these callbacks as the only ordering mechanism, so each view starts only
 * after the previous one finishes.
 */
package com.qualator.global.briretix.tools;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/** 动画相关工具类 */
public class AnimationTools {
    /**
     * 向下滑动动画
     *
     * @param view        动画控件
     * @param duration    动画时间
     * @param keepAtTheEnd 动画是否结束后保版最后状态
     * @param endCallback  动画结束后执行函数
     */
    public static void animDown(final View view, long duration, boolean beginWithZero,boolean  keepAtTheEnd, final Runnable endCallback) {
        // With no positive duration, no animation is created and the view keeps its layout
        // position, so fill-after has no effect. The callback still runs, synchronously and before
        // this method returns.
        if (duration <= 0) {
            if (endCallback != null) {
                endCallback.run();
            }
            return;
        }
        // Offsets are in multiples of the view's own height. With beginWithZero false, Y goes from
        // -1 to 0, so the view drops in from one height above into place. With true, Y goes from 0
        // to 1, so it slides down out of place by its own height.
        float n=beginWithZero?0:-1f;
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,  n, Animation.RELATIVE_TO_SELF,
                n+1f);
        animation.setDuration(duration);
        // Fill-after only keeps the final transform drawn. The view's layout bounds and touch area
        // stay at the untranslated position.
        animation.setFillAfter(keepAtTheEnd);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This is the only place the callback runs for a positive duration, so chained
                // callers depend on the animation actually reaching its end.
                if (endCallback != null) {
                    endCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starting a new animation on the view replaces whatever animation it was running,
        // including a fill-after transform left by an earlier slide.
        view.startAnimation(animation);
    }




    /**
     * 飞屏出现动画
     * @param portrait 头像控件
     * @param bg       背景
     * @param text     文字
     * @param endCallback  动画结束后执行函数
     */
    public static void animFlyscreenShow(final View portrait, final View bg,final View text,final Runnable endCallback){
        // The portrait is made visible before its slide so the slide-in is drawn. With
        // beginWithZero false, animRight moves it from -1 to 0 of its width, entering from the
        // left.
        portrait.setVisibility(View.VISIBLE);
        animRight(portrait, 500, false,true, new Runnable() {
            @Override
            public void run() {
                bg.setVisibility(View.VISIBLE);
                // This runs only after the portrait's 500 ms slide has ended. The background then
                // enters from the right, moving from 1 to 0 of its own width.
                animLeft(bg, 500, false,true, new Runnable() {
                    @Override
                    public void run() {
                        text.setVisibility(View.VISIBLE);
                        // The text enters from the right by the background's pixel width, read
                        // when this callback runs rather than when the show starts. For example, a
                        // width of 300 gives X from 300 to 0. The caller's endCallback runs when
                        // this last slide ends.
                        animLeft(text, bg.getWidth(), 500, false,true,endCallback);
                    }
                });

            }
        });

    }

    /**
     * 飞屏消失动画
     * @param portrait 头像控件
     * @param bg       背景
     * @param text     文字
     * @param endCallback  动画结束后执行函数
     */
    public static void animFlyscreenHide(final View portrait, final View bg,final View text,final Runnable endCallback){
        // The hide runs the show in reverse. With beginWithZero true, the text moves from 0 to
        // bg's pixel width to the right. Each view is set to GONE only in the next callback, so
        // fill-after keeps it drawn at the offset until then.
        animRight(text, bg.getWidth(), 500, true,true, new Runnable() {
            @Override
            public void run() {
                text.setVisibility(View.GONE);
                animRight(bg, 500, true,true, new Runnable() {
                    @Override
                    public void run() {
                        bg.setVisibility(View.GONE);
                        // The portrait exits to the left, from 0 to -1 of its width. The caller's
                        // callback runs only after all three views are GONE.
                        animLeft(portrait, 500, true,true, new Runnable() {
                            @Override
                            public void run() {
                                portrait.setVisibility(View.GONE);
                                if(endCallback!=null){
                                    endCallback.run();
                                }
                            }
                        });
                    }
                });

            }
        });

    }

    /**
     * 向上滑动动画
     *
     * @param view        动画控件
     * @param duration    动画时间
     * @param keepAtTheEnd 动画结束后最终状态
     * @param endCallback  动画结束后执行函数
     */
    public static void animUp(final View view, long duration, boolean beginWithZero,boolean keepAtTheEnd, final Runnable endCallback) {
        if (duration <= 0) {
            if (endCallback != null) {
                endCallback.run();
            }
            return;
        }
        // Y goes from n to n-1 of the view's height. With beginWithZero false, this is 1 to 0,
        // rising into place from one height below. With true, it is 0 to -1, moving up out of
        // place.
        float n=beginWithZero?0:1f;
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,  n, Animation.RELATIVE_TO_SELF,
                n-1f);
        animation.setDuration(duration);
        animation.setFillAfter(keepAtTheEnd);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endCallback != null) {
                    endCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * 向左滑动动画
     *
     * @param view        动画控件
     *
     * @param duration    动画时间
     * @param keepAtTheEnd 动画结束后最终状态
     * @param endCallback  动画结束后执行函数
     */
    public static void animLeft(final View view, long duration,boolean beginWithZero, boolean keepAtTheEnd, final Runnable endCallback) {
        if (duration <= 0) {
            if (endCallback != null) {
                endCallback.run();
            }
            return;
        }
        // X goes from n to n-1 of the view's width. With beginWithZero false, this is 1 to 0,
        // entering from the right. With true, it is 0 to -1, leaving to the left.
        float n=beginWithZero?0:1f;
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  n, Animation.RELATIVE_TO_SELF,
                n-1f, Animation.RELATIVE_TO_SELF,  0, Animation.RELATIVE_TO_SELF,
                0);

        animation.setDuration(duration);
        animation.setFillAfter(keepAtTheEnd);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endCallback != null) {
                    endCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }
    /**
     * 向左滑动动画 以像素为单位
     *
     * @param view        动画控件
     * @param distance     动画距离
     * @param duration    动画时间
     * @param keepAtTheEnd 动画结束后最终状态
     * @param endCallback  动画结束后执行函数
     */
    public static void animLeft(final View view,float distance, long duration, boolean beginWithZero, boolean keepAtTheEnd ,boolean  linear, final Runnable endCallback) {
        if (duration <= 0) {
            if (endCallback != null) {
                endCallback.run();
            }
            return;
        }

        // Pixel offsets instead of relative ones. For example, with distance 200, beginWithZero
        // false moves X from 200 to 0, and true moves it from 0 to -200.
        float n=beginWithZero?0:distance;
        final TranslateAnimation animation = new TranslateAnimation(n,n-distance,0,0);
        animation.setDuration(duration);
        if(linear){
            // Only this overload and its animRight twin can set a linear interpolator. Otherwise
            // the animation keeps its default interpolator.
            animation.setInterpolator(new LinearInterpolator());
        }
        animation.setFillAfter(keepAtTheEnd);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endCallback != null) {
                    endCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * 向左滑动动画
     *
     * @param view        动画控件
     * @param distance     动画距离
     * @param duration    动画时间
     * @param keepAtTheEnd 动画结束后最终状态
     * @param endCallback  动画结束后执行函数
     */
    public static void animLeft(final View view,float distance, long duration, boolean beginWithZero, boolean keepAtTheEnd , final Runnable endCallback) {
        if (duration <= 0) {
            if (endCallback != null) {
                endCallback.run();
            }
            return;
        }

            float n=beginWithZero?0:distance;
            // Uses the same pixel math as the overload with the linear flag, but always keeps the
            // default interpolator.
            final TranslateAnimation animation = new TranslateAnimation(n,n-distance,0,0);
            animation.setDuration(duration);


            animation.setFillAfter(keepAtTheEnd);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (endCallback != null) {
                        endCallback.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }

    /**
     * 向右滑动动画
     *
     * @param view        动画控件
     * @param duration    动画时间
     * @param keepAtTheEnd 动画结束后最终状态
     * @param endCallback  动画结束后执行函数
     */
    public static void animRight(final View view, long duration, boolean beginWithZero,boolean keepAtTheEnd, final Runnable endCallback) {
        if (duration <= 0) {
            if (endCallback != null) {
                endCallback.run();
            }
            return;
        }
        // X goes from n to n+1 of the view's width. With beginWithZero false, this is -1 to 0,
        // entering from the left. With true, it is 0 to 1, leaving to the right.
        float n=beginWithZero?0:-1f;
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  n, Animation.RELATIVE_TO_SELF,
                n+1f, Animation.RELATIVE_TO_SELF,  0, Animation.RELATIVE_TO_SELF,
                0);

        animation.setDuration(duration);
        animation.setFillAfter(keepAtTheEnd);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endCallback != null) {
                    endCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * 向右滑动动画 以像素为单位
     *
     * @param view        动画控件
     * @param distance     动画距离
     * @param duration    动画时间
     * @param keepAtTheEnd 动画结束后最终状态
     * @param endCallback  动画结束后执行函数
     */
    public static void animRight(final View view,float distance, long duration, boolean beginWithZero, boolean keepAtTheEnd ,boolean  linear, final Runnable endCallback) {
        if (duration <= 0) {
            if (endCallback != null) {
                endCallback.run();
            }
            return;
        }
        // For example, with distance 200, beginWithZero false moves X from -200 to 0, and true
        // moves it from 0 to 200.
        float n=beginWithZero?0:-distance;
        final TranslateAnimation animation = new TranslateAnimation(n,n+distance,0,0);
        animation.setDuration(duration);
        if(linear){
            animation.setInterpolator(new LinearInterpolator());
        }
        animation.setFillAfter(keepAtTheEnd);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endCallback != null) {
                    endCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * 向右滑动动画
     *
     * @param view        动画控件
     * @param distance     动画距离
     * @param duration    动画时间
     * @param keepAtTheEnd 动画结束后最终状态
     * @param endCallback  动画结束后执行函数
     */
    public static void animRight(final View view,float distance, long duration, boolean beginWithZero, boolean keepAtTheEnd , final Runnable endCallback) {
        if (duration <= 0) {
            if (endCallback != null) {
                endCallback.run();
            }
            return;
        }
        float n=beginWithZero?0:-distance;
        // Uses the same pixel math as the previous overload, with no interpolator option.
        final TranslateAnimation animation = new TranslateAnimation(n,n+distance,0,0);
        animation.setDuration(duration);


        animation.setFillAfter(keepAtTheEnd);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (endCallback != null) {
                    endCallback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }
}
