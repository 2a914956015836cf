/*
 * Lists community posts page by page through RefreshListView, which calls refreshEvent and
 * loadMoreEvent. Each call sets page and asks ProtocolBill for that page, and onTaskSuccess
 * replaces or appends rows according to page. A "data" extra of 1 limits the list to the current
 * user's posts. Opening a post records its row so the favourite flag returned by the detail screen
 * can be written back to it, and a successful new post reloads from page one.
 */
package com.zentelio.doctor.activity.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.PostsListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.PostsListModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区帖子列表：分页加载，行内收藏/取消收藏（PostsListAdapter），点击进入帖子详情，右上角发帖。
 * 社区菜单的“我的社区”传 "data" 1：只列自己的帖子；“社区”不传：全部帖子。
 */
public class CommunityActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener,
		RefreshListView.PullEvent {
	private RefreshListView refreshList;
	private PostsListAdapter adapter;
	private List<PostsListModel> listdata;
	private boolean isMine;
	/**
	 * onTaskSuccess reads the current value, so it reflects the most recently requested page
	 * rather than the page of the reply.
	 */
	private int page = 1;
	/**
	 * Request code for the post detail screen; the new-post screen uses 888.
	 */
	private int requestcode = 200;
	private int itemselect = 0;

	public CommunityActivity() {
		super(R.layout.act_community);
	}

	@Override
	public void findIds() {
		isMine = getIntent().getIntExtra("data", 0) == 1;
		initTitle(isMine ? "我的社区" : "社区");
	}

	@Override
	public void initViews() {
		title.getRight().setText("发帖");
		title.getRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(SendPostsActivity.class, null, 888);
			}
		});
		listdata = new ArrayList<PostsListModel>();
		adapter = new PostsListAdapter(this, listdata);
		refreshList = new RefreshListView(this, this, listdata, adapter, this);
		refreshEvent();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// page 为 1 时替换列表，否则追加
		if (page == 1) {
			refreshList.initListView((List<PostsListModel>) result.getResult());
		} else {
			refreshList.loadMoreList((List<PostsListModel>) result.getResult());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Remembered so onActivityResult knows which row the returned favourite flag belongs to.
		itemselect = position;
		startActivityForResult(PostsDetailActivity.class, listdata.get(position), requestcode);
	}

	@Override
	public void refreshEvent() {
		page = 1;
		getData();
	}

	@Override
	public void loadMoreEvent() {
		// Example: after pages 1 and 2, a pull-up requests page 3 and its rows are appended.
		page++;
		getData();
	}

	private void getData() {
		String userid = getNowUser().getUserid();
		// flag 3 为 hisuserid 的帖子（同 CommunityPersonalListActivity），这里是自己；0 为全部
		ProtocolBill.getInstance().getPostList(this, this, userid, isMine ? 3 : 0, page, isMine ? userid : "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestcode && data != null) {
			// 详情页返回当前收藏状态
			listdata.get(itemselect).setIscollect(data.getBooleanExtra("data", false) ? "1" : "0");
			adapter.notifyDataSetChanged();
		} else if (requestCode == 888 && resultCode == RESULT_OK) {
			// 发帖成功，从第一页重新加载
			refreshEvent();
		}
	}
}
