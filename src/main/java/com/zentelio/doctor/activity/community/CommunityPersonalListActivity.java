/*
 * Lists the posts for the person whose id arrives in the "data" extra, with paging, per-row
 * collect toggling and a title button that opens that person's doctor or patient profile. The id,
 * type and name extras drive the title, the profile choice and every list request. A collect click
 * stores its row in collectIndex before sending the request, and onTaskSuccess flips that row's
 * flag when either collect response returns. All other responses are pages, handled according to
 * the page field that refreshEvent or loadMoreEvent set. A post detail screen can report the
 * collect state back through onActivityResult.
 */
package com.zentelio.doctor.activity.community;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.patient.PatientDetailActivity;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.adapter.PostsPersonListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DoctorDetailMode;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.model.PostsListModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommunityPersonalListActivity extends BaseProtocolActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		RefreshListView.PullEvent {
	private RefreshListView refreshList;
	private PostsPersonListAdapter adapter;
	private List<PostsListModel> listdata;
	/**
	 * The id from the "data" extra filters getPostList and is also set as the doctor userid or the
	 * patient id when the profile opens.
	 */
	private String id;
	private int page = 1;
	private int requestcode = 200;
	/**
	 * The row last opened in the detail screen, kept so its collect flag can be updated when that
	 * screen returns.
	 */
	private int itemselect = 0;
	/**
	 * True opens MyDoctorInfoActivity for the id; false opens PatientDetailActivity.
	 */
	private boolean type = false;
	private String name;
	private int collectIndex = 0;

	public CommunityPersonalListActivity() {
		super(R.layout.act_community_personal_list);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		id = getIntent().getStringExtra("data");
		type = getIntent().getBooleanExtra("type", false);
		name = getIntent().getStringExtra("name");
	}

	@Override
	public void findIds() {
		initTitle("帖子");
	}

	@Override
	public void initViews() {
		title.getRight().setOnClickListener(this);
		title.getRight().setText("详情");
		title.setTitle(name + "的帖子");
		title.getmTitleText().setEllipsize(TextUtils.TruncateAt.MIDDLE);
		// This listener is registered after setOnClickListener(this) on the same view, so it is
		// the one the right title button keeps.
		title.getRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type) {
					DoctorDetailMode mode = new DoctorDetailMode();
					mode.setUserid(id);
					startActivity(MyDoctorInfoActivity.class, mode);
				} else {
					MyPatientModel mode = new MyPatientModel();
					mode.setPatientid(id);
					startActivity(PatientDetailActivity.class, mode);
				}

			}
		});
		listdata = new ArrayList<PostsListModel>();
		adapter = new PostsPersonListAdapter(this, listdata);
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				// onTaskSuccess receives only the result, so it uses this index to find the row
				// whose flag it flips.
				collectIndex = position;
				PostsListModel postsListModel = listdata.get(position);
				// A collected post sends cancelCollect and an uncollected one sends collect;
				// onTaskSuccess answers both.
				if (postsListModel.getIscollect()) {
					ProtocolBill.getInstance().cancelCollect(
							CommunityPersonalListActivity.this,
							CommunityPersonalListActivity.this,
							getNowUser().getUserid(),
							postsListModel.getTitleid());
				} else {
					ProtocolBill.getInstance().collect(
							CommunityPersonalListActivity.this,
							CommunityPersonalListActivity.this,
							getNowUser().getUserid(),
							postsListModel.getTitleid());
				}

			}
		});
		refreshList = new RefreshListView(this, this, listdata, adapter, this);
		updateView();

	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == title.getRight().getId()) {
			startActivityForResult(SendPostsActivity.class, null, 888);
		}
	}

	private void updateView() {
		// An empty list is shown first, then refreshEvent requests page 1.
		refreshList.initListView(null);
		refreshEvent();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// The flag is inverted rather than read from the result; for example, a collected row
		// becomes "0" after rq_cancelCollect succeeds.
		if ("rq_cancelCollect".equals(result.getRequest_code())
				|| "rq_Collect".equals(result.getRequest_code())) {
			showToast(result.getError_msg());
			if (listdata.get(collectIndex).getIscollect()) {
				listdata.get(collectIndex).setIscollect("0");
			} else {
				listdata.get(collectIndex).setIscollect("1");
			}
			adapter.notifyDataSetChanged();
		} else {
			// Page 1 replaces the list; any later page from loadMoreEvent is appended.
			if (page == 1) {
				refreshList.initListView((List<PostsListModel>) result
						.getResult());
			} else {
				refreshList.loadMoreList((List<PostsListModel>) result
						.getResult());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		itemselect = arg2;
		Intent intent = new Intent(this, PostsDetailActivity.class);
		intent.putExtra("data", listdata.get(arg2));
		startActivityForResult(intent, requestcode);

	}

	@Override
	public void refreshEvent() {
		page = 1;
		// With no logged-in user no request goes out, but page has already been reset to 1.
		if (getNowUser() == null
				|| TextUtils.isEmpty(getNowUser().getUserid())) {
			return;
		}
		ProtocolBill.getInstance().getPostList(this, this,
				getNowUser().getUserid(), 3, page, id);
	}

	@Override
	public void loadMoreEvent() {
		page++;
		if (getNowUser() == null
				|| TextUtils.isEmpty(getNowUser().getUserid())) {
			return;
		}
		ProtocolBill.getInstance().getPostList(this, this,
				getNowUser().getUserid(), 3, page, id);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for the detail request (code 200) that carry an Intent update the row. A
		// true boolean "data" extra sets "1"; false or missing sets "0".
		if (requestcode == requestCode && data != null) {
			if (data.getBooleanExtra("data", false)) {
				listdata.get(itemselect).setIscollect("1");
			} else {
				listdata.get(itemselect).setIscollect("0");
			}
			adapter.notifyDataSetChanged();

		} else if (requestCode == 888 && resultCode == RESULT_OK) {
			refreshEvent();
		}

	}
}
