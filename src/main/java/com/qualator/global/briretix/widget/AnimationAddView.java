/*
 * Sizes a selection indicator view to the width of tab 0 of a TabSelectLayout and hands it to the
 * layout as the animated selection view. The work runs after a 16 ms posted delay; the
 * one-argument overload uses index 0.
 */
package com.qualator.global.briretix.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * 实现给第一个tab添加动画的方法
 */
public class AnimationAddView {

    private AnimationAddView() {
    }

    /**
     * tabLayout添加第一个tab的动画方法
     */
    public static void tabLayoutAddAnimationView(final TabSelectLayout layout, final View v) {
        tabLayoutAddAnimationView(layout, v, 0);
    }

    /**
     * tabLayout添加指定tab的动画方法
     *
     * @param index 指定的index
     */
    public static void tabLayoutAddAnimationView(final TabSelectLayout layout, final View v, final int index) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                //图标宽度设为第一个tab的宽度
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.width = layout.getSubViewWidth(0);
                v.setLayoutParams(layoutParams);

                //给指定的layout设置新的选中的图标
                layout.setSelectAnimationView(v);

                // Index 0 needs no extra step; for any other index the layout is asked to redraw
                // for that index after the view is set.
                if(index != 0) {
                    layout.invalidate(index);
                }
            }
        }, 16);
    }


}
