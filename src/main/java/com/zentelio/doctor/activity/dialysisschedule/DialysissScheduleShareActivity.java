/*
 * Schedule-share menu. Three entries open the mate-share screen with an int selector of 0, 1 or 2.
 * The third entry instead opens the QR share screen, which loads its own data and needs no
 * argument.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import android.view.View;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;

public class DialysissScheduleShareActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_dialysiss_schedule_menu1;
	private TextView tv_dialysiss_schedule_menu2;
	private TextView tv_dialysiss_schedule_menu3;
	private TextView tv_dialysiss_schedule_menu4;

	public DialysissScheduleShareActivity() {
		super(R.layout.act_dialysiss_schedule_share);
	}

	@Override
	public void findIds() {
		initTitle(R.string.title_dialysiss_schedule_share);

		tv_dialysiss_schedule_menu1 = (TextView) findViewById(R.id.tv_dialysiss_schedule_menu1);
		tv_dialysiss_schedule_menu2 = (TextView) findViewById(R.id.tv_dialysiss_schedule_menu2);
		tv_dialysiss_schedule_menu3 = (TextView) findViewById(R.id.tv_dialysiss_schedule_menu3);
		tv_dialysiss_schedule_menu4 = (TextView) findViewById(R.id.tv_dialysiss_schedule_menu4);
	}

	@Override
	public void initViews() {
		tv_dialysiss_schedule_menu1.setOnClickListener(this);
		tv_dialysiss_schedule_menu2.setOnClickListener(this);
		tv_dialysiss_schedule_menu3.setOnClickListener(this);
		tv_dialysiss_schedule_menu4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialysiss_schedule_menu1:
			// Entries 1, 2 and 4 reach the same screen and are told apart only by this number: 0,
			// 1 and 2.
			startActivity(DialysisScheduleShareMateActivity.class, 0);
			break;
		case R.id.tv_dialysiss_schedule_menu2:
			startActivity(DialysisScheduleShareMateActivity.class, 1);
			break;
		case R.id.tv_dialysiss_schedule_menu3:
			startActivity(DialysisScheduleShareScanActivity.class);
			break;
		case R.id.tv_dialysiss_schedule_menu4:
			// Passes 2 rather than 3 because entry 3 goes to the QR share screen instead of the
			// mate-share screen.
			startActivity(DialysisScheduleShareMateActivity.class, 2);
			break;

		default:
			break;
		}

	}

}
