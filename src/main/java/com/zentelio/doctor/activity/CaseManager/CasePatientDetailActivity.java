/*
 * Form for creating a patient record or editing one, chosen by the integer "data" extra (1 edits,
 * anything else adds) with the record's "id" extra. In edit mode, initViews requests the record,
 * onTaskSuccess stores it, and bindData fills the fields and the region and hospital state. The
 * region picker (request 100) and hospital list (request 101) report back through
 * onActivityResult. Choosing a new region discards the hospital, and the hospital list opens only
 * once province, city and area are all set. Save validates the form and sends an update or an add
 * request built from that shared state.
 */
package com.zentelio.doctor.activity.CaseManager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.login.HospitalListActivity;
import com.zentelio.doctor.activity.login.SelectPlaceActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.model.CasePatientModel;
import com.zentelio.doctor.model.HospitalModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.widgets.MyDatePickerDialog;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 病例管理 -> 新建病患（病患详细）
 */
public class CasePatientDetailActivity extends BaseProtocolActivity {
	private static final int FLAG_ADD_PATIENT = 0;
	private static final int FLAG_UPDATE_PATIENT = 1;
	@Bind(R.id.et_case_code)
	EditText etCaseCode;
	@Bind(R.id.et_case_name)
	EditText etCaseName;
	@Bind(R.id.et_case_idcard)
	EditText etCaseIdcard;
	@Bind(R.id.rb_male)
	RadioButton rbMale;
	@Bind(R.id.rb_female)
	RadioButton rbFemale;
	@Bind(R.id.rg_sex)
	RadioGroup rgSex;
	@Bind(R.id.tv_case_born)
	TextView tvCaseBorn;
	@Bind(R.id.et_case_phone)
	EditText etCasePhone;
	@Bind(R.id.tv_case_addr)
	TextView tvCaseAddr;
	@Bind(R.id.et_case_addr_detail)
	EditText etCaseAddrDetail;
	@Bind(R.id.tv_case_hospital)
	TextView tvCaseHospital;
	@Bind(R.id.et_case_remark)
	EditText etCaseRemark;
	/**
	 * Defaults to add, and any extra value other than 1 also behaves as add.
	 */
	private int type = FLAG_ADD_PATIENT;
	/**
	 * Holds 0 for the male button and 1 otherwise, and is sent as a string. bindData also uses it
	 * as the child index in rgSex.
	 */
	private int sex = 0;
	private MyDatePickerDialog myDatePickerDialog;
	/** 日历对象 */
	private Calendar calendar;
	/**
	 * The "00" pattern pads months and days to two digits, so 3 prints as 03.
	 */
	private DecimalFormat df;
	/** 省id */
	private String provinceId;
	/** 市id */
	private String cityId;
	/** 区id */
	private String areaId;
	/** 省名 */
	private String provinceName;
	/** 市名 */
	private String cityName;
	/** 区名 */
	private String areaName;
	/** 医院 */
	private HospitalModel hospital;
	/**
	 * Record id, used only in edit mode, for both the detail query and the update request.
	 */
	private String id;
	private CasePatientModel patientModel;

	public CasePatientDetailActivity() {
		super(R.layout.act_case_patient_detail);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		type = getIntent().getIntExtra("data", 0);
		id = getIntent().getStringExtra("id");

	}

	@Override
	public void findIds() {
		initTitle(R.string.title_case_manager_patient_info);
		title.getRight().setText(R.string.app_save);
		title.getRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = etCaseCode.getText().toString();
				String name = etCaseName.getText().toString();
				String idcard = etCaseIdcard.getText().toString();
				String born = tvCaseBorn.getText().toString();
				String phone = etCasePhone.getText().toString();
				String addrDetail = etCaseAddrDetail.getText().toString();
				String remark = etCaseRemark.getText().toString();
				// Checks run in order and stop at the first failure: name, phone present, phone at
				// least 11 characters (10 digits is refused, longer input passes), birth date,
				// then hospital. Code, ID card, address detail and remark may be empty.
				if (TextUtils.isEmpty(name)) {
					showToast("请输入姓名");
				} else if (TextUtils.isEmpty(phone)) {
					showToast("请输入手机号");
				} else if (phone.length() < 11) {
					showToast("请输入正确手机号");
				} else if (TextUtils.isEmpty(born)) {
					showToast("请输入出生年月");
				} else if (hospital == null) {
					showToast("请选择医院");
				} else {
					// Both requests carry the same form values; only the update also passes the
					// record id.
					if (type == FLAG_UPDATE_PATIENT) {
						ProtocolBill.getInstance().updatePatientResume(
								CasePatientDetailActivity.this,
								CasePatientDetailActivity.this,
								getNowUser().getUserid(), id, name, idcard,
								phone, "" + sex, addrDetail, code, born,
								cityId, cityName, areaId, areaName, remark,
								hospital.getHospitalid(), hospital.getName(), "",
								provinceId, provinceName);
					} else {
						ProtocolBill.getInstance().addPatientResume(
								CasePatientDetailActivity.this,
								CasePatientDetailActivity.this,
								getNowUser().getUserid(), name, idcard, phone,
								"" + sex, addrDetail, code, born, cityId,
								cityName, areaId, areaName, remark,
								hospital.getHospitalid(), hospital.getName(), "",
								provinceId, provinceName);
					}
				}
			}
		});

		// Any checked id other than rb_male maps to 1.
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int arg1) {
				if (arg1 == R.id.rb_male) {
					sex = 0;
				} else {
					sex = 1;
				}
			}
		});
	}

	@Override
	public void initViews() {
		// The picker dialog opens on today's date.
		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		df = new DecimalFormat();
		df.applyPattern("00");
		myDatePickerDialog = new MyDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int myyear,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, so 1 is added: 5 March 1990 arrives as
						// monthOfYear 2 and is shown as 1990-03-05.
						tvCaseBorn.setText(myyear + "-"
								+ df.format(monthOfYear + 1) + "-"
								+ df.format(dayOfMonth));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		DatePicker datePicker = myDatePickerDialog.getDatePicker();
		// Birth dates later than now cannot be picked.
		datePicker.setMaxDate(System.currentTimeMillis());
		// In edit mode the form is filled later, when the rq_patient_detail reply arrives.
		if (type == FLAG_UPDATE_PATIENT) {
			ProtocolBill.getInstance().queryPatientResumeDetail(this, this,
					getNowUser().getUserid(), id);
		}
	}

	@OnClick({ R.id.tv_case_addr, R.id.tv_case_born, R.id.tv_case_hospital })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_case_born:
			myDatePickerDialog.show();
			break;
		case R.id.tv_case_addr:
			startActivityForResult(SelectPlaceActivity.class, null, 100);
			break;
		case R.id.tv_case_hospital:
			// The hospital list is filtered by region, so all three ids must be set first; they
			// are passed as provinceid, cityid and areaid.
			if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)
					|| TextUtils.isEmpty(areaId)) {
				showToast("请先选择所在地区");
			} else {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("provinceid", provinceId);
				data.put("cityid", cityId);
				data.put("areaid", areaId);
				startActivityForResult(HospitalListActivity.class, data, 101);
			}
			break;
		}
	}

	private void bindData() {
		// The record's sex must be 0 or 1 so that it names a child of rgSex.
		sex = patientModel.getSex();
		((RadioButton) rgSex.getChildAt(sex)).setChecked(true);
		provinceId = patientModel.getProvinceid();
		cityId = patientModel.getCity();
		areaId = patientModel.getArea();
		provinceName = patientModel.getProvincename();
		cityName = patientModel.getCityname();
		areaName = patientModel.getAreaname();
		// A hospital already chosen on this screen is kept instead of the record's hospital.
		if (hospital == null) {
			hospital = new HospitalModel();
			hospital.setName(patientModel.getHospitalname());
			hospital.setHospitalid(patientModel.getHospitalid());
		}

		etCaseCode.setText(patientModel.getMedicalrecordnumbe());
		etCaseName.setText(patientModel.getRealname());
		etCaseIdcard.setText(patientModel.getIdnumber());
		rgSex.getChildAt(sex).setSelected(true);
		tvCaseBorn.setText(patientModel.getBirthday());
		etCasePhone.setText(patientModel.getMobile());
		tvCaseAddr.setText(patientModel.getProvincename()
				+ patientModel.getCityname() + patientModel.getAreaname());
		etCaseAddrDetail.setText(patientModel.getAddr());
		tvCaseHospital.setText(patientModel.getHospitalname());
		etCaseRemark.setText(patientModel.getRemark());
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		switch (result.getRequest_code()) {
		case "rq_patient_detail":
			patientModel = (CasePatientModel) result.getResult();
			bindData();
			break;
		// Add and update both reply under this code. The screen stays open and only shows the
		// server message.
		case "rq_patient_add_update":
			showToast(result.getError_msg());
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100: {
				HashMap<String, String> map = (HashMap<String, String>) data
						.getExtras().get("data");
				if (map != null) {
					provinceId = map.get("provinceId");
					cityId = map.get("cityId");
					areaId = map.get("areaId");
					provinceName = map.get("province");
					cityName = map.get("city");
					areaName = map.get("area");
					tvCaseAddr.setText(map.get("province") + map.get("city")
							+ map.get("area"));
					// A new region makes the old hospital invalid, so it is cleared and must be
					// chosen again before saving.
					hospital = null;
					tvCaseHospital.setText("");
				}
			}
				break;
			case 101:
				// The hospital list returns a HospitalModel under "data".
				hospital = (HospitalModel) data.getExtras().get("data");
				tvCaseHospital.setText(hospital.getName());
				break;
			}

		}
	}

}
