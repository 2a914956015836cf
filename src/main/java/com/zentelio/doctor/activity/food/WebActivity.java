/*
 * Shows a web page in a WebView. The data extra picks the title and page path: "1" gives the diet
 * tool, anything else the dialysis assessment. The current user's id is added as the i query
 * parameter. A progress dialog is shown from setup until a page finishes loading.
 */
package com.zentelio.doctor.activity.food;

import android.app.Dialog;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.utils.DialogUtil;

public class WebActivity extends BaseActivity {
	private WebView webview;
	private Dialog dialog;
	/**
	 * Read in findIds and used again in initViews to choose the page.
	 */
	private String type;

	public WebActivity() {
		super(R.layout.act_aboutus);
	}

	@Override
	public void findIds() {
		type = getIntent().getStringExtra("data");

		if ("1".equals(type))
			initTitle("饮食工具");
		else
			initTitle("透析评估");
		webview = (WebView) findViewById(R.id.webview);
	}

	/**
	 * Any exception thrown while showing the dialog is only printed, so setup goes on.
	 */
	protected void showProgress() {
		try {
			if (dialog != null)
				dialog.show();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void dismissProgress() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				// Set to null after dismissal, so later page loads in the same WebView skip the
				// dismiss.
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initViews() {
		dialog = DialogUtil.getProgressDialog(this, "加载中...");
		showProgress();
		// JavaScript is turned on for the loaded pages.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient());
		// When there is no user or the user id is empty, no page is loaded.
		if (getNowUser() != null
				&& !TextUtils.isEmpty(getNowUser().getUserid())) {
			if ("1".equals(type))
				webview.loadUrl("http://mp.service.example/third_party/nutrition2/?i="
						+ getNowUser().getUserid());
			else
				webview.loadUrl("http://mp.service.example/third_party/hd/?i="
						+ getNowUser().getUserid());
		}
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgress();
			}
		});
	}

}
