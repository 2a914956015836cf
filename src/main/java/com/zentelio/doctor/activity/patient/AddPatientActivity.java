/*
 * Lets a doctor add a patient by mobile number. A click validates the number and sends an add
 * request under the current user's id, and a successful add closes the screen. If the add fails
 * because the number is not registered, a dialog offers to send that number an SMS invitation
 * instead.
 */
package com.zentelio.doctor.activity.patient;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.DialogUtil;
import com.zentelio.doctor.utils.StringUtil;

public class AddPatientActivity extends BaseProtocolActivity implements View.OnClickListener {
	private EditText et_input_phone;
	private TextView tv_add_patient;

	private String doctorid;

	public AddPatientActivity() {
		super(R.layout.act_mypatient_add_patient);
	}

	@Override
	public void findIds() {
		initTitle("添加病人");
		et_input_phone = (EditText) findViewById(R.id.et_input_phone);
		tv_add_patient = (TextView) findViewById(R.id.tv_add_patient);

	}

	@Override
	public void initViews() {
		// Falls back to an empty id when no user is logged in or the id is blank, so the requests
		// below never receive a null doctor id.
		if (getNowUser() != null && !TextUtils.isEmpty(getNowUser().getUserid())) {
			doctorid = getNowUser().getUserid();
		} else {
			doctorid = "";
		}
		tv_add_patient.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Results are told apart by request code. Only a completed add closes the screen; a sent
		// invitation just shows a toast and leaves the form open.
		if ("rq_add_patient".equals(result.getRequest_code())) {
			showToast("添加成功");
			finish();
		} else if ("rq_sendPatientMessage".equals(result.getRequest_code())) {
			showToast("短信已发送");
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		// Matched on the exact server error text. Any other failure goes to the base handler.
		if ("该用户未注册".equals(result.getError_msg())) {
			// Offer to invite an unregistered user by SMS
			DialogUtil.getAlertDialog(this, null, "该用户未注册，是否短信邀请用户？", "确认", "取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendMsg();
				}
			}).show();
		} else {
			super.onTaskFail(result);
		}
	}

	private void sendMsg() {
		// Reads the phone field when the dialog is confirmed, so the invitation goes to the number
		// currently entered.
		ProtocolBill.getInstance().sendPatientMessage(this, this, doctorid, et_input_phone.getText().toString());
	}

	@Override
	public void onClick(View view) {
		// Checks run in order: blank after trimming first, then mobile-number format. Only input
		// that passes both reaches addPatient.
		if (TextUtils.isEmpty(et_input_phone.getText().toString().trim())) {
			showToast("请输入手机号");
		} else if (!StringUtil.isMobileNO(et_input_phone.getText().toString())) {
			showToast("请输入正确的手机号");
		} else {
			ProtocolBill.getInstance().addPatient(this, this, doctorid, et_input_phone.getText().toString());
		}
	}
}
