/*
 * Lets a user reset a password. A phone number is checked before a verification code is requested,
 * then the phone, code and both password fields are checked and sent in a reset request. Both
 * requests go through ProtocolBill with this activity as the callback, and onTaskSuccess tells the
 * replies apart by request code. A successful code request starts a 60-second TimeCount that hides
 * the get-code button and shows a countdown label until onFinish swaps them back. findIds must run
 * before initViews, since the listeners and the timer use the views it looks up.
 */
package com.zentelio.doctor.activity.login;

import android.content.Context;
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

public class ForgetPswdActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet {

	private EditText et_phone;
	private EditText et_code;
	private EditText et_password;
	private EditText et_password_confirm;
	private TextView tv_getcode;
	private TextView tv_coding;
	private TextView tv_next;
	private TimeCount time;

	public ForgetPswdActivity() {
		super(R.layout.act_for_pswd);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// The countdown starts only after the code request succeeds, so a failed request leaves
		// the get-code button usable.
		if ("rq_getcode".equals(result.getRequest_code())) {
			time.start();
			tv_getcode.setVisibility(View.GONE);
			tv_coding.setVisibility(View.VISIBLE);
			showToast(result.getError_msg());
		} else if ("rq_forget_pswd".equals(result.getRequest_code())) {
			showToast("密码修改成功");
			finish();
		}
	}

	@Override
	public void findIds() {
		initTitle("找回密码");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_confirm = (EditText) findViewById(R.id.et_password_confirm);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		tv_coding = (TextView) findViewById(R.id.tv_coding);
		tv_next = (TextView) findViewById(R.id.tv_next);
	}

	@Override
	public void initViews() {
		// 60 * 1000 ms in total with 1000 ms ticks gives about sixty onTick calls, each showing
		// the whole seconds left.
		time = new TimeCount(60 * 1000, 1000);// 构造CountDownTimer对象
		tv_getcode.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching the views after the activity is gone.
		time.cancel();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_getcode.setVisibility(View.VISIBLE);
			tv_coding.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division drops the fraction, so 59400 ms left shows as 59.
			tv_coding.setText((millisUntilFinished / 1000) + "秒后\n重新获取验证码");
		}
	}

	
    private void hideKeyboard() {
    	InputMethodManager inputMethodManager =  (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);  
    	inputMethodManager.hideSoftInputFromWindow(ForgetPswdActivity.this.getCurrentFocus().getWindowToken(), 0);
    }
	private boolean checkInput() {
		
		// Length is checked on the untrimmed text, so an 11-character value containing spaces
		// passes here and is left to isMobileNO.
		if ((TextUtils.isEmpty(et_phone.getText().toString().trim())) || (et_phone.getText().toString().length() != 11)) {
			showToast(R.string.tip_phone_rule);
		} else {
			

			String phone = et_phone.getText().toString();
			if (!StringUtil.isMobileNO(phone)) {
				showToast(R.string.tip_phone_wrong);
			
			} else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
				showToast(R.string.ui_code);
			
			} else {
				String psd = et_password.getText().toString();
				if (TextUtils.isEmpty(psd.trim())) {
					showToast(R.string.tip_password_rule);
				} else {
					// Both bounds are inclusive: 6 to 16 characters pass, while 5 or 17 show the
					// rule toast.
					if ((psd.length() < 6) || (psd.length() > 16)) {
						showToast(R.string.ui_input_password2);
					} else {
						// The comparison is exact and untrimmed, so a trailing space in only one
						// field counts as a mismatch.
						if (!psd.equals(et_password_confirm.getText().toString())) {
							showToast(R.string.ui_password_notsame);
						} else {
							return true;
						}
					}
				}
			}
		}
		// Every failing branch ends here after showing its own toast.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			if (checkInput()) {
				hideKeyboard();
				ProtocolBill.getInstance().forgetPSWD(ForgetPswdActivity.this, ForgetPswdActivity.this, et_phone.getText().toString(), et_code.getText().toString(), et_password.getText().toString(),
						et_password_confirm.getText().toString());
			}

			break;

		case R.id.tv_getcode:
			// These are the same phone checks as in checkInput, repeated here so a code can be
			// requested before the other fields are filled.
			if ((TextUtils.isEmpty(et_phone.getText().toString().trim())) || (et_phone.getText().toString().length() != 11)) {
				showToast(R.string.tip_phone_rule);
			} else {
				if (!StringUtil.isMobileNO(et_phone.getText().toString())) {
					showToast(R.string.tip_phone_wrong);
				} else {
					hideKeyboard();
					ProtocolBill.getInstance().getCode(ForgetPswdActivity.this, ForgetPswdActivity.this, et_phone.getText().toString(), "2");
				}
			}
			break;

		default:
			break;
		}
	}
}
