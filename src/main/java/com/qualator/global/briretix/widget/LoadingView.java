/*
 * Holds one loading indicator, a ProgressBar unless it is replaced by setLoadingView, and moves it
 * between parent layouts. Attaching first detaches the view from any earlier parent, so it sits in
 * at most one parent at a time. show and dismiss only switch its visibility between VISIBLE and
 * GONE.
 */
package com.qualator.global.briretix.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Loading UI
 * 
 */
public class LoadingView {
    private static final String TAG = "LoadingView";

    /**
     * The view being managed; setLoadingView can replace it, and the new view keeps the old one's
     * parent and visibility.
     */
    private View mLoadingView;

    private Context mContext;

    public LoadingView(Context context) {
        this.mContext = context;
        // 此处使用默认ProgressBar
        mLoadingView = new ProgressBar(this.mContext);
    }

    /**
     * 将此view添加进某个父控件
     * @param parent
     */
    private void attachToView(ViewGroup parent) {
        // Detaching first is needed because a view that already has a parent cannot be added to
        // another one.
        disAttach();
        parent.addView(mLoadingView);
    }

    public void attachToFramelayout(FrameLayout parent) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mLoadingView.setLayoutParams(params);
        attachToView(parent);
    }

    public void attachToRelativeLayout(RelativeLayout parent) {
        attachToRelativeLayout(parent, null);
    }

    public void attachToRelativeLayout(RelativeLayout parent, RelativeLayout.LayoutParams params) {
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The centering rule is added to the caller's params as well, so a params object passed in
        // is changed.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingView.setLayoutParams(params);
        attachToView(parent);
    }

    /**
     * 与parent脱离
     */
    public void disAttach() {
        // Does nothing if the view is not attached.
        if (mLoadingView.getParent() != null) {
            ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
        }
    }

    /**
     * 隐藏loadingView
     */
    public void dismiss() {
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置loading view
     * @param view
     */
    public void setLoadingView(View view) {
        // 新的view沿用原view的可见状态
        int visibility = mLoadingView.getVisibility();
        // When the old view is attached, the new view takes its place in the same parent, added at
        // the end of the parent's children with whatever layout params the new view carries.
        if (mLoadingView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mLoadingView.getParent();
            parent.removeView(mLoadingView);
            parent.addView(view);
        }
        mLoadingView = view;
        mLoadingView.setVisibility(visibility);
    }

    /**
     * 显示LoadingView
     */
    public void show() {
        // Only changes the view's visibility; it does not attach the view, so it stays invisible
        // until one of the attach methods has run.
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }
}
