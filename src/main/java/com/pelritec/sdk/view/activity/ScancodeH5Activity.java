/*
 * Shows an H5 payment page in a WebView, titled by the "title" extra, with content from the
 * "payInfo" extra. When "type" is 1 that extra is loaded as HTML, otherwise as a URL, and a
 * progress dialog stays up until the page reports full progress. The close button and the system
 * back key both set result -1 and finish, which PelriTecPayActivity treats as completion when it
 * launched this screen with REQUESTCODE.
 */
package com.pelritec.sdk.view.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseActivity;

/**
 * 二维码等H5操作链接. .
 * 
 */
public class ScancodeH5Activity extends PelriTecBaseActivity {

	private WebView webView;
	private ProgressDialog progressDialog;
	/**
	 * PelriTecPayActivity only treats result -1 as completion when the request code is 1000.
	 */
	public static final int REQUESTCODE = 1000;

	// 关闭当前的Activity, 自定义关闭结果码为 -1
	private View.OnClickListener closeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The intent carries no extras; only the result code matters to the caller.
			ScancodeH5Activity.this.setResult(-1, intent);
			ScancodeH5Activity.this.finish();
		}
	};

	// 返回监听
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(-1, intent);
		finish();
	}

	// 关闭前页面未加载完时，加载框随页面一起关闭
	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog is not left attached to a window that is
		// going away.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	// 初始化APP的webView
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PelriTecResourceUtil.getLayout(this, "ly_h5_webview"));
		Intent intent = getIntent();
		TextView tvTitle = (TextView) findViewById(PelriTecResourceUtil.getId(
				this, "tv_title"));
		tvTitle.setText(intent
				.getStringExtra("title"));
		View tvBack = findViewById(PelriTecResourceUtil.getId(
				this, "tv_back"));
		// 隐藏返回按钮
		tvBack.setVisibility(View.GONE);
		View tvClose = findViewById(PelriTecResourceUtil.getId(
				this, "tv_close"));
		// 添加关闭监听
		tvClose.setOnClickListener(closeClickListener);
		webView = (WebView) findViewById(PelriTecResourceUtil.getId(this,
				"webview"));
		// 配置WebView
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load go to the network instead of reusing cached pages.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			// Returning true after loadUrl keeps every link the page follows inside this WebView
			// rather than handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					// progressDialog is assigned below before any load starts, so it is set by the
					// time progress reaches 100.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			}
		});

		// A missing extra gives 0, which takes the URL branch.
		int type = intent.getIntExtra("type", 0);
		progressDialog = ProgressDialog.show(ScancodeH5Activity.this, null,
				"loading...");
		if (type == 1) {
			String html = intent
					.getStringExtra("payInfo");
			webView.loadData(html, "text/html; charset=UTF-8", "utf-8");
		} else {
			String url = intent
					.getStringExtra("payInfo");
			webView.loadUrl(url);
		}
	}
}
