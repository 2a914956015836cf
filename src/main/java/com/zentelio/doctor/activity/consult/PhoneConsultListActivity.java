/*
 * Shows a paged, pull-to-refresh list of phone consultation orders for the logged-in doctor, split
 * into two tabs that set type to "1" or "2". Every fetch passes the current type and page to
 * getDoctorAdviseList; page 1 replaces the list and later pages are appended. A row's custom
 * action asks for confirmation, then calls adopeAdvise with that row's order id, and its success
 * reloads page 1. Tapping a row opens the patient's details, and the title button opens
 * PhoneSetActivity.
 */
package com.zentelio.doctor.activity.consult;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.patient.PatientDetailActivity;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.adapter.PhoneConsultListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.model.PhoneConsultModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.DialogUtil;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PhoneConsultListActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener, RefreshListView.PullEvent, View.OnClickListener {

	private UserModel user;
	private RefreshListView refreshList;
	private ArrayList<PhoneConsultModel> listdata;
	private PhoneConsultListAdapter adapter;
	/**
	 * Page last requested; raised before each load-more and set back to 1 on refresh.
	 */
	private int page = 1;
	private TextView tv_order_type1;
	private TextView tv_order_type2;
	private ImageView im_selected1;
	private ImageView im_selected2;
	/**
	 * Tab filter sent with every list request; starts as "1", matching the first tab.
	 */
	private String type = "1";

	public PhoneConsultListActivity() {
		super(R.layout.act_phone_consult);
	}

	@Override
	public void findIds() {
		initTitle("电话咨询");
		title.getRight().setText("费用设置");
		title.getRight().setOnClickListener(this);
		tv_order_type1 = (TextView) findViewById(R.id.tv_order_type1);
		tv_order_type2 = (TextView) findViewById(R.id.tv_order_type2);
		im_selected1 = (ImageView) findViewById(R.id.im_selected1);
		im_selected2 = (ImageView) findViewById(R.id.im_selected2);
	}

	@Override
	public void initViews() {
		user = getNowUser();
		listdata = new ArrayList<PhoneConsultModel>();

		adapter = new PhoneConsultListAdapter(this, listdata, R.drawable.im_head_default, 1000);
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, final int position) {
				// position is captured when the custom action fires and read again when the user
				// confirms.
				DialogUtil.getAlertDialog(PhoneConsultListActivity.this, null, "确认咨询？", "确认", "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (getNowUser() != null) {
							ProtocolBill.getInstance().adopeAdvise(PhoneConsultListActivity.this, PhoneConsultListActivity.this, getNowUser().getUserid(), listdata.get(position).getOrderid());
						}
					}

				}).show();
			}
		});
		refreshList = new RefreshListView(this, this, listdata, adapter, this);
		tv_order_type1.setOnClickListener(this);
		tv_order_type2.setOnClickListener(this);
		refreshEvent();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// PatientDetailActivity gets a MyPatientModel carrying only the patient id and real name
		// copied from the row.
		MyPatientModel info = new MyPatientModel();
		info.setPatientid(listdata.get(position).getPatientid());
		info.setUserrealname(listdata.get(position).getUserrealname());
		startActivity(PatientDetailActivity.class, info);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if (result.getRequest_code().equals("rq_getDoctorAdviseList")) {
			if (page == 1) {
				refreshList.initListView((List) result.getResult());
			} else {
				refreshList.loadMoreList((List) result.getResult());
			}
		}else if("rq_adopeAdvise".equals(result.getRequest_code())){
			// After an order is taken, the list reloads from page 1 under the current tab.
			refreshEvent();
		}
	}

	@Override
	public void refreshEvent() {
		page = 1;
		// Without a user id no request is sent.
		if (user != null && !TextUtils.isEmpty(user.getUserid())) {
			ProtocolBill.getInstance().getDoctorAdviseList(this, this, user.getUserid(), type, page);
		}
	}

	@Override
	public void loadMoreEvent() {
		page++;
		if (user != null && !TextUtils.isEmpty(user.getUserid())) {
			ProtocolBill.getInstance().getDoctorAdviseList(this, this, user.getUserid(), type, page);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_order_type1:
				// The chosen tab becomes unclickable so tapping it again does not reload, and the
				// other tab becomes clickable.
				tv_order_type1.setClickable(false);
				tv_order_type2.setClickable(true);
				im_selected1.setVisibility(View.VISIBLE);
				im_selected2.setVisibility(View.GONE);
				tv_order_type1.setTextColor(getResources().getColor(R.color.t75c526));
				tv_order_type2.setTextColor(getResources().getColor(R.color.t333333));
				type = "1";
				// Rows of the previous tab are cleared and redrawn before the new request, so they
				// are not shown while it loads.
				listdata.clear();
				adapter.notifyDataSetChanged();
				refreshEvent();
				break;
			case R.id.tv_order_type2:
				tv_order_type1.setClickable(true);
				tv_order_type2.setClickable(false);
				im_selected2.setVisibility(View.VISIBLE);
				im_selected1.setVisibility(View.GONE);
				tv_order_type1.setTextColor(getResources().getColor(R.color.t333333));
				tv_order_type2.setTextColor(getResources().getColor(R.color.t75c526));
				type = "2";
				listdata.clear();
				adapter.notifyDataSetChanged();
				refreshEvent();
				break;
			case R.id.tv_right:
				startActivity(PhoneSetActivity.class);
				break;
		}
	}

}
