/*
 * Runs registration's first step: a verification code is sent to the phone, then phone, code and
 * matching passwords are checked locally and the code is confirmed by the server. Replies arrive
 * in onTaskSuccess by request code: "rq_getcode" starts a 60-second countdown that hides the
 * get-code button, and "rq_checkVerificationCode" opens BaseDocInfoActivity with the collected
 * values. An OK result from that screen is passed back unchanged to the caller, which reads the
 * new user from it.
 */
package com.zentelio.doctor.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.finals.RequestCodeSet;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.StringUtil;

import java.util.HashMap;

public class RegistActivity extends BaseProtocolActivity implements RequestCodeSet, View.OnClickListener {

	private EditText et_phone, et_password, et_password_confirm, et_code;
	/**
	 * Created in initViews and cancelled in onDestroy.
	 */
	private TimeCount time;
	private TextView tv_getcode, tv_coding, tv_next;

	public RegistActivity() {
		super(R.layout.act_regist);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_getcode".equals(result.getRequest_code())) {
			// The countdown and button swap start only after the server accepts the code request,
			// not on the click.
			time.start();
			tv_getcode.setVisibility(View.GONE);
			tv_coding.setVisibility(View.VISIBLE);
			showToast(result.getError_msg());
		} else if ("rq_checkVerificationCode".equals(result.getRequest_code())) {
			// Values are read from the fields again when the reply arrives and are passed as
			// strings under fixed keys.
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("username", et_phone.getText().toString());
			data.put("userpswd", et_password.getText().toString());
			data.put("userpswd1", et_password_confirm.getText().toString());
			data.put("verificationcode", et_code.getText().toString());
			// Request code 100 is matched in onActivityResult below.
			startActivityForResult(BaseDocInfoActivity.class, data, 100);
		}
	}

	@Override
	public void findIds() {
		initTitle(R.string.ui_regist_check);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_confirm = (EditText) findViewById(R.id.et_password_confirm);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		tv_coding = (TextView) findViewById(R.id.tv_coding);
		tv_next = (TextView) findViewById(R.id.tv_next);
	}

	@Override
	public void initViews() {
		// 60000 ms in total with a tick every 1000 ms, so the countdown text updates about once
		// per second.
		time = new TimeCount(60000, 1000);

		tv_getcode.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	/**
	 * Same order and stop-at-first-failure as the login checks, with three more: the code must not
	 * be blank (checked before the password), the confirmation must not be blank, and it must
	 * equal the password exactly, spaces included.
	 */
	private boolean checkRegist() {
		boolean isOk = false;
		if (TextUtils.isEmpty(et_phone.getText().toString().trim()) || (et_phone.getText().toString().length() != 11)) {
			showToast(R.string.tip_phone_rule);
		} else {
			String str = et_phone.getText().toString();
			boolean isPhoneNum = StringUtil.isMobileNO(str);
			if (!isPhoneNum) {
				showToast(R.string.tip_phone_wrong);
			} else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
				showToast(R.string.ui_code);
			} else {
				String psd = et_password.getText().toString();
				if (TextUtils.isEmpty(psd.trim())) {
					showToast(R.string.tip_password_rule);
				} else if (psd.length() < 6 || psd.length() > 16) {
					showToast(R.string.ui_input_password2);
				} else if (TextUtils.isEmpty(et_password_confirm.getText().toString().trim())) {
					showToast("请输入确认密码");
				} else if (!psd.equals(et_password_confirm.getText().toString())) {
					showToast(R.string.ui_password_notsame);
				} else {
					isOk = true;
				}
			}
		}

		return isOk;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			if (checkRegist()) {
				hideKeyboard();
				// "1" is the same type value sent when asking for the code.
				ProtocolBill.getInstance().checkVerificationCode(this, this, et_phone.getText().toString(), et_code.getText().toString(), "1");
			}
			break;
		case R.id.tv_getcode:
			// Only the phone is checked here; the code and passwords are checked when Next is
			// pressed.
			if (TextUtils.isEmpty(et_phone.getText().toString().trim()) || (et_phone.getText().toString().length() != 11)) {
				showToast(R.string.tip_phone_rule);
			} else if (!StringUtil.isMobileNO(et_phone.getText().toString())) {
				showToast(R.string.tip_phone_wrong);
			} else {
				hideKeyboard();
				ProtocolBill.getInstance().getCode(this, this, et_phone.getText().toString(), "1");
			}
			break;
		default:
			break;
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// The Intent from the next screen is forwarded unchanged, so LoginActivity reads its
			// "user" extra directly.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no tick or finish callback touches views after the activity is
		// destroyed.
		time.cancel();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_getcode.setVisibility(View.VISIBLE);
			tv_coding.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: 59400 ms left shows 59 seconds.
			tv_coding.setText((millisUntilFinished / 1000) + "秒后\n重新获取验证码");
		}
	}
}
