/*
 * Backs a fragment pager with one tab per name. Each fragment is created on first request through
 * FragmentHelperManager, using its name, and stored in an array of the same length.
 */
package com.qualator.global.briretix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.qualator.global.briretix.ui.manager.FragmentHelperManager;

public class HomeHotFragmentAdapter extends BaseFragmentAdapter {

    private String[] mFragmentNames;
    private Fragment[] mFragments;
	private FragmentManager mManager;

	public HomeHotFragmentAdapter(FragmentManager fm, String[] titles) {
		super(fm);
        this.mFragmentNames = titles;
		this.mManager = fm;
		this.mFragments = new Fragment[titles.length];
    }

    @Override
    public int getCount()
	{
		return mFragmentNames.length;
	}

    public Fragment[] getFragments() {
        return this.mFragments;
    }

    @Override
    public Fragment getItem(int position)
	{
        // Cached in the array, so later requests return the same instance; getFragments exposes
        // that array, whose slots stay null until requested.
        if (mFragments[position] == null) {
            this.mFragments[position] = FragmentHelperManager.getFragmentInstanceByTag(mFragmentNames[position]);
        }
        return this.mFragments[position];
    }
}
