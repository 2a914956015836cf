/*
 * Lists patient evaluations of the logged-in user in pages through a RefreshListView. A pull to
 * refresh resets page to 1 and asks ProtocolBill for that page; loading more increments page
 * first. onTaskSuccess reads the shared page value to decide whether the returned list replaces
 * the shown rows or is appended to them.
 */
package com.zentelio.doctor.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.EvaluationListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.EvaluationModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 *评价列表
 */
public class CommentListActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener,RefreshListView.PullEvent {
	
	private RefreshListView refreshList;
	private EvaluationListAdapter adapter;
	private UserModel user;
	private ArrayList<EvaluationModel> listdata;

	public CommentListActivity() {
		super(R.layout.act_getevaluationlist);
	}

	@Override
	public void findIds() {
		initTitle("病人评价");
	}

	@Override
	public void initViews() {
		user=getNowUser();
		listdata=new ArrayList<EvaluationModel>();
		adapter=new EvaluationListAdapter(this, listdata, -1, 100);
		// The activity is passed both as the item click listener and as the pull event handler, so
		// refreshEvent and loadMoreEvent are called back from the list.
		refreshList = new RefreshListView(this, this, listdata, adapter,this);
		// The first page is requested right away, without waiting for a pull.
		refreshEvent();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if (result.getRequest_code().equals("rq_getEvaluationList")) {
			if(page==1){
				refreshList.initListView((List<?>) result.getResult());
			}else{
				refreshList.loadMoreList((List<?>) result.getResult());
			}
		}

	}
	
	/**
	 * A value of 1 makes the next response start a fresh list; any higher value extends it.
	 */
	private int page=1;
	@Override
	public void refreshEvent() {
		page=1;
		// With no user or an empty user id no request is made, so the list stays empty.
		if(user!=null&&!TextUtils.isEmpty(user.getUserid())){
			ProtocolBill.getInstance().getEvaluationList(this, this, user.getUserid(), page);
		}
	}

	@Override
	public void loadMoreEvent() {
		page++;
		if(user!=null&&!TextUtils.isEmpty(user.getUserid())){
			ProtocolBill.getInstance().getEvaluationList(this, this, user.getUserid(), page);
		}		
	}
}
