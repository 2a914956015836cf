/*
 * Shows a paged, pull-to-refresh list of paying patients for the logged-in doctor, with a title
 * button leading to fee settings. refreshEvent and loadMoreEvent both call getPayPatientList for
 * the current page, and onTaskSuccess replaces the list on page 1 or appends to it otherwise. page
 * is the shared state: set to 1 on refresh, raised before load-more, and lowered again in
 * onTaskFail.
 */
package com.zentelio.doctor.activity.consult;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.patient.PatientDetailActivity;
import com.zentelio.doctor.activity.patient.PayChatActivity;
import com.zentelio.doctor.adapter.ChatConsultListAdapter;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ChatConsultListActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener, RefreshListView.PullEvent, View.OnClickListener {

	private UserModel user;
	private RefreshListView refreshList;
	private ArrayList<MyPatientModel> listdata;
	private ChatConsultListAdapter adapter;
	/**
	 * Page last requested; 1 means the next result replaces the list rather than being appended.
	 */
	private int page = 1;

	public ChatConsultListActivity() {
		super(R.layout.act_chat_consult);
	}

	@Override
	public void findIds() {
		initTitle("图文咨询列表");
		title.getRight().setText("费用设置");
		title.getRight().setOnClickListener(this);
	}

	@Override
	public void initViews() {
		user = getNowUser();
		listdata = new ArrayList<MyPatientModel>();
		adapter = new ChatConsultListAdapter(this, listdata, R.drawable.im_head_default, 1000);
		// A custom action in a row opens PayChatActivity with that row's patient.
		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				startActivity(PayChatActivity.class, listdata.get(position));
			}
		});
		// RefreshListView fills listdata through the adapter; refreshEvent is then called once to
		// load page 1.
		refreshList = new RefreshListView(this, this, listdata, adapter, this);
		refreshEvent();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		startActivity(PatientDetailActivity.class, listdata.get(position));
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if (result.getRequest_code().equals("rq_get_pay_patient_list")) {
			if (page == 1) {
				refreshList.initListView((List) result.getResult());
			} else {
				refreshList.loadMoreList((List) result.getResult());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows on return from another screen without fetching again.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void refreshEvent() {
		page = 1;
		// Without a user id no request is sent and the list keeps its rows.
		if (user != null && !TextUtils.isEmpty(user.getUserid())) {
			ProtocolBill.getInstance().getPayPatientList(this, this, user.getUserid(), "", "1", page);
		}
	}

	@Override
	public void loadMoreEvent() {
		// page is incremented before the request; onTaskFail rolls it back after a failed load-more.
		page++;
		if (user != null && !TextUtils.isEmpty(user.getUserid())) {
			ProtocolBill.getInstance().getPayPatientList(this, this, user.getUserid(), "", "1", page);
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// A failed refresh leaves page at 1; a failed load-more of page 3 puts page back to 2, so
		// the next pull asks for page 3 again.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_right:
				startActivity(ChatSetActivity.class);
				break;

			default:
				break;
		}
	}

}
