package com.zentelio.doctor.activity.edu;

import android.webkit.WebView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

/**
 * 肾病宣传首页
 */
public class AishenEduActivity extends BaseActivity {

    private WebView contentWv;

    public AishenEduActivity(int resId) {
        // The layout is fixed here, so every instance inflates act_aishen_edu whatever value is
        // passed in.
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
