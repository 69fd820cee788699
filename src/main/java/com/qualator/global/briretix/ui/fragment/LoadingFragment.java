/*
 * Base fragment that owns one LoadingView, created in onAttach, and lets subclasses attach it to
 * their root layout and show or hide it. The show and dismiss methods act on the view directly.
 * The post variants queue the same actions on a Handler bound to the thread that created the
 * fragment.
 */
package com.qualator.global.briretix.ui.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qualator.global.briretix.ui.BaseFragment;
import com.qualator.global.briretix.widget.LoadingView;

public class LoadingFragment extends BaseFragment {

    public static final int LOADING_HANDLE_SHOW=1;
    public static final int LOADING_HANDLE_DISMISS=2;

    private LoadingView mLoadingView;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so queued show
     * and dismiss messages are handled on that thread.
     */
    private Handler mLoadingHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADING_HANDLE_SHOW:
                    mLoadingView.show();
                    break;
                case LOADING_HANDLE_DISMISS:
                    mLoadingView.dismiss();
                    break;
            default:
                    break;
            }
        }
    };
    
    @Override
    protected void initialView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initialData() {

    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every method below uses this view, so calling any of them before onAttach throws
        // NullPointerException.
        mLoadingView=new LoadingView(activity);
    }
    
    public void attachToView(FrameLayout layout){
        mLoadingView.attachToFramelayout(layout);
    }
    public void attachToView(RelativeLayout layout){
        mLoadingView.attachToRelativeLayout(layout);
    }

    public void dissmissLoadingView(){
        mLoadingView.dismiss();
    }
    
    public void showLoadingView(){
        mLoadingView.show();
    }

    public void postShowLoading(){
        mLoadingHandler.sendEmptyMessage(LOADING_HANDLE_SHOW);
    }

    public void postDismissLoading(){
        mLoadingHandler.sendEmptyMessage(LOADING_HANDLE_DISMISS);
    }
    public LoadingView getLoadingView(){
        return mLoadingView;
    }
}
