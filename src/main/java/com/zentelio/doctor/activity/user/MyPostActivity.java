/*
 * Lists the posts the current user has collected, one page at a time, through RefreshListView,
 * which calls refreshEvent and loadMoreEvent on pull. Replies arrive in onTaskSuccess, where the
 * page counter decides whether they replace the list or are appended to it. Opening a post
 * remembers its position, so that on return a post no longer collected can be removed locally
 * without reloading.
 */
package com.zentelio.doctor.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.community.PostsDetailActivity;
import com.zentelio.doctor.adapter.MyPostsListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.PostsListModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyPostActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.PullEvent {
    private RefreshListView refreshList;
    private List<PostsListModel> listdata;
    private MyPostsListAdapter adapter;
    /**
     * First page is 1; refreshEvent resets it and loadMoreEvent raises it before each request.
     */
    private int page = 1;
    /**
     * Equal to 257; it is matched against the request code in onActivityResult.
     */
    private int requestcode = 0x101;
    /**
     * Position of the post last opened, used to remove it on return.
     */
    private int itemselect = 0;

    public MyPostActivity() {
        super(R.layout.act_mypost);
    }

    @Override
    public void findIds() {
        initTitle("收藏的帖子");
    }

    @Override
    public void initViews() {

        listdata = new ArrayList<>();
        adapter = new MyPostsListAdapter(this, listdata);
        refreshList = new RefreshListView(this, this, listdata, adapter, this);
        // Loads the first page as soon as the views exist.
        refreshEvent();
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onTaskSuccess(BaseModel result) {
        // Checks page when the reply arrives, not when it was sent, so a reply for page 1 replaces
        // the list and any later page is appended.
        if (page == 1) {
            refreshList.initListView((List) result.getResult());
        } else {
            refreshList.loadMoreList((List) result.getResult());
        }


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        itemselect = position;
        startActivityForResult(PostsDetailActivity.class, listdata.get(position), requestcode);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from the detail screen takes this branch.
        if (requestcode == requestCode) {
            // a post that is no longer collected is dropped from the list
            if (!data.getBooleanExtra("data", false)) {

                listdata.remove(itemselect);

            }
            // Redraws even when nothing was removed.
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void refreshEvent() {
        page = 1;
        if (getNowUser() != null && !TextUtils.isEmpty(getNowUser().getUserid())) {
            ProtocolBill.getInstance().getCollectList(this, this, getNowUser().getUserid(), page);

        }
    }

    @Override
    public void loadMoreEvent() {
        // The counter is raised even when no user is present and no request goes out.
        page++;
        if (getNowUser() != null && !TextUtils.isEmpty(getNowUser().getUserid())) {
            ProtocolBill.getInstance().getCollectList(this, this, getNowUser().getUserid(), page);

        }
    }
}
