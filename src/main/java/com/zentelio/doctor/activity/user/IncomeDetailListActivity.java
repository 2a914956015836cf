/*
 * Shows a paged list of the logged-in doctor's income entries for one year and month, taken from a
 * map in the "data" extra. initViews wires the list and asks for page 1. The shared page field
 * tells onTaskSuccess whether to replace or append rows, and onTaskFail undoes a failed increment.
 */
package com.zentelio.doctor.activity.user;

import android.text.TextUtils;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.IncomeDetailListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.IncomeDetailModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.StringUtil;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收入清单
 */
public class IncomeDetailListActivity extends BaseProtocolActivity implements RefreshListView.PullEvent {
    private String doctorid;
    private RefreshListView refreshListView;
    private int year;
    private int month;
    private List<IncomeDetailModel> listdata;
    private IncomeDetailListAdapter adapter;
    private int page=1;

    public IncomeDetailListActivity() {
        super(R.layout.act_income_detail);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("data") != null) {
                // The map is expected to hold the period under the keys "year" and "mouth";
                // without the extra, both fields keep their default of 0.
                HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
                year = StringUtil.parseInt(data.get("year"));
                month =  StringUtil.parseInt(data.get("mouth"));
            }
        }
    }

    @Override
    public void findIds() {
        initTitle("收入清单");
        // An empty id is still sent with each request rather than skipping it.
        if (getNowUser() == null || TextUtils.isEmpty(getNowUser().getUserid())) {
            doctorid = "";
        } else {
            doctorid = getNowUser().getUserid();
        }
    }

    @Override
    public void initViews() {
        listdata = new ArrayList<>();
        adapter = new IncomeDetailListAdapter(this, listdata);
        // null takes the place of the item click listener that CommentListActivity passes.
        refreshListView = new RefreshListView(this, null, listdata, adapter, this);
        refreshEvent();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
    	// The response is not filtered by request code; every success is read as a page of income
    	// entries.
    	if(page==1){
            refreshListView.initListView((List<?>)result.getResult());
    	}else{
            refreshListView.loadMoreList((List<?>)result.getResult());
    	}
    }

    @Override
    public void refreshEvent() {
    	page=1;
    	ProtocolBill.getInstance().getIncomeDetailList(IncomeDetailListActivity.this, IncomeDetailListActivity.this,
                doctorid, year + "", month + "", page+"");
    }

	@Override
	public void loadMoreEvent() {
		// The page count rises before the request returns; onTaskFail rolls it back, so a failed
		// page is asked for again.
		page++;
    	ProtocolBill.getInstance().getIncomeDetailList(IncomeDetailListActivity.this, IncomeDetailListActivity.this,
                doctorid, year + "", month + "", page+"");
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// A failed refresh keeps page at 1, so it never drops below the first page.
		if (page > 1) {
			page--;
		}
	}

}
