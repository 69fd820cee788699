/*
 * Hosts the rank tabs: a TabSelectLayout over a ViewPager fed by RankLeftMenuAdapter, with an
 * animated red block under the selected tab. Tab taps move the pager, pager swipes move the tab
 * selection, and each page selection asks the adapter to load that page's data. initialData builds
 * the adapter from the "intent_data" argument and the room id, so arguments must be set and
 * setRoomId must run before initialData for the adapter to see the id.
 */
package com.qualator.global.briretix.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.adapter.RankLeftMenuAdapter;
import com.qualator.global.briretix.ui.BaseFragment;
import com.qualator.global.briretix.widget.AnimationAddView;
import com.qualator.global.briretix.widget.TabSelectLayout;

public class RankFragment extends BaseFragment {
    private static final String TAG = RankFragment.class.getSimpleName();

    private View              mView;
    private TabSelectLayout   mTabsSwitchLayout;
    private ViewPager         mViewPager;
    private RankLeftMenuAdapter mAdapter;
    private ImageView         mRedBlock;
    /**
     * Index of the selected tab. initialData uses it as the red block's starting position, and tab
     * taps update it.
     */
    private int mCurrentIndex = 0;
    private String             mRoomId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_rank, container, false);
        return mView;
    }

    @Override
    protected void initialView() {
        mTabsSwitchLayout = (TabSelectLayout) mView.findViewById(R.id.tabs_switch_layout);
        mViewPager = (ViewPager) mView.findViewById(R.id.ranK_viewpager);
        mRedBlock = (ImageView) mView.findViewById(R.id.rank_red_block);
    }

    /**
     * Stores the id only. The adapter receives it in initialData, so a later call does not reach
     * an existing adapter; updateListViewData is the path for that.
     */
    public void setRoomId(String mRoomId) {
        this.mRoomId = mRoomId;
    }

    @Override
    protected void initialData() {
        mTabsSwitchLayout.setSelectedColor(getResources().getColor(R.color.home_menu_text_enable));
        mTabsSwitchLayout.setDefaultColor(getResources().getColor(R.color.activity_home_page_profile_car_limit_time));
        mTabsSwitchLayout.setTabNames(getResources().getStringArray(R.array.rank_top_first), true);
        AnimationAddView.tabLayoutAddAnimationView(mTabsSwitchLayout,mRedBlock,mCurrentIndex);

        mAdapter = new RankLeftMenuAdapter(getActivity(), getArguments().getString(
                "intent_data"));
        mAdapter.setRoomId(mRoomId);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes, as well as with pages changed from
                // code.
                mTabsSwitchLayout.select(position);
                // Triggers loading for the page the user lands on, whether by swipe or by a tab
                // tap that goes through setCurrentItem.
                mAdapter.setDataLoading(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTabsSwitchLayout.setOnSelectClickLisener(new TabSelectLayout.OnSelectClickListener() {
            @Override
            public void onSelect(int position, int index, View view) {
                // Moving the pager fires onPageSelected above, which loads that page's data.
                mViewPager.setCurrentItem(index);
                mCurrentIndex = index;
            }
        });
    }

    /**
     * Requires initialData to have created the adapter; passes the new room id so the adapter can
     * reload its tab lists.
     */
    public void updateListViewData(String roomId) {
        mAdapter.updateTabListViewData(roomId);
    }

    @Override
    protected void setListener() {

    }
}
