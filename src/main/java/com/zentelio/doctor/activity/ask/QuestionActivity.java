/*
 * Shows one question's details and offers a title-bar action that sends a request for it with the
 * current user's id. initViews reads the AskModel passed under "data", draws it at once with
 * updateView, then requests the full record. onTaskSuccess tells the two replies apart by request
 * code. It either redraws with the fetched model or, after the action, shows the server message
 * and finishes with RESULT_OK.
 */
package com.zentelio.doctor.activity.ask;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.AskModel;
import com.zentelio.doctor.model.ImageModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;

import java.util.ArrayList;

/**
 * 问问的详情界面
 */
public class QuestionActivity extends BaseProtocolActivity {

	/**
	 * Starts as the intent's copy and is replaced by the server's copy once rq_getQuestionInfo
	 * returns a result.
	 */
	private AskModel askInfo;
	private TextView tv_sex, tv_age, tv_ask_title, tv_type, tv_time,
			tv_content;
	private ImageView im_image;
	private LinearLayout ll_images;
	/**
	 * One shared set of layout params for every image added to ll_images: full width, wrapped
	 * height, and side and top margins taken from dimens.
	 */
	private LinearLayout.LayoutParams lp;

	private UserModel user;

	public QuestionActivity() {
		super(R.layout.act_question);
	}

	@Override
	public void findIds() {
		initTitle(R.string.ui_aishen_ask);
		title.getRight().setText(getString(R.string.ui_get_ask));
		title.getRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent when there is no user or the id is empty.
				if (user != null && !TextUtils.isEmpty(user.getUserid()))
					ProtocolBill.getInstance().get(QuestionActivity.this,
							QuestionActivity.this, user.getUserid(),
							askInfo.getAcskey());
			}
		});
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_ask_title = (TextView) findViewById(R.id.tv_ask_title);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		im_image = (ImageView) findViewById(R.id.im_image);
		ll_images = (LinearLayout) findViewById(R.id.ll_images);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// left,top,right,bottom
		lp.setMargins((int) getResources().getDimension(R.dimen.dim55),
				(int) getResources().getDimension(R.dimen.dim27),
				(int) getResources().getDimension(R.dimen.dim55), 0);
	}

	@Override
	public void initViews() {
		user = getNowUser();
		askInfo = (AskModel) getIntent().getSerializableExtra("data");
		// Entries opened from the list in MyAskActivity arrive with isCheckDetail 1, so the action
		// is hidden for them.
		if (askInfo.getIsCheckDetail() == 1) {
			title.getRight().setVisibility(View.GONE);
		}
		updateView();
		ProtocolBill.getInstance().getQuestionInfo(this, this,
				askInfo.getAcskey());
	}

	private void updateView() {
		// Each call redraws the images, so the set drawn before the detail request is removed first.
		tv_age.setText(askInfo.getAge());
		// "1" shows 男 and "0" shows 女; any other value, null included, leaves the field empty.
		if ("1".equals(askInfo.getUsersex())) {
			tv_sex.setText("男");
		} else if ("0".equals(askInfo.getUsersex())) {
			tv_sex.setText("女");
		} else
			tv_sex.setText("");

		tv_ask_title.setText(askInfo.getTitle());
		tv_type.setText(askInfo.getTypename());
		tv_content.setText(askInfo.getContent());
		tv_time.setText(askInfo.getAdddate1());

		ArrayList<ImageModel> imagelist = askInfo.getPicList();
		ll_images.removeAllViews();
		if (imagelist != null) {
			for (int i = 0; i < imagelist.size(); i++) {
				ImageView im = new ImageView(this);
				im.setAdjustViewBounds(true);
				im.setLayoutParams(lp);
				// A placeholder is set first, then loadWebImage is given the view and the entry's
				// getBpicurl value.
				im.setImageResource(R.drawable.im_default_logo);
				loadWebImage(im, imagelist.get(i).getBpicurl());
				ll_images.addView(im);
			}
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_getQuestionInfo".equals(result.getRequest_code())) {
			// A null result keeps the fields drawn from the intent's copy.
			if (result.getResult() != null) {
				askInfo = (AskModel) result.getResult();
				updateView();
			}
		} else if ("rq_get".equals(result.getRequest_code())) {
			showToast(result.getError_msg());
			// RESULT_OK reaches only a caller that started this screen for a result; MyAskActivity
			// reloads on it for request codes 100 and 101.
			setResult(RESULT_OK);
			finish();
		}

	}

}
