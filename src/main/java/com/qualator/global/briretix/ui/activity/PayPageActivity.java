/*
 * Runs a payment page in a WebView and turns the page's result into an in-app outcome. initialData
 * loads the URL passed by launch in the "intent_data" extra, with JavaScript on and a bridge
 * object exposed to the page as "pay". When the page calls payDataCallBack, the data moves to the
 * UI thread, PayParse reads it, and the activity closes. A zero error code also reports a
 * conversion and opens the recharge record screen.
 */
package com.qualator.global.briretix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.qualator.global.briretix.R;
import com.qualator.global.briretix.bean.BaseBean;
import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.parse.impl.PayParse;
import com.qualator.global.briretix.ui.BaseActivity;

import org.json.JSONObject;

public class PayPageActivity extends BaseActivity {
	private WebView mPayWebView;
	private String mPayUrl;

	public static void launch(Context context, String url) {
		Intent intent = new Intent(context, PayPageActivity.class);
		intent.putExtra("intent_data", url);
		context.startActivity(intent);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_pay_page);
	}

	@Override
	protected void initialView() {
		mPayWebView = (WebView) findViewById(R.id.pay_web_view);
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void initialData() {
		if (getIntent() != null) {
			mPayWebView.getSettings().setJavaScriptEnabled(true);

			// Cache and history are cleared before loading, so each payment starts without earlier
			// pages.
			mPayWebView.clearCache(true);
			mPayWebView.clearHistory();
			mPayWebView.addJavascriptInterface(new WebCallback(), PAY_OUTSIDE_CLASS_NAME);
			mPayUrl = getIntent().getStringExtra("intent_data");
			Console.debug(TAG, mPayUrl);
			mPayWebView.loadUrl(mPayUrl);
		}
	}

	@Override
	protected void setListener() {
		mPayWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Console.debug(TAG, "shouldOverrideUrlLoading:" + url);
				// Every link loads inside this WebView rather than going to another app; returning
				// true marks the URL as handled.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Console.debug(TAG, "onPageFinished:" + url);
				// Skipped once the activity is finishing, because page callbacks can still arrive
				// after finish().
				if (!isFinishing()) {
					dismissLoadingDialog();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Console.debug(TAG, "onPageStarted:" + url);
				if (!isFinishing()) {
					showLoadingDialog(false);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Console.debug(TAG, "onReceivedSslError====>handler.proceed();");
				super.onReceivedSslError(view, handler, error);
			}

		});
	}

	public final class WebCallback {
		@JavascriptInterface
		public void payDataCallBack(final String data) {
			// JavascriptInterface methods run on a background thread, so the work is posted to the
			// WebView's UI thread. finish() runs after parse whatever the result, so an error
			// toast appears as the page closes.
			mPayWebView.post(new Runnable() {

				@Override
				public void run() {
					parse(data);
					finish();
				}
			});
		}
	}

	private static final String PAY_OUTSIDE_CLASS_NAME = "pay";
	private static final String TAG = "PayPageActivity";

	/**
	 * 页面支付数据回调
	 */
	private void parse(String paramsStr) {
		try {
			// Malformed JSON or any parse failure lands in the catch below: the trace is printed,
			// no toast appears, and the posted runnable still closes the activity.
			JSONObject params = new JSONObject(paramsStr);
			PayParse parse = new PayParse();
			BaseBean baseBean = parse.parse(params);
			if (baseBean != null) {
				if (baseBean.errorCode == 0) {
					Toast.makeText(this, R.string.pay_success, Toast.LENGTH_SHORT).show();
					AdWordsConversionReporter.reportWithConversionId(getApplicationContext(),
						"YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0.00", true);
					RechargeRecordActivity.launch(this);
					finish();
				} else {
					Toast.makeText(this, baseBean.errorMessage, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.pay_error, Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
