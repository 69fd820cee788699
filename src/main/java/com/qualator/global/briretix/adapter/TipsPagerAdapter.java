/*
 * Pages a fixed array of views that are already built, using each view itself as the page key.
 * instantiateItem detaches a view from any earlier parent before adding it, since a view can have
 * only one parent, and destroyItem removes it again.
 */
package com.qualator.global.briretix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class TipsPagerAdapter extends PagerAdapter {

	private Context mContext;
	private View[] mViews;
	
	public TipsPagerAdapter(Context context, View[] views){
		mContext = context;
		mViews = views;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}
	
	@Override
	public int getCount() {
		// A null array gives zero pages.
		return mViews == null ? 0 : mViews.length;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		View view = mViews[position];
		// A null entry adds nothing and returns null as the page key.
		if(view != null){
			if(view.getParent() != null){
				((ViewGroup)view.getParent()).removeView(view);
			}
			((ViewPager)container).addView(view, 0);
		}
		return view;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
