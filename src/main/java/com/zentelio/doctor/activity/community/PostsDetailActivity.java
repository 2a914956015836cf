/*
 * Shows one community post with a paged list of its replies, and lets the user collect the post,
 * reply to it or to a reply, and change which replies are listed and in what order. getIntentData
 * reads the list item, findIds builds the header view, and initViews wires listeners and, for a
 * logged-in user, requests the full post. onTaskSuccess dispatches each response by request code:
 * the post fills the header and then starts the first reply page, and each reply page is merged
 * into the list. The paging fields (acskey, direction, equal, flag, sort, isUpdate) are shared by
 * the toggles, the pull events and getLocationList, so each caller sets them before asking for a
 * page.
 */
package com.zentelio.doctor.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.user.BigTextActivity;
import com.zentelio.doctor.adapter.OnCustomObjectListener;
import com.zentelio.doctor.adapter.ReplyListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.ImageModel;
import com.zentelio.doctor.model.PostModel;
import com.zentelio.doctor.model.PostsListModel;
import com.zentelio.doctor.model.RelpyPostModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-down and pull-up gestures on the reply list call back into refreshEvent and loadMoreEvent
 * through RefreshListView.PullEvent.
 */
public class PostsDetailActivity extends BaseProtocolActivity implements
		View.OnClickListener, RefreshListView.PullEvent {

	/**
	 * Item passed in by the caller; it supplies the titleid for every request and holds the
	 * collect state that is returned when the screen closes.
	 */
	private PostsListModel model;
	private TextView tv_collect;
	private RefreshListView rfList;
	private ReplyListAdapter adapter;
	private List<RelpyPostModel> listdata;
	private View headView;
	private LayoutInflater inflater;
	private PostModel postModel;
	private List<ImageModel> imageModelList;
	private ImageView im_head;
	private TextView tv_content;
	private LinearLayout ll_images;
	private LinearLayout.LayoutParams lp;
	private TextView tv_post_reply;
	private TextView tv_title;
	private TextView tv_search_order;
	private TextView tv_owner;
	private TextView tv_time;
	private TextView tv_score;

	private TextView tv_name;
	private TextView tv_addtime;
	private TextView tv_select;
	/**
	 * Set from the post's type in updateView and sent as the "type" extra when the author's avatar
	 * is tapped.
	 */
	private boolean isDoc = false;
	/**
	 * 0 or 1, switched by the order button and sent with every reply request.
	 */
	private int sort=0;
	/**
	 * 1 for the first query after a reset or toggle; onTaskSuccess sets it to 0 once any reply
	 * page arrives.
	 */
	private int equal=1;
	/**
	 * 1 asks for replies before the anchor (refresh), 0 for replies after it (first page and load
	 * more).
	 */
	private int direction=0;
	/**
	 * 1 limits the list to the post author's replies, 0 shows all.
	 */
	private int flag=0;
	/**
	 * Anchor for paging, copied from the first or last held reply; empty starts from the
	 * beginning.
	 */
	private String acskey;//参考参数;
	/**
	 * Chooses how a reply page is applied: true replaces the list (a refresh from the first reply
	 * puts the page in front of it), false appends to it.
	 */
	private boolean isUpdate = false;

	/**
	 * Author's display name, copied in updateView and sent as the "name" extra on an avatar tap.
	 */
	private String username;


	public PostsDetailActivity() {
		super(R.layout.act_posts_detail);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		// The caller must pass a serializable "data" extra of this type.
		model = (PostsListModel) getIntent().getExtras().getSerializable("data");
	}

	protected DisplayImageOptions optionsHead;

	protected ImageLoader imageLoaderHead;

	@Override
	public void findIds() {

		// Rounded avatar display with a corner radius of 200, falling back to the default head
		// image for an empty URI or a failed load.
		optionsHead = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.im_head_default) // 设置图片Uri为空时显示的图片
				.showImageOnFail(R.drawable.im_head_default) // 设置图片加载失败时显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(200))
				.build(); // 构建完成

		imageLoaderHead = ImageLoader.getInstance();

		initTitle(R.string.title_posts_detail_title);

		title.getRight().setOnClickListener(this);
		title.getLeft().setOnClickListener(this);
		title.getCenterText().setOnClickListener(this);
		tv_collect = (TextView) findViewById(R.id.tv_collect);

		listdata = new ArrayList<>();
		inflater = LayoutInflater.from(this);

		// 设置头部
		headView = inflater.inflate(R.layout.head_view_postsdetai, null);
		tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_search_order = (TextView) headView.findViewById(R.id.tv_search_order);
		tv_owner = (TextView) headView.findViewById(R.id.tv_owner);
		tv_time = (TextView) headView.findViewById(R.id.tv_time);
		tv_score = (TextView) headView.findViewById(R.id.tv_score);
		im_head = (ImageView) headView.findViewById(R.id.im_head);
		tv_name = (TextView) headView.findViewById(R.id.tv_name);
		tv_addtime = (TextView) headView.findViewById(R.id.tv_addtime);
		tv_select = (TextView) headView.findViewById(R.id.tv_select);
		tv_content = (TextView) headView.findViewById(R.id.tv_content);
		ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
		// The reply button is in the activity layout, not the header.
		tv_post_reply = (TextView) findViewById(R.id.tv_post_reply);
	}

	@Override
	public void initViews() {
		tv_collect.setOnClickListener(this);
		
		if(model.getIscollect()){
			tv_collect.setBackgroundResource(R.drawable.im_posts_detail_collect);
		}else{
			tv_collect.setBackgroundResource(R.drawable.im_posts_detail_uncollect);
		}
		
		adapter = new ReplyListAdapter(this, listdata);
		// The list widget gets the same listdata and adapter, so clearing listdata here also
		// empties what it shows.
		rfList = new RefreshListView(this, null, listdata, adapter, this, headView);
		adapter.setOnCustomObjectListener(new OnCustomObjectListener() {

			@Override
			public void onCustomerListener(View v, Object obj) {
				RelpyPostModel itemModel = (RelpyPostModel) obj;
				Intent intent = new Intent(PostsDetailActivity.this, ReplyPostsActivity.class);
				intent.putExtra("titleid", model.getTitleid());
				intent.putExtra("replyid", itemModel.getTitleid());
				// Only an excerpt of the reply goes to the reply screen: a 25-character reply
				// sends its first 10 characters, a 7-character one is sent whole.
				intent.putExtra("titlecontent", itemModel.getContent().length() > 10?itemModel.getContent().substring(0, 10):itemModel.getContent());
				intent.putExtra("replyuserrealname", itemModel.getUserrealname());
				// Request code 102 makes onActivityResult load new replies when the reply screen
				// returns RESULT_OK.
				startActivityForResult(intent, 102);
			}
		});
		
		adapter.setOnHeaderObjectListener(new OnCustomObjectListener() {
			
			@Override
			public void onCustomerListener(View v, Object obj) {
				RelpyPostModel relpyPostModel = (RelpyPostModel) obj;
				Intent intent = new Intent(PostsDetailActivity.this, CommunityPersonalListActivity.class);
				intent.putExtra("data", relpyPostModel.getUserid());
				// A usertype of "1" becomes true for the "type" extra, anything else false.
				intent.putExtra("type", relpyPostModel.getUsertype().equals("1"));
				intent.putExtra("name", relpyPostModel.getUserrealname());
				startActivityForResult(intent, 200);
			}
		});
		
		adapter.setBigOnCustomObjectListener(new OnCustomObjectListener() {
			
			@Override
			public void onCustomerListener(View v, Object obj) {
				RelpyPostModel itemModel = (RelpyPostModel) obj;
				Intent intent = new Intent(PostsDetailActivity.this, BigTextActivity.class);
				intent.putExtra("titleid", model.getTitleid());
				intent.putExtra("replyid", itemModel.getTitleid());
				intent.putExtra("titlecontent", itemModel.getContent().length() > 10?itemModel.getContent().substring(0, 10):itemModel.getContent());
				intent.putExtra("replyuserrealname", itemModel.getUserrealname());
				intent.putExtra("data", itemModel.getContent());
				startActivityForResult(intent, 102);
			}
		});

		tv_select.setText("只看楼主");
		tv_select.setOnClickListener(this);
		im_head.setOnClickListener(this);
		tv_content.setOnClickListener(this);
		tv_post_reply.setOnClickListener(this);
		tv_search_order.setOnClickListener(this);
		
		// One LayoutParams object, with side and bottom margins from dimension resources, is
		// shared by every post image.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins((int)getResources().getDimension(R.dimen.dim50), 0, (int)getResources().getDimension(R.dimen.dim50), (int)getResources().getDimension(R.dimen.dim30));
		
		// With no logged-in user the post is never requested, so the header stays empty and no
		// first reply page is started.
		if (getNowUser() == null
				|| TextUtils.isEmpty(getNowUser().getUserid())) {
			return;
		}else{
			ProtocolBill.getInstance().getPostById(this, this, model.getTitleid(),getNowUser().getUserid());
		}

	}

	/**
	 * Requires postModel to be set; it runs once per getPostById response and adds an ImageView
	 * per image to ll_images without removing earlier ones.
	 */
	private void updateView() {
		tv_title.setText(postModel.getTitle());
		tv_owner.setText(postModel.getUserrealname());
		tv_time.setText(postModel.getAdddate());
		tv_score.setText("总积分" + postModel.getIntegral());

		tv_name.setText(postModel.getUserrealname());
		tv_addtime.setText(postModel.getAdddate());
		tv_content.setText(postModel.getContent());
		
		// The avatar URL is the post's headimg appended to a fixed base URL.
		imageLoaderHead.displayImage("http://app.example:21557/a"+postModel.getHeadimg(), im_head, optionsHead);

		if(imageModelList!=null){
			for(int i=0;i<imageModelList.size();i++){
				ImageView im = new ImageView(this);
				im.setAdjustViewBounds(true);
				im.setLayoutParams(lp);
				// The default logo shows until loadWebImage replaces it.
				im.setImageResource(R.drawable.im_default_logo);
				loadWebImage(im, imageModelList.get(i).getSpicurl());
				ll_images.addView(im);
			}
		}
		
		isDoc = postModel.getType();
		username = postModel.getUserrealname();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		// Sends cancel or collect according to the current state; the icon and model only change
		// when the response arrives in onTaskSuccess.
		if (id == R.id.tv_collect) {
			if (getNowUser() == null
					|| TextUtils.isEmpty(getNowUser().getUserid())) {
				return;
			}
			
			if(model.getIscollect()){
				ProtocolBill.getInstance().cancelCollect(this, this, getNowUser().getUserid(), model.getTitleid());
			}else{
				ProtocolBill.getInstance().collect(this, this, getNowUser().getUserid(), model.getTitleid());
			}
		} else if (id == title.getLeft().getId()) {
			intent = new Intent();
			intent.putExtra("data", model.getIscollect());
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (id == R.id.tv_select) {
			//只看楼主或者全部
			if("全部".equals(tv_select.getText().toString())){
				tv_select.setText("只看楼主");
				flag = 0;
			}else{
				flag = 1;
				tv_select.setText("全部");
			}
			// Resetting the list and paging state makes the next page a fresh first page that
			// replaces the list.
			listdata.clear();
			isUpdate = true;
			direction = 0;
			equal = 1;
			acskey = "";
			getLocationList();
		} else if (id == R.id.im_head && postModel != null) {
			intent = new Intent(this, CommunityPersonalListActivity.class);
			intent.putExtra("data", postModel.getUserid());
			intent.putExtra("type", isDoc);
			intent.putExtra("name", username);
			startActivityForResult(intent, 200);
		} else if (id == R.id.tv_content && postModel != null) {
			intent = new Intent(this, BigTextActivity.class);
			intent.putExtra("data", postModel.getContent());
			intent.putExtra("titleid", model.getTitleid());
			intent.putExtra("replyid", "");
			intent.putExtra("titlecontent", "");
			intent.putExtra("replyuserrealname", "");
			startActivityForResult(intent, 102);
		} else if (id == title.getRight().getId() || id == R.id.tv_post_reply) {
			intent = new Intent(this, ReplyPostsActivity.class);// 回复帖子界面
			intent.putExtra("titleid", model.getTitleid());
			intent.putExtra("replyid", "");
			intent.putExtra("titlecontent", "");
			intent.putExtra("replyuserrealname", "");
			startActivityForResult(intent, 102);
		} else if (id == R.id.tv_search_order) {// 正序/倒序查看

			// Switches sort and its button label, then restarts paging the same way as the author
			// toggle.
			if(sort == 0){
				sort = 1;
				tv_search_order.setText("正序查看");
			}else{
				sort = 0;
				tv_search_order.setText("倒序查看");
			}
			listdata.clear();
			isUpdate = true;
			direction = 0;
			equal = 1;
			acskey = "";
			getLocationList();
		} else if (id == R.id.tv_title) {
			rfList.getListview().setSelection(0);
		}
	}

	@Override
	public void refreshEvent() {
		if (listdata.size() > 0) {
			acskey=listdata.get(0).getAcskey();
		}else{
			acskey = "";
		}
		isUpdate = true;
		direction = 1;
		getLocationList();
	}

	@Override
	public void loadMoreEvent() {
		if (listdata.size() > 0) {
			acskey=listdata.get(listdata.size()-1).getAcskey();
		}else{
			acskey = "";
		}
		isUpdate = false;
		direction = 0;
		getLocationList();
	}

	/**
	 * Sends the whole paging state; the page comes back to onTaskSuccess as
	 * "rq_get_post_location".
	 */
	private void getLocationList() {
		ProtocolBill.getInstance().getReplyLocationList(this, this,
				model.getTitleid(), acskey, flag, sort, equal, direction);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_Collect".equals(result.getRequest_code())) {
			model.setIscollect("1");
			tv_collect.setBackgroundResource(R.drawable.im_posts_detail_collect);
			showToast("收藏成功");
		} else if ("rq_cancelCollect".equals(result.getRequest_code())) {
			model.setIscollect("0");
			tv_collect.setBackgroundResource(R.drawable.im_posts_detail_uncollect);
			showToast("取消收藏成功");
		}else if ("rq_getPostById".equals(result.getRequest_code())) {
			// After the header is filled, paging restarts with an empty anchor; isUpdate is still
			// false here unless a pull or toggle has set it.
			postModel = (PostModel) result.getResult();
			imageModelList = postModel.getImageList();
			updateView();
			acskey = "";
			getLocationList();
		}else if ("rq_get_post_location".equals(result.getRequest_code())) {
			// Any reply page turns equal off for later requests until a toggle sets it back to 1.
			equal = 0;
			@SuppressWarnings("unchecked")
			List<RelpyPostModel> templist = (List<RelpyPostModel>) result.getResult();
			
			if(isUpdate){
				// A refresh brings the replies before the first one held, which stay below them.
				if(direction == 1 && templist != null){
					templist.addAll(listdata);
				}
				rfList.updateListView(templist);
			}else{
				rfList.loadMoreList(templist);
			}			
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("data", model.getIscollect());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==102&&resultCode==Activity.RESULT_OK){
			if(sort==0){
				loadMoreEvent();
			}else{
				refreshEvent();
			}
		}
	}
}
