/*
 * Abstract pager adapter that only hands the FragmentManager on to FragmentPagerAdapter;
 * subclasses supply the pages.
 */
package com.qualator.global.briretix.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class BaseFragmentAdapter extends FragmentPagerAdapter {

    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
