/*
 * Shows one community post with its replies in a pull-to-refresh list, where the post is a header
 * above the replies. getIntentData reads the RelpyPostModel passed in, findIds builds the header
 * views, and initViews wires the listeners and, for a logged-in user, requests the post by id.
 * When the post arrives, onTaskSuccess fills the header through updateView and asks for the first
 * reply page. Every reply query is built by getLocationList from the shared fields acskey, flag,
 * sort, equal and direction, so each caller sets those fields first. Screens opened with request
 * 102 that return RESULT_OK trigger a fetch of new replies.
 */
package com.zentelio.doctor.activity.community;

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
import com.zentelio.doctor.model.RelpyPostModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.RefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情
 */
public class MyPostsDetailActivity extends BaseProtocolActivity implements View.OnClickListener,
        RefreshListView.PullEvent {

    /**
     * Built in initViews with headView as its list header, so findIds must run first.
     */
    private RefreshListView rfList;
    private ReplyListAdapter adapter;
    /**
     * The same list object is given to the adapter and to RefreshListView. Its first and last rows
     * supply the paging anchors for refresh and load more.
     */
    private List<RelpyPostModel> listdata;

    /**
     * Anchor key sent with each reply query. It comes from the first row on refresh, from the last
     * row on load more, and from model when the list is empty. It is empty while the filter flag
     * is 1.
     */
    private String acskey;
    /**
     * Taken from the "data" extra. Its titleid identifies the post in every request, and its
     * acskey is the fallback anchor.
     */
    private RelpyPostModel model;
    private LayoutInflater inflater;
    /**
     * flag is 1 while tv_select reads "全部" and 0 otherwise. sort toggles with tv_search_order.
     * direction is 1 only for a refresh. equal is 1 for the first query after a reset and is
     * cleared to 0 once any reply page arrives.
     */
    private int flag = 0, sort = 0, equal = 1, direction = 0;
    /**
     * isUpdate decides whether the next reply page replaces the list (true; a refresh puts it in
     * front of the rows held) or is appended to it (false).
     */
    private boolean isUpdate = false, isDoc = false;

    private TextView tv_title, tv_open_close,tv_search_order, tv_owner, tv_time, tv_score, tv_name, tv_addtime, tv_select, tv_content, tv_post_reply, tv_collect;
    private View headView;
    private ImageView im_head, im_photo1, im_photo2, im_photo3, im_photo4, im_photo5;
    private LinearLayout ll_images;
    /**
     * Set up in initViews and applied to every post image that updateView creates.
     */
    private LinearLayout.LayoutParams lp;
    private PostModel postModel;
    private List<ImageModel> imageModelList;
    private String username;

    protected ImageLoader imageLoaderHead;
    protected DisplayImageOptions optionsHead;

    public MyPostsDetailActivity() {
        // The base class receives the layout id to inflate.
        super(R.layout.act_posts_detail);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The extras must hold a RelpyPostModel under "data"; every later request depends on its
        // titleid.
        model = (RelpyPostModel) getIntent().getExtras().getSerializable("data");

    }

    @Override
    public void findIds() {
        // Avatar options: the default head drawable for an empty URI or a failed load, caching in
        // memory and on disk, RGB_565 bitmaps, and rounding with radius 200.
        optionsHead = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.im_head_default)
                .showImageOnFail(R.drawable.im_head_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(200))
                .build();
        imageLoaderHead = ImageLoader.getInstance();

        initTitle(R.string.title_posts_detail_title);
        title.getRight().setOnClickListener(this);
        title.getLeft().setOnClickListener(this);
        title.getCenterText().setOnClickListener(this);

        tv_collect = (TextView) findViewById(R.id.tv_collect);

        listdata = new ArrayList<>();
        inflater = LayoutInflater.from(this);
        // Inflated without a parent so it can be added as the list header. The fields below come
        // from headView, while tv_collect and tv_post_reply come from the activity layout.
        headView = inflater.inflate(R.layout.head_view_postsdetai, null);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_open_close = (TextView) headView.findViewById(R.id.tv_open_close);
        tv_search_order = (TextView) headView.findViewById(R.id.tv_search_order);
        tv_owner = (TextView) headView.findViewById(R.id.tv_owner);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_score = (TextView) headView.findViewById(R.id.tv_score);
        im_head = (ImageView) headView.findViewById(R.id.im_head);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_addtime = (TextView) headView.findViewById(R.id.tv_addtime);
        tv_select = (TextView) headView.findViewById(R.id.tv_select);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        im_photo1 = (ImageView) headView.findViewById(R.id.im_photo1);
        im_photo2 = (ImageView) headView.findViewById(R.id.im_photo2);
        im_photo3 = (ImageView) headView.findViewById(R.id.im_photo3);
        im_photo4 = (ImageView) headView.findViewById(R.id.im_photo4);
        im_photo5 = (ImageView) headView.findViewById(R.id.im_photo5);
        ll_images = (LinearLayout) headView.findViewById(R.id.ll_images);
        tv_post_reply = (TextView) findViewById(R.id.tv_post_reply);
    }

    @Override
    public void initViews() {
        tv_collect.setVisibility(View.GONE);
        tv_collect.setOnClickListener(this);
        // The adapter has to exist before the RefreshListView constructor receives it.
        adapter = new ReplyListAdapter(this, listdata);
        rfList = new RefreshListView(this, null, listdata, adapter, this, headView);
        // Tapping a reply opens the reply screen. titleid is the post's id and replyid is the
        // tapped reply's titleid. The snippet is at most 10 characters, so a 25-character reply
        // sends its first 10.
        adapter.setOnCustomObjectListener(new OnCustomObjectListener() {

            @Override
            public void onCustomerListener(View v, Object obj) {
                RelpyPostModel itemModel = (RelpyPostModel) obj;
                Intent intent = new Intent(MyPostsDetailActivity.this, ReplyPostsActivity.class);
                intent.putExtra("titleid", model.getTitleid());
                intent.putExtra("replyid", itemModel.getTitleid());
                intent.putExtra("titlecontent", itemModel.getContent().length() > 10 ? itemModel.getContent().substring(0, 10) : itemModel.getContent());
                intent.putExtra("replyuserrealname", itemModel.getUserrealname());
                startActivityForResult(intent, 102);
            }
        });
        // Tapping a reply author opens that user's profile. type is true only when usertype equals
        // "1".
        adapter.setOnHeaderObjectListener(new OnCustomObjectListener() {
            @Override
            public void onCustomerListener(View v, Object obj) {
                RelpyPostModel relpyPostModel = (RelpyPostModel) obj;
                Intent intent = new Intent(MyPostsDetailActivity.this, CommunityPersonalListActivity.class);
                intent.putExtra("data", relpyPostModel.getUserid());
                intent.putExtra("type", relpyPostModel.getUsertype().equals("1"));
                intent.putExtra("name", relpyPostModel.getUserrealname());
                startActivityForResult(intent, 200);
            }
        });
        // Opens the full text of a reply. It carries the same reply extras as the reply screen,
        // plus the whole content under "data".
        adapter.setBigOnCustomObjectListener(new OnCustomObjectListener() {
            @Override
            public void onCustomerListener(View v, Object obj) {
                RelpyPostModel relpyPostModel = (RelpyPostModel) obj;
                Intent intent = new Intent(MyPostsDetailActivity.this, BigTextActivity.class);
                intent.putExtra("titleid", model.getTitleid());
                intent.putExtra("replyid", relpyPostModel.getTitleid());
                intent.putExtra("titlecontent", relpyPostModel.getContent().length() > 10 ? relpyPostModel.getContent().substring(0, 10) : relpyPostModel.getContent());
                intent.putExtra("replyuserrealname", relpyPostModel.getUserrealname());
                intent.putExtra("data", relpyPostModel.getContent());
                startActivityForResult(intent, 102);
            }
        });
        tv_select.setText("只看楼主");
        tv_select.setOnClickListener(this);
        tv_open_close.setOnClickListener(this);
        im_head.setOnClickListener(this);
        tv_content.setOnClickListener(this);
        tv_post_reply.setOnClickListener(this);
        tv_search_order.setOnClickListener(this);

        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margins of dim50 and a bottom margin of dim30 space the post images that are
        // stacked vertically.
        lp.setMargins((int) getResources().getDimension(R.dimen.dim50), 0, (int) getResources().getDimension(R.dimen.dim50), (int) getResources().getDimension(R.dimen.dim30));
        // Without a user that has a non-empty userid, nothing is requested, so the header and list
        // stay empty.
        if (getNowUser() != null && !TextUtils.isEmpty(getNowUser().getUserid())) {
            ProtocolBill.getInstance().getPostById(this, this, model.getTitleid(), getNowUser().getUserid());
        }
        // The post body and images start hidden, and tv_open_close shows or hides them.
        tv_open_close.setVisibility(View.VISIBLE);
        setContentIsVisible(false);
    }

    /**
     * Runs when the post arrives. It fills the header and adds one ImageView per image, showing a
     * placeholder until loadWebImage replaces it.
     */
    private void updateView() {
        tv_title.setText(postModel.getTitle());
        tv_owner.setText(postModel.getUserrealname());
        tv_time.setText(postModel.getAdddate());
        tv_score.setText("总积分" + postModel.getIntegral());
        tv_name.setText(postModel.getUserrealname());
        tv_addtime.setText(postModel.getAdddate());
        tv_content.setText(postModel.getContent());
        // The avatar URL is the fixed prefix followed by the post's headimg path.
        imageLoaderHead.displayImage("http://images.example:21557/a" + postModel.getHeadimg(), im_head, optionsHead);
        if (imageModelList != null) {
            for (int i = 0; i < imageModelList.size(); i++) {
                ImageView im = new ImageView(this);
                im.setAdjustViewBounds(true);
                im.setLayoutParams(lp);
                im.setImageResource(R.drawable.im_default_logo);
                loadWebImage(im, imageModelList.get(i).getSpicurl());
                ll_images.addView(im);
            }
        }
        // Kept so that an avatar tap can open the poster's profile with the right type and name.
        isDoc = postModel.getType();
        username = postModel.getUserrealname();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_collect) {
            // collecting is not handled here
        } else if (id == title.getLeft().getId()) {
            finish();
        } else if (id == R.id.tv_select) {
            // Toggles the filter. When the label reads "全部", the filter switches back to all
            // replies anchored at model's acskey. Otherwise flag becomes 1 with an empty anchor.
            if ("全部".equals(tv_select.getText().toString())) {
                tv_select.setText("只看楼主");
                acskey = model.getAcskey();
                flag = 0;
            } else {
                flag = 1;
                acskey = "";
                tv_select.setText("全部");
            }
            // A reset clears the rows, marks the page as a replacement, and sets equal to 1 for a
            // fresh first page.
            listdata.clear();
            isUpdate = true;

            direction = 0;
            equal = 1;
            getLocationList();
        } else if (id == R.id.im_head && postModel != null) {
            Intent intent = new Intent(this, CommunityPersonalListActivity.class);
            intent.putExtra("data", postModel.getUserid());
            intent.putExtra("type", isDoc);
            intent.putExtra("name", username);
            startActivityForResult(intent, 200);
        } else if (id == R.id.tv_content && postModel != null) {
            Intent intent = new Intent(this, BigTextActivity.class);
            intent.putExtra("data", postModel.getContent());
            intent.putExtra("titleid", model.getTitleid());
            intent.putExtra("replyid", "");
            intent.putExtra("titlecontent", "");
            intent.putExtra("replyuserrealname", "");
            startActivityForResult(intent, 102);
        } else if (id == title.getRight().getId() || id == R.id.tv_post_reply) {
            Intent intent = new Intent(this, ReplyPostsActivity.class);
            intent.putExtra("titleid", model.getTitleid());
            intent.putExtra("replyid", "");
            intent.putExtra("titlecontent", "");
            intent.putExtra("replyuserrealname", "");
            startActivityForResult(intent, 102);
        } else if (id == R.id.tv_search_order) {
            // Switches the sort order and shows the label for the opposite order.
            if (sort == 0) {
                sort = 1;
                tv_search_order.setText("正序查看");
            } else {
                sort = 0;
                tv_search_order.setText("倒序查看");
            }
            // The anchor follows the current filter, as in the tv_select branch, so sorting keeps
            // the filter.
            if(flag == 1){
                acskey = "";
            }else {
                acskey = model.getAcskey();
            }
            listdata.clear();
            isUpdate = true;
            direction = 0;
            equal = 1;
            getLocationList();
        } else if (id == R.id.tv_title) {
            rfList.getListview().setSelection(0);
        } else if (id == R.id.tv_open_close) {
            // The action is chosen by comparing the current label with the app_open string, so the
            // label text doubles as the state.
            String txt = tv_open_close.getText().toString();
            if (txt.equals(getString(R.string.app_open))) {
                tv_open_close.setText(getString(R.string.app_close));
                setContentIsVisible(true);
            } else {
                tv_open_close.setText(getString(R.string.app_open));
                setContentIsVisible(false);
            }

        }
    }

    private void setContentIsVisible(boolean isVisible) {
        if (isVisible) {
            tv_content.setVisibility(View.VISIBLE);
            ll_images.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
            ll_images.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshEvent() {
        if (listdata.size() > 0) {
            acskey = listdata.get(0).getAcskey();
        } else {
            acskey = model.getAcskey();
        }
        isUpdate = true;
        direction = 1;
        getLocationList();
    }

    @Override
    public void loadMoreEvent() {
        if (listdata.size() > 0) {
            acskey = listdata.get(listdata.size() - 1).getAcskey();
        } else {
            acskey = model.getAcskey();
        }
        isUpdate = false;
        direction = 0;
        getLocationList();
    }

    private void getLocationList() {
        // All eight values go to the request, and the answer comes back to onTaskSuccess as
        // rq_get_post_location.
        ProtocolBill.getInstance().getReplyLocationList(this, this, model.getTitleid(), acskey, flag, sort, equal, direction);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Results are routed by request code. Post data triggers the first reply query, and reply
     * pages update the list.
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_Collect".equals(result.getRequest_code()) || "rq_cancelCollect".equals(result.getRequest_code())) {
            // collect results are ignored
        } else if ("rq_getPostById".equals(result.getRequest_code())) {
            postModel = (PostModel) result.getResult();
            imageModelList = postModel.getImageList();
            updateView();
            // The first reply page is anchored at the key passed in, with equal still 1 from its
            // initial value.
            acskey = model.getAcskey();
            getLocationList();
        } else if ("rq_get_post_location".equals(result.getRequest_code())) {
            // Every page after this one is sent with equal 0 until a filter or sort reset sets it
            // back to 1.
            equal = 0;
            List<RelpyPostModel> templist = (List<RelpyPostModel>) result.getResult();
            // After a filter or sort reset, direction is 0 and listdata was cleared, so the page
            // alone replaces the list.
            if (isUpdate) {
                // A refresh brings the rows before the first one held, which stay below them.
                if (direction == 1 && templist != null) {
                    templist.addAll(listdata);
                }
                rfList.updateListView(templist);
            } else {
                rfList.loadMoreList(templist);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reply and full-text screens, request 102, bring a new reply. Returning from a
        // profile (200) does not. With sort 0 it is fetched at the end, otherwise from the top.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            if (sort == 0) {
                loadMoreEvent();
            } else {
                refreshEvent();
            }
        }
    }
}
