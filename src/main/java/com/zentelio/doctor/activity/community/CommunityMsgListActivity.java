/*
 * Shows the current user's replies as a paged list and opens a reply's detail on tap. initViews
 * sends the first request. The pull callbacks refreshEvent and loadMoreEvent change the shared
 * page counter and then call getList. onTaskSuccess reads that same counter to decide whether a
 * response replaces the list or is appended to it.
 */
package com.zentelio.doctor.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.CommunityMsgListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.RelpyPostModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommunityMsgListActivity extends BaseProtocolActivity
		implements AdapterView.OnItemClickListener, RefreshListView.PullEvent {
	private RefreshListView refreshList;
	private CommunityMsgListAdapter adapter;
	private List<RelpyPostModel> listdata;
	private int page = 1;
	private int myreplyCount;

	public CommunityMsgListActivity() {
		super(R.layout.act_community_msg_list);
	}

	@Override
	public void findIds() {
		initTitle("我的回复");

	}

	@Override
	public void initViews() {
		// The "data" extra picks the last argument of the first request: a zero count sends "0"
		// and any other count sends "1".
		myreplyCount = getIntent().getIntExtra("data", 0);
		listdata = new ArrayList<RelpyPostModel>();
		adapter = new CommunityMsgListAdapter(this, listdata);
		refreshList = new RefreshListView(this, this, listdata, adapter, this);
		refreshList.initListView(null);
		refreshList.getListview().setDivider(
				getResources().getDrawable(R.color.transparent));
		refreshList.getListview().setDividerHeight(
				(int) getResources().getDimension(R.dimen.dim5));
		refreshList.getListview().setSelector(R.color.transparent);
		if (myreplyCount == 0) {
			ProtocolBill.getInstance().getReplyMyList(this, this,
					getNowUser().getUserid(), page + "", "0");
		} else {
			ProtocolBill.getInstance().getReplyMyList(this, this,
					getNowUser().getUserid(), page + "", "1");
			// This is set after the request is sent, so its reply arrives while page is 0, which
			// onTaskSuccess treats as a fresh list. A later load-more moves from 0 to page 1,
			// which is also treated as fresh.
			page = 0;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, MyPostsDetailActivity.class);
		intent.putExtra("data", listdata.get(arg2));
		startActivity(intent);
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

	private void getList() {
		ProtocolBill.getInstance().getReplyMyList(this, this,
				getNowUser().getUserid(), page + "", "0");
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Pages 0 and 1 both mean an initial load and replace the list. Every higher page is
		// appended; for example, page 3 after two load-mores from 1.
		if (page == 1 || page == 0) {
			refreshList.initListView((List<RelpyPostModel>) result.getResult());
		} else {
			refreshList.loadMoreList((List<RelpyPostModel>) result.getResult());
		}
	}

}
