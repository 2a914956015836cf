/*
 * Collects a doctor's registration profile on one screen and hands it to the next step. Region,
 * hospital and specialties come back from picker activities through onActivityResult. Position,
 * work type, department and outpatient time slots are fetched through ProtocolBill on the first
 * tap and arrive in onTaskSuccess, which fills the lists and builds reusable choice dialogs. The
 * avatar is taken by camera (then cropped) or picked from the album into AppConfig.DIR_IMG.
 * nextClick validates with checkInput, merges the fields with the map passed in from the previous
 * step into a UserModel, and starts BaseDataActivity; when that returns OK this screen passes the
 * result back and finishes.
 */
package com.zentelio.doctor.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.ask.SpecilityListActivity;
import com.zentelio.doctor.activity.user.AboutUsActivity;
import com.zentelio.doctor.adapter.TimeListAdapter;
import com.zentelio.doctor.adapter.TimeShowListAdapter;
import com.zentelio.doctor.adapter.WorkTypeModel;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.finals.AppConstant;
import com.zentelio.doctor.model.DateModel;
import com.zentelio.doctor.model.DeptModel;
import com.zentelio.doctor.model.HospitalModel;
import com.zentelio.doctor.model.PositionModel;
import com.zentelio.doctor.model.SpecilityModel;
import com.zentelio.doctor.model.TimeModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.ImageUtil;
import com.zentelio.doctor.widgets.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 基本信息 
 */
public class BaseDocInfoActivity extends BaseProtocolActivity implements View.OnClickListener{

	private LinearLayout ll_head;//头像
	private ImageView im_head;//头像
	private EditText et_name;//真实姓名
	private EditText et_dept;//科室电话
	private TextView tv_male;//男
	private TextView tv_female;//女
	private TextView tv_city;//所在地区
	private TextView tv_hospital;//医院名称
	private TextView tv_dept;//科室名称
	private TextView tv_specility;//擅长专业
	private TextView tv_position;//职称
	private TextView tv_work_type;//诊型
	private EditText et_desc;//个人简介
	private TextView tv_next;//下一步
	private LinearLayout ll_goodat;//擅长专业列表
	private LinearLayout ll_wordk_time;//出诊时间
	private MyGridView gv_time;//出诊时间
	private MyGridView gv_doctor_time;//出诊时间
	
	/**
	 * Sent as usersex: "1" when true, "0" when false.
	 */
	private boolean isMale = true;//默认性别为男
	private Uri imageUri;//头像Uri
	/**
	 * Name of the current avatar file under AppConfig.DIR_IMG. After cropping it points at the
	 * cropped output, and nextClick builds headimg from it.
	 */
	private String filename;//文件名

	/**
	 * Each dialog is built once, when its list first arrives from the server, and later taps only
	 * re-show it.
	 */
	private AlertDialog dialog_position;//职称选择Dialog
	private AlertDialog dialog_type;//诊型
	private AlertDialog dialog_dept;//科室

	//省市区id
	private String provinceId;
	private String cityId;
	private String areaId;

	private HospitalModel hospital;//医院信息
	private DeptModel deptinfo;//科室信息
	/**
	 * Ids of the selected specialties. The list is rebuilt on result 102, passed back into
	 * SpecilityListActivity, and joined with commas in nextClick.
	 */
	private ArrayList<String> list_goodatid;//专业列表ID
	private String specialityids;//专业列表
	private PositionModel positioninfo;//职称信息
	private WorkTypeModel workinfo;//诊型信息

	private ArrayList<PositionModel> list_position;//职称列表
	/**
	 * Every slot returned by the server, flattened across dates. list_time_show holds only those
	 * whose isselect is "1"; it drives gv_doctor_time and is what gets submitted.
	 */
	private ArrayList<TimeModel> list_time_select;//时间段列表
	private ArrayList<TimeModel> list_time_show;//时间段列表
	private ArrayList<WorkTypeModel> list_type;//诊型
	private ArrayList<DeptModel> list_dept;//科室列表
	private HashMap<String,String> data;
	private TimeListAdapter adapter_select;
	private TimeShowListAdapter adapter_show;
	/**
	 * Tracks whether the slot-picking grid gv_time is currently visible.
	 */
	private boolean isSelect = false;

	public BaseDocInfoActivity(){
		super(R.layout.act_baseinfodoc);
	}
	
	@Override
	public void onTaskSuccess(BaseModel result) {
		// Dispatches on the request code. The three list branches append the response, then build
		// and show a dialog whose item index matches the list index.
		if ("rq_getOutPatientTimeList".equals(result.getRequest_code())) {
			ArrayList<DateModel> temp = (ArrayList<DateModel>)result.getResult();
			if (temp != null && temp.size() != 0) {
				for (int i=0;i<temp.size();i++){
					// Each DateModel carries its own slot list, and these are appended one after
					// another. For example, two dates with 3 slots each give 6 grid entries.
					list_time_select.addAll(temp.get(i).getTimeList());
					adapter_select.notifyDataSetChanged();
				}
			}
		}else if ("rq_getPostionList".equals(result.getRequest_code())) {
			ArrayList<PositionModel> temp = (ArrayList<PositionModel>)result.getResult();
			if (temp != null && temp.size() != 0) {
				// onClick only fetches while the list is empty, so this append is what fills it.
				// The mItems positions then line up with list_position, and `which` selects the
				// matching model.
				list_position.addAll(temp);
				final String[] mItems = new String[list_position.size()];
				for (int i=0;i<list_position.size();i++){
					mItems[i] = list_position.get(i).getName();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.ui_position));
				builder.setItems(mItems, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_position.setText(mItems[which]);
						positioninfo = list_position.get(which);
					}
				});
				dialog_position = builder.create();
				// Shown at once as the answer to the tap that triggered the fetch; later taps call
				// dialog_position.show() without refetching.
				dialog_position.show();
			}
		}else if ("rq_getOutPatientList".equals(result.getRequest_code())) {
			ArrayList<WorkTypeModel> temp = (ArrayList<WorkTypeModel>)result.getResult();
			if (temp != null && temp.size() != 0) {
				// Same pattern as positions: fill on first response, build dialog_type, show it
				// immediately.
				list_type.addAll(temp);
				final String[] mItems = new String[list_type.size()];
				for (int i=0;i<list_type.size();i++){
					mItems[i] = list_type.get(i).getName();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.ui_work_type));
				builder.setItems(mItems, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_work_type.setText(mItems[which]);
						workinfo = list_type.get(which);
					}
				});
				dialog_type = builder.create();
				dialog_type.show();
			}
		}else if ("rq_getDepartmentList".equals(result.getRequest_code())) {
			ArrayList<DeptModel> temp = (ArrayList<DeptModel>)result.getResult();
			if (temp != null && temp.size() != 0) {
				// Same pattern for departments; the chosen DeptModel is stored in deptinfo for
				// nextClick.
				list_dept.addAll(temp);
				final String[] mItems = new String[list_dept.size()];
				for (int i=0;i<list_dept.size();i++){
					mItems[i] = list_dept.get(i).getName();
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.ui_dept));
				builder.setItems(mItems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tv_dept.setText(mItems[which]);
						deptinfo = list_dept.get(which);
					}
				});
				dialog_dept = builder.create();
				dialog_dept.show();
			}
		}
	}

	@Override
	public void findIds() {
		initTitle(R.string.ui_basemsg);
		title.getRight().setText("下一步");
		// The title's right button behaves exactly like tv_next and runs the same validation and
		// submit path.
		title.getRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextClick();
			}
		});
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		im_head = (ImageView) findViewById(R.id.im_head);
		et_name = (EditText) findViewById(R.id.et_name);
		et_dept = (EditText) findViewById(R.id.et_dept);
		tv_male = (TextView) findViewById(R.id.tv_male);
		tv_female = (TextView) findViewById(R.id.tv_female);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		tv_specility = (TextView) findViewById(R.id.tv_specility);
		ll_goodat = (LinearLayout) findViewById(R.id.ll_goodat);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_work_type = (TextView) findViewById(R.id.tv_work_type);
		tv_dept = (TextView)findViewById(R.id.tv_dept);
		et_desc = (EditText) findViewById(R.id.et_desc);
		tv_next = (TextView) findViewById(R.id.tv_next);
		ll_wordk_time = (LinearLayout)findViewById(R.id.ll_wordk_time);
		gv_doctor_time = (MyGridView)findViewById(R.id.gv_doctor_time);
		gv_time = (MyGridView) findViewById(R.id.gv_time);
	}

	@Override
	public void initViews() {
		// The extras must carry a "data" map holding username, userpswd, userpswd1 and
		// verificationcode from the previous step; nextClick reads these keys.
		data = (HashMap<String,String>)getIntent().getExtras().get("data");
		list_goodatid = new ArrayList<String>();
		list_position = new ArrayList<PositionModel>();
		list_time_select = new ArrayList<TimeModel>();
		list_time_show = new ArrayList<TimeModel>();
		list_type = new ArrayList<WorkTypeModel>();
		list_dept = new ArrayList<DeptModel>();
		// Avatar display options: a rounded image, with the default head drawable when the uri is
		// empty or loading fails.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.im_head_default)
				.showImageOnFail(R.drawable.im_head_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(500)).build();

		adapter_select = new TimeListAdapter(this,list_time_select);
		gv_time.setAdapter(adapter_select);
		gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Toggles the slot between "1" and "0". Any value other than "1" counts as
				// unselected, so the first tap selects it.
				if ("1".equals(list_time_select.get(i).getIsselect())){
					list_time_select.get(i).setIsselect("0");
				}else {
					list_time_select.get(i).setIsselect("1");
				}
				adapter_select.notifyDataSetChanged();

				// The shown list is rebuilt from scratch on every toggle, so its order follows
				// list_time_select rather than tap order. For example, tapping slot 5 and then
				// slot 2 shows [2, 5].
				list_time_show.clear();

				for (int pos=0;pos<list_time_select.size();pos++){
					if ("1".equals(list_time_select.get(pos).getIsselect())){
						list_time_show.add(list_time_select.get(pos));
					}
				}
				adapter_show.notifyDataSetChanged();
			}
		});

		// Created after the item listener is registered. That is fine because the listener only
		// runs on a tap, by which point adapter_show exists.
		adapter_show = new TimeShowListAdapter(this,list_time_show);
		gv_doctor_time.setAdapter(adapter_show);

		ll_head.setOnClickListener(this);
		// Starts with male highlighted to match the default isMale = true.
		tv_male.setSelected(true);
		tv_male.setOnClickListener(this);
		tv_female.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_hospital.setOnClickListener(this);
		tv_specility.setOnClickListener(this);
		tv_position.setOnClickListener(this);
		tv_work_type.setOnClickListener(this);
		tv_dept.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		ll_wordk_time.setOnClickListener(this);

		// 让简介输入框自行处理滑动，不被外层滚动容器拦截
		et_desc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_protocol:
			startActivity(AboutUsActivity.class,"30");
			break;

		case R.id.ll_head:
			showDialog();
			break;
		case R.id.tv_male:
			isMale = true;
			tv_male.setSelected(true);
			tv_female.setSelected(false);
			break;
		case R.id.tv_female:
			isMale = false;
			tv_male.setSelected(false);
			tv_female.setSelected(true);
			break;
		case R.id.tv_city:
			// Region picker; its map comes back as request 100.
			startActivityForResult(SelectPlaceActivity.class, null, 100);
			break;
		case R.id.tv_hospital:
			// Hospitals are listed per region, so all three ids must be chosen first. The local
			// map below shadows the field named data.
			if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaId)){
				showToast("请先选择所在地区");
			}else {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("provinceid",provinceId);
				data.put("cityid",cityId);
				data.put("areaid",areaId);
				startActivityForResult(HospitalListActivity.class,data ,101);
			}
			break;
			case R.id.tv_dept:
				// Re-shows the cached dialog if departments are already loaded; otherwise fetches
				// them, and onTaskSuccess shows the dialog.
				if (list_dept != null && list_dept.size() != 0){
					dialog_dept.show();
				}else {
					ProtocolBill.getInstance().getDepartmentList(this,this);
				}
				break;
		case R.id.tv_specility:
			// Passes the currently selected ids into the picker; the new selection returns as
			// request 102.
			startActivityForResult(SpecilityListActivity.class, list_goodatid, 102);
			break;
		case R.id.tv_position:
			if (list_position != null && list_position.size() != 0){
				dialog_position.show();
			}else {
				ProtocolBill.getInstance().getPostionList(this,this);
			}
			break;
			case R.id.ll_wordk_time:
				// The first tap shows the grid and fetches the slots. Once slots exist, each tap
				// only toggles gv_time visibility. If the fetch returned nothing, the list stays
				// empty and each tap fetches again.
				if (list_time_select != null && list_time_select.size() != 0){
					if (isSelect){
						isSelect = false;
						gv_time.setVisibility(View.GONE);
					}else {
						isSelect = true;
						gv_time.setVisibility(View.VISIBLE);
					}
				}else {
					isSelect = true;
					gv_time.setVisibility(View.VISIBLE);
					ProtocolBill.getInstance().getOutPatientTimeList(this,this,"");
				}
				break;
		case R.id.tv_work_type:
			if (list_type != null && list_type.size() != 0){
				dialog_type.show();
			}else {
				ProtocolBill.getInstance().getOutPatientList(this,this);
			}
			break;
		case R.id.tv_next:
			nextClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs only when checkInput passes. Optional pickers the user skipped are sent as empty
	 * strings, except specialityids, which stays null when nothing is selected.
	 */
	public void nextClick(){
		if (checkInput()){
			int i=0;
			UserModel userdata = new UserModel();
			userdata.setMobile(data.get("username"));
			userdata.setPswd(data.get("userpswd"));
			userdata.setPswd1(data.get("userpswd1"));
			userdata.setVerificationcode(data.get("verificationcode"));
			userdata.setUserrealname(et_name.getText().toString());
			userdata.setUsersex(isMale?"1":"0");
			userdata.setProviceid(provinceId);
			userdata.setCityid(cityId);
			userdata.setAreaid(areaId);
			if (hospital != null && !TextUtils.isEmpty(hospital.getHospitalid())){
				userdata.setHospitalid(hospital.getHospitalid());
				userdata.setHospitalname(hospital.getName());
			}else {
				userdata.setHospitalid("");
				userdata.setHospitalname("");
			}
			userdata.setDepartmentphone(et_dept.getText().toString().trim());
			if (deptinfo != null && !TextUtils.isEmpty(deptinfo.getDepartmentid())){
				userdata.setDepartmentid(deptinfo.getDepartmentid());
				userdata.setDepartmentname(deptinfo.getName());
			}else {
				userdata.setDepartmentid("");
				userdata.setDepartmentname("");
			}

			// Joins the ids with commas, for example ["3","7"] gives "3,7". It is reset first so a
			// second press does not build on the previous value.
			specialityids = null;
			for ( i=0;i<list_goodatid.size();i++){
				if (i==0){
					specialityids = list_goodatid.get(i);
				}else {
					specialityids = specialityids + "," + list_goodatid.get(i);
				}
			}
			userdata.setSpecialityids(specialityids);
			if (positioninfo != null && !TextUtils.isEmpty(positioninfo.getPositionid())){
				userdata.setPositionid(positioninfo.getPositionid());
				userdata.setPositionname(positioninfo.getName());
			}else {
				userdata.setPositionid("");
				userdata.setPositionname("");
			}

			// Three parallel comma lists in which the i-th entries belong to the same slot. For
			// example, two slots give datetypes "a1,a2", timetypes "b1,b2" and timeinfos "c1,c2".
			String datetypes = "";
			String timetypes = "";
			String timeinfos = "";
			for (i =0;i<list_time_show.size();i++){
				if (i==0){
					datetypes = list_time_show.get(i).getDatetype();
					timetypes = list_time_show.get(i).getTimetype();
					timeinfos = list_time_show.get(i).getTimeinfo();
				}else {
					datetypes = datetypes + "," + list_time_show.get(i).getDatetype();
					timetypes = timetypes + "," + list_time_show.get(i).getTimetype();
					timeinfos = timeinfos + "," + list_time_show.get(i).getTimeinfo();
				}
			}
			userdata.setDatetypes(datetypes);
			userdata.setTimetypes(timetypes);
			userdata.setTimeinfos(timeinfos);

			if (workinfo != null && !TextUtils.isEmpty(workinfo.getOutpatientid())){
				userdata.setOutpatientid(workinfo.getOutpatientid());
			}else {
				userdata.setOutpatientid("");
			}

			userdata.setDescr(et_desc.getText().toString());
			// Built from the current filename whether or not an avatar was picked.
			userdata.setHeadimg(AppConfig.DIR_IMG + File.separator + filename);
			// Request 200. An OK result makes this activity forward that result and finish.
			startActivityForResult(BaseDataActivity.class, userdata, 200);
		}
	}

	/**
	 * Checks in order and toasts only the first failure. Name, region, hospital and department are
	 * required; position, work type, specialties and times are not.
	 */
	private boolean checkInput(){
		boolean isCheck = false;
		if (TextUtils.isEmpty(et_name.getText().toString().trim()))
			showToast(R.string.ui_input_true_name);
		else if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaId))
			showToast("请选择所在地区");
		else if (TextUtils.isEmpty(tv_hospital.getText().toString().trim()) || hospital == null)
			showToast("请选择医院");
		else if (TextUtils.isEmpty(tv_dept.getText().toString().trim()))
			showToast("请选择所属科室");
		else
			isCheck = true;
		// True only when the final else branch is reached.
		return isCheck;
	}

	/**
	 * 显示拍照或从相册选择
	 */
	private void showDialog() {
		// Both choices write to a timestamped .jpg in AppConfig.DIR_IMG. A camera result is
		// cropped next, while an album result comes back directly under PHOTO_PICKED_WITH_DATA.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String items[] = { "拍照", "从手机相册选择" };
	
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cleared before each pick so values from an earlier choice do not carry over.
				imageUri = null;
				filename = "";
				switch (whichButton) {
				case 0:// 拍照
						filename = System.currentTimeMillis() + ".jpg";
						imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
						startActivityForResult(ImageUtil.takePhoto(BaseDocInfoActivity.this, imageUri),AppConstant.CAMERA_WITH_DATA);
					break;
				case 1:// 从相册选择
						filename = System.currentTimeMillis() + ".jpg";
						imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
						// The album intent is given the same kind of target uri as the camera, and
						// its result code is the one the crop step also uses.
						startActivityForResult(ImageUtil.selectFromAlbum(BaseDocInfoActivity.this, imageUri),AppConstant.PHOTO_PICKED_WITH_DATA);
					break;
				}
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the screen keeps its previous state.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case AppConstant.CAMERA_WITH_DATA:// 相机
				// The camera photo sits under the old filename. The crop output goes to a fresh
				// timestamped name, and the crop returns as PHOTO_PICKED_WITH_DATA so it is
				// displayed like an album pick.
				Uri oldImage = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
				filename = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
				 startActivityForResult(ImageUtil.cropImage(this, oldImage, imageUri), AppConstant.PHOTO_PICKED_WITH_DATA);
				break;
			case AppConstant.PHOTO_PICKED_WITH_DATA:// 相册
				if (imageUri != null) {
					// Loads the image from the path rebuilt from filename, using the rounded
					// display options.
					imageLoader.displayImage("file://" + AppConfig.DIR_IMG + File.separator + filename, im_head, options);
				}
				break;
			case 100:
				// The region picker returns names and ids under these keys. The label concatenates
				// province, city and area names with no separator.
				HashMap<String, String> map = (HashMap<String, String>) data.getExtras().get("data");
				if (map != null) {
					provinceId = map.get("provinceId");
					cityId = map.get("cityId");
					areaId = map.get("areaId");
					tv_city.setText(map.get("province") + map.get("city") + map.get("area"));
					// A hospital belongs to a region, so changing the region clears the previous
					// hospital, and checkInput will ask for a new one.
					hospital = null;
					tv_hospital.setText("");
				}
				break;
				case 101:
					// The picked HospitalModel supplies the id and name that nextClick sends.
					hospital=(HospitalModel)data.getExtras().get("data");
					tv_hospital.setText(hospital.getName());
					break;
				case 102:
					// The tags and ids are rebuilt from the returned tree. Each selected child
					// under each parent becomes one removable tag, for example two parents with 1
					// and 2 selected children give three tags.
					list_goodatid.clear();
					ll_goodat.removeAllViews();
					ArrayList<SpecilityModel> list_temp = (ArrayList<SpecilityModel>)data.getExtras().get("data");
					if (list_temp != null && list_temp.size() > 0) {
						for (int i=0;i<list_temp.size();i++){
							for (int j=0;j<list_temp.get(i).getChildList().size();j++){
								if (list_temp.get(i).getChildList().get(j).isSelect()) {
									final View view = LayoutInflater.from(this).inflate(R.layout.item_goodat,null);
									TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
									ImageView im_delete = (ImageView) view.findViewById(R.id.im_delete);
									tv_content.setText(list_temp.get(i).getChildList().get(j).getTypename());
									final String id = list_temp.get(i).getChildList().get(j).getSpecilityid();
									im_delete.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ll_goodat.removeView(view);
											// List.remove(Object) drops the first equal id,
											// keeping list_goodatid in step with the tag views.
											list_goodatid.remove(id);
										}
									});
									list_goodatid.add(list_temp.get(i).getChildList().get(j).getSpecilityid());
									ll_goodat.addView(view);
								}
							}
						}
					}
					break;
			case 200:
				// Forwards the next step's result data to this screen's caller and closes, ending
				// the registration flow here.
				setResult(RESULT_OK,data);
				finish();
				break;
			default:
				break;
			}
		}
	}
}
