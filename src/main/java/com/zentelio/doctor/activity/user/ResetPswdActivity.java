/*
 * Lets the logged-in user change their password. The submit button runs the local checks, then
 * sends the user id with the old, new and confirm values through ProtocolBill. When the reply with
 * request code rq_modify_pswd arrives, the session is ended: the push alias and tags are cleared,
 * the stored user info is set to null and chat is logged out. The login screen then replaces this
 * one.
 */
package com.zentelio.doctor.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.login.LoginActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.SPUtil;
import com.easemob.chat.EMChatManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 修改密码
 * 
 */
public class ResetPswdActivity extends BaseProtocolActivity {

	// 旧密码
	private EditText et_old_pswd;
	// 密码
	private EditText et_password;
	// 密码确认
	private EditText et_password_confirm;

	private TextView tv_submit;

	private UserModel user;

	public ResetPswdActivity() {
		super(R.layout.act_reset_pswd);
	}

	@Override
	public void findIds() {
		initTitle("重置密码");
		et_old_pswd = (EditText) findViewById(R.id.et_old_pswd);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_confirm = (EditText) findViewById(R.id.et_password_confirm);
		tv_submit = (TextView) findViewById(R.id.tv_submit);

	}

	@Override
	public void initViews() {
		user = getNowUser();
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					if (user != null && !TextUtils.isEmpty(user.getUserid())) {
						ProtocolBill.getInstance().modifyPSWD(
								ResetPswdActivity.this,ResetPswdActivity.this,
								user.getUserid(), et_old_pswd.getText().toString(),
								et_password.getText().toString(), 
								et_password_confirm.getText().toString());
								
					}
				}
			}
		});
	}

	/**
	 * Checks the fields in order and shows a toast for the first failure: old password empty, new
	 * password empty, new length outside 6 to 16, confirm empty, then mismatch. The emptiness
	 * checks trim, but the length and equality checks do not, so "12345 " counts as six characters
	 * and must be matched exactly.
	 */
	private boolean checkInput() {
		if (TextUtils.isEmpty(et_old_pswd.getText().toString().trim())) {
			showToast("请输入旧密码");
		} else {
			String psd = et_password.getText().toString();
			if (TextUtils.isEmpty(psd.trim())) {
				showToast("请输入新密码");
			} else if (psd.length() < 6 || psd.length() > 16) {
				showToast(R.string.ui_input_password2);
			} else {
				if (TextUtils
						.isEmpty(et_password_confirm.getText().toString().trim())) {
					showToast("请输入确认密码");
				} else {
					if (psd.equals(et_password_confirm.getText().toString())) {
						return true;
					} else {
						showToast("两次新密码不一致");
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Replies with any other request code are ignored here.
		if ("rq_modify_pswd".equals(result
				.getRequest_code())) {
			// The alias and tag set are both emptied, and the result callback does nothing.
			showToast("修改成功");
			// 停止极光
			JPushInterface.setAliasAndTags(ResetPswdActivity.this,
					"", new HashSet<String>(),
					new TagAliasCallback() {

						@Override
						public void gotResult(int responseCode, String alias,
								Set<String> tags) {
						}
					});
			SPUtil.saveObjectToShare("key_userinfo", null);
			EMChatManager.getInstance().logout();
			// The login screen opens and this activity finishes, so Back does not return to it.
			startActivity(LoginActivity.class);
			finish();
		}
	}
}
