/*
 * Kidney-disease education screen: the constructor passes the layout to BaseActivity, and findIds
 * sets the title and looks up the web view held in contentWv.
 */
package com.zentelio.doctor.activity.edu;

import android.webkit.WebView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

/**
 * 肾病宣传首页
 */
public class AishenEduActivity extends BaseActivity {

    private WebView contentWv;

    public AishenEduActivity() {
        super(R.layout.act_aishen_edu);
    }

    @Override
    public void findIds() {
        initTitle("肾病宣教");
        contentWv = (WebView) findViewById(R.id.wv_content);
    }

    @Override
    public void initViews() {

    }
}
