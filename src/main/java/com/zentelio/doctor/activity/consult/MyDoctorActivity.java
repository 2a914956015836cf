/*
 * Entry screen with links to the text and phone consultation lists and a badge counting unread
 * doctor messages. The unread-message service runs only while the screen is in front, started in
 * onResume and stopped in onPause, and its results reach serviceMessageToDo.
 */
package com.zentelio.doctor.activity.consult;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseActivity;
import com.zentelio.doctor.model.UnReadModel;

public class MyDoctorActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_dialysis_1;
	private TextView tv_dialysis_2;
	private RelativeLayout ll_food_consult;
	private TextView tv_dot_1;

	public MyDoctorActivity() {
		super(R.layout.act_my_doctor_index);
	}

	@Override
	public void findIds() {
		initTitle(R.string.ui_personal_doctor);
		tv_dialysis_1 = (TextView) findViewById(R.id.tv_dialysis_1);
		tv_dialysis_2 = (TextView) findViewById(R.id.tv_dialysis_2);
		tv_dot_1 = (TextView) findViewById(R.id.tv_dot_1);
	}

	@Override
	public void initViews() {
		tv_dialysis_1.setOnClickListener(this);
		tv_dialysis_2.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startService(unReadMessageServiceIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopService(unReadMessageServiceIntent);
	}

	@Override
	public void serviceMessageToDo(UnReadModel unReadModel) {
		super.serviceMessageToDo(unReadModel);
		// The badge shows the sum of three unread counts; counts of 2, 0 and 3 show 5, while a sum
		// of zero hides the badge.
		int allDocCount = unReadModel.getPayDoctorNotReadCount() + unReadModel.getFriendDoctorNotReadCount() + unReadModel.getAttentionDoctorNotReadCount();
		if (allDocCount > 0) {
			tv_dot_1.setVisibility(View.VISIBLE);
			// Concatenating with an empty string makes this a text, so setText shows the digits
			// instead of treating the number as a resource id.
			tv_dot_1.setText("" + allDocCount);
		} else {
			tv_dot_1.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_dialysis_1:
				startActivity(ChatConsultListActivity.class);
				break;
			case R.id.tv_dialysis_2:
				startActivity(PhoneConsultListActivity.class);
				break;
		}
	}

}
