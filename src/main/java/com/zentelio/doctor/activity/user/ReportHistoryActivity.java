/*
 * Shows a paged list of the current user's report records. initViews builds one list that is
 * shared by the adapter and the pull-to-refresh wrapper, then starts the first load. Pull-down and
 * load-more both set the page counter and call getList. onTaskSuccess then reads that counter to
 * decide whether the returned page replaces the list or is appended to it.
 */
package com.zentelio.doctor.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.ReportListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.ReportModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍片记录界面
 *
 */
public class ReportHistoryActivity extends BaseProtocolActivity implements
		AdapterView.OnItemClickListener, RefreshListView.PullEvent {

	private RefreshListView refreshList;

	private List<ReportModel> listdata;

	private ReportListAdapter adapter;

	/**
	 * Page sent by the last getList call: 1 means the next result replaces the list, and any
	 * higher value appends to it.
	 */
	private int page = 1;
	
	private UserModel user;

	public ReportHistoryActivity() {
		super(R.layout.act_report_history);
	}

	@Override
	public void findIds() {
		initTitle("历史记录");
	}

	@Override
	public void initViews() {
		user = getNowUser();
		listdata = new ArrayList<>();
		adapter = new ReportListAdapter(this, listdata);
		refreshList = new RefreshListView(this, this, listdata, adapter, this);
		refreshList.getListview().setDivider(null);
		refreshList.getListview().setSelector(R.color.transparent);
		refreshEvent();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// The page counter is read when the reply arrives, not when the request was made, so a
		// refresh issued in between changes where a pending result goes.
		if (page == 1) {
			refreshList.initListView((List<ReportModel>) result.getResult());
		} else {
			refreshList.loadMoreList((List<ReportModel>) result.getResult());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void refreshEvent() {
		page = 1;
		getList();
	}

	@Override
	public void loadMoreEvent() {
		page++;
		getList();
	}

	private void getList(){
		// Without a user or user id no request is sent, and the list stays as it is.
		if(user != null && !TextUtils.isEmpty(user.getUserid())){
			ProtocolBill.getInstance().getReprotList(this,
					this, user.getUserid(),page);
		}
	}
}
