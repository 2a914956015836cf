/*
 * Sends one text message to a whole group of the doctor's patients. The group code comes from the
 * intent extra "data" and chooses both the hint shown and the type passed to
 * sendPatientMessageByType. Any successful reply closes the screen.
 */
package com.zentelio.doctor.activity.patient;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.net.BaseModel;

public class SendPatientMessageActivity extends BaseProtocolActivity implements View.OnClickListener{

	private String type;
	private EditText et_send_message;
	private TextView tv_send_message;
	private TextView tv_show_message;
	
	public SendPatientMessageActivity() {
		super(R.layout.act_send_patient_message);
	}

	@Override
	public void getIntentData() {
		
		// PaidPatientActivity passes "3"; a value outside "1" to "3" leaves the hint text unset.
		type = getIntent().getStringExtra("data");
	}

	@Override
	public void findIds() {
		initTitle("群发信息");
		
		et_send_message = (EditText) findViewById(R.id.et_send_message);
		tv_show_message = (TextView) findViewById(R.id.tv_show_message);
		tv_send_message = (TextView) findViewById(R.id.tv_send_message);
	}

	@Override
	public void initViews() {
		
		tv_send_message.setOnClickListener(this);
		//1关注 2邀请 3已支付
		
		if ("1".equals(type)) {
			tv_show_message.setText("您将对关注我的病人分组发送消息");
		} else if ("2".equals(type)) {
			tv_show_message.setText("您将对我邀请的病人分组发送消息");
		} else if ("3".equals(type)) {
			tv_show_message.setText("您将对已付费的病人分组发送消息");
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		
		// No request-code check is needed because this screen sends only the group-message
		// request.
		showToast("发送成功");
		finish();
	}

	@Override
	public void onClick(View view) {
		
		//发送
		if (TextUtils.isEmpty(et_send_message.getText().toString().trim())) {
			showToast("请输入要发送的信息");
		} else {
			//隐藏软键盘
			hideKeyboard();
			//发送。
			if (getNowUser() != null) {
				//病人类型 1:关注 2：邀请 3：付费
				ProtocolBill.getInstance().sendPatientMessageByType(this, this, getNowUser().getUserid(), type, et_send_message.getText().toString());
			}
		}
	}
	
    private void hideKeyboard()
    {
        //隐藏软键盘
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),0); 
    }
}
