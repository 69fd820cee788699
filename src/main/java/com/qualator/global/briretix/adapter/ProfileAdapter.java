/*
 * Supplies the single row below a profile page header, filled from one UserInfoBean. The row shows
 * two level icons with progress circles, a text block, and car data handled by PersonalCarManager.
 * The adapter is tied to HomePageNewActivity; changeCar asks that activity whether the profile is
 * the user's own before saving the chosen car in the background.
 */
package com.qualator.global.briretix.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.asyn.impl.SaveUserCarTask;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.ui.activity.HomePageNewActivity;
import com.qualator.global.briretix.ui.manager.PersonalCarManager;
import com.qualator.global.briretix.widget.ProgressCircle;

public class ProfileAdapter extends BaseAdapter {
    private HomePageNewActivity mContext;

    private LayoutInflater mLayoutInflater;

    private UserInfoBean mUserInfoBean;

    private PersonalCarManager mCarManager;

    public ProfileAdapter(HomePageNewActivity context, UserInfoBean userInfo) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mUserInfoBean = userInfo;
        // One manager is kept for the adapter's whole life and pointed at the current row view on
        // every getView.
        mCarManager = new PersonalCarManager(context);
    }

    public void changeCar() {
        // Runs only when the activity reports the profile as the user's own and the manager holds
        // a car; otherwise nothing is saved.
        if (mContext.isMe() && mCarManager.hasCar()) {
            new SaveUserCarTask().execute(mCarManager.getCurrentCarId());
        }
    }

    @Override
    public int getCount() {
        // Always exactly one row, so getItem and getItemId ignore position.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.activity_home_page_bottom, parent, false);
            holder.mWealthGradeIcon = (SimpleDraweeView) convertView.findViewById(R.id.home_page_wealth_grade_icon);
            holder.mWealthGradeBar = (ProgressCircle) convertView.findViewById(R.id.home_page_wealth_grade_bar);
            holder.mAnthorGradeIcon = (SimpleDraweeView) convertView.findViewById(R.id.home_page_anchor_grade_icon);
            holder.mAnthorGradeBar = (ProgressCircle) convertView.findViewById(R.id.home_page_anchor_grade_bar);
            holder.mBriefContentView = (TextView) convertView.findViewById(R.id.home_page_brief_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Called before setCarData at the end, so the manager binds to this view, including a
        // recycled one.
        mCarManager.findView(convertView);
        // TextUtils.isEmpty is true for null as well as empty, so an icon without a path is hidden
        // instead of loaded.
        if (!TextUtils.isEmpty(mUserInfoBean.wealthLevelIcon)) {
            // The bean holds a path relative to BASE_URL, which is prefixed here.
            ImageLoader.loadImage(holder.mWealthGradeIcon, BrireTixHttpApi.BASE_URL + mUserInfoBean.wealthLevelIcon);
            holder.mWealthGradeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mWealthGradeIcon.setVisibility(View.GONE);
        }
        // The progress is set whether or not the icon is shown.
        holder.mWealthGradeBar.setProgress(mUserInfoBean.wealthPrecentage);

        if (!TextUtils.isEmpty(mUserInfoBean.incomeLevelIcon)) {
            ImageLoader.loadImage(holder.mAnthorGradeIcon, BrireTixHttpApi.BASE_URL + mUserInfoBean.incomeLevelIcon);
            holder.mAnthorGradeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mAnthorGradeIcon.setVisibility(View.GONE);
        }
        holder.mAnthorGradeBar.setProgress(mUserInfoBean.incomePrecentage);

        // The brief text comes from the bean's news field.
        holder.mBriefContentView.setText(mUserInfoBean.news);
        mCarManager.setCarData(mUserInfoBean.cars);
        return convertView;
    }

    class Holder {
        // 消费等级
        SimpleDraweeView mWealthGradeIcon;

        ProgressCircle mWealthGradeBar;
        // 主播等级
        SimpleDraweeView mAnthorGradeIcon;

        ProgressCircle mAnthorGradeBar;

        // 简介
        TextView mBriefContentView;
    }

}
