/*
 * Help screen that shows a web page inside a WebView. Back presses from the system and from the
 * title bar both go through back(). It steps back through the page history first and closes the
 * screen only when no earlier page remains.
 */
package com.qualator.global.briretix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.fun.manager.BrireTixWebApi;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

/**
 * 帮助界面
 * <p/>
 */
public class HelpActivity extends BaseActivity{

    private WebView         mWebView;
    private BrireTixTitleBar mTitleBar;

    public static void launch(Context context)
    {
        Intent helpIntent = new Intent(context, HelpActivity.class);
        context.startActivity(helpIntent);
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.activity_help);
    }


    @Override
    protected void initialView()
    {
        mWebView = (WebView)findViewById(R.id.webview_help);
        mTitleBar = (BrireTixTitleBar)findViewById(R.id.help_page_title_bar);
    }

    @Override
    protected void initialData()
    {
        // A plain WebViewClient makes clicked links load inside this view instead of being handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(BrireTixWebApi.getHelpUrl());
    }

    @Override
    protected void setListener()
    {
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {

       back();
    }

    private void back(){
        // Back moves one page at a time, so after three link taps it takes three presses before
        // the fourth closes the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
