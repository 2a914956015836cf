/*
 * Passes layout id 0 to the base class and leaves view lookup, setup and the network-result hook
 * empty, so it builds no views of its own and ignores any result.
 */
package com.zentelio.doctor.activity.dialysisschedule;

import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.net.BaseModel;

public class DialysissScheduleSearchTypeActivity extends BaseProtocolActivity {

	public DialysissScheduleSearchTypeActivity() {
		super(0);
	}

	@Override
	public void findIds() {
	}

	@Override
	public void initViews() {
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
	}
}
