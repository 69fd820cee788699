/*
 * Horizontal scroll view that tells one listener whenever a scroll change leaves it at the
 * right-hand end of its content.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.qualator.global.briretix.fun.manager.Console;

public class ScrollControlView extends HorizontalScrollView {
	
	private static final String TAG = "ScrollControlView";
	
	private ScrollControlListener mControlListener;
	

	public ScrollControlView(Context context) {
		super(context);
	}

	public ScrollControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	public ScrollControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// There are two end tests: visible width plus scroll offset reaching the scroll range, or
		// the first child's measured width exactly matching the offset plus the padded inner
		// width. Either one fires scrollBottom, and it fires again on every further scroll change
		// that still meets them. The second test needs a first child to exist.
		if(this.getWidth() + l >= this.computeHorizontalScrollRange()){
			if(null != mControlListener){
				mControlListener.scrollBottom(this);
			}
		} else if (getChildAt(0).getMeasuredWidth() == getScrollX()+ getMeasuredWidth() 
				- getPaddingLeft() - getPaddingRight()) {
			Console.debug(TAG, "bottom");
			if(null != mControlListener){
				mControlListener.scrollBottom(this);
			}
		}
	}
	
	public void setScrollControlListener(ScrollControlListener listener){
		mControlListener = listener;
	}
	
	public static interface ScrollControlListener{
		void scrollBottom(ScrollControlView scroller);
	}

}
