/*
 * Shows a menu of patient categories and opens the patient selection screen for the chosen one.
 * Each tile uses this activity as its click listener. onClick maps the clicked tile's id to an
 * integer and passes it to startActivity along with DialysisSchedulePatientSelectActivity.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.view.View;
import android.widget.LinearLayout;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

import java.util.HashMap;

public class DialysisScheduleMyPatientActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_payfee_patient;
	private LinearLayout ll_friend_patient;
	private LinearLayout ll_invite_patient;
	private LinearLayout ll_guanz_patient;
	HashMap<String,String> map;
	public DialysisScheduleMyPatientActivity() {
		super(R.layout.act_dialysis_schedule_mypatient);
	}

	@Override
	public void findIds() {
		initTitle("病人分类");
		ll_payfee_patient = (LinearLayout) findViewById(R.id.ll_payfee_patient);
		ll_friend_patient = (LinearLayout) findViewById(R.id.ll_friend_patient);
		ll_invite_patient = (LinearLayout) findViewById(R.id.ll_invite_patient);
		ll_guanz_patient = (LinearLayout) findViewById(R.id.ll_guanz_patient);
	}

	@Override
	public void initViews() {
		ll_payfee_patient.setOnClickListener(this);
		ll_friend_patient.setOnClickListener(this);
		ll_invite_patient.setOnClickListener(this);
		ll_guanz_patient.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only three ids have a case: payfee sends 3, invite sends 2 and guanz sends 1. A click on
		// ll_friend_patient falls to default and does nothing.
		switch (v.getId()) {
		case R.id.ll_payfee_patient:
			startActivity(DialysisSchedulePatientSelectActivity.class, 3);
			break;
		case R.id.ll_invite_patient:
			startActivity(DialysisSchedulePatientSelectActivity.class, 2);
			break;
		case R.id.ll_guanz_patient:
			startActivity(DialysisSchedulePatientSelectActivity.class, 1);
			break;
		default:
			break;
		}
	}
}
