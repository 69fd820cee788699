/*
 * Hosts a single list fragment under a title bar, chosen by the "intent_params" tag passed to
 * launch. initialData gives "recomendList" and "ugcList" fixed titles. For "categoryList" it uses
 * the caller's title and passes "intent_data" to the fragment in a Bundle. FragmentHelperManager
 * puts the fragment into activity_recommend_list_content. Any other tag leaves the container empty
 * and the title unset.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.manager.FragmentHelperManager;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

public class RecommendActivity extends BaseActivity {
    private FrameLayout mContent;
    private BrireTixTitleBar mTitleBar;
    private Resources mResource;
    private String mTag;

    /**
     * tag must be one of the values initialData checks for, such as "ugcList"; otherwise no
     * fragment is shown.
     */
    public static void launch(Context context, String tag) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("intent_params", tag);
        context.startActivity(intent);
    }

    /**
     * Used for category lists. data becomes the fragment's "intent_params" argument, and title
     * becomes the title bar text.
     */
    public static void launch(Context context, String tag, String data, String title) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("intent_params", tag);
        intent.putExtra("intent_data", data);
        intent.putExtra("intent_path", title);
        context.startActivity(intent);
    }

    @Override
    protected void initialData() {
        // initialData sets mTitleBar, so initialView must already have run.
        if (getIntent() != null) {
            mTag = getIntent().getStringExtra("intent_params");
            if ("recomendList".equals(mTag)) {
                mTitleBar.setTitle(R.string.activity_recommend_title);
                FragmentHelperManager.switchPageFragment(this, R.id.activity_recommend_list_content, mTag, false);
            }else if ("ugcList".equals(mTag)) {
                mTitleBar.setTitle(R.string.activity_ugc_title);
                FragmentHelperManager.switchPageFragment(this, R.id.activity_recommend_list_content, mTag, false);
            } else if ("categoryList".equals(mTag)) {
                Bundle bundle = new Bundle();
                // The fragment receives the category data under the same "intent_params" key that
                // this activity reads its own tag from.
                bundle.putString("intent_params", getIntent().getStringExtra("intent_data"));
                mTitleBar.setTitle(getIntent().getStringExtra("intent_path"));
                FragmentHelperManager.switchPageFragment(this, R.id.activity_recommend_list_content, mTag, bundle, false);
            }
        }
    }

    @Override
    protected void initialView() {
        mTitleBar = (BrireTixTitleBar) findViewById(R.id.activity_recommend_list_titleBar);
        mContent = (FrameLayout) findViewById(R.id.activity_recommend_list_content);
        // This screen has no use for the title bar's settings button, so it is hidden.
        mTitleBar.getSettingsBtn().setVisibility(View.GONE);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_recommend);
        mResource = getResources();
    }

    @Override
    protected void setListener() {
    }

}
