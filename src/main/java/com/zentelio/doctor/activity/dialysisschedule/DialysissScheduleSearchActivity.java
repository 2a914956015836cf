/*
 * Schedule search menu for a shared patient. It takes the id from the launching Intent's "data"
 * extra and forwards it to the machine calendar, patient schedule or machine schedule screen,
 * together with the FROM_MATE_SHARE flag. The extra keys differ per target, so each target must
 * read the key and type used here.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

public class DialysissScheduleSearchActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Always true. The calendar screen receives it under "isFromMateShare", and the two schedule
	 * screens receive it under "data".
	 */
	public final static boolean FROM_MATE_SHARE = true;
	private TextView tv_dialysiss_schedule_menu1;
	private TextView tv_dialysiss_schedule_menu2;
	private TextView tv_dialysiss_schedule_menu3;
	private String patient_id;

	public DialysissScheduleSearchActivity() {
		super(R.layout.act_dialysiss_schedule_search);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		// Null when the launcher gave no "data" string. In that case null is forwarded as the
		// patient id to every target.
		patient_id = getIntent().getStringExtra("data");
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_dialysiss_schedule_schedule_search);
		tv_dialysiss_schedule_menu1 = (TextView) findViewById(R.id.tv_dialysiss_schedule_menu1);
		tv_dialysiss_schedule_menu2 = (TextView) findViewById(R.id.tv_dialysiss_schedule_menu2);
		tv_dialysiss_schedule_menu3 = (TextView) findViewById(R.id.tv_dialysiss_schedule_menu3);
	}

	@Override
	public void initViews() {
		tv_dialysiss_schedule_menu1.setOnClickListener(this);
		tv_dialysiss_schedule_menu2.setOnClickListener(this);
		tv_dialysiss_schedule_menu3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialysiss_schedule_menu1:

			Intent it = new Intent(DialysissScheduleSearchActivity.this,
					DialysisScheduleMachineCalendarTiaoActivity.class);
			it.putExtra("isFromMateShare", FROM_MATE_SHARE);
			// Here "data" is the int 1 and the id travels as "share_id", unlike the other two
			// entries.
			it.putExtra("data", 1);
			it.putExtra("share_id", patient_id);
			startActivity(it);
			break;
		case R.id.tv_dialysiss_schedule_menu2:
			Intent it2 = new Intent(DialysissScheduleSearchActivity.this,
					DialysisSchedulePatientActivity.class);
			// For these screens "data" holds a boolean and the id is sent as "patient_id".
			it2.putExtra("data", FROM_MATE_SHARE);
			it2.putExtra("patient_id", patient_id);
			startActivity(it2);
			break;
		case R.id.tv_dialysiss_schedule_menu3:
			Intent it1 = new Intent(DialysissScheduleSearchActivity.this,
					DialysisScheduleMachineActivity.class);
			it1.putExtra("data", FROM_MATE_SHARE);
			it1.putExtra("patient_id", patient_id);
			startActivity(it1);
			break;

		default:
			break;
		}
	}
}
