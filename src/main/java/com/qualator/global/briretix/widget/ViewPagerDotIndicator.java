/*
 * Row of dot images that marks one page as selected by disabling its dot. Dot views are kept in
 * mDots and reused across calls to initDot, which must run before setSelectedPosition has anything
 * to update.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualator.global.briretix.R;

import java.util.ArrayList;

public class ViewPagerDotIndicator extends LinearLayout{
	private Context mContext;
	private ArrayList<ImageView> mDots;
	public ViewPagerDotIndicator(Context context) {
		super(context);
		mContext = context;
	}
	public ViewPagerDotIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public ViewPagerDotIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void initDot(int dotCount,int positionSelected) {
		// A count of zero returns before removing anything, so the old dots stay shown.
		if (0==dotCount) {
			return;
		}
		removeAllViews();
		if (null==mDots) {
			mDots=new ArrayList<ImageView>();
		}
		int i=0;
		int preDots=mDots.size();
		// Only the shortfall is inflated, or the surplus removed from the end; going from 3 dots
		// to 5 inflates 2 new ones.
		if (dotCount>preDots) {
			int morDotCount=dotCount-preDots;
			
			while (i<morDotCount) {
				ImageView dot=(ImageView)View.inflate(mContext,R.layout.face_view_pager_dot_indicator,null);
				mDots.add(dot);
				i++;
			}
		} else {
			for (i=preDots-1;i>dotCount-1;i--) {
				mDots.remove(i);
			}
		}
		i=0;
		preDots=mDots.size();
		
		while (i<preDots) {
			ImageView dot=mDots.get(i);
			addView(dot);
			
			if (i==positionSelected) {
				dot.setEnabled(false);
			} else {
				dot.setEnabled(true);
			}
			i++;
		}
	}
	
	public void setSelectedPosition(int position) {
		if (null==mDots||null==mDots) {
			return;
		}
		int i=0;
		int dotCount=mDots.size();
		while (i<dotCount) {
			// A position outside 0..count-1 leaves every dot enabled.
			if (i==position) {
				mDots.get(position).setEnabled(false);
			} else {
				mDots.get(i).setEnabled(true);
			}
			i++;
		}
		
	}
}
