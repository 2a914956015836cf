/*
 * Splash screen that waits 3 s when the "key_is_first" flag is true and 1 s otherwise. It then
 * opens the help pages or the login screen and finishes itself.
 */
package com.zentelio.doctor.activity.login;

import android.widget.RelativeLayout;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.utils.SPUtil;

/**
 *	加载页
 */
public class LoadingActivity extends BaseActivity {
	private RelativeLayout rl_loding;
	public LoadingActivity() {
		super(R.layout.act_loading);
	}

	@Override
	public void findIds() {
		rl_loding = (RelativeLayout) findViewById(R.id.rl_loding);
    }

	@Override
	public void initViews() {
		if (isFirstTime()) {
			rl_loding.postDelayed(action, 3000);
		} else {
			rl_loding.postDelayed(action, 1000);
		}
	}
	
	private Runnable action = new Runnable() {
		public void run() {
			loadingFinish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable keeps a closed splash from launching the next screen
		// later.
		rl_loding.removeCallbacks(action);
	}

	/**
	 * 判断用户是否是第一次启动程序
	 * 
	 * @return true第一次启动 false不是第一次启动
	 */
	private boolean isFirstTime() {
		return SPUtil.getBoolean("key_is_first");
	}
	
	/**
	 * 加载页结束操作
	 */
	private void loadingFinish() {
		if (isFirstTime()) {
			// Passing this class name makes HelpActivity build its adapter with the flag set.
			startActivity(HelpActivity.class, LoadingActivity.class.getName()); // 启动帮助页面
		} else {
			startActivity(LoginActivity.class);
		}
		finish(); // 最后结束
	}
}
