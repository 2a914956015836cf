/*
 * Shows one patient's profile and the actions a doctor may take on that patient. The patient model
 * arrives in the intent extra "data" and updateView draws it at once. A fresh copy from
 * getPatientInfo then replaces it and redraws the screen, and every action reads this shared model
 * field. ProtocolBill replies come back in onTaskSuccess, told apart by request code: patient
 * info, removal, and opening a free consultation. Tag edits go through SetPatientTagActivity, and
 * a RESULT_OK return fetches the patient info again.
 */
package com.zentelio.doctor.activity.patient;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.manager.PatientManagerActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.DateUtil;
import com.zentelio.doctor.utils.DialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;

public class PatientDetailActivity extends BaseProtocolActivity implements View.OnClickListener{
	
	/**
	 * Patient on show: set from the intent, later swapped for the server copy. It must be non-null
	 * by the time findIds runs.
	 */
	private MyPatientModel model;
	
	//头像
	private ImageView im_patient_head;
	//姓名
	private TextView tv_patient_name;
	//标签
	private TextView tv_patient_tag;
	//性别
	private TextView tv_patient_sex;
	//年龄
	private TextView tv_patient_age;
	//病人分类
	private TextView tv_patient_part_name;
	//所患疾病
	private TextView tv_patient_disease_name;
	
	private TextView tv_patient_hosipital;
	//当前咨询方案
	private TextView tv_patient_plans;
	//咨询时间
	private TextView tv_patient_plans_time;
	//查看病历
	private TextView tv_look_patient_case;
	//咨询患者
	private TextView tv_chat_patient;
	//删除患者
	private TextView tv_delete_patient;
	
	private TextView tv_chat_manager;
	
	private UserModel user;
	
	public PatientDetailActivity() {
		super(R.layout.act_mypatient_detail);
	}

	@Override
	public void getIntentData() {
		model = (MyPatientModel)getIntent().getSerializableExtra("data");
	}

	@Override
	public void findIds() {
		initTitle("病人详情");
		title.getRight().setOnClickListener(this);
		
		im_patient_head = (ImageView) findViewById(R.id.im_patient_head);
		tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
		tv_patient_tag = (TextView) findViewById(R.id.tv_patient_tag);
		tv_patient_sex = (TextView) findViewById(R.id.tv_patient_sex);
		tv_patient_age = (TextView) findViewById(R.id.tv_patient_age);
		tv_patient_part_name = (TextView) findViewById(R.id.tv_patient_part_name);
		tv_patient_disease_name = (TextView) findViewById(R.id.tv_patient_disease_name);
		tv_patient_hosipital = (TextView) findViewById(R.id.tv_patient_hosipital);
		tv_patient_plans = (TextView) findViewById(R.id.tv_patient_plans);
		tv_patient_plans_time = (TextView) findViewById(R.id.tv_patient_plans_time);
		tv_look_patient_case = (TextView) findViewById(R.id.tv_look_patient_case);
		tv_chat_patient = (TextView) findViewById(R.id.tv_chat_patient);
		tv_delete_patient = (TextView) findViewById(R.id.tv_delete_patient);
		tv_chat_manager = (TextView) findViewById(R.id.tv_chat_manager);
		// The case-manager entry depends only on the intent's model. It is hidden when the switch
		// is missing or "0", and it is not checked again after the refresh.
		String switchManager = model.getIsmanagerswitch();
		//是否显示病例管家
		if (switchManager == null || switchManager.equals("0")) {
			
			tv_chat_manager.setVisibility(View.GONE);
			
		} else {
			tv_chat_manager.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initViews() {
		user = getNowUser();
		
		// Image options used by updateView: the default head image stands in for an empty or
		// failed image, and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.im_head_default)
		.showImageOnFail(R.drawable.im_head_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(1000))
		.build();
		
		// Drawing the intent data first fills the screen before the network reply arrives.
		updateView();
		
		tv_look_patient_case.setOnClickListener(this);
		tv_chat_patient.setOnClickListener(this);
		tv_delete_patient.setOnClickListener(this);
		tv_chat_manager.setOnClickListener(this);
		
		if (user != null) {
			  // Without a user, the screen keeps showing only the intent data.
			  ProtocolBill.getInstance().getPatientInfo(this, this, user.getUserid(), model.getPatientid());
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		
		if ("rq_get_patient_info".equals(result.getRequest_code())) {
			//获取病人信息
			if (result.getResult() != null) {
				// The server copy replaces the intent model, so later actions use its fields.
				model = (MyPatientModel)result.getResult();
				updateView();
			}
		} else if ("rq_rmovePatient".equals(result.getRequest_code())) {
			// The screen ends with RESULT_OK; PaidPatientActivity reloads its list on any return.
			showToast("病人删除成功");
			setResult(RESULT_OK);
			finish();
		} else if ("patientfreeadvise".equals(result.getRequest_code())) {
			
			startActivity(PayChatActivity.class, model);
		}
	}
	
	/**
	 * 更新界面
	 */
	private void updateView(){
		
		// The right title button edits the tag; its click is handled in onClick under
		// R.id.tv_right.
		title.getRight().setText("修改标签");
		
		tv_patient_tag.setVisibility(View.VISIBLE);
		
		// An empty or null tag name falls back to the generic patient label.
		if (TextUtils.isEmpty(model.getTagname())) {
			tv_patient_tag.setText("病人");
		} else {
			tv_patient_tag.setText(model.getTagname());
		}
		
		//头像
		imageLoader.displayImage("http://app.example:21557/a" + model.getHeadimg(), im_patient_head, options);
		//姓名
		tv_patient_name.setText(model.getUserrealname());
		
		// Sex code "1" shows as male, "0" as female, and anything else as blank.
		if("1".equals(model.getUsersex())) {
			
			tv_patient_sex.setText("男");
			
		} else if ("0".equals(model.getUsersex())) {
			
			tv_patient_sex.setText("女");
		} else {
			tv_patient_sex.setText("");
		}
		
		if (TextUtils.isEmpty(model.getAge())) {
			tv_patient_age.setText("");
		} else {
			tv_patient_age.setText(model.getAge() + "岁");
		}
		
		//如果为邀请的，显示删除病人，查看病历，咨询患者
		if ("1".equals(model.getIsreco())) {
			
			// First branch of a chain checked in the order invited, paid, following. Invited shows
			// delete, record and chat. Paid hides delete. Following hides delete and record but
			// leaves chat as it was. With no flag set, every button keeps its current visibility.
			tv_delete_patient.setVisibility(View.VISIBLE);
			tv_look_patient_case.setVisibility(View.VISIBLE);
			tv_chat_patient.setVisibility(View.VISIBLE);
			
		} else if ("1".equals(model.getIspay())) {
			
			tv_delete_patient.setVisibility(View.GONE);
			tv_look_patient_case.setVisibility(View.VISIBLE);
			tv_chat_patient.setVisibility(View.VISIBLE);
			
		} else if ("1".equals(model.getIsattention())) {
		
			tv_delete_patient.setVisibility(View.GONE);
			tv_look_patient_case.setVisibility(View.GONE);
		}
		// Unlike the buttons, the category text lists every flag that is set, each followed by a
		// space. For example, invited and paid gives the invited label, then the paid label.
		String strPartName = "";
		if ("1".equals(model.getIsreco())) {
			
			strPartName += "我邀请的病人 ";
		} 
		if ("1".equals(model.getIspay())) {
			
			strPartName += "已付费的病人 ";
		}
		if ("1".equals(model.getIsattention())) {
			strPartName += "关注我的病人 ";
		}
		//病人分类
		tv_patient_part_name.setText(strPartName);
		//所患疾病
		tv_patient_disease_name.setText(model.getRemark());
		//医院
		tv_patient_hosipital.setText(model.getRemarkhospital());
		//当前咨询方案
		if ("1".equals(model.getTctype())) {
			
			// Plan codes "1" to "6" map to one day, one week, one month, three months, six months
			// and one year. Any other code leaves the previous text in place.
			tv_patient_plans.setText("1天");
		} else if ("2".equals(model.getTctype())) {
			
			tv_patient_plans.setText("1周");
		} else if ("3".equals(model.getTctype())) {
			
			tv_patient_plans.setText("1个月");
		} else if ("4".equals(model.getTctype())) {
			
			tv_patient_plans.setText("3个月");
		} else if ("5".equals(model.getTctype())) {
			
			tv_patient_plans.setText("6个月");
		} else if ("6".equals(model.getTctype())) {
			
			tv_patient_plans.setText("1年");
		}
		//计算时间
		if (!TextUtils.isEmpty(model.getTctype())
				&& !TextUtils.isEmpty(model.getEndtime())) {
			
			// Plan type and end time must both be present. An end time at or before now shows 0
			// days; otherwise the count comes from DateUtil.getDaysLong with the end time and the
			// current date string.
			if (!DateUtil.strToDateLong(model.getEndtime()).after(new Date())) {
				tv_patient_plans_time.setText("0" + "天");
			} else {
				tv_patient_plans_time.setText(DateUtil.getDaysLong(model.getEndtime(), DateUtil.getStringDate()) + "天");
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// The medical record list needs only the patient id.
		case R.id.tv_look_patient_case:
			//查看病历
			startActivity(MedicalRecordListActivity.class, model.getPatientid());
			break;
		// Chat opens directly only for a paid patient whose end time is still ahead; the && skips
		// parsing the end time when the patient is not paid. Otherwise a dialog offers a free
		// consultation. If the doctor agrees, setPatientFreeAdvise is sent, and its
		// "patientfreeadvise" reply opens the chat from onTaskSuccess.
		case R.id.tv_chat_patient:
			//咨询患者
			
			//如果已付费，并且服务未到期，则跳转聊天，否则，给出提示
			if ("1".equals(model.getIspay())//付费
					&& DateUtil.strToDateLong(model.getEndtime()).after(new Date())//结束时间大于当前时间
					) {
				//咨询患者
				startActivity(PayChatActivity.class, model);
				
			} else {
				//无权与该患者聊天。弹出提示框。
				
				DialogUtil.getAlertDialog(PatientDetailActivity.this, "提示", "患者可在24小时内回复您，您也可通过点击右上角“结束对话”关闭服务。", "是", "否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						
						dialogInterface.dismiss();
						//开通咨询
						ProtocolBill.getInstance().setPatientFreeAdvise(PatientDetailActivity.this, PatientDetailActivity.this, model.getPatientid(), user.getUserid());
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).show();
			}
			
			break;
		case R.id.tv_chat_manager:
			
			startActivity(PatientManagerActivity.class, model);
			
			break;
		case R.id.tv_delete_patient:
			
			// Delete acts only for invited patients, the one case where updateView shows the
			// button.
			if ("1".equals(model.getIsreco())) {
				
				//删除病人
				DialogUtil.getAlertDialog(PatientDetailActivity.this, null, "是否删除病人？", "是", "否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (user != null) {
							  ProtocolBill.getInstance().rmovePatient(PatientDetailActivity.this, PatientDetailActivity.this, user.getUserid(), model.getPatientid());
						}
					}
				}).show();
			} 
			break;
		// Request code 100 is the one onActivityResult checks before fetching the patient again
		// after a tag change.
		case R.id.tv_right:
			//点击修改标签
			//跳转
			startActivityForResult(SetPatientTagActivity.class, model, 100);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a saved tag (RESULT_OK for request 100) triggers the fetch; the reply redraws the
		// screen through onTaskSuccess.
		if (resultCode == RESULT_OK && requestCode == 100) {
			
			//标签修改后刷新病人信息
			if (user != null) {
				ProtocolBill.getInstance().getPatientInfo(this, this, user.getUserid(), model.getPatientid());
			}
		}
	}
}
