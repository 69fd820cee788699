/*
 * Builds and fills the personal page's view tree for a fragment. The constructor inflates the
 * layout without attaching it, looks up the widgets, sends clicks from seven of them to one
 * listener supplied by the caller, and sets the task label. getRootView then hands the tree to the
 * fragment. refreshUserInfo fills the name, balance, counts and images from a user bean and makes
 * the name and level icons visible, while cleanUserInfo resets the page to its logged-out look.
 */
package com.qualator.global.briretix.ui.manager;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.UserInfoBean;
import com.qualator.global.briretix.fun.manager.BrireTixHttpApi;
import com.qualator.global.briretix.imageloader.ImageLoader;
import com.qualator.global.briretix.tools.BrireTixConfiguration;

/**
 * PersonalFragment 管理类
 */
public class PersonalManager {

    private View mRootView;
    private SimpleDraweeView mHeader,mWealth,mGrade;
    private TextView mNickName,mTaskLabel, mRechargeValue, mFollowValue, mFansValue;
    private FrameLayout mTask, mRecharge, mFollows, mFans, mSetting;
    private ImageView mRedDot;
    private FragmentActivity mAc;
    private View.OnClickListener mListener;

    public PersonalManager(FragmentActivity ac, LayoutInflater inflater, int layoutId, ViewGroup container,
            View.OnClickListener listener) {
        
        // Inflated with attachToRoot false, so the fragment can return this view itself and let
        // the container attach it.
        mRootView = inflater.inflate(layoutId, container, false);
        
        mAc = ac;
        mListener = listener;
        
        // initView has to run before initListener, because the listeners are set on the fields it
        // fills; in the other order those fields would still be null.
        initView();
        initListener();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        
        switchTaskLabelByCountry();
    }

    private void initListener() {
        
        // One listener serves all seven views, so it has to tell them apart by the clicked view it
        // receives.
        mHeader.setOnClickListener(mListener);
        mNickName.setOnClickListener(mListener);
        mTask.setOnClickListener(mListener);
        mRecharge.setOnClickListener(mListener);
        mFollows.setOnClickListener(mListener);
        mFans.setOnClickListener(mListener);
        mSetting.setOnClickListener(mListener);
    }

    /**
     * 加载控件
     */
    private void initView() {
        
        mHeader = (SimpleDraweeView) mRootView.findViewById(R.id.fragment_personal_header);
        mNickName = (TextView) mRootView.findViewById(R.id.fragment_personal_userName);

        mWealth = (SimpleDraweeView) mRootView.findViewById(R.id.fragment_personal_anchor_wealth);
        mGrade = (SimpleDraweeView) mRootView.findViewById(R.id.fragment_personal_anchor_grade);

        mTask = (FrameLayout) mRootView.findViewById(R.id.fragment_personal_task);
        mTaskLabel = (TextView) mRootView.findViewById(R.id.fragment_persoanl_task_value);

        mRecharge = (FrameLayout) mRootView.findViewById(R.id.fragment_personal_recharge);
        mRechargeValue = (TextView) mRootView.findViewById(R.id.fragment_personal_recharge_value);

        mFollows = (FrameLayout) mRootView.findViewById(R.id.fragment_personal_follow);
        mFollowValue = (TextView) mRootView.findViewById(R.id.fragment_personal_follow_value);

        mFans = (FrameLayout) mRootView.findViewById(R.id.fragment_personal_fans);
        mFansValue = (TextView) mRootView.findViewById(R.id.fragment_personal_fans_value);

        mSetting = (FrameLayout) mRootView.findViewById(R.id.fragment_personal_setting);

        mRedDot = (ImageView) mRootView.findViewById(R.id.fragment_personal_item_redDot);
    }

    /**
     * 根据国家代码变换任务列表标签
     */
    private void switchTaskLabelByCountry() {
        
        String country = BrireTixConfiguration.getCountry();
        
        if ("id".equalsIgnoreCase(country)) {
            
            mTaskLabel.setText(R.string.fragment_personal_task);
            
        } else {
            
            mTaskLabel.setText(R.string.fragment_personal_task);
        }
    }

    /**
     * 清除用户信息
     */
    public void cleanUserInfo() {
        
        mNickName.setText(R.string.home_page_unlogin);
        
        mHeader.setImageURI(null);
        
        // After logout the counters read 0 instead of keeping the last user's values.
        mRechargeValue.setText(String.valueOf(0));
        mFollowValue.setText(String.valueOf(0));
        mFansValue.setText(String.valueOf(0));
        
        mWealth.setVisibility(View.GONE);
        mGrade.setVisibility(View.GONE);
        mNickName.setVisibility(View.GONE);
    }
    
    /**
     * 红点是否显示
     * @param visible
     */
    public void displayRedHot(boolean visible) {
        
        if (mRedDot != null) {
            
            // INVISIBLE rather than GONE keeps the dot's space in the layout, so toggling it does
            // not shift the views around it. The null check covers a layout that has no dot.
            mRedDot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    /**
     * 返回rootView
     * @return
     */
    public View getRootView() {
        
        return mRootView;
    }
    
    /**
     * 更新用户信息
     * @param bean
     */
    public void refreshUserInfo(UserInfoBean bean) {
        
        // Undoes cleanUserInfo's hiding of the name and level icons before they are filled.
        mWealth.setVisibility(View.VISIBLE);
        mGrade.setVisibility(View.VISIBLE);
        mNickName.setVisibility(View.VISIBLE);

        mNickName.setText(bean.name);
        mRechargeValue.setText(bean.balance);
        mFollowValue.setText(String.valueOf(bean.follow));
        mFansValue.setText(String.valueOf(bean.followed));

        ImageLoader.loadImage(mHeader, bean.headImage);
        // The level icons are relative paths joined to the API base URL, while the header image is
        // loaded from bean.headImage as given.
        ImageLoader.loadImage(mWealth, BrireTixHttpApi.BASE_URL + bean.wealthLevelIcon);
        ImageLoader.loadImage(mGrade, BrireTixHttpApi.BASE_URL + bean.incomeLevelIcon);
    }
}
