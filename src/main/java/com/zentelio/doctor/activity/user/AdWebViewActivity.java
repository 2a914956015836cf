/*
 * Displays ad detail content from the "data" extra, which is either a web address or raw HTML;
 * getIntentData reads it before initViews decides how to load it.
 */
package com.zentelio.doctor.activity.user;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

/**
 * 广告页详细内容展示界面
 */
public class AdWebViewActivity extends BaseActivity {

    private String urlContent = "";
    private WebView webview;

    public AdWebViewActivity() {
        super(R.layout.act_aboutus);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        urlContent = getIntent().getStringExtra("data");
    }

    @Override
    public void findIds() {
        initTitle(R.string.title_ad_detail);
        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initViews() {

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // Any value starting with "http", which covers "https" too, is fetched as a page. Anything
        // else, e.g. "<p>Sale</p>", is rendered as markup with no base URL.
        if (!TextUtils.isEmpty(urlContent) && urlContent.startsWith("http")) {
            webview.loadUrl(urlContent);
        } else {
            webview.loadDataWithBaseURL(null, urlContent, "text/html", "utf-8", null);
        }

    }


}
