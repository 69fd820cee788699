/*
 * Hosts the store's two tabbed pages, VIP goods and cars, in a ViewPager whose pages are child
 * fragments created by class name. Tab taps move the pager. Page changes move the tab highlight,
 * and they reach this fragment once setListener registers it. The tab order in the store_top_first
 * array has to match the order of mFragmentName, or the labels will name the wrong pages.
 */
package com.qualator.global.briretix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.BaseFragment;
import com.qualator.global.briretix.widget.AnimationAddView;
import com.qualator.global.briretix.widget.TabSelectLayout;

public class StoreFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private View          mView;
    private TabSelectLayout mTabsSwitchLayout;
    private String[]        mFragmentName;
    private ViewPager       mViewPager;
    private StoreFragmentAdapter mAdapter;
    private ImageView       mRedBlock;
    private int             mCurrentIndex=0;

    public StoreFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_store, container, false);
        return mView;
    }

    @Override
    protected void initialView() {
        mTabsSwitchLayout = (TabSelectLayout) mView.findViewById(R.id.tabs_switch_layout);
        mViewPager = (ViewPager) mView.findViewById(R.id.store_viewpager);
        mRedBlock = (ImageView) mView.findViewById(R.id.store_red_block);
        // Page order: index 0 is the VIP page and index 1 the car page. getCount follows this
        // array's length.
        mFragmentName = new String[] { StoreVipFragment.class.getName(),
                StoreCarFragment.class.getName()};
        if(mAdapter == null){
            // The child fragment manager ties the pages to this fragment's own lifecycle. An
            // existing adapter is reused rather than replaced.
            mAdapter = new StoreFragmentAdapter(getChildFragmentManager(),getActivity());
        }

    }

    @Override
    protected void initialData() {
        mTabsSwitchLayout.setSelectedColor(getResources().getColor(R.color.home_menu_text_enable));
        mTabsSwitchLayout.setDefaultColor(getResources().getColor(R.color.activity_home_page_profile_car_limit_time));
        mTabsSwitchLayout.setTabNames(getResources().getStringArray(R.array.store_top_first), true);
        // Places the red block under the tab at mCurrentIndex, which is 0 on the first run.
        AnimationAddView.tabLayoutAddAnimationView(mTabsSwitchLayout,mRedBlock,mCurrentIndex);
        mTabsSwitchLayout.setOnSelectClickLisener(new TabSelectLayout.OnSelectClickListener() {
            @Override
            public void onSelect(int type, int index, View view) {
                mViewPager.setCurrentItem(index);
                mCurrentIndex = index;
            }
        });
        // The adapter reads mFragmentName, so initialView must have filled it before the pager
        // asks for pages.
        mViewPager.setAdapter(mAdapter);

    }

    @Override
    protected void setListener() {
        mViewPager.setOnPageChangeListener(this);
    }

    class StoreFragmentAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public StoreFragmentAdapter(FragmentManager fm,Context ctx) {
            super(fm);
            this.mContext = ctx;
        }

        @Override
        public Fragment getItem(int position) {
            // Creates the page by class name with no arguments. FragmentPagerAdapter calls this
            // only when it has no fragment for that position yet.
            return Fragment.instantiate(mContext,mFragmentName[position]);
        }

        @Override
        public int getCount() {
            return mFragmentName.length;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step with swipes; tab taps reach the pager through onSelect
        // above.
        mTabsSwitchLayout.select(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
