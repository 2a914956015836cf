/*
 * Shows a paged, pull-to-refresh list of questions, optionally filtered by department. initViews
 * builds the list and triggers the first load. refreshEvent and loadMoreEvent set page and call
 * getList, and onTaskSuccess uses the request code and page to decide whether a result replaces
 * the list or extends it. A department chosen in the picker (request 101) sets specialityids and
 * specialitytype before a reload; any other request that returns RESULT_OK just reloads page 1.
 */
package com.zentelio.doctor.activity.ask;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.AskListAdapter;
import com.zentelio.doctor.adapter.OnCustomListener;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.AskModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 页面名称：爱神问
 */
public class AskActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener,RefreshListView.PullEvent{

	private UserModel user;                   //当前登录用户
	private RefreshListView refreshList;
	private List<AskModel> listdata;          //存储列表元素
	private AskListAdapter adapter;
	/**
	 * Page numbers start at 1, and only a page-1 result replaces the list; every higher page is
	 * appended.
	 */
	private int page = 1;
	private String specialityids = "";        //二级科室的id，如果是一级就传一级
	private String specialitytype = "";       //1代表一级科室，2代表二级科室
	
	public AskActivity() {
		super(R.layout.act_ask);
	}

	@Override
	public void findIds() {
		initTitle(R.string.ui_aishen_ask);
		title.getRight().setText("筛选");
		title.getRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 101 is how onActivityResult tells a department-filter result apart
				// from a return from a question.
				startActivityForResult(SpecilityListNewActivity.class, "1", 101);
			}
		});
	}

	@Override
	public void initViews() {
		user = this.getNowUser();
		listdata = new ArrayList<AskModel>();
		adapter = new AskListAdapter(this,listdata);
		adapter.setListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View cView, int position) {
				// The request goes out only for a logged-in user with a non-empty id; otherwise
				// the row action does nothing.
				if(user != null && !TextUtils.isEmpty(user.getUserid())){
					ProtocolBill.getInstance().get(AskActivity.this,AskActivity.this,user.getUserid(), listdata.get(position).getAcskey());
				}
			}
		});
		refreshList = new RefreshListView(this, this,
				listdata, adapter, this);
		// Called with null here before any data exists; onTaskSuccess calls it again with the
		// page-1 result.
		refreshList.initListView(null);
		
		refreshList.getListview().setDivider(getResources().getDrawable(R.color.transparent));
		refreshList.getListview().setDividerHeight((int)getResources().getDimension(R.dimen.dim5));
		refreshList.getListview().setSelector(R.color.transparent);
		
		
		refreshEvent();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Request code 100 is not 101, so a RESULT_OK from the question screen lands in the plain
		// reload branch of onActivityResult.
		startActivityForResult(QuestionActivity.class, listdata.get(position), 100);
	}
	

	
	@Override
	public void refreshEvent() {
		page=1;
		getList();
	}

	@Override
	public void loadMoreEvent() {
		page++;
		getList();
	}

	private void getList(){
		ProtocolBill.getInstance().getAllQuestionList(this, this, 
												  specialityids,
												  specialitytype,
												  page);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(BaseModel result) {
		if("rq_getAllQuestionList".equals(result.getRequest_code())){
			// For example, after a refresh and two loadMoreEvent calls page is 3, so that result
			// is appended; a pull-to-refresh sets page back to 1, and the next result replaces the
			// list.
			if(page==1){
				refreshList.initListView((List<AskModel>) result.getResult());
			} else {
				refreshList.loadMoreList((List<AskModel>) result.getResult());
			}
		} else if("rq_get".equals(result.getRequest_code())){
			showToast(result.getError_msg());
			// After the get request the list is reloaded from page 1, so the rows come fresh from
			// the server.
			refreshEvent();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if (requestCode != 101) {
				refreshEvent();
			} else if (requestCode == 101) {
				// twoId takes priority over oneId: {oneId "5", twoId ""} gives ids "5" with type
				// "1", and both empty clears the filter. A null map leaves the filter unchanged
				// and skips the reload.
				HashMap<String,String> map = (HashMap<String,String>)data.getExtras().get("data");
				if(map != null){
					if(TextUtils.isEmpty(map.get("twoId"))){
						if(TextUtils.isEmpty(map.get("oneId"))){
							specialityids = "";
							specialitytype = "";
						} else {
							specialityids = map.get("oneId");
							specialitytype = "1";
						}
					} else {
						specialityids = map.get("twoId");
						specialitytype = "2";
					}
					refreshEvent();
				}
			}
		}
	}
}
