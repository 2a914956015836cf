package com.zentelio.doctor.activity.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

/**
 * 网页（如病历管理）：地址在 "data"，标题在 "title"
 */
public class CommonWebviewActivity extends BaseActivity {
	private WebView webview;

	public CommonWebviewActivity() {
		super(R.layout.act_aboutus);
	}

	@Override
	public void findIds() {
		initTitle(getIntent().getStringExtra("title"));
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void initViews() {
		webview.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("data"));
	}
}
