/*
 * A RelativeLayout that creates a single WebView when constructed. The WebView fills the
 * container, is aligned to its bottom, and is reached through getWebView.
 */
package com.zensara.sdk.c;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.facebook.R;

public final class WebViewContainer extends RelativeLayout {
    private WebView webView;

    public WebViewContainer(Context context) {
        super(context);
        initWebView(context);
    }

    private void initWebView(Context context) {
        webView = new WebView(context);
        // The view id comes from an attribute constant in the imported R class.
        webView.setId(R.attr.placeholderImageScaleType);
        // Marks the WebView as not being a scroll container.
        webView.setScrollContainer(false);
        LayoutParams layout = new LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
        layout.addRule(ALIGN_PARENT_BOTTOM);
        webView.setLayoutParams(layout);
        addView(webView);
    }

    public WebView getWebView() {
        return webView;
    }
}
