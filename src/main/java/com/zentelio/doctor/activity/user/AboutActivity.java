/*
 * Shows an about screen with two rows. Tapping the about-us row opens AboutUsActivity with the
 * extra "40", and tapping the version row opens VersionActivity.
 */
package com.zentelio.doctor.activity.user;

import android.view.View;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

// 关于：关于我们、版本信息
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	public AboutActivity() {
		super(R.layout.act_about);
	}

	@Override
	public void findIds() {
		initTitle("关于");
		// Both rows share this activity as their listener, so onClick tells them apart by view id.
		findViewById(R.id.tv_about_us).setOnClickListener(this);
		findViewById(R.id.tv_app_version).setOnClickListener(this);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_about_us:// 关于我们
			startActivity(AboutUsActivity.class, "40");
			break;
		case R.id.tv_app_version:// 版本信息
			startActivity(VersionActivity.class);
			break;
		}
	}
}
