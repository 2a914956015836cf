/*
 * Lets the doctor set a patient's tag, either by tapping one of three preset words or by typing
 * one. The patient comes from the intent extra "data", and the save goes through
 * ProtocolBill.setPatientTag. A successful reply returns RESULT_OK, so PatientDetailActivity
 * fetches the patient again.
 */
package com.zentelio.doctor.activity.patient;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;

public class SetPatientTagActivity extends BaseProtocolActivity implements View.OnClickListener{

	private MyPatientModel info;
	private UserModel user;
	private TextView tv_patient_tag_friend;
	private TextView tv_patient_tag_qinqi;
	private TextView tv_patient_tag_patient;
	private EditText et_patient_tag;
	private TextView tv_commit_patient_tag;
	
	
	public SetPatientTagActivity() {
		super(R.layout.act_set_patient_tag);
	}

	@Override
	public void getIntentData() {
		
		info = (MyPatientModel)getIntent().getSerializableExtra("data");
	}

	@Override
	public void findIds() {
		
		initTitle("修改标签");
		
		tv_patient_tag_friend = (TextView) findViewById(R.id.tv_patient_tag_friend);
		tv_patient_tag_qinqi = (TextView) findViewById(R.id.tv_patient_tag_qinqi);
		tv_patient_tag_patient = (TextView) findViewById(R.id.tv_patient_tag_patient);
		et_patient_tag = (EditText) findViewById(R.id.et_patient_tag);
		tv_commit_patient_tag = (TextView) findViewById(R.id.tv_commit_patient_tag);
	}

	@Override
	public void initViews() {
		
		user = getNowUser();
		
		tv_patient_tag_friend.setOnClickListener(this);
		tv_patient_tag_qinqi.setOnClickListener(this);
		tv_patient_tag_patient.setOnClickListener(this);
		tv_commit_patient_tag.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		
		showToast("设置成功");
		// Any successful reply counts as saved, since this screen makes only the tag request.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Presets only fill the text box; nothing is saved until the commit button, so the word
		// can still be edited first.
		case R.id.tv_patient_tag_friend:
			
			et_patient_tag.setText("好友");
			break;
		case R.id.tv_patient_tag_qinqi:
			
			et_patient_tag.setText("亲戚");
			break;
		case R.id.tv_patient_tag_patient:
			
			et_patient_tag.setText("病人");
			break;
		// Whitespace-only input is refused; otherwise the text is sent untrimmed. Without a user
		// or a user id, the tap does nothing.
		case R.id.tv_commit_patient_tag:
			
			//提交
			if (TextUtils.isEmpty(et_patient_tag.getText().toString().trim())) {
				showToast("请输入标签");
			} else {
				
				if (user != null && !TextUtils.isEmpty(user.getUserid())) {
					//设置标签接口
					ProtocolBill.getInstance().setPatientTag(this, this, user.getUserid(), info.getPatientid(), et_patient_tag.getText().toString());
				}
			
			}
			break;
		default:
			break;
		}
	}
}
