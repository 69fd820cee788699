/*
 * Row of image buttons acting as page tabs, each 53 dp wide, whose backgrounds mark the selected
 * tab and the one to its left. initTab builds or reuses the buttons and wires their clicks. A
 * click reports to the listener and then restyles every tab through setSelectedPosition, which
 * also records mCurrentPosition.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.tools.BrireTixUIs;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerTabIndicator extends LinearLayout{
	private int mCurrentPosition;
	private Context mContext;
	private List<ImageButton> mTabs;
	private OnTabItemClickListener mListener;
	public ViewPagerTabIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public ViewPagerTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ViewPagerTabIndicator(Context context) {
		super(context);
		mContext = context;
	}

	private void setTabBg(ImageButton ib,int newIndex,int selectedIndex) {
		// Selected index 2 gives tab 2 the focus background, tab 1 the others background and every
		// other tab the normal one. mCurrentPosition changes only when a tab matches, so an
		// out-of-range index leaves it unchanged.
		if (newIndex==selectedIndex) {
			ib.setBackgroundResource(R.drawable.border_right_line_focus);
			mCurrentPosition=selectedIndex;
		} else {
			if (newIndex== selectedIndex-1) {
				ib.setBackgroundResource(R.drawable.border_right_line_others);
			} else {
				ib.setBackgroundResource(R.drawable.border_right_line_normal);
			}
		}
	}
	
	public void initTab(int count,List<Integer> normlRes,int selectedIndex) {
		// The icon list length must equal the count; otherwise the call does nothing and the old
		// tabs remain.
		if (0==count||null==normlRes||count!=normlRes.size()) {
			return ;
		}
		removeAllViews();
		if (null==mTabs) {
			mTabs=new ArrayList<ImageButton>();
		}
		int i=0;
		int preCount=mTabs.size();
		if (count>preCount) {
			int morCount=count-preCount;
			while (i<morCount) {
				ImageButton ib=new ImageButton(mContext);
				mTabs.add(ib);
				i++;
			}
		} else {
			i=preCount-1;
			while (i>count-1) {
				mTabs.remove(i);
				i--;
			}
		}
		i=0;
		while (i<mTabs.size()) {
			// Buttons are reused, so each pass replaces their icon, size and click listener rather
			// than stacking them.
			final ImageButton ib=mTabs.get(i);
			int buttonWidth=BrireTixUIs.dipToPx(53);
			ib.setLayoutParams(new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT));
			ib.setImageResource(normlRes.get(i));
			addView(ib);
			setTabBg(ib, i, selectedIndex);
			final int curIndex=i;
			ib.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener is told only when the tapped tab differs from the current one,
					// but the tabs are restyled on every tap.
					if(null!=mListener&&mCurrentPosition!=curIndex){
						mListener.OnTabItemClick(v, curIndex);
					}
					setSelectedPosition(curIndex);
				}
			});
			i++;
		}
	}
	
	public void setSelectedPosition(int selectedIndex) {
		if (null==mTabs) {
			return;
		}
		int i=0;
		int tabCount=mTabs.size();
		while (i<tabCount) {
			ImageButton ib=mTabs.get(i);
			setTabBg(ib, i, selectedIndex);
			i++;
		}
	}
	
	public void setOnTabItemClickListener(OnTabItemClickListener l) {
		mListener=l;
	}
	
	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public static interface OnTabItemClickListener{
		
		void OnTabItemClick(View view,int index);
	}
}
