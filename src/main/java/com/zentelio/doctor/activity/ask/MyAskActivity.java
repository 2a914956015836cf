/*
 * Lists the current user's asked questions page by page in a pull-to-refresh list, and opens
 * either a conversation or a detail screen for an entry. initViews builds the list and starts the
 * first load through refreshEvent. refreshEvent and loadMoreEvent set page and call getList, and
 * onTaskSuccess reads page to decide whether the reply replaces or extends listdata. Returning
 * with RESULT_OK from a screen started for a result reloads from page 1.
 */
package com.zentelio.doctor.activity.ask;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.MyAskListAdapter;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.AskModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyAskActivity extends BaseProtocolActivity implements
		AdapterView.OnItemClickListener, RefreshListView.PullEvent {

	private RefreshListView refreshList;
	private MyAskListAdapter adapter;
	private List<AskModel> listdata;

	/**
	 * Page to request next; 1 means the reply replaces the list, and any higher value means it is
	 * appended.
	 */
	private int page = 1;
	private UserModel user;

	public MyAskActivity() {
		super(R.layout.act_ask);
	}

	@Override
	public void findIds() {
		initTitle("我的问问");
	}

	@Override
	public void initViews() {
		user = getNowUser();

		listdata = new ArrayList<>();
		adapter = new MyAskListAdapter(this, listdata);
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				// The entry is marked before it is opened, so QuestionActivity sees isCheckDetail
				// 1 and hides its title-bar right button.
				listdata.get(position).setIsCheckDetail(1);
				startActivity(QuestionActivity.class, listdata.get(position));
			}
		});

		refreshList = new RefreshListView(this, this, listdata, adapter, this);
		refreshList.initListView(null);
		refreshList.getListview().setDivider(
				getResources().getDrawable(R.color.transparent));
		refreshList.getListview().setDividerHeight(
				(int) getResources().getDimension(R.dimen.dim5));
		refreshList.getListview().setSelector(R.color.transparent);
		refreshEvent();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(BaseModel result) {
		// Page 1 resets the list with the reply and any later page is appended. For example, after
		// two loadMoreEvent calls page is 3 and the reply extends the list.
		if (page == 1)
			refreshList.initListView((List) result.getResult());
		else
			refreshList.loadMoreList((List) result.getResult());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		startActivityForResult(AskTalkActivity.class, listdata.get(position), 101);
	}

	@Override
	public void refreshEvent() {
		page = 1;
		getList();
	}

	@Override
	public void loadMoreEvent() {
		// page is raised before the request, even when getList then sends nothing because no user
		// id is known.
		page++;
		getList();
	}

	private void getList() {
		if (user != null && !TextUtils.isEmpty(user.getUserid()))
			ProtocolBill.getInstance().getQuestionListById(this, this,
					user.getUserid(), page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This class starts only request 101, from onItemClick; 100 is accepted as well.
		if ((requestCode == 100 || requestCode == 101) && resultCode == RESULT_OK) {
			refreshEvent();
		}
	}
}
