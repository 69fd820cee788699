/*
 * Shows a web page inside the app in a WebView whose URL comes from the "intent_path" extra, with
 * a title bar that follows the page title and a progress bar that follows loading. initialView
 * sets up the WebView: JavaScript, a user agent that carries the app version, link handling, a
 * script bridge and a login cookie. initialData then loads the URL, so it relies on mWebView
 * already being assigned. When page script calls the bridge's loginApp, the redirect URL is kept
 * and the login screen opens; a successful result rewrites the cookie and loads that URL or
 * reloads the page.
 */
package com.qualator.global.briretix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualator.global.briretix.R;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.share.BrireTixPreferences;
import com.qualator.global.briretix.tools.BrireTixConfiguration;
import com.qualator.global.briretix.tools.BrireTixConstant;
import com.qualator.global.briretix.ui.BaseActivity;
import com.qualator.global.briretix.ui.manager.LoginManager;
import com.qualator.global.briretix.widget.BrireTixTitleBar;

import java.net.URLDecoder;

public class InnerBrowserActivity extends BaseActivity {

    private final static String TAG = "InnerBrowserActivity";
    private static final String NATIVE_ANDROID = "nativeAndroid";
    private static final String VERSION_ID = " HubApp/";
    private static final String DOMAIN_ID = ";domain=";
    private static final String BDUSS = "BDUSS=";

    private WebSettings mWebSettings;
    private BrireTixTitleBar mTitleBar;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String mUrl;
    /**
     * Set from page script through loginApp and read in onActivityResult; it is kept encoded and
     * decoded only when loaded.
     */
    private String mRedirectUrl;

    @Override
    protected void initialData() {
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("intent_path");
            Console.error(TAG, "URL--> " + mUrl);

            mWebView.loadUrl(mUrl);
        } else {
            Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initialView() {
        mTitleBar = (BrireTixTitleBar) findViewById(R.id.activity_innerbrowser_titleBar);

        mWebView = (WebView) findViewById(R.id.activity_innerbrowser_webView);
        mProgressBar = (ProgressBar) findViewById(R.id.activity_innerbrowser_progressBar);

        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Appends " HubApp/" plus the app version to the default user agent, so a default of "X"
        // with version 3 becomes "X HubApp/3".
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + VERSION_ID + BrireTixConstant.Global.VERSION);

        mWebView.setWebViewClient(new CustWebViewClient());
        mWebView.setWebChromeClient(new CustWebChormeClient());

        // Exposes NativeInterface to page script under the name "nativeAndroid", so a page can
        // call nativeAndroid.loginApp(url).
        mWebView.addJavascriptInterface(new NativeInterface(), NATIVE_ANDROID);

        initCookies();
    }

    private void initCookies() {
        // 同步cookies
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared before the login cookie is written, so a value from an
        // earlier session does not sit beside it.
        cookieManager.removeSessionCookie();

        // for the pages' own server (BrireTixConfiguration), which reads BDUSS as the login
        String server = BrireTixConfiguration.getServerUrl();
        // Builds a cookie of the form "BDUSS=<id>;domain=<host>", with the id from preferences and
        // the host parsed from the server URL.
        cookieManager.setCookie(server, BDUSS + BrireTixPreferences.getInstance().getBDID() + DOMAIN_ID + Uri.parse(server).getHost());
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login result is handled here; other request codes and cancelled logins
        // go straight to super.
        if (requestCode == LoginManager.LOGIN_RESULT_CODE && resultCode == RESULT_OK) {
            // Rewrites the cookie so it carries the id stored by the login that just finished.
            initCookies();
            if (!TextUtils.isEmpty(mRedirectUrl)) {
                // The stored URL is decoded first, so a value such as "%2Fpay%3Fa%3D1" is loaded
                // as "/pay?a=1".
                mWebView.loadUrl(URLDecoder.decode(mRedirectUrl));
            } else {
                mWebView.reload();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Back is consumed while the page has history; otherwise the default handling runs, which
        // leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void setContentView() {
        // The window feature must be requested before the layout is set, because Android rejects
        // requestFeature once content has been added.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        this.setContentView(R.layout.activity_innerbrowser);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
    }

    @Override
    protected void setListener() {
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Puts the title into "intent_params" and the URL into "intent_path"; this class reads only
     * "intent_path".
     */
    public static void lanuch(Context context, String title, String requestUrl) {
        Intent intent = new Intent(context, InnerBrowserActivity.class);
        intent.putExtra("intent_params", title);
        intent.putExtra("intent_path", requestUrl);
        context.startActivity(intent);
    }

    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void launch(Context context, Class<? extends BaseActivity> cls) {
        launch(context, new Intent(context, cls));
    }

    private final class NativeInterface {

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void loginApp(String redirectUrl) {
            mRedirectUrl = redirectUrl;

            LoginManager.startUserLogonActivity(InnerBrowserActivity.this, true);
        }
    }

    // web客户端
    private class CustWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView that the app has taken the URL, and the loadUrl
            // call here is what opens it in this same view.
            view.loadUrl(url);

            return true;
        }
    }

    // web主视窗
    private class CustWebChormeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any smaller value, such as 40, shows the bar filled to 40.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty or null titles are skipped, so the title bar keeps its previous text.
            if (!TextUtils.isEmpty(title)) {
                mTitleBar.setTitle(title);
            }
        }
    }
}
