/*
 * Composes and sends a reply to a post, or to one of its replies when a replyid is given, with a
 * paged emoji panel for inserting faces into the text. getIntentData reads the target ids and
 * excerpt, the views are wired in findIds and initViews, and the title's right button sends the
 * text through ProtocolBill. Showing the emoji panel hides the soft keyboard, and touching the
 * text field hides the panel. A successful send shows the server's message and finishes with
 * RESULT_OK, which the opener uses to reload replies.
 */
package com.zentelio.doctor.activity.community;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.ReplyFacesAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.ImageCountView;

public class ReplyPostsActivity extends BaseProtocolActivity implements View.OnClickListener {

	private View im_face;
	private View rl_faceview;
	private EditText et_content;
	private ViewPager vp_face;
	private ReplyFacesAdapter adapter;
	private ImageCountView ic_reply;
	private String titleid;//帖子ID
	private String replyid;//被回复帖子ID 如果为空则为回帖
	private String titlecontent;//被回复帖子内容
	private String replyuserrealname;//被回复帖子人
	
	public ReplyPostsActivity() {
		super(R.layout.act_reply_posts);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		// All four extras are read from the intent's extras bundle; for a direct reply to the post
		// the opener passes empty strings for the last three.
		titleid = getIntent().getExtras().getString("titleid");
		replyid = getIntent().getExtras().getString("replyid");
		titlecontent = getIntent().getExtras().getString("titlecontent");
		replyuserrealname = getIntent().getExtras().getString("replyuserrealname");
	}

	@Override
	public void findIds() {
		initTitle("回帖");
		title.getRight().setText("发送");
		title.getRight().setOnClickListener(this);
		im_face = findViewById(R.id.im_face);
		rl_faceview = findViewById(R.id.rl_faceview);
		
		et_content = (EditText) findViewById(R.id.et_content);
		// Returning false lets the EditText still handle the touch, so the cursor and keyboard
		// work while the face panel closes.
		et_content.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rl_faceview.setVisibility(View.GONE);
				return false;
			}
		});
		vp_face = (ViewPager) findViewById(R.id.vp_face);
		ic_reply = (ImageCountView) findViewById(R.id.ic_reply);
	}

	@Override
	public void initViews() {
		im_face.setOnClickListener(this);
		adapter = new ReplyFacesAdapter(this, new ReplyFacesAdapter.FaceSelectCallBack() {
			
			@Override
			public void selectFace(String faceName) {
				// The face name is always appended at the end of the text, not at the cursor, and
				// the cursor is then moved to the end.
				et_content.setText(et_content.getText().toString()+faceName);
				et_content.setSelection(et_content.getText().toString().length());
			}
		});
		vp_face.setAdapter(adapter);
		// The page indicator is fixed at three dots, starting on the first.
		ic_reply.setCountNum(3);
		ic_reply.setSelectOrder(0);

		vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the indicator dot in step with the emoji page in view.
				ic_reply.setSelectOrder(position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		showToast(result.getError_msg());
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.im_face == v.getId()){
			// Opening the panel hides the keyboard so the panel and keyboard are not shown
			// together.
			if(rl_faceview.getVisibility() == View.VISIBLE){
				rl_faceview.setVisibility(View.GONE);
			}else{
				rl_faceview.setVisibility(View.VISIBLE);
				hideKeyboard();
			}
		}else if(v.getId() ==title.getRight().getId()){
			
			// Whitespace-only text is rejected, and the trimmed text is what gets sent.
			if(TextUtils.isEmpty(et_content.getText().toString().trim())){
				showToast("请输入内容");
			}else{
				// Without a logged-in user nothing is sent and no message is shown.
				if(getNowUser() == null || TextUtils.isEmpty(getNowUser().getUserid())){
					return ;
				}
				ProtocolBill.getInstance().reply(this, this, getNowUser().getUserid(), titleid, et_content.getText().toString().trim(),replyid,titlecontent,replyuserrealname);
			}
			
		}
		
	}

	/**
	 * The keyboard is hidden through the focused view's window token; with no focused view nothing
	 * happens.
	 */
	private void hideKeyboard() {
		InputMethodManager im = (InputMethodManager) 
		this.getSystemService(Context.INPUT_METHOD_SERVICE);  
		View focus = getCurrentFocus();
		if (focus != null) {
			im.hideSoftInputFromWindow(focus.getWindowToken(), 0);  
		}
	}

}
