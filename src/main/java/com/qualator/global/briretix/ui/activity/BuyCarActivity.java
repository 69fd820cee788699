/*
 * Hosts StoreCarFragment under a title bar and decides where back navigation goes. launch can pass
 * a jumpFrom code in the intent_params extra. back is used by both the title bar and the system
 * back key. It simply finishes when no user is signed in or the caller passed JUMP_FROM_DISCOVER.
 * Otherwise it opens HomePageNewActivity for the signed-in user and then finishes.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.ChaterBean;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.fragment.StoreCarFragment;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

public class BuyCarActivity extends BaseActivity {
    
    private BrireTixTitleBar mTitleBar;
    private FrameLayout mLayout;
    
    
    /**
     * Stays 0 when started by the one-argument launch, since getIntExtra then returns its default
     * of 0.
     */
    private int mJumpFrom = 0;
    public static final int JUMP_FROM_DISCOVER = 1;
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_buy_car);
    }

    @Override
    protected void setListener() {
        // mTitleBar is already found here, because onCreate calls initialView before setListener.
        mTitleBar.setCallBack(new BrireTixTitleBar.CallBack() {

            @Override
            public void onBackBtn() {
                back();
            }

			// The settings button has no action on this screen.
			@Override
			public void onSettingBtn() {

			}

        });
        
        
    }

    @Override
    protected void initialView() {
        mTitleBar = (BrireTixTitleBar) findViewById(R.id.buy_car_title_bar);
        mLayout = (FrameLayout) findViewById(R.id.layout_buy_car);
    }

    @Override
    protected void initialData() {
    	FragmentManager fm = getSupportFragmentManager();
    	if (fm.findFragmentById(R.id.layout_buy_car) == null) {
    	FragmentTransaction ft = fm.beginTransaction();
        StoreCarFragment mCarFragment = new StoreCarFragment();
    	// Added in onCreate unless the fragment manager has already restored it.
    	ft.add(R.id.layout_buy_car,mCarFragment);
    	ft.commit();
    	}
    	
    	//判断前一个页面跳转过来的
    	mJumpFrom = getIntent().getIntExtra("intent_params",0);
    	
    }
    
    @Override
    public void onBackPressed() {
    	back();
    }
    
    private void back(){
    	//判断当前用户是否已登录
    	 long userId = BrireTixPreferences.getInstance().getUserId();
    	 
         //当前用户已登录
    	 if(0 < userId){
    		 //判断子页面的来源
        	 if(JUMP_FROM_DISCOVER == mJumpFrom){
        		 //如果是从发现页跳转过来，直接返回
        		 this.finish();
        	 }else{
        		//其它情况的跳转到主页
        		 HomePageNewActivity.launch(this,new ChaterBean(userId,"",0L),1);
        		 // This screen is closed after the home page is launched, so back does not return
        		 // to it.
        		 this.finish();
        	 } 
    	 }else{
    		//否则直接返回
    		 this.finish(); 
    	 }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, BuyCarActivity.class);
        context.startActivity(intent);
    }    
    
    public static void launch(Context context,int jumpFrom) {
        Intent intent = new Intent(context, BuyCarActivity.class);
        // The key must match the one read in initialData.
        intent.putExtra("intent_params",jumpFrom);
        context.startActivity(intent);
    }
}
