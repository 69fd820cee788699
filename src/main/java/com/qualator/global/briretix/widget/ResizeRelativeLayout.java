/*
 * Relative layout that forwards each size change to one optional listener, with new and old width
 * and height, after the superclass has handled it.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout  extends RelativeLayout {
	
	private OnResizeRelativeListener mListener;
	public ResizeRelativeLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener registered, size changes are simply absorbed.
		if (null!=mListener) {
			mListener.onResizeRelative(w, h, oldw, oldh);
		}
	}
	public void setOnResizeRelativeListener(OnResizeRelativeListener listener) {
		mListener=listener;
	}
	
	public static interface OnResizeRelativeListener {
		void onResizeRelative(int w, int h, int oldw, int oldh);
	}

}
