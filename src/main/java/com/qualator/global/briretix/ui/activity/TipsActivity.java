/*
 * Shows the guide content through TipsManager. The manager is created in initialView and used in
 * initialData, so initialView must run first.
 */
package com.qualator.global.briretix.ui.activity;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.manager.TipsManager;

public class TipsActivity extends BaseActivity {

    private TipsManager mTipsManager;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_tips);
    }

    @Override
    protected void initialView() {
        mTipsManager = new TipsManager(this);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initialData() {
        mTipsManager.showContent();
    }
}
