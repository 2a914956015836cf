/*
 * Builds and starts the app's server requests. Each request method gets a fresh field map from
 * getBaseData and adds its own arguments. It then wraps the map in a RequestConfig from
 * getBaseConfig and passes it to a new BaseAsyncTask, which reports back to the given
 * ProcotolCallBack. getBaseData supplies the fields shared by all calls: app code, device type,
 * default user type, stored user id, device id, app version, the remote bean and method names, and
 * default paging. Because HashMap.put replaces a value, a method's own value for the same key wins
 * over the base default. setCls and setElement name the model types the reply should be parsed
 * into, and the one shared instance comes from getInstance and keeps no per-request state.
 */
package com.zentelio.doctor.bill;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zentelio.doctor.ThreeTiApplication;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.activity.community.GroupWebViewActivity;
import com.zentelio.doctor.adapter.WorkTypeModel;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.finals.AppConstant;
import com.zentelio.doctor.finals.RequestCodeSet;
import com.zentelio.doctor.model.AdListModel;
import com.zentelio.doctor.model.AppInfoModel;
import com.zentelio.doctor.model.AskDocModel;
import com.zentelio.doctor.model.AskModel;
import com.zentelio.doctor.model.AskTalkModel;
import com.zentelio.doctor.model.BankCardModel;
import com.zentelio.doctor.model.CasePatientModel;
import com.zentelio.doctor.model.DateModel;
import com.zentelio.doctor.model.DeptModel;
import com.zentelio.doctor.model.DialysisScheduleMachineModel;
import com.zentelio.doctor.model.DialysisScheduleModel;
import com.zentelio.doctor.model.DialysisSchedulePatientModel;
import com.zentelio.doctor.model.DialysisScheduleShareModel;
import com.zentelio.doctor.model.DoctorDetailMode;
import com.zentelio.doctor.model.EvaluationModel;
import com.zentelio.doctor.model.HeadimgModel;
import com.zentelio.doctor.model.HospitalModel;
import com.zentelio.doctor.model.IncomeDetailModel;
import com.zentelio.doctor.model.IncomeInfoModel;
import com.zentelio.doctor.model.ManagerModel;
import com.zentelio.doctor.model.MessageModel;
import com.zentelio.doctor.model.MyDoctorModel;
import com.zentelio.doctor.model.MyInvitePatientModel;
import com.zentelio.doctor.model.MyPatientModel;
import com.zentelio.doctor.model.OrderModel;
import com.zentelio.doctor.model.PayModel;
import com.zentelio.doctor.model.PhoneConsultModel;
import com.zentelio.doctor.model.PhoneTimeModel;
import com.zentelio.doctor.model.PlaceModel;
import com.zentelio.doctor.model.PositionModel;
import com.zentelio.doctor.model.PostModel;
import com.zentelio.doctor.model.PostsListModel;
import com.zentelio.doctor.model.PriceModel;
import com.zentelio.doctor.model.ProductTypeModel;
import com.zentelio.doctor.model.RelpyPostModel;
import com.zentelio.doctor.model.ReportModel;
import com.zentelio.doctor.model.SchedulePlanModel;
import com.zentelio.doctor.model.ShareExcelModel;
import com.zentelio.doctor.model.SpecilityModel;
import com.zentelio.doctor.model.UnReadModel;
import com.zentelio.doctor.model.UpdateVersionModel;
import com.zentelio.doctor.model.UserAuthModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.model.WeekdayModel;
import com.zentelio.doctor.net.BaseAsyncTask;
import com.zentelio.doctor.net.ProcotolCallBack;
import com.zentelio.doctor.net.RequestConfig;
import com.zentelio.doctor.utils.DriveInfoUtil;
import com.zentelio.doctor.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务逻辑
 * 
 */
public class ProtocolBill implements AppConfig, RequestCodeSet {
	/**
	 * Created lazily by getInstance. It holds no fields that change per request, so one object can
	 * serve every screen that calls it.
	 */
	private static ProtocolBill protocolBill;

	/**
	 * On the first call the field is still null and a new instance is created; every later call
	 * returns that same object.
	 */
	public static ProtocolBill getInstance() {
		if (protocolBill == null) {
			protocolBill = new ProtocolBill();
		}
		return protocolBill;
	}

	/**
	 * 获取userid
	 * 
	 * @return
	 */
	public String getUserId() {
		// Reads the logged-in user from shared preferences under AppConstant.KEY_USERINFO. The
		// cast assumes the stored object is a UserModel; when nothing is stored, the lookup yields
		// null and the next line handles it.
		UserModel userModel = (UserModel) SPUtil.getObjectFromShare(AppConstant.KEY_USERINFO);
		// Falls back to the empty string when no user is stored or the stored id is empty.
		// getBaseData therefore never puts a null userid: before login the base userid field is
		// simply "".
		return userModel != null && !TextUtils.isEmpty(userModel.getUserid()) ? userModel.getUserid() : "";
	}

	/**
	 * Transport settings shared by every request: the request code passed in by the calling
	 * method, the POST method and the fixed server endpoint. Each public method chooses its own
	 * request code, though several share one.
	 */
	private RequestConfig getBaseConfig(String requestcode) {
		RequestConfig config = new RequestConfig();
		config.setRequestCode(requestcode);
		config.setMethod("post");
		config.setWebAddress("http://server.example:21557/a/servlet/ACSClientHttp");
		return config;
	}

	/**
	 * 基本参数
	 * 
	 * @return
	 */
	private Map<String, String> getBaseData(String beanName, String methodName) {
		// A new map is built on each call, so one method adding or overwriting fields never
		// changes what another request sends.
		Map<String, String> map = new HashMap<String, String>();
		// Fixed app code and device type sent with each request, whatever the remote bean.
		map.put("appcode", "ALIBI");
		map.put("devicetype", "android");
		// Default user type "1". Many methods put usertype again, mostly also "1"; register puts
		// "2". Because put replaces the earlier entry, the method's own value is the one sent.
		map.put("usertype", "1");
		// Taken from the stored login through getUserId. Methods that receive a userid argument
		// overwrite this entry; all others send the stored id, or "" when logged out.
		map.put("userid", getUserId());
		// Device identifier from DriveInfoUtil. The login, registration and password-reset methods
		// send the same id again under devicetoken.
		map.put("imei", DriveInfoUtil.getInstance().getDeviceID());

		// Version reported when the package lookup below fails.
		String versionName = "1.0";
		// Looks up this app's own package through the application singleton, so the version can be
		// read without an activity being passed in.
		PackageManager pm = ThreeTiApplication.getInstance().getPackageManager();
		try {
			// Flag 0 requests no extra package details; only versionName is read from the result.
			PackageInfo pi = pm.getPackageInfo(ThreeTiApplication.getInstance().getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		map.put("version", versionName);

		// beanName and methodName choose the remote service and operation. For example,
		// checkUpdateNo passes appversionhttpservice and updateNewVersion, and each public method
		// passes its own pair.
		map.put("beanName", beanName);
		map.put("methodName", methodName);

		// Paging defaults: page "1" and pagesize "10", sent even with non-list requests. List
		// methods overwrite page; some also overwrite pagesize, such as "20" for the advise list,
		// "1000" for lookup lists and "10000" for the count queries.
		map.put("request_code", "1");
		map.put("page", "1");
		map.put("pagesize", "10");
		return map;
	}

	// ====================================================================================================================================
	public void checkUpdateNo(ProcotolCallBack protocol, BaseProtocolActivity activity, String versioncode) {
		// Built with the calling activity and a status text. The callback-only constructor, used
		// by the second login overload and the count and unread methods, takes neither.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在检查版本...");

		Map<String, String> data = getBaseData("appversionhttpservice", "updateNewVersion");
		// The caller's current version code goes to the server as given; apptype is fixed at "1"
		// for this check.
		data.put("versioncode", versioncode);
		data.put("apptype", "1");

		RequestConfig config = getBaseConfig("rq_check_updata");
		// The reply is parsed into a single UpdateVersionModel rather than a list.
		config.setCls(UpdateVersionModel.class);
		config.setData(data);
		task.execute(config);

	}

	// ====================================================================================================================================
	public void getCode(ProcotolCallBack protocol, BaseProtocolActivity activity, String mobile, String requesttype) {
		// Asks the server to send a verification code to mobile. requesttype is forwarded as
		// given, whereas register and userRegister fix it at "1" and forgetPSWD at "2" in their
		// own requests.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在发送...");

		Map<String, String> data = getBaseData("appuserinfohttpservice", "sendMobileVerificationCode");
		data.put("mobile", mobile);
		data.put("requesttype", requesttype);

		RequestConfig config = getBaseConfig("rq_getcode");
		// The result type is plain Object, so no specific model is requested for this reply.
		config.setCls(Object.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void checkVerificationCode(ProcotolCallBack protocol, BaseProtocolActivity activity, String mobile, String verificationcode, String requesttype) {
		// Checks a code the user received after getCode. mobile, verificationcode and requesttype
		// are sent unchanged.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在校验验证码...");

		Map<String, String> data = getBaseData("appuserinfohttpservice", "checkVerificationCode");
		data.put("mobile", mobile);
		data.put("verificationcode", verificationcode);
		data.put("requesttype", requesttype);

		// Unlike getCode, no result class or element type is set here; only the request code and
		// data are configured.
		RequestConfig config = getBaseConfig("rq_checkVerificationCode");
		config.setData(data);
		task.execute(config);
	}

	/**
	 * 获取地区
	 * 
	 * @param areaid
	 * @param areatype
	 */
	public void getAreaList(ProcotolCallBack protocol, BaseProtocolActivity activity, String areaid, String areatype) {
		// Loads areas for the given areaid and areatype; both values are forwarded without checks.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appareahttpservice", "getAreaList");
		data.put("areaid", areaid);
		data.put("areatype", areatype);

		RequestConfig config = getBaseConfig("rq_select_area");
		// ArrayList as the container together with PlaceModel as the element asks for a list of
		// PlaceModel. getSpecilityList and getPatientAdviseList pair a container and element the
		// same way.
		config.setCls(ArrayList.class);
		config.setElement(PlaceModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void register(ProcotolCallBack protocol, BaseProtocolActivity activity, String username, String userpswd, String userpswd1, String code,
			String userrealname, String usersex, String proviceid, String cityid, String areaid, String birthday, String remarkhospital, String remark, String headimg) {
		// Registration that also uploads a head image. It calls the same remote method
		// userRegister as the longer userRegister overload further down.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在注册...");

		Map<String, String> data = getBaseData("appuserinfohttpservice", "userRegister");
		data.put("username", username);
		data.put("userpswd", userpswd);
		data.put("userpswd1", userpswd1);
		// Login type "01" is fixed for all login and registration calls in this class.
		data.put("logintype", "01");
		// The device id goes out twice: as imei from the base data and as devicetoken here.
		data.put("devicetoken", DriveInfoUtil.getInstance().getDeviceID());
		// Replaces the base usertype "1" with "2". userRegister keeps "1", so the two registration
		// methods register different user types against the same remote method.
		data.put("usertype", "2");

		// requesttype "1" is fixed for registration, while forgetPSWD fixes "2"; the verification
		// code from the user travels next to it.
		data.put("requesttype", "1");
		data.put("verificationcode", code);

		data.put("userrealname", userrealname);
		data.put("usersex", usersex);
		data.put("proviceid", proviceid);
		data.put("cityid", cityid);
		data.put("areaid", areaid);
		data.put("birthday", birthday);

		data.put("remarkhospital", remarkhospital);
		data.put("remark", remark);

		// The head image goes into a separate files map keyed by form field name, kept apart from
		// the plain data fields; setFiles hands this map to the task.
		Map<String, String> files = new HashMap<String, String>();
		files.put("headimg", headimg);

		RequestConfig config = getBaseConfig("rq_regist");
		config.setCls(UserModel.class);
		config.setFiles(files);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void login(ProcotolCallBack protocol, BaseProtocolActivity activity, String username, String psw) {
		// Logs in with username and password. The base userid still comes from preferences, so on
		// a first login it is "".
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在登录...");

		Map<String, String> data = getBaseData("appuserinfohttpservice", "userLogin");
		data.put("username", username);
		data.put("userpswd", psw);
		// Fixed login type "01" and device token, the same fields the registration methods send.
		data.put("logintype", "01");
		data.put("devicetoken", DriveInfoUtil.getInstance().getDeviceID());
		// Puts usertype "1" again, although getBaseData already set that value.
		data.put("usertype", "1");

		RequestConfig config = getBaseConfig("rq_login");
		// The reply is parsed into a UserModel, the same type getUserId reads back from
		// preferences.
		config.setCls(UserModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void login(ProcotolCallBack protocol, String username, String psw) {
		// Same request as the other login overload, but the task is built from the callback alone,
		// so no activity or status text is supplied.
		BaseAsyncTask task = new BaseAsyncTask(protocol);

		Map<String, String> data = getBaseData("appuserinfohttpservice", "userLogin");
		data.put("username", username);
		data.put("userpswd", psw);
		data.put("logintype", "01");
		data.put("devicetoken", DriveInfoUtil.getInstance().getDeviceID());
		data.put("usertype", "1");

		RequestConfig config = getBaseConfig("rq_login");
		config.setCls(UserModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void forgetPSWD(ProcotolCallBack protocol, BaseProtocolActivity activity, String mobile, String verificationcode, String userpswd, String userpswd1) {
		// Sets a new password for mobile after code verification. The server checks the code in
		// this same call.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在设置...");

		Map<String, String> data = getBaseData("appuserinfohttpservice", "forgetPSWD");
		data.put("mobile", mobile);
		data.put("verificationcode", verificationcode);
		// requesttype "2" is fixed here, while registration sends "1".
		data.put("requesttype", "2");
		data.put("devicetoken", DriveInfoUtil.getInstance().getDeviceID());

		// Both password entries are sent as typed; this method does not compare them.
		data.put("userpswd", userpswd);
		data.put("userpswd1", userpswd1);

		RequestConfig config = getBaseConfig("rq_forget_pswd");
		config.setCls(UserModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void editHeadimg(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String headimg) {
		// Uploads a new head image for userid.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在修改...");

		Map<String, String> data = getBaseData("appuserinfohttpservice", "editHeadImg");
		// The userid argument replaces the stored id that getBaseData put.
		data.put("userid", userid);

		Map<String, String> files = new HashMap<String, String>();
		// The image is passed through the files map under the field name headimg, as in register.
		files.put("headimg", headimg);

		RequestConfig config = getBaseConfig("rq_headimg");
		// The reply is parsed into a HeadimgModel, not a full UserModel.
		config.setCls(HeadimgModel.class);
		config.setFiles(files);
		config.setData(data);
		task.execute(config);

	}

	// ====================================================================================================================================
	public void editUserInfo(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String userrealname, String usersex, String provinceid, String cityid, String areaid,
			String departmentid, String positionid, String hospitalid, String outpatientid, String specialityids, String departmentphone, String datetypes, String timetypes,
			String timeinfos, String descr) {
		// Submits the full profile edit. Every argument is put as given, null included, because
		// HashMap accepts null values.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在提交...");
		Map<String, String> data = getBaseData("appuserinfohttpservice", "editUserInfo");
		data.put("userid", userid);
		data.put("usertype", "1");
		data.put("userrealname", userrealname);
		data.put("usersex", usersex);
		// The form key is spelled proviceid while the parameter is provinceid. addHospital and the
		// patient resume methods send the key provinceid instead.
		data.put("proviceid", provinceid);
		data.put("cityid", cityid);
		data.put("areaid", areaid);
		data.put("departmentid", departmentid);
		data.put("positionid", positionid);
		data.put("hospitalid", hospitalid);
		data.put("outpatientid", outpatientid);
		// specialityids, datetypes, timetypes and timeinfos each arrive as a single string already
		// assembled by the caller; this method does not split or validate them.
		data.put("specialityids", specialityids);
		data.put("departmentphone", departmentphone);
		data.put("datetypes", datetypes);
		data.put("timetypes", timetypes);
		data.put("timeinfos", timeinfos);
		data.put("descr", descr);
		
		RequestConfig config = getBaseConfig("rq_edit_user");
		config.setCls(UserModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getUserInfo(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid) {
		// Fetches one user's profile by userid with usertype "1" and parses it into a UserModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载..");

		Map<String, String> data = getBaseData("appuserinfohttpservice", "getUserInfo");
		data.put("userid", userid);
		data.put("usertype", "1");

		RequestConfig config = getBaseConfig("rq_getuserinfo");
		config.setCls(UserModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void modifyPSWD(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String olduserpswd, String userpswd, String userpswd1) {
		// Changes the password of userid. The old password and the new one entered twice are
		// forwarded unchanged.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在提交..");

		Map<String, String> data = getBaseData("appuserinfohttpservice", "modifyPSWD");
		data.put("userid", userid);
		data.put("olduserpswd", olduserpswd);
		data.put("userpswd", userpswd);
		data.put("userpswd1", userpswd1);

		RequestConfig config = getBaseConfig("rq_modify_pswd");
		config.setCls(UserModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getMessageList(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String page) {
		// Pages through the user's messages with messagetype fixed at "1". page is a String here
		// and is put as is; pagesize keeps the default "10".
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载..");

		Map<String, String> data = getBaseData("alibimessagehttpservice", "getMessageList");
		data.put("userid", userid);
		data.put("messagetype", "1");
		data.put("page", page);

		RequestConfig config = getBaseConfig("rq_getmessagelist");
		// Only the element type MessageModel is set; the result class is left unset, unlike
		// getAreaList which also names ArrayList.
		config.setElement(MessageModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getMessageInfo(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String messageid) {
		// Fetches one message by messageid, overwriting the base userid and repeating usertype
		// "1".
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载..");

		Map<String, String> data = getBaseData("alibimessagehttpservice", "getMessageInfo");
		data.put("userid", userid);
		data.put("usertype", "1");
		data.put("messageid", messageid);

		RequestConfig config = getBaseConfig("rq_getmessage");
		config.setCls(MessageModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getAppInfo(ProcotolCallBack protocol, BaseProtocolActivity activity, String type) {
		// The type argument chooses which app info entry is fetched; the reply is a single
		// AppInfoModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appinfohttpservice", "getAppInfo");
		data.put("type", type);

		RequestConfig config = getBaseConfig("rq_getappinfo");
		config.setCls(AppInfoModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void feedback(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String content) {
		// Saves feedback text for userid through the suggestion service; no result type is set.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在提交...");

		Map<String, String> data = getBaseData("appsuggestionhttpservice", "saveSuggestion");
		data.put("userid", userid);
		data.put("content", content);
		data.put("usertype", "1");

		RequestConfig config = getBaseConfig("rq_feedback");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void savePraiseDoctor(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String doctorid) {
		// Likes a doctor through a different remote bean than praiseDoctor below, and under a
		// different request code.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在点赞...");
		Map<String, String> data = getBaseData("hmylpatientttpservice", "savePraiseDoctor");
		data.put("patientid", patientid);
		data.put("doctorid", doctorid);

		RequestConfig config = getBaseConfig("rq_save_praise_doctor");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void removeDoctor(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String patientname, String doctorid, String doctortype, String remark) {
		// Removes a doctor from a patient. The patient name, doctor type and remark are sent along
		// with the two ids.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在删除...");
		Map<String, String> data = getBaseData("hmylpatientttpservice", "removeDoctor");
		data.put("patientid", patientid);
		data.put("patientname", patientname);
		data.put("doctorid", doctorid);
		data.put("remark", remark);
		data.put("doctortype", doctortype);

		RequestConfig config = getBaseConfig("rq_remove_doctor");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void cancelApply(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String patientname, String doctorid, String applyid) {
		// Cancels a pending application identified by applyid for the given patient and doctor.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在删除...");
		Map<String, String> data = getBaseData("hmylhospitalhttpservice", "cancelApply");
		data.put("patientid", patientid);
		data.put("patientname", patientname);
		data.put("doctorid", doctorid);
		data.put("applyid", applyid);

		RequestConfig config = getBaseConfig("rq_cancelApply");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void addDoctor(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String doctorid) {
		// Links a doctor to a patient through the hospital bean; no result type is set.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在添加...");
		Map<String, String> data = getBaseData("hmylhospitalhttpservice", "addDoctor");
		data.put("patientid", patientid);
		data.put("doctorid", doctorid);

		RequestConfig config = getBaseConfig("rq_add_doctor");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void addHospital(ProcotolCallBack protocol, BaseProtocolActivity activity, String provinceid, String cityid, String areaid, String hosName) {
		// Creates a hospital in the given province, city and area. The hospital name is sent under
		// the key name.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在添加...");
		Map<String, String> data = getBaseData("alibihospitalhttpservice", "createHospital");
		data.put("provinceid", provinceid);
		data.put("cityid", cityid);
		data.put("areaid", areaid);
		data.put("name", hosName);

		RequestConfig config = getBaseConfig("rq_add_hospital");
		// Only an element type is set. The same HospitalModel element is used by getHospitalList.
		config.setElement(HospitalModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getPatientAdviseList(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String page) {
		// Pages through a patient's advise orders. pagesize "20" replaces the base "10", so page 2
		// covers orders 21 to 40 if the server pages in the usual way.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("hmyladvisehttpservice", "getPatientAdviseList");
		data.put("page", page);
		data.put("pagesize", "20");
		data.put("patientid", patientid);
		data.put("usertype", "1");

		RequestConfig config = getBaseConfig("rq_get_advise");
		config.setCls(ArrayList.class);
		// Container ArrayList with element OrderModel, the same pairing style as getAreaList.
		config.setElement(OrderModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void cancelAdvise(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String orderid, String operflag) {
		// Cancels an order. operflag is passed through from the caller, while adopeAdvise fixes it
		// at "1".
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("hmyladvisehttpservice", "cancelAdvise");
		data.put("orderid", orderid);
		data.put("operflag", operflag);
		data.put("patientid", patientid);

		RequestConfig config = getBaseConfig("rq_cancelAdvise");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void orderAdvise(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String patientid, String ordertime, String timetype, String ordertype,
			String ordermobile, String orderprice) {
		// Books an advise order with a time slot, type, contact mobile and price. All values are
		// strings passed through without formatting.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在上传...");
		Map<String, String> data = getBaseData("hmyladvisehttpservice", "orderAdvise");
		data.put("doctorid", doctorid);
		data.put("patientid", patientid);
		data.put("ordertime", ordertime);
		data.put("timetype", timetype);
		data.put("ordertype", ordertype);
		data.put("ordermobile", ordermobile);
		data.put("orderprice", orderprice);

		RequestConfig config = getBaseConfig("rq_order_advise");
		// The reply is parsed into a PayModel, the same type getPayNumber uses.
		config.setCls(PayModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getPayNumber(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String orderid) {
		// Requests payment data for an existing order and parses it into a PayModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("hmyladvisehttpservice", "getPayNumber");
		data.put("patientid", patientid);
		data.put("orderid", orderid);

		RequestConfig config = getBaseConfig("rq_getPayNumber");
		config.setCls(PayModel.class);
		config.setData(data);
		task.execute(config);
	}

	// =========ALIBICOMMUNITYHTTPSERVICE==========================================================================================================================
	public void getPostList(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, int flag, int page, String hisuserid) {
		// The int page and flag are turned into strings by concatenation; for example, page 3 is
		// sent as "3". hisuserid is sent next to the viewer's userid.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibicommunityhttpservice", "getPostList");
		data.put("page", page + "");
		data.put("flag", flag + "");
		data.put("userid", userid);
		data.put("hisuserid", hisuserid);

		RequestConfig config = getBaseConfig("rq_getPostList");
		config.setElement(PostsListModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getCollectList(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, int page) {
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibicommunityhttpservice", "getCollectList");
		data.put("page", page + "");
		data.put("userid", userid);

		// Reuses the request code of getPostList with the same PostsListModel element, so both
		// responses arrive under the same code.
		RequestConfig config = getBaseConfig("rq_getPostList");
		config.setElement(PostsListModel.class);
		config.setData(data);
		task.execute(config);

	}

	// ====================================================================================================================================
	public void collect(ProcotolCallBack protocol, Activity activity, String userid, String titleid) {
		// Accepts a plain Activity instead of BaseProtocolActivity; the task constructor takes
		// either.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在收藏...");
		Map<String, String> data = getBaseData("alibicommunityhttpservice", "collect");
		data.put("titleid", titleid);
		data.put("userid", userid);

		RequestConfig config = getBaseConfig("rq_Collect");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void cancelCollect(ProcotolCallBack protocol, Activity activity, String userid, String titleid) {
		// Undoes collect for the same userid and titleid pair under its own request code.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在取消...");
		Map<String, String> data = getBaseData("alibicommunityhttpservice", "cancelCollect");
		data.put("titleid", titleid);
		data.put("userid", userid);

		RequestConfig config = getBaseConfig("rq_cancelCollect");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void publishedPost(ProcotolCallBack protocol, Activity activity, String userid, String title, String content, Map<String, String> files) {
		// The caller builds the files map; it is passed to the config as is, with no fields added
		// here.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在发帖...");
		Map<String, String> data = getBaseData("alibicommunityhttpservice", "publishedPost");
		data.put("userid", userid);
		data.put("title", title);
		data.put("content", content);

		RequestConfig config = getBaseConfig("rq_publishedPost");
		config.setData(data);
		config.setFiles(files);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void reply(ProcotolCallBack protocol, Activity activity, String userid, String titleid, String content, String replyid, String titlecontent, String replyuserrealname) {
		// Posts a reply. replyid, titlecontent and replyuserrealname are forwarded as given and
		// are not validated here.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在发送...");
		Map<String, String> data = getBaseData("alibicommunityhttpservice", "reply");
		data.put("titleid", titleid);
		data.put("userid", userid);
		data.put("content", content);
		data.put("replyid", replyid);
		data.put("titlecontent", titlecontent);
		data.put("replyuserrealname", replyuserrealname);

		RequestConfig config = getBaseConfig("rq_reply");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getPostById(ProcotolCallBack protocol, Activity activity, String titleid, String userid) {
		// Loads one post by titleid for userid and parses it into a single PostModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibicommunityhttpservice", "getPostById");
		data.put("titleid", titleid);
		data.put("userid", userid);

		RequestConfig config = getBaseConfig("rq_getPostById");
		config.setData(data);
		config.setCls(PostModel.class);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getReplyList(ProcotolCallBack protocol, Activity activity, String titleid, int flag, int page, int sort) {
		// Pages through the replies of a post; flag, page and sort are ints sent as their decimal
		// strings.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibicommunityhttpservice", "getReplyList");
		data.put("titleid", titleid);
		data.put("flag", flag + "");
		data.put("page", page + "");
		data.put("sort", sort + "");

		RequestConfig config = getBaseConfig("rq_getReplyList");
		config.setData(data);
		config.setElement(RelpyPostModel.class);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getReplyLocationList(ProcotolCallBack protocol, Activity activity, String titleid, String acskey, int flag, int sort, int equal, int direction) {
		// Calls the remote method getLocation with a key and the integer flags equal and
		// direction. Each int is sent as a decimal string, for example direction 1 as "1".
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibicommunityhttpservice", "getLocation");
		data.put("titleid", titleid);
		data.put("acskey", acskey);
		data.put("flag", flag + "");
		data.put("sort", sort + "");
		data.put("equal", equal + "");
		data.put("direction", direction + "");

		RequestConfig config = getBaseConfig("rq_get_post_location");
		config.setData(data);
		config.setElement(RelpyPostModel.class);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getDoctorInfo(ProcotolCallBack protocol, Activity activity, String doctorid, String patientid) {
		// Loads a doctor's detail as seen by patientid and parses it into a DoctorDetailMode.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibipatienthttpservice", "getDoctorInfo");
		data.put("doctorid", doctorid);
		data.put("patientid", patientid);

		RequestConfig config = getBaseConfig("rq_getDoctorInfo");
		config.setData(data);
		config.setCls(DoctorDetailMode.class);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getEvaluationList(ProcotolCallBack protocol, Activity activity, String doctorid, int page) {
		// Pages through a doctor's evaluations; the int page becomes a string and pagesize stays
		// "10".
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibipatienthttpservice", "getEvaluationList");
		data.put("doctorid", doctorid);
		data.put("page", page + "");

		RequestConfig config = getBaseConfig("rq_getEvaluationList");
		config.setElement(EvaluationModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getDoctorAdviseList(ProcotolCallBack protocol, Activity activity, String doctorid, String advisetype, int page) {
		// advisetype is forwarded to choose which advise list of the doctor is returned; the
		// elements are parsed as PhoneConsultModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiadvisehttpservice", "getDoctorAdviseList");
		data.put("doctorid", doctorid);
		data.put("advisetype", advisetype);
		data.put("page", page + "");

		RequestConfig config = getBaseConfig("rq_getDoctorAdviseList");
		config.setData(data);
		config.setElement(PhoneConsultModel.class);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getRecoDoctorList(ProcotolCallBack protocol, Activity activity, String patientid, int page) {
		// Pages through recommended doctors for a patient with MyDoctorModel elements, like
		// getAttentionDoctorList below.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibipatienthttpservice", "getRecoDoctorList");
		data.put("patientid", patientid);
		data.put("page", page + "");

		RequestConfig config = getBaseConfig("rq_getRecodoctotList");
		config.setData(data);
		config.setElement(MyDoctorModel.class);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getAttentionDoctorList(ProcotolCallBack protocol, Activity activity, String patientid, int page) {
		// Same element type as getRecoDoctorList but a different remote method and request code,
		// so callers can tell the two lists apart.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibipatienthttpservice", "getAttentionDoctorList");
		data.put("patientid", patientid);
		data.put("page", page + "");

		RequestConfig config = getBaseConfig("rq_getAttentdoctotList");
		config.setData(data);
		config.setElement(MyDoctorModel.class);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void attentionDoctor(ProcotolCallBack protocol, Activity activity, String doctorid, String patientid) {
		// Follows a doctor; cancelAttentionDoctor below sends the same two ids to its reverse
		// operation.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在关注...");
		Map<String, String> data = getBaseData("alibipatienthttpservice", "attentionDoctor");
		data.put("doctorid", doctorid);
		data.put("patientid", patientid);

		RequestConfig config = getBaseConfig("rq_attention_doctor");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void cancelAttentionDoctor(ProcotolCallBack protocol, Activity activity, String doctorid, String patientid) {
		// Reverse of attentionDoctor, under its own request code.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在取消...");
		Map<String, String> data = getBaseData("alibipatienthttpservice", "cancelAttentionDoctor");
		data.put("doctorid", doctorid);
		data.put("patientid", patientid);

		RequestConfig config = getBaseConfig("rq_cancel_attention_doctor");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void praiseDoctor(ProcotolCallBack protocol, Activity activity, String doctorid, String patientid) {
		// Likes a doctor; cancelPraiseDoctor below reverses it with the same pair of ids.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在点赞...");
		Map<String, String> data = getBaseData("alibipatienthttpservice", "praiseDoctor");
		data.put("doctorid", doctorid);
		data.put("patientid", patientid);

		RequestConfig config = getBaseConfig("rq_praise_doctor");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void cancelPraiseDoctor(ProcotolCallBack protocol, Activity activity, String doctorid, String patientid) {
		// Reverse of praiseDoctor, under its own request code.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在取消...");
		Map<String, String> data = getBaseData("alibipatienthttpservice", "cancelPraiseDoctor");
		data.put("doctorid", doctorid);
		data.put("patientid", patientid);

		RequestConfig config = getBaseConfig("rq_cancel_praise_doctor");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getQuestionListByPId(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, int page) {
		// Pages through the questions of one patient with AskModel elements.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiquestionhttpservice", "getQuestionListByPId");
		data.put("page", page + "");
		data.put("patientid", patientid);

		RequestConfig config = getBaseConfig("rq_getQuestionListByPId");
		config.setElement(AskModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getQuestionListById(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, int page) {
		// Same remote bean as getQuestionListByPId but keyed on doctorid, with its own request
		// code.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiquestionhttpservice", "getQuestionListById");
		data.put("page", page + "");
		data.put("doctorid", doctorid);

		RequestConfig config = getBaseConfig("rq_getQuestionListById");
		config.setElement(AskModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void manualEnd(ProcotolCallBack protocol, BaseProtocolActivity activity, String questionid, String userid) {
		// Ends a question conversation by hand for userid with usertype "1". The reply is a single
		// AskTalkModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiquestionhttpservice", "manualEnd");
		data.put("usertype", "1");
		data.put("userid", userid);
		data.put("questionid", questionid);

		RequestConfig config = getBaseConfig("rq_manualEnd");
		config.setCls(AskTalkModel.class);
		config.setData(data);
		task.execute(config);

	}

	// ====================================================================================================================================
	public void getAllQuestionList(ProcotolCallBack protocol, BaseProtocolActivity activity, String typeid, String specialitytype, int page) {
		// Pages through all questions filtered by typeid and specialitytype.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiquestionhttpservice", "getAllQuestionList");
		data.put("page", page + "");
		data.put("typeid", typeid);
		data.put("specialitytype", specialitytype);

		RequestConfig config = getBaseConfig("rq_getAllQuestionList");
		config.setElement(AskModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getQuestionInfo(ProcotolCallBack protocol, BaseProtocolActivity activity, String questionid) {
		// Loads one question by id into an AskModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiquestionhttpservice", "getQuestionInfo");
		data.put("questionid", questionid);

		RequestConfig config = getBaseConfig("rq_getQuestionInfo");
		config.setCls(AskModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void get(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String questionid) {
		// Calls the remote method named get with doctorid and questionid; the reply is a single
		// AskModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiquestionhttpservice", "get");
		data.put("doctorid", doctorid);
		data.put("questionid", questionid);

		RequestConfig config = getBaseConfig("rq_get");
		config.setCls(AskModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getMessageList(ProcotolCallBack protocol, BaseProtocolActivity activity, String fromuser, String touser, String questionid, String lastid) {
		// Overload of getMessageList distinguished by parameter list. It loads the chat messages
		// of a question after lastid, between fromuser and touser.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiquestionhttpservice", "getMessageList");
		data.put("lastid", lastid);
		data.put("fromuser", fromuser);
		data.put("touser", touser);
		data.put("questionid", questionid);
		data.put("usertype", "1");

		RequestConfig config = getBaseConfig("rq_getMessageList");
		// Elements are AskTalkModel, the same type sendMessage and manualEnd return as a single
		// object.
		config.setElement(AskTalkModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void sendMessage(ProcotolCallBack protocol, BaseProtocolActivity activity, String fromuser, String touser, String content, String messagetype, String questionid, String img) {
		// Sends one chat message, optionally with an image. pagesize "20" replaces the base
		// default.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiquestionhttpservice", "sendMessage");
		data.put("fromuser", fromuser);
		data.put("touser", touser);
		data.put("questionid", questionid);
		data.put("pagesize", "20");
		data.put("content", content);
		data.put("messagetype", messagetype);
		data.put("usertype", "1");

		// The image path goes into the files map under img, even when the message has no image and
		// img is null.
		HashMap<String, String> file = new HashMap<String, String>();
		file.put("img", img);

		RequestConfig config = getBaseConfig("rq_sendMessage");
		config.setCls(AskTalkModel.class);
		config.setData(data);
		config.setFiles(file);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getAskDocQuestionListByPId(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, int page) {
		// Calls the same remote method as getQuestionListByPId but under a different request code
		// and with AskDocModel elements, so the two results stay separate.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiquestionhttpservice", "getQuestionListByPId");
		data.put("page", page + "");
		data.put("patientid", patientid);

		RequestConfig config = getBaseConfig("rq_getAskQuestionListByPId");
		config.setElement(AskDocModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取专长列表
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 */
	public void getSpecilityList(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid) {
		// Lists a doctor's specialities as an ArrayList of SpecilityModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibihospitalhttpservice", "getSpecilityList");
		data.put("doctorid", doctorid);
		data.put("usertype", "1");

		RequestConfig config = getBaseConfig("rq_getSpecilityList");
		config.setCls(ArrayList.class);
		config.setElement(SpecilityModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void askQuestion(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String title, String content, String typeid, String age, String usersex,
			String headimg1) {
		// Posts a new question with an attached image sent as the file field headimg1. The reply
		// is parsed into a UserModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiquestionhttpservice", "askQuestion");
		data.put("patientid", patientid);
		data.put("title", title);
		data.put("content", content);
		data.put("typeid", typeid);
		data.put("age", age);
		data.put("usersex", usersex);

		Map<String, String> files = new HashMap<String, String>();
		files.put("headimg1", headimg1);

		RequestConfig config = getBaseConfig("rq_askQuestion");
		config.setCls(UserModel.class);
		config.setFiles(files);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================

	/**
	 * 提交评价
	 * 
	 * @param protocol
	 * @param activity
	 * @param patientid
	 * @param doctorid
	 * @param evaltype
	 * @param otherkey
	 * @param content
	 */
	public void submitEvaluation(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String doctorid, String evaltype, String otherkey, String content) {
		// Submits an evaluation. evaltype and otherkey are forwarded as given, and the reply is
		// parsed into a UserModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibipatienthttpservice", "submitEvaluation");
		data.put("patientid", patientid);
		data.put("doctorid", doctorid);
		data.put("evaltype", evaltype);
		data.put("otherkey", otherkey);
		data.put("content", content);

		RequestConfig config = getBaseConfig("rq_submitEvaluation");
		config.setCls(UserModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取广告列表
	 * 
	 * @param protocol
	 * @param activity
	 */
	public void getAdList(ProcotolCallBack protocol, Activity activity) {
		// Loads ads with adtype fixed at "1"; only an element type is set.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiadhttpservice", "getAdList");
		data.put("adtype", "1");

		RequestConfig config = getBaseConfig("rq_getAdList");
		config.setElement(AdListModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取未读数目
	 * 
	 * @param protocol
	 * @param userid
	 */
	public BaseAsyncTask getUnreadCount(ProcotolCallBack protocol, String userid) {
		// Uses the callback-only task and returns it after starting it, so the caller keeps a
		// handle on the running request.
		BaseAsyncTask task = new BaseAsyncTask(protocol);

		Map<String, String> data = getBaseData("alibiquestionhttpservice", "getUnreadCount");

		// The config is made before the user fields are added, but setData is called only after
		// both puts, so the config receives the finished map.
		RequestConfig config = getBaseConfig("rq_getUnreadCount");
		config.setCls(UnReadModel.class);
		data.put("userid", userid);
		data.put("usertype", "1");

		config.setData(data);

		task.execute(config);
		return task;
	}

	// ====================================================================================================================================
	public void addPatient(ProcotolCallBack protocol, Activity activity, String doctorid, String mobile) {
		// Adds a patient to a doctor by mobile number. This overload takes a plain Activity and is
		// separate from the dialysis addPatient further down.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在添加...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "addPatient");
		data.put("doctorid", doctorid);
		data.put("mobile", mobile);

		RequestConfig config = getBaseConfig("rq_add_patient");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 设置病人标记
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param patientid
	 * @param tagname
	 */
	public void setPatientTag(ProcotolCallBack protocol, Activity activity, String doctorid, String patientid, String tagname) {
		// Sets a tag name on one patient of the doctor; no result type is set.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在设置...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "setPatientTag");
		data.put("doctorid", doctorid);
		data.put("patientid", patientid);
		data.put("tagname", tagname);

		RequestConfig config = getBaseConfig("rq_set_patient_tag");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取关注病人列表
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param searchdata
	 */
	public void getAttentionPatientList(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String searchdata, int page) {
		// Pages through a doctor's followed patients, with searchdata as the filter.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在获取...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getAttentionPatientList");
		data.put("page", page + "");
		data.put("doctorid", doctorid);
		data.put("searchdata", searchdata);

		RequestConfig config = getBaseConfig("rq_get_attention_patient_list");
		config.setElement(MyPatientModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取关注病人列表
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param searchdata
	 */
	public void getAttentionPatientList2(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String searchdata, int page) {
		// Calls the remote method getAttentionPatientList2 under the same request code as
		// getAttentionPatientList. Unlike that method, it sets a result class MyInvitePatientModel
		// as well as the element type.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在获取...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getAttentionPatientList2");
		data.put("page", page + "");
		data.put("doctorid", doctorid);
		data.put("searchdata", searchdata);

		RequestConfig config = getBaseConfig("rq_get_attention_patient_list");
		config.setCls(MyInvitePatientModel.class);
		config.setElement(MyPatientModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取关注病人列表个数
	 * 
	 * @param protocol
	 * @param doctorid
	 * @param searchdata
	 */
	public BaseAsyncTask getAttentionPatientListCount(ProcotolCallBack protocol, String doctorid, String searchdata) {
		// Count variant: pagesize "10000" replaces the default and page keeps the base "1". Up to
		// 10000 matching patients come back in one page and the caller counts them.
		BaseAsyncTask task = new BaseAsyncTask(protocol);

		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getAttentionPatientList");
		data.put("pagesize", "10000");
		data.put("doctorid", doctorid);
		data.put("searchdata", searchdata);

		RequestConfig config = getBaseConfig("rq_get_attention_patient_list");
		config.setElement(MyPatientModel.class);
		config.setData(data);
		task.execute(config);
		// Returns the started task, as getUnreadCount does.
		return task;
	}

	// ====================================================================================================================================
	/**
	 * 获取推荐病人列表
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param searchdata
	 */
	public void getRecoPatientList(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String searchdata, int page) {
		// Pages through recommended patients. It sets both MyInvitePatientModel as result class
		// and MyPatientModel as element type.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在获取...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getRecoPatientList");
		data.put("page", page + "");
		data.put("doctorid", doctorid);
		data.put("searchdata", searchdata);

		RequestConfig config = getBaseConfig("rq_get_reco_patient_list");
		config.setCls(MyInvitePatientModel.class);
		config.setElement(MyPatientModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取推荐病人列表个数
	 * 
	 * @param protocol
	 * @param doctorid
	 * @param searchdata
	 */
	public BaseAsyncTask getRecoPatientListCount(ProcotolCallBack protocol, String doctorid, String searchdata) {
		// Same paging trick as getAttentionPatientListCount: page "1" with pagesize "10000". Only
		// the element type is set, not the result class used by getRecoPatientList.
		BaseAsyncTask task = new BaseAsyncTask(protocol);

		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getRecoPatientList");
		data.put("pagesize", "10000");
		data.put("doctorid", doctorid);
		data.put("searchdata", searchdata);

		RequestConfig config = getBaseConfig("rq_get_reco_patient_list");
		config.setElement(MyPatientModel.class);
		config.setData(data);
		task.execute(config);
		return task;
	}

	// ====================================================================================================================================
	/**
	 * 获取邀请病人列表
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param searchdata
	 * @param starttime
	 * @param endtime
	 */
	public void getInvitePatientList(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String searchdata, String starttime, String endtime, int page) {
		// Pages through invited patients within starttime and endtime; both are strings forwarded
		// unchanged.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在获取...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getInvitePatientList");
		data.put("page", page + "");
		data.put("doctorid", doctorid);
		data.put("searchdata", searchdata);
		data.put("starttime", starttime);
		data.put("endtime", endtime);

		RequestConfig config = getBaseConfig("rq_get_invited_patient_list");
		config.setElement(MyPatientModel.class);
		config.setCls(MyInvitePatientModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取邀请病人列表
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param searchdata
	 * @param page
	 */
	public void getInvitePatientList2(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String searchdata, String page) {
		// page is already a String here; the concatenation leaves it unchanged, though a null page
		// would be sent as the text "null".
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在获取...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getInvitePatientList2");
		data.put("page", page + "");
		data.put("doctorid", doctorid);
		data.put("searchdata", searchdata);

		RequestConfig config = getBaseConfig("rq_get_invited_patient_list");
		config.setElement(MyPatientModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getPayPatientList(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String searchdata, String type, int page) {
		// type is a String, so type + "" only matters when it is null, which then becomes the text
		// "null".
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在获取...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getPayPatientList");
		data.put("page", page + "");
		data.put("type", type + "");
		data.put("doctorid", doctorid);
		data.put("searchdata", searchdata);

		RequestConfig config = getBaseConfig("rq_get_pay_patient_list");
		config.setElement(MyPatientModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getPayPatientList2(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String searchdata, String type, int page) {
		// Same fields as getPayPatientList but calls the remote method getPayPatientList2 under
		// the same request code.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在获取...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getPayPatientList2");
		data.put("page", page + "");
		data.put("type", type + "");
		data.put("doctorid", doctorid);
		data.put("searchdata", searchdata);

		RequestConfig config = getBaseConfig("rq_get_pay_patient_list");
		config.setElement(MyPatientModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public BaseAsyncTask getPayPatientListCount(ProcotolCallBack protocol, String doctorid, String searchdata, String type) {
		// Count variant of getPayPatientList: pagesize "10000" with page kept at "1". The task is
		// returned to the caller.
		BaseAsyncTask task = new BaseAsyncTask(protocol);

		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getPayPatientList");
		data.put("pagesize", "10000");
		data.put("type", type + "");
		data.put("doctorid", doctorid);
		data.put("searchdata", searchdata);

		RequestConfig config = getBaseConfig("rq_get_pay_patient_list");
		config.setElement(MyPatientModel.class);
		config.setData(data);
		task.execute(config);
		return task;
	}

	// ====================================================================================================================================
	/**
	 * 获取病人详情
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param patientid
	 */
	public void getPatientInfo(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String patientid) {
		// Loads one patient of the doctor into a single MyPatientModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在获取...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getPatientInfo");
		data.put("doctorid", doctorid);
		data.put("patientid", patientid);

		RequestConfig config = getBaseConfig("rq_get_patient_info");
		config.setCls(MyPatientModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 删除病人
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param patientid
	 */
	public void rmovePatient(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String patientid) {
		// Removes a patient from the doctor. The reply type is set to MyPatientModel as well.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在删除...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "rmovePatient");
		data.put("doctorid", doctorid);
		data.put("patientid", patientid);

		RequestConfig config = getBaseConfig("rq_rmovePatient");
		config.setCls(MyPatientModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 私信病人
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param messagetype
	 * @param content
	 */
	public void sendPatientMessageByType(ProcotolCallBack protocol, Activity activity, String doctorid, String messagetype, String content) {
		// Sends a message from the doctor. messagetype chooses the kind and content is the text;
		// no recipient list is sent.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在发送..");
		Map<String, String> data = getBaseData("alibimessagehttpservice", "sendPatientMessageByType");
		data.put("doctorid", doctorid);
		data.put("messagetype", messagetype);
		data.put("content", content);

		RequestConfig config = getBaseConfig("rq_send_patient_message_by_type");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取检查单列表
	 * 
	 * @param protocol
	 * @param activity
	 * @param patientid
	 * @param page
	 */
	public void getReprotList(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, int page) {
		// Pages through a patient's reports with ReportModel elements.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibipatienthttpservice", "getReprotList");
		data.put("page", page + "");
		data.put("patientid", patientid);

		RequestConfig config = getBaseConfig("rq_getReprotList");
		config.setElement(ReportModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取医院列表
	 * 
	 * @param protocol
	 * @param activity
	 * @param areaid
	 * @param cityid
	 * @param proviceid
	 * @param page
	 */
	public void getHospitalList(ProcotolCallBack protocol, BaseProtocolActivity activity, String areaid, String cityid, String proviceid, int page) {
		// Pages through hospitals for a province, city and area. getHospitalList2 uses the same
		// request code and element type but a different remote method.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibihospitalhttpservice", "getHospitalList");
		data.put("page", page + "");
		data.put("areaid", areaid);
		data.put("cityid", cityid);
		data.put("proviceid", proviceid);
		data.put("usertype", "1");

		RequestConfig config = getBaseConfig("rq_getHospitalList");
		config.setElement(HospitalModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取医院列表2
	 * 
	 * @param protocol
	 * @param activity
	 * @param areaid
	 * @param cityid
	 * @param proviceid
	 * @param page
	 */
	public void getHospitalList2(ProcotolCallBack protocol, BaseProtocolActivity activity, String areaid, String cityid, String proviceid, int page) {
		// Only the remote method differs from getHospitalList; the request code, fields and
		// element type are the same.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibihospitalhttpservice", "getHospitalList2");
		data.put("page", page + "");
		data.put("areaid", areaid);
		data.put("cityid", cityid);
		data.put("proviceid", proviceid);
		data.put("usertype", "1");

		RequestConfig config = getBaseConfig("rq_getHospitalList");
		config.setElement(HospitalModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取职位
	 * 
	 * @param protocol
	 * @param activity
	 */
	public void getPostionList(ProcotolCallBack protocol, BaseProtocolActivity activity) {
		// pagesize "1000" asks for the whole position list in one page.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibihospitalhttpservice", "getPostionList");
		data.put("pagesize", "1000");
		data.put("usertype", "1");
		RequestConfig config = getBaseConfig("rq_getPostionList");
		config.setElement(PositionModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 门诊列表
	 * 
	 * @param protocol
	 * @param activity
	 */
	public void getOutPatientList(ProcotolCallBack protocol, BaseProtocolActivity activity) {
		// pagesize "1000" returns the outpatient types in one page, parsed as WorkTypeModel
		// elements.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibihospitalhttpservice", "getOutPatientList");
		data.put("pagesize", "1000");
		data.put("usertype", "1");

		RequestConfig config = getBaseConfig("rq_getOutPatientList");
		config.setElement(WorkTypeModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 科室列表
	 * 
	 * @param protocol
	 * @param activity
	 */
	public void getDepartmentList(ProcotolCallBack protocol, BaseProtocolActivity activity) {
		// Department list fetched in one page of up to 1000 entries.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibihospitalhttpservice", "getDepartmentList");
		data.put("pagesize", "1000");
		data.put("usertype", "1");
		RequestConfig config = getBaseConfig("rq_getDepartmentList");
		config.setElement(DeptModel.class);
		config.setData(data);
		task.execute(config);
	}

	// =============================================ALIBIHOSPITALHTTPSERVICE========================================================
	/**
	 * 获取门诊时间段
	 * 
	 * @param protocol
	 * @param activity
	 */
	public void getOutPatientTimeList(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid) {
		// Outpatient time slots of a doctor, again with pagesize "1000".
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibihospitalhttpservice", "getOutPatientTimeList");
		data.put("pagesize", "1000");
		data.put("doctorid", doctorid);

		RequestConfig config = getBaseConfig("rq_getOutPatientTimeList");
		config.setElement(DateModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ===========================================================DOCTORHTTPSERVICE======================================================================
	/**
	 * 获取收入明细接口
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param year
	 * @param month
	 * @param page
	 */
	public void getIncomeDetailList(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String year, String month, String page) {
		// Income details for one year and month. page is a String here and overwrites the base
		// page directly.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getIncomeDetailList");
		data.put("doctorid", doctorid);
		data.put("year", year);
		data.put("month", month);
		data.put("page", page);

		RequestConfig config = getBaseConfig("rq_get_income_detail_list");
		config.setElement(IncomeDetailModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 绑定银行卡接口
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param idnumber
	 * @param banktype
	 * @param bankname
	 * @param cardno
	 * @param userrealname
	 * @param wechat_no
	 */
	public void bindBankCard(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String idnumber, String banktype, String bankname, String cardno, String userrealname,
			String wechat_no) {
		// Binds a payout account. The identity number, bank, card number, real name and wechat_no
		// are all forwarded unchanged.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在绑定...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "bindBankCard");
		data.put("idnumber", idnumber);
		data.put("doctorid", doctorid);
		data.put("banktype", banktype);
		data.put("bankname", bankname);
		data.put("cardno", cardno);
		data.put("userrealname", userrealname);
		data.put("wechat_no", wechat_no);

		RequestConfig config = getBaseConfig("rq_bind_bank_card");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取收入信息接口
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param year
	 * @param month
	 */
	public void getIncomeInfo(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String year, String month) {
		// Income summary for the given year and month, parsed into one IncomeInfoModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在获取...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getIncomeInfo");
		data.put("doctorid", doctorid);
		data.put("year", year);
		data.put("month", month);

		RequestConfig config = getBaseConfig("rq_get_income_info");
		config.setCls(IncomeInfoModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getBankCard(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid) {
		// Reads the bound card of the doctor into a BankCardModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在获取...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getBankCard");
		data.put("doctorid", doctorid);

		RequestConfig config = getBaseConfig("rq_get_bank_card");
		config.setCls(BankCardModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ======================================================================================================================================
	public void userRegister(ProcotolCallBack protocol, BaseProtocolActivity activity, String username, String userpswd, String userpswd1, String code, String userrealname, String usersex, String provinceid, String cityid,
			String areaid, String departmentid, String positionid, String hospitalid, String outpatientid, String specialityids, String departmentphone, String idimg, String cerimg,
			String identificationcard, String datetypes, String timetypes, String timeinfos, String descr, String doctorlicense, String headimg) {
		// Full doctor registration under usertype "1", with profile, schedule and licence fields.
		// It calls the same remote method and request code as register.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在注册...");

		Map<String, String> data = getBaseData("appuserinfohttpservice", "userRegister");

		data.put("username", username);
		data.put("userpswd", userpswd);
		data.put("userpswd1", userpswd1);
		data.put("logintype", "01");
		data.put("devicetoken", DriveInfoUtil.getInstance().getDeviceID());
		// Keeps usertype "1", where register puts "2".
		data.put("usertype", "1");

		data.put("requesttype", "1");
		data.put("verificationcode", code);

		data.put("userrealname", userrealname);
		data.put("usersex", usersex);
		// Uses the key proviceid, as editUserInfo does.
		data.put("proviceid", provinceid);
		data.put("cityid", cityid);
		data.put("areaid", areaid);
		data.put("departmentid", departmentid);
		data.put("positionid", positionid);
		data.put("hospitalid", hospitalid);
		data.put("outpatientid", outpatientid);
		data.put("specialityids", specialityids);
		data.put("departmentphone", departmentphone);

		data.put("identificationcard", identificationcard);

		data.put("datetypes", datetypes);
		data.put("timetypes", timetypes);
		data.put("timeinfos", timeinfos);
		data.put("descr", descr);

		data.put("doctorlicense", doctorlicense);

		// Three images travel as files: headimg, idimg and cerimg. Each is keyed by its form field
		// name.
		Map<String, String> files = new HashMap<String, String>();
		files.put("headimg", headimg);
		files.put("idimg", idimg);
		files.put("cerimg", cerimg);

		RequestConfig config = getBaseConfig("rq_regist");
		config.setCls(UserModel.class);
		config.setFiles(files);
		config.setData(data);
		task.execute(config);
	}

	/*
	 * 用户注册提交资料
	 */
	public void userRegisterCommit(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String idimg, String cerimg, String identificationcard, String doctorlicense) {
		// Submits identity and licence data with two images for an existing userid.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在提交...");
		Map<String, String> data = getBaseData("appuserinfohttpservice", "edituserinfo");
		data.put("devicetoken", DriveInfoUtil.getInstance().getDeviceID());
		data.put("usertype", "1");
		data.put("userid", userid);

		data.put("identificationcard", identificationcard);

		data.put("doctorlicense", doctorlicense);

		Map<String, String> files = new HashMap<String, String>();
		files.put("idimg", idimg);
		files.put("cerimg", cerimg);

		// Uses request code rq_regist_commit, which editUserAuth also uses.
		RequestConfig config = getBaseConfig("rq_regist_commit");
		config.setCls(UserModel.class);
		config.setFiles(files);
		config.setData(data);
		task.execute(config);
	}

	public void editUserAuth(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String idimg, String cerimg, String identificationcard, String doctorlicense) {
		// Same fields and images as userRegisterCommit but calls editUserAuth. The reply is parsed
		// into a UserAuthModel under the shared request code.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在上传,请稍等...");
		Map<String, String> data = getBaseData("appuserinfohttpservice", "editUserAuth");
		data.put("userid", userid);
		data.put("devicetoken", DriveInfoUtil.getInstance().getDeviceID());
		data.put("usertype", "1");

		data.put("identificationcard", identificationcard);

		data.put("doctorlicense", doctorlicense);

		Map<String, String> files = new HashMap<String, String>();
		files.put("idimg", idimg);
		files.put("cerimg", cerimg);

		RequestConfig config = getBaseConfig("rq_regist_commit");
		config.setCls(UserAuthModel.class);
		config.setFiles(files);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取出诊时间段
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 */
	public void getDoctorAdviseTime(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid) {
		// Reads a doctor's advise time settings into a PhoneTimeModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiadvisehttpservice", "getDoctorAdviseTime");
		data.put("doctorid", doctorid);

		RequestConfig config = getBaseConfig("rq_getDoctorAdviseTime");
		config.setCls(PhoneTimeModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 通过adopeadvise
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param orderid
	 */
	public void adopeAdvise(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String orderid) {
		// Accepts an order: operflag is fixed at "1" here, while cancelAdvise takes it from the
		// caller.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiadvisehttpservice", "adopeAdvise");
		data.put("doctorid", doctorid);
		data.put("orderid", orderid);
		data.put("operflag", "1");

		RequestConfig config = getBaseConfig("rq_adopeAdvise");
		config.setCls(PhoneTimeModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================

	/**
	 * 设置出诊时间
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param datetypes
	 * @param timetypes
	 * @param timeinfos
	 * @param price
	 */
	public void setDoctorAdviseTime(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String datetypes, String timetypes, String timeinfos, String price) {
		// Saves a doctor's time slots and price. The three time strings and the price are sent
		// exactly as the caller built them.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiadvisehttpservice", "setDoctorAdviseTime");
		data.put("doctorid", doctorid);
		data.put("datetypes", datetypes);
		data.put("timetypes", timetypes);
		data.put("timeinfos", timeinfos);
		data.put("price", price);

		RequestConfig config = getBaseConfig("rq_setDoctorAdviseTime");
		config.setCls(PhoneTimeModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取出诊网上价格
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 */
	public void getDoctorAdvisePrice(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid) {
		// Reads the doctor's prices into a PriceModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "getDoctorAdvisePrice");
		data.put("doctorid", doctorid);

		RequestConfig config = getBaseConfig("rq_getDoctorAdvisePrice");
		config.setCls(PriceModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 发送病人图文消息
	 * 
	 * @param protocol
	 * @param activity
	 * @param patientid
	 * @param doctorid
	 */
	public void sendImageMessage(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String doctorid) {
		// Calls the remote method notifyMessage for a patient and doctor pair; the reply type is
		// PriceModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiadvisehttpservice", "notifyMessage");
		data.put("patientid", patientid);
		data.put("doctorid", doctorid);

		RequestConfig config = getBaseConfig("rq_image_message");
		config.setCls(PriceModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 图文结束
	 * 
	 * @param protocol
	 * @param activity
	 * @param patientid
	 * @param doctorid
	 */
	public void imageDoctorFinish(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String doctorid) {
		// Calls the remote method abortMessage to end an image and text session.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibiadvisehttpservice", "abortMessage");
		// patientid is upper-cased before sending, so it must not be null; calling toUpperCase on
		// null throws a NullPointerException before any request is made.
		data.put("patientid", patientid.toUpperCase());
		data.put("doctorid", doctorid);

		RequestConfig config = getBaseConfig("rq_image_finish_message");
		config.setCls(PriceModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================

	/**
	 * 设置出诊网上价格
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param price1
	 * @param price2
	 * @param price3
	 * @param price4
	 * @param price5
	 * @param price6
	 */
	public void setDoctorAdvisePrice(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String price1, String price2, String price3, String price4, String price5,
			String price6) {
		// Sends six price fields, price1 to price6, as given; this method does not check or format
		// them.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "setDoctorAdvisePrice");
		data.put("doctorid", doctorid);
		data.put("price1", price1);
		data.put("price2", price2);
		data.put("price3", price3);
		data.put("price4", price4);
		data.put("price5", price5);
		data.put("price6", price6);

		RequestConfig config = getBaseConfig("rq_setDoctorAdvisePrice");
		config.setCls(PriceModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 发送病人短信
	 * 
	 * @param protocol
	 * @param activity
	 * @param doctorid
	 * @param mobile
	 */
	public void sendPatientMessage(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String mobile) {
		// Sends a message to a mobile number on the doctor's behalf; the reply type is PriceModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "sendPatientMessage");
		data.put("doctorid", doctorid);
		data.put("mobile", mobile);

		RequestConfig config = getBaseConfig("rq_sendPatientMessage");
		config.setCls(PriceModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getMachine(ProcotolCallBack protocol, BaseProtocolActivity activity, String id) {
		// Loads one dialysis machine by id into a DialysisScheduleMachineModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getMachine");
		data.put("id", id);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_get_machine");
		config.setCls(DialysisScheduleMachineModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getMachines(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String page, String keyword, String type) {
		// Pages through a user's machines filtered by keyword and type; page is a String put as
		// is.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getMachines");
		data.put("uid", uid);
		data.put("page", page);
		data.put("keyword", keyword);
		data.put("type", type);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_get_machines");
		config.setElement(DialysisScheduleMachineModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void removeMachine(ProcotolCallBack protocol, BaseProtocolActivity activity, String id) {
		// Deletes one machine by id; no result type is set.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "removeMachine");
		data.put("id", id);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_remove_machine");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void addBatchMachines(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String status, String model_id, String type, String show_id, String num, String disease) {
		// Creates machines in batch; num carries how many, as a string. status, model, type,
		// show_id and disease apply to the whole batch.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "addBatchMachines");
		data.put("uid", uid);
		data.put("status", status);
		data.put("model_id", model_id);
		data.put("type", type);
		data.put("show_id", show_id);
		data.put("num", num);
		data.put("disease", disease);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_add_machines");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void updateMachine(ProcotolCallBack protocol, BaseProtocolActivity activity, String id, String uid, String status, String model_id, String type, String show_id, String disease,
			String comment) {
		// Updates one machine by id. Every field is sent again, including comment.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "updateMachine");
		data.put("id", id);
		data.put("uid", uid);
		data.put("status", status);
		data.put("model_id", model_id);
		data.put("type", type);
		data.put("show_id", show_id);
		data.put("disease", disease);
		data.put("comment", comment);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_update_machines");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getCenter(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid) {
		// Loads a center's working days as a list of WeekdayModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getCenter");
		data.put("uid", uid);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_get_center");
		config.setElement(WeekdayModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void addOrUpdateCenter(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String centerWorkingDays) {
		// centerWorkingDays arrives already serialized into one string and is sent unchanged.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "addOrUpdateCenter");
		data.put("uid", uid);
		data.put("centerWorkingDays", centerWorkingDays);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_add_center");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getMachinesModelList(ProcotolCallBack protocol, BaseProtocolActivity activity) {
		// No argument besides the base data; the machine models come back as ProductTypeModel
		// elements.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getMachinesModelList");

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_get_machines_model");
		config.setElement(ProductTypeModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getDiseaseList(ProcotolCallBack protocol, BaseProtocolActivity activity) {
		// Calls a different remote bean from the other dialysis methods and sets no result type.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appremotedialysisservice", "getDiseaseList");

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_get_diseaselist");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void addPatient(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String name, String phone, String gender, String show_id, String status, String start_hd_date,
			String disease, String comment) {
		// Dialysis overload of addPatient, told apart from the doctor one by its parameter list.
		// It adds one patient under uid.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "addPatient");
		data.put("uid", uid);
		data.put("name", name);
		data.put("phone", phone);
		data.put("gender", gender);
		data.put("show_id", show_id);
		data.put("status", status);
		data.put("start_hd_date", start_hd_date);
		data.put("disease", disease);
		data.put("comment", comment);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_add_patient");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void addBatchPatients(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String patients) {
		// patients is one already serialized string holding several patients, sent under a single
		// key.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "addBatchPatients");
		data.put("uid", uid);
		data.put("patients", patients);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_addbatch_patients");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void updatePatient(ProcotolCallBack protocol, BaseProtocolActivity activity, String id, String name, String phone, String gender, String show_id, String status, String start_hd_date,
			String disease, String comment) {
		// Updates the patient identified by id. uid is not sent, unlike in addPatient.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "updatePatient");
		data.put("id", id);
		data.put("name", name);
		data.put("phone", phone);
		data.put("gender", gender);
		data.put("show_id", show_id);
		data.put("status", status);
		data.put("start_hd_date", start_hd_date);
		data.put("comment", comment);
		data.put("disease", disease);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_update_patient");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void removePatient(ProcotolCallBack protocol, BaseProtocolActivity activity, String id) {
		// Removes one dialysis patient by id.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "removePatient");
		data.put("id", id);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_remove_patients");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getPatients(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String keyword, String page) {
		// Pages through a user's dialysis patients filtered by keyword.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getPatients");
		data.put("uid", uid);
		data.put("keyword", keyword);
		data.put("page", page);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_get_patients");
		config.setElement(DialysisSchedulePatientModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getPatient(ProcotolCallBack protocol, BaseProtocolActivity activity, String id) {
		// Loads one patient by id into a DialysisSchedulePatientModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getPatient");
		data.put("id", id);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_get_patient_detail");
		config.setCls(DialysisSchedulePatientModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getPatientDialysisScheme(ProcotolCallBack protocol, BaseProtocolActivity activity, String patient_id, String week_of_month) {
		// Loads the scheme of one patient for week_of_month as WeekdayModel elements.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getPatientDialysisScheme");
		data.put("patient_id", patient_id);
		data.put("week_of_month", week_of_month);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_get_patient_plan");
		config.setElement(WeekdayModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getDialysisSchemeList(ProcotolCallBack protocol, BaseProtocolActivity activity, String patient_id) {
		// Shares the request code of getPatientDialysisScheme but asks for SchedulePlanModel
		// elements, so the two replies arrive under one code.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getDialysisSchemeList");
		data.put("patient_id", patient_id);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_get_patient_plan");
		config.setElement(SchedulePlanModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void delPatientDialysisScheme(ProcotolCallBack protocol, BaseProtocolActivity activity, String patient_id, String week_of_month) {
		// Deletes the scheme for the given week; no result type is set.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "delPatientDialysisScheme");
		data.put("patient_id", patient_id);
		data.put("week_of_month", week_of_month);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_del_patient_plan");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void addOrUpdatePatientDialysisScheme(ProcotolCallBack protocol, BaseProtocolActivity activity, String patient_id, String week_of_month, String patientDialysisSchemes) {
		// Creates or replaces a week's scheme. patientDialysisSchemes is one serialized string,
		// and the reply is one WeekdayModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "addOrUpdatePatientDialysisScheme");
		data.put("patient_id", patient_id);
		data.put("week_of_month", week_of_month);
		data.put("patientDialysisSchemes", patientDialysisSchemes);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_add_or_update_schedule");
		config.setCls(WeekdayModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getSchedulerByMachine(ProcotolCallBack protocol, BaseProtocolActivity activity, String machine_id, String month, String time) {
		// Schedule of one machine for a month and time slot, as DialysisScheduleModel elements.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getSchedulerByMachine");
		data.put("machine_id", machine_id);
		data.put("month", month);
		data.put("time", time);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_by_machine");
		config.setElement(DialysisScheduleModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getSchedulerByPatient(ProcotolCallBack protocol, BaseProtocolActivity activity, String patient_id, String month, String time) {
		// Same form as getSchedulerByMachine but keyed on patient_id, with its own request code.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getSchedulerByPatient");
		data.put("patient_id", patient_id);
		data.put("month", month);
		data.put("time", time);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_by_patient");
		config.setElement(DialysisScheduleModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getSchedulerByMonth(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String month) {
		// Whole month schedule for a user, with the same element type as the per-machine and
		// per-patient queries.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getSchedulerByMonth");
		data.put("uid", uid);
		data.put("month", month);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_by_month");
		config.setElement(DialysisScheduleModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getScheduler(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String date, String type) {
		// Schedule for one date and type, returned as DialysisScheduleMachineModel elements.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getScheduler");
		data.put("uid", uid);
		data.put("date", date);
		data.put("type", type);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_get_schedule");
		config.setElement(DialysisScheduleMachineModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getACSPatientList(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String name) {
		// Searches share targets among patients by name; elements are DialysisScheduleShareModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getACSPatientList");
		data.put("uid", uid);
		data.put("name", name);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_patient_list");
		config.setElement(DialysisScheduleShareModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getACSDoctorList(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String name) {
		// Doctor counterpart of getACSPatientList, with the same element type.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getACSDoctorList");
		data.put("uid", uid);
		data.put("name", name);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_doctor_list");
		config.setElement(DialysisScheduleShareModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getSharedSchedulers(ProcotolCallBack protocol, BaseProtocolActivity activity, String share_id, String uid, String name) {
		// Reuses the request code of getACSDoctorList, so both replies arrive under the same code;
		// it adds share_id to the query.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getSharedSchedulers");
		data.put("share_id", share_id);
		data.put("uid", uid);
		data.put("name", name);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_doctor_list");
		config.setElement(DialysisScheduleShareModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void share2Doctors(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String scheduleShares) {
		// scheduleShares is one serialized string of share entries sent with uid; no result type
		// is set.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "share2Doctors");
		data.put("scheduleShares", scheduleShares);
		data.put("uid", uid);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_share2doctors");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void share2Patients(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String scheduleShares) {
		// Same form as share2Doctors but calls share2Patients.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "share2Patients");
		data.put("scheduleShares", scheduleShares);
		data.put("uid", uid);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_share2patients");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================

	/**
	 * 修改病人日程
	 * 
	 * @param protocol
	 * @param activity
	 * @param uid
	 *            --- 用户id
	 * @param patient_id
	 * @param machine_id
	 *            --- 原始机器id
	 * @param date
	 *            --- 排班日期
	 * @param time
	 *            --- 排班时间
	 * @param change_machine_id
	 *            --- 要变更的机器id
	 * @param change_date
	 *            --- 要变更的日期
	 * @param change_time
	 *            --- 要变更的时间
	 * @param is_forever
	 */
	public void changeScheduler(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid, String patient_id, String machine_id, String date, String time, String change_machine_id,
			String change_date, String change_time, String is_forever) {
		// Moves one booking from machine_id, date and time to the change_ values. is_forever is
		// forwarded as given.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "changeScheduler");
		data.put("uid", uid);
		data.put("patient_id", patient_id);
		data.put("machine_id", machine_id);
		data.put("date", date);
		data.put("time", time);
		data.put("change_machine_id", change_machine_id);
		data.put("change_date", change_date);
		data.put("change_time", change_time);
		data.put("is_forever", is_forever);
		RequestConfig config = getBaseConfig("rq_dialsys_schedule_change_schedule");
		config.setData(data);
		task.execute(config);
	}

	public void getShareExcelUrl(ProcotolCallBack protocol, BaseProtocolActivity activity, String uid) {
		// Reuses the request code of share2Patients; the reply is parsed into a ShareExcelModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appdialysisschedulerservice", "getShareExcelUrl");
		data.put("uid", uid);

		RequestConfig config = getBaseConfig("rq_dialsys_schedule_share2patients");
		config.setCls(ShareExcelModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void getShareContent(ProcotolCallBack protocol, BaseProtocolActivity activity, String type, String shareid, String extra) {
		// The reply type is the nested model class of GroupWebViewActivity. type, shareid and
		// extra are forwarded unchanged.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("appsharehttpservice", "getShareContent");
		data.put("type", type);
		data.put("shareid", shareid);
		data.put("extra", extra);

		RequestConfig config = getBaseConfig("rq_group_share");
		config.setCls(GroupWebViewActivity.MyModel.class);
		config.setData(data);
		task.execute(config);
	}
	
	// ====================================================================================================================================
	public void setPatientFreeAdvise(ProcotolCallBack protocol, BaseProtocolActivity activity, String patientid, String doctorid) {
		// The request code here has no rq_ prefix, unlike the other methods, and no result type is
		// set.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibidoctorhttpservice", "setPatientFreeAdvise");
		data.put("patientid", patientid);
		data.put("doctorid", doctorid);
		RequestConfig config = getBaseConfig("patientfreeadvise");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取回复我列表
	 * 
	 * @param protocol
	 * @param activity
	 * @param userid
	 * @param page
	 * @param flag
	 */
	public void getReplyMyList(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String page, String flag) {
		// Pages through replies to userid. page and flag are already strings and are put
		// unchanged.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("alibicommunityhttpservice", "getReplyMyList");
		data.put("userid", userid);
		data.put("page", page);
		data.put("flag", flag);
		RequestConfig config = getBaseConfig("rq_getreplymylist");
		config.setData(data);
		config.setElement(RelpyPostModel.class);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 回复未读数量
	 * @param protocol
	 * @param userid
	 */
	public void getReplyMyCount(ProcotolCallBack protocol, String userid) {
		// Unread reply count with the callback-only task. Unlike getUnreadCount, the task is not
		// returned.
		BaseAsyncTask task = new BaseAsyncTask(protocol);
		Map<String, String> data = getBaseData("alibicommunityhttpservice", "getReplyMyCount");
		data.put("userid", userid);
		RequestConfig config = getBaseConfig("rq_getreplymycount");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void queryPatientResumeList(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String realname, String mobile) {
		// Searches a doctor's patient records by real name and mobile; either may be null, since
		// HashMap accepts null values.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("patientresumehttpservice", "queryPatientResumeList");
		data.put("doctorid", doctorid);
		data.put("realname", realname);
		data.put("mobile", mobile);
		RequestConfig config = getBaseConfig("rq_patient_list");
		config.setData(data);
		config.setElement(CasePatientModel.class);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void queryPatientResumeDetail(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String resumeid) {
		// Loads one record by resumeid into a CasePatientModel.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("patientresumehttpservice", "queryPatientResumeDetail");
		data.put("doctorid", doctorid);
		data.put("resumeid", resumeid);
		RequestConfig config = getBaseConfig("rq_patient_detail");
		config.setData(data);
		config.setCls(CasePatientModel.class);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void delPatientResume(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String resumeid) {
		// Deletes one record by resumeid; no result type is set.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("patientresumehttpservice", "delPatientResume");
		data.put("doctorid", doctorid);
		data.put("resumeid", resumeid);
		RequestConfig config = getBaseConfig("rq_patient_delete");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void addPatientResume(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String realname, String idnumber, String mobile, String sex, String addr,
			String medicalrecordnumbe, String birthday, String city, String cityname, String area, String areaname, String remark, String hospitalid, String hospitalname, String age,
			String provinceId, String provinceName) {
		// Adds a patient record. It shares request code rq_patient_add_update with
		// updatePatientResume, so both replies arrive under that code.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("patientresumehttpservice", "addPatientResume");
		data.put("doctorid", doctorid);
		data.put("realname", realname);
		data.put("idnumber", idnumber);
		data.put("mobile", mobile);
		data.put("sex", sex);
		data.put("addr", addr);
		data.put("medicalrecordnumbe", medicalrecordnumbe);
		data.put("birthday", birthday);
		data.put("city", city);
		data.put("cityname", cityname);
		data.put("area", area);
		data.put("areaname", areaname);
		data.put("remark", remark);
		data.put("hospitalid", hospitalid);
		data.put("hospitalname", hospitalname);
		data.put("age", age);
		// The parameters provinceId and provinceName go out under the lower-case keys provinceid
		// and provincename.
		data.put("provinceid", provinceId);
		data.put("provincename", provinceName);
		RequestConfig config = getBaseConfig("rq_patient_add_update");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	public void updatePatientResume(ProcotolCallBack protocol, BaseProtocolActivity activity, String doctorid, String resumeid, String realname, String idnumber, String mobile, String sex,
			String addr, String medicalrecordnumbe, String birthday, String city, String cityname, String area, String areaname, String remark, String hospitalid, String hospitalname,
			String age, String provinceId, String provinceName) {
		// Same fields as addPatientResume plus resumeid, which picks the record to update.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("patientresumehttpservice", "updatePatientResume");
		data.put("doctorid", doctorid);
		data.put("resumeid", resumeid);
		data.put("realname", realname);
		data.put("idnumber", idnumber);
		data.put("mobile", mobile);
		data.put("sex", sex);
		data.put("addr", addr);
		data.put("medicalrecordnumbe", medicalrecordnumbe);
		data.put("birthday", birthday);
		data.put("city", city);
		data.put("cityname", cityname);
		data.put("area", area);
		data.put("areaname", areaname);
		data.put("remark", remark);
		data.put("hospitalid", hospitalid);
		data.put("hospitalname", hospitalname);
		data.put("age", age);
		data.put("provinceid", provinceId);
		data.put("provincename", provinceName);
		RequestConfig config = getBaseConfig("rq_patient_add_update");
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取病人体重记录
	 * 
	 * @param protocol
	 * @param activity
	 * @param userid
	 * @param lastnumber
	 * @param yearmonth
	 */
	public void getPatientWeight(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String lastnumber, String yearmonth) {
		// Weight records of a patient. The userid argument is sent under the key patientid, and
		// the base userid stays the stored one.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("patientdailyindicatorhttpservice", "getPatientWeight");
		data.put("patientid", userid);
		data.put("yearmonth", yearmonth);
		// lastnumber and yearmonth are forwarded unchanged to limit the records returned; no
		// default is applied here.
		data.put("lastnumber", lastnumber);
		RequestConfig config = getBaseConfig("rq_getpatientweight");
		config.setElement(ManagerModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取病人血压记录
	 * 
	 * @param protocol
	 * @param activity
	 * @param userid
	 * @param lastnumber
	 * @param yearmonth
	 */
	public void getPatientPressu(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String lastnumber, String yearmonth) {
		// Blood pressure records, built like getPatientWeight with its own remote method and
		// request code.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("patientdailyindicatorhttpservice", "getPatientPressu");
		data.put("patientid", userid);
		data.put("yearmonth", yearmonth);
		data.put("lastnumber", lastnumber);
		RequestConfig config = getBaseConfig("rq_getpatientpress");
		config.setElement(ManagerModel.class);
		config.setData(data);
		task.execute(config);
	}

	/**
	 * 获取病人尿量记录
	 * 
	 * @param protocol
	 * @param activity
	 * @param userid
	 * @param lastnumber
	 * @param yearmonth
	 */
	public void getPatientUpd(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String lastnumber, String yearmonth) {
		// Urine volume records, same fields as getPatientWeight; elements are ManagerModel, as in
		// the other three record queries.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("patientdailyindicatorhttpservice", "getPatientUpd");
		data.put("patientid", userid);
		data.put("yearmonth", yearmonth);
		data.put("lastnumber", lastnumber);
		RequestConfig config = getBaseConfig("rq_getpatientupd");
		config.setElement(ManagerModel.class);
		config.setData(data);
		task.execute(config);
	}

	// ====================================================================================================================================
	/**
	 * 获取病人血糖记录
	 * 
	 * @param protocol
	 * @param activity
	 * @param userid
	 * @param lastnumber
	 * @param yearmonth
	 */
	public void getPatientBlood(ProcotolCallBack protocol, BaseProtocolActivity activity, String userid, String lastnumber, String yearmonth) {
		// Blood sugar records under request code rq_getpatientsugar, with the same fields and
		// ManagerModel element type as the other record queries.
		BaseAsyncTask task = new BaseAsyncTask(protocol, activity, "正在加载...");
		Map<String, String> data = getBaseData("patientdailyindicatorhttpservice", "getPatientBlood");
		data.put("patientid", userid);
		data.put("yearmonth", yearmonth);
		data.put("lastnumber", lastnumber);
		RequestConfig config = getBaseConfig("rq_getpatientsugar");
		config.setElement(ManagerModel.class);
		config.setData(data);
		task.execute(config);
	}

}
