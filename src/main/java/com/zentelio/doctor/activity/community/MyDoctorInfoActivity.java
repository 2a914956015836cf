/*
 * Shows one doctor's profile, up to two evaluations, and buttons to follow and praise the doctor.
 * A DoctorDetailMode from the "data" extra supplies the user id that initViews sends to
 * getDoctorInfo, so the activity must be started with that extra set. When the response arrives,
 * onTaskSuccess replaces mode with the full record, requests page 1 of evaluations and fills the
 * screen through updateView. Follow and praise responses update both the views and mode, so the
 * next click sends the request that matches the current state.
 */
package com.zentelio.doctor.activity.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.adapter.DoctorOutpatientListAdapter;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.DoctorDetailMode;
import com.zentelio.doctor.model.EvaluationModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.StringUtil;
import com.zentelio.doctor.widgets.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MyDoctorInfoActivity extends BaseProtocolActivity implements View.OnClickListener{
	private ImageView im_doctor_head;
	private TextView tv_doctor_name;
	private TextView tv_doctor_praise;
	private ImageView im_doctor_praise;
	private TextView tv_doctor_type;
	private TextView tv_doctor_good;
	private TextView tv_doctor_sex;
	private TextView tv_doctor_age;
	private TextView tv_doctor_city;
	private TextView tv_doctor_department_name;
	private TextView tv_doctor_outpatient_name;
	private MyGridView gv_doctor_time;
	private TextView tv_doctor_desc;
	private TextView tv_doctor_comment;
    private DoctorOutpatientListAdapter adapter;
  
    /**
     * Starts as the intent's model and is replaced by the server record; updateView and every
     * click handler read from it.
     */
    private DoctorDetailMode mode;
    //性别
	private String[] list_sex = new String[] { "女", "男" };
    //擅长
	private String doctorgood;
	private LinearLayout ll_comment1;
	private ImageView im_comment_head;
	private TextView tv_comment_name;
	private TextView tv_comment_time;
	private TextView tv_comment;
	private LinearLayout ll_comment2;
	private ImageView im_comment_head1;
	private TextView tv_comment_name1;
	private TextView tv_comment_time1;
	private TextView tv_comment1;
	private ImageView im_doctor_divide;
	private DisplayImageOptions options;
    /**
     * The logged-in user, read once in initViews; its id is sent as the second user id with each
     * doctor request.
     */
    private UserModel userInfo;
	private LinearLayout ll_comment;
	private TextView tv_consult_phone;
	private TextView tv_consult_online;
	private TextView tv_chat_record;
	private TextView tv_delete_doctor;
	private TextView tv_attention;
	
	public MyDoctorInfoActivity() {
		super(R.layout.act_mydoctor_info);
	}
	@Override
	public void getIntentData() {
		if(getIntent()!=null&&getIntent().getSerializableExtra("data")!=null){
			mode = (DoctorDetailMode) getIntent().getSerializableExtra("data");
		}
	}
	@Override
	public void findIds() {
		initTitle("医生详情");
		im_doctor_head=(ImageView) findViewById(R.id.im_doctor_head);
		tv_doctor_name=(TextView) findViewById(R.id.tv_doctor_name);
		tv_doctor_praise=(TextView)findViewById(R.id.tv_doctor_praise);
		im_doctor_praise=(ImageView) findViewById(R.id.im_doctor_praise);
		tv_doctor_type=(TextView) findViewById(R.id.tv_doctor_type);
		tv_doctor_good=(TextView) findViewById(R.id.tv_doctor_good);
		tv_doctor_sex=(TextView) findViewById(R.id.tv_doctor_sex);
		tv_doctor_age=(TextView) findViewById(R.id.tv_doctor_age);
		tv_doctor_city=(TextView) findViewById(R.id.tv_doctor_city);
		tv_doctor_department_name=(TextView) findViewById(R.id.tv_doctor_department_name);
		//医院名称
		tv_doctor_outpatient_name=(TextView) findViewById(R.id.tv_doctor_outpatient_name);
		gv_doctor_time=(MyGridView) findViewById(R.id.gv_doctor_time);
		tv_doctor_desc=(TextView) findViewById(R.id.tv_doctor_desc);
		tv_doctor_comment=(TextView) findViewById(R.id.tv_doctor_comment);
		ll_comment=(LinearLayout) findViewById(R.id.ll_comment);
		tv_consult_phone=(TextView) findViewById(R.id.tv_consult_phone);
		tv_consult_online=(TextView) findViewById(R.id.tv_consult_online);
		tv_chat_record=(TextView) findViewById(R.id.tv_chat_record);
		tv_delete_doctor=(TextView) findViewById(R.id.tv_delete_doctor);
		
		
		ll_comment1=(LinearLayout) findViewById(R.id.ll_comment1);
		im_comment_head=(ImageView)findViewById(R.id.im_comment_head);
		tv_comment_name=(TextView) findViewById(R.id.tv_comment_name);
		tv_comment_time=(TextView) findViewById(R.id.tv_comment_time);
		tv_comment=(TextView) findViewById(R.id.tv_comment);
		
		im_doctor_divide=(ImageView) findViewById(R.id.im_doctor_divide);
		ll_comment2=(LinearLayout) findViewById(R.id.ll_comment2);
		im_comment_head1=(ImageView)findViewById(R.id.im_comment_head1);
		tv_comment_name1=(TextView) findViewById(R.id.tv_comment_name1);
		tv_comment_time1=(TextView) findViewById(R.id.tv_comment_time1);
		tv_comment1=(TextView) findViewById(R.id.tv_comment1);
		tv_attention=(TextView)findViewById(R.id.tv_attention);
		
	}
    /**
     * Outpatient schedule entries backing gv_doctor_time; updateView appends the doctor's
     * outpatient list here and notifies the adapter.
     */
    private List<String> data;
	@Override
	public void initViews() {
		
		userInfo = getNowUser();
        // With no logged-in user no doctor request is sent, and since updateView runs only from
        // onTaskSuccess, the screen stays unfilled.
        if(userInfo!=null&&!TextUtils.isEmpty(userInfo.getUserid())){
        	ProtocolBill.getInstance().getDoctorInfo(this, this,mode.getUserid(),userInfo.getUserid());
        }
		// These options serve the doctor's head image and the evaluators' head images. They show
		// the default doctor drawable for empty or failed URLs, cache in memory and on disk, use
		// RGB_565 at two bytes per pixel, and round corners with radius 200.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_doctor_default)
		.showImageOnFail(R.drawable.ic_doctor_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(200))
		.build();
		
		data = new ArrayList<String>();
		adapter = new DoctorOutpatientListAdapter(this, data);
		gv_doctor_time.setAdapter(adapter);
		tv_doctor_comment.setOnClickListener(this);
		im_doctor_praise.setOnClickListener(this);
		//咨询
		tv_consult_phone.setOnClickListener(this);
		tv_consult_online.setOnClickListener(this);
		tv_chat_record.setOnClickListener(this);
		//删除医生
		tv_delete_doctor.setOnClickListener(this);
		//关注医生
		tv_attention.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View v) {
		// tv_attention sends the follow request, and im_doctor_praise sends a praise or a cancel
		// depending on mode's current ispraise. Each click is ignored while mode has no user id.
		switch(v.getId()){

		case R.id.tv_attention:
			//关注医生
			if (!TextUtils.isEmpty(mode.getUserid())) {
				ProtocolBill.getInstance().attentionDoctor(this, this, mode.getUserid(),userInfo.getUserid());
			}
			break;
		case R.id.im_doctor_praise:
			//点赞和取消点赞
			if (!TextUtils.isEmpty(mode.getUserid())) {
				// Only an exact "0" sends praiseDoctor; any other value, null included, sends
				// cancelPraiseDoctor.
				if("0".equals(mode.getIspraise())){
					ProtocolBill.getInstance().praiseDoctor(this, this, mode.getUserid(),userInfo.getUserid());
				}else{
					
					ProtocolBill.getInstance().cancelPraiseDoctor(this, this, mode.getUserid(),userInfo.getUserid());
				}
			}
			break;
		case R.id.tv_doctor_comment:
			if (!TextUtils.isEmpty(mode.getUserid())) {
			}
			break;
	}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void updateView() {
		// Nothing is filled while the record lacks a user id, which leaves the views as they are.
		if (!TextUtils.isEmpty(mode.getUserid())) {
			loadWebImage(im_doctor_head, mode.getHeadimg(), options);
			tv_doctor_name.setText(mode.getUserrealname());
			tv_doctor_praise.setText(mode.getPraisecount());
			tv_doctor_type.setText(mode.getPositionname());
			// Specialities are joined with "、"; for example, ["A", "B", "C"] gives "A、B、C". An
			// empty list leaves doctorgood null, so only the 擅长 prefix is shown.
			for (int i = 0; i < mode.getSpecilityList().size(); i++) {
				if (i == 0) {
					doctorgood = mode.getSpecilityList().get(i);
				}else{
					doctorgood += "、"
							+ mode.getSpecilityList().get(i);
				}
			}
			tv_doctor_good.setText("擅长" + (doctorgood == null ? ""
					: doctorgood));
			// usersex is parsed and used as an index into list_sex, so "0" shows 女 and "1" shows
			// 男. A non-numeric value, or a number outside 0 and 1, throws.
			tv_doctor_sex.setText(list_sex[Integer.parseInt(mode
					.getUsersex())]);
			
			tv_doctor_age.setText(mode.getAge());
			
			tv_doctor_city.setText(mode.getCityname());
			
			tv_doctor_department_name.setText(mode.getDepartmentname());
			
			tv_doctor_outpatient_name.setText(mode.getOutpatientname());
			
			tv_doctor_desc.setText(mode.getDescr());
			// Entries are appended to data rather than replacing it, and the grid is refreshed
			// once after the loop.
			for (int j = 0; j < mode.getOutpatientList().size(); j++) {
				data.add(mode.getOutpatientList().get(j));
			}
			adapter.notifyDataSetChanged();
			
			// Only "1" counts as followed and shows the delete button in place of follow; any
			// other value shows follow.
			if ("1".equals(mode.getIsattention())){
				tv_attention.setVisibility(View.GONE);
				tv_delete_doctor.setVisibility(View.VISIBLE);
			}else{
				tv_attention.setVisibility(View.VISIBLE);
				tv_delete_doctor.setVisibility(View.GONE);
			}
			
			
			if ("1".equals(mode.getIspraise())){
				im_doctor_praise.setBackgroundResource(R.drawable.sl_doctor_praise_on);
			}else{
				im_doctor_praise.setBackgroundResource(R.drawable.sl_doctor_praise_off);
			}
		}
	}
	@Override
	public void onTaskSuccess(BaseModel result) {
		// Responses are told apart by request code, and equals is called on getRequest_code(), so
		// that code must not be null.
		if(result.getRequest_code().equals("rq_getDoctorInfo")){
			mode = (DoctorDetailMode) result.getResult();
			// The evaluation request uses the id from the fresh record and page 1; its response
			// fills the comment rows.
			ProtocolBill.getInstance().getEvaluationList(this, this, mode.getUserid(),1);
			updateView();
			
		}else if(result.getRequest_code().equals("rq_getEvaluationList")){
			ArrayList<EvaluationModel> models=(ArrayList<EvaluationModel>) result.getResult();
			// Zero evaluations hide both rows and the divider, and one hides the second row and
			// the divider. Two or more fill both rows from the first two entries, and further
			// entries are not shown.
			int i=models.size();
			if(i==0){
				ll_comment1.setVisibility(View.GONE);
				ll_comment2.setVisibility(View.GONE);
				im_doctor_divide.setVisibility(View.GONE);
			}else if(i==1){
				ll_comment2.setVisibility(View.GONE);
				im_doctor_divide.setVisibility(View.GONE);
				loadWebImage(im_comment_head, models.get(0).getHeadimg(), options);
				tv_comment_name.setText(models.get(0).getUserrealname());
				tv_comment.setText(models.get(0).getContent());
				tv_comment_time.setText(models.get(0).getAdddate());
			}else if(i>1){
				loadWebImage(im_comment_head, models.get(0).getHeadimg(), options);
				tv_comment_name.setText(models.get(0).getUserrealname());
				tv_comment.setText(models.get(0).getContent());
				tv_comment_time.setText(models.get(0).getAdddate());
				loadWebImage(im_comment_head1, models.get(1).getHeadimg(), options);
				tv_comment_name1.setText(models.get(1).getUserrealname());
				tv_comment1.setText(models.get(1).getContent());
				tv_comment_time1.setText(models.get(1).getAdddate());
			}
		}else if(result.getRequest_code().equals("rq_attention_doctor")){
			showToast("关注成功");
			tv_attention.setVisibility(View.GONE);
			tv_delete_doctor.setVisibility(View.VISIBLE);
			mode.setIsattention("1");
			// RESULT_OK tells the calling screen that the follow state changed.
			setResult(RESULT_OK);
		}else if(result.getRequest_code().equals("rq_cancel_attention_doctor")){
			showToast("取消关注成功");
			tv_attention.setVisibility(View.VISIBLE);
			tv_delete_doctor.setVisibility(View.GONE);
			mode.setIsattention("0");
			setResult(RESULT_OK);
		}else if(result.getRequest_code().equals("rq_praise_doctor")){
			showToast("点赞成功");
			im_doctor_praise.setBackgroundResource(R.drawable.sl_doctor_praise_on);
			// The count string is parsed, adjusted and stored back as a string: "12" becomes "13"
			// after a praise, and "12" becomes "11" after a cancel. ispraise is then set, so the
			// next click sends the opposite request.
			mode.setPraisecount(StringUtil.parseInt(mode.getPraisecount())+1+"");
			tv_doctor_praise.setText(mode.getPraisecount());
			mode.setIspraise("1");
		}else if(result.getRequest_code().equals("rq_cancel_praise_doctor")){
			showToast("取消点赞成功");
			im_doctor_praise.setBackgroundResource(R.drawable.sl_doctor_praise_off);
			mode.setPraisecount(StringUtil.parseInt(mode.getPraisecount())-1+"");
			tv_doctor_praise.setText(mode.getPraisecount());
			mode.setIspraise("0");
		}
	}
}
