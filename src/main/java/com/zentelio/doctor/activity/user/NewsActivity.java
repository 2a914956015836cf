/*
 * Shows the current user's messages in a paged list driven by RefreshListView's pull events. page
 * picks, in onTaskSuccess, between replacing and appending results. Tapping a message opens
 * NewsDetailActivity, which sets RESULT_OK once it has loaded the message; on that result the list
 * reloads from page 1.
 */
package com.zentelio.doctor.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.NewsListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.MessageModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener, RefreshListView.PullEvent {
    private RefreshListView refreshList;
    private List<MessageModel> listdata;
    private NewsListAdapter adapter;
    private int page = 1;

    public NewsActivity() {
        super(R.layout.act_news);
    }

    @Override
    public void findIds() {
        initTitle(R.string.ui_user_news);
    }

    @Override
    public void initViews() {


        listdata = new ArrayList<MessageModel>();
        adapter = new NewsListAdapter(this, listdata);
        refreshList = new RefreshListView(this, this, listdata, adapter, this);
        // Resets the list with null, then requests the first page.
        updateView();

    }

    private void updateView() {
        refreshList.initListView(null);
        refreshEvent();
    }


    @Override
    public void onTaskSuccess(BaseModel result) {
        // page 1 replaces the list, any later page is appended.
        if (page == 1) {
            refreshList.initListView((List) result.getResult());
        } else {
            refreshList.loadMoreList((List) result.getResult());
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Request code 101 is matched in onActivityResult to trigger the reload.
        startActivityForResult(NewsDetailActivity.class, listdata.get(position), 101);
    }

    @Override
    public void refreshEvent() {
        page = 1;
        if (getNowUser() != null) {
            ProtocolBill.getInstance().getMessageList(this, this, getNowUser().getUserid(), page + "");
        }

    }

    @Override
    public void loadMoreEvent() {
        // The counter is raised even if no request is sent.
        page++;
        if (getNowUser() != null && !TextUtils.isEmpty(getNowUser().getUserid())) {
            ProtocolBill.getInstance().getMessageList(this, this, getNowUser().getUserid(), page + "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return means the message was loaded in the detail screen, so the list is
        // reloaded from page 1 to show its current state.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            refreshEvent();
        }
    }
}
