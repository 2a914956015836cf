/*
 * Base class for screens that get network results through the ProcotolCallBack methods; subclasses
 * handle successes, while this class turns each failure into a toast. A locked account signs the
 * user out. The class also brings in the RequestCodeSet constants.
 */
package com.zentelio.doctor.activity;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zentelio.doctor.activity.login.LoginActivity;
import com.zentelio.doctor.finals.RequestCodeSet;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.net.ProcotolCallBack;
import com.zentelio.doctor.utils.SPUtil;

import java.util.Set;

public abstract class BaseProtocolActivity extends BaseActivity implements
		ProcotolCallBack, RequestCodeSet {

	public BaseProtocolActivity(int layoutResID) {
		super(layoutResID);
	}

	@Override
	public void onTaskFinished(String requestCode) {
	}

	@Override
	public void onTaskFail(BaseModel result) {
		// The server's message text is preferred, and the raw error value is shown only when that
		// text is empty.
		if (!TextUtils.isEmpty(result.getError_msg())) {
			showToast(result.getError_msg());
			// A "user does not exist" message clears the stored user info, even on the login
			// screen.
			if (result.getError_msg().equals("用户不存在")) {
				SPUtil.saveObjectToShare("key_userinfo", null);
			}
		} else {
			showToast("" + result.getError());
		}
		// This is skipped on LoginActivity itself, so a locked-account reply there does not open
		// another login screen.
		if (!(this instanceof LoginActivity)) {
			// A locked account is detected from either field. The push alias is then set empty,
			// the stored user info is wiped, LoginActivity is started, and finishAll closes the
			// remaining screens.
			if ("用户被锁定".equals(result.getError())
					|| "用户被锁定".equals(result.getError_msg())) {
				// 设置别名为空
				JPushInterface.setAlias(this, "", new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
					}
				});
				SPUtil.saveObjectToShare("key_userinfo", null);
				startActivity(LoginActivity.class);
				finishAll();
			}
		}
	}
}
