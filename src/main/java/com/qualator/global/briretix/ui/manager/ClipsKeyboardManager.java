/*
 * Works out whether the soft keyboard is open from the height changes that a ResizeRelativeLayout
 * reports, and tells one listener through onShow or onDissmiss. The first shrink that has a real
 * old height is stored as the keyboard-open height. After that, any shrink counts as open, and so
 * does any height at or below that stored height. The flag is worked out again on every resize, so
 * the listener is called on each resize, not only when the state flips.
 */
package com.qualator.global.briretix.ui.manager;

import com.qualator.global.briretix.widget.ResizeRelativeLayout;

public class ClipsKeyboardManager {
    private ResizeRelativeLayout mLayout;
    protected static final String TAG = ClipsKeyboardManager.class.getSimpleName();
    private boolean mIsKeyboardOpened;
    private int mMenuOpenedHeight;
    private OnKeyboardChangedListener mListener;

    public ClipsKeyboardManager(ResizeRelativeLayout layout) {
        mLayout = layout;
        init();
    }

    private void init() {
        mLayout.setOnResizeRelativeListener(new ResizeRelativeLayout.OnResizeRelativeListener() {

            @Override
            public void onResizeRelative(int w, int h, int oldw, int oldh) {
                mIsKeyboardOpened = false;
                // This only runs once: oldh > 0 skips the first layout pass, and once
                // mMenuOpenedHeight is nonzero it is never overwritten.
                if (h < oldh && oldh > 0 && mMenuOpenedHeight == 0) {
                    mMenuOpenedHeight = h;
                }

                if (h < oldh) {
                    mIsKeyboardOpened = true;
                } else if (h <= mMenuOpenedHeight && mMenuOpenedHeight != 0) {
                    mIsKeyboardOpened = true;
                }

                if (isKeyboardShowing()) {
                    if (mListener != null) {
                        mListener.onShow();
                    }
                } else {
                    if (mListener != null) {
                        mListener.onDissmiss();
                    }
                }
            }
        });
    }

    public boolean isKeyboardShowing() {
        return mIsKeyboardOpened;
    }

    public void setOnKeyboardChangedListener(OnKeyboardChangedListener listener) {
        mListener = listener;
    }

    public interface OnKeyboardChangedListener {
        void onDissmiss();

        void onShow();
    }
}
