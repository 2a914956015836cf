/*
 * Declares string identifiers for requests, each an implicitly public static final String literal,
 * with the file's own comments grouping later ones by feature such as posts, a diabetes diary and
 * dialysis scheduling. Nothing here holds state or runs. The compiler copies each literal into
 * every class that reads it, so an edited value only takes effect in classes recompiled
 * afterwards. Values must be matched whole and case-sensitively, since several are prefixes of
 * others or differ only in letter case.
 */
package com.zentelio.doctor.finals;

public interface RequestCodeSet {
	String RQ_REGIST = "rq_regist";
	String RQ_GET_CODE = "rq_getcode";
	String RQ_REGIST_COMMIT = "rq_regist_commit";
	String RQ_LOGIN = "rq_login";
	String RQ_HEADIMG = "rq_headimg";
	String RQ_EDIT_USER = "rq_edit_user";
	String RQ_GETUSERINFO = "rq_getuserinfo";
	String RQ_FORGET_PSWD = "rq_forget_pswd";
	String RQ_GET_DEPARTMENTLIST = "rq_getDepartmentList";
	String RQ_GET_OUTPATIENTLIST = "rq_getOutPatientList";
	/**
	 * The value, rq_getOutPatientTimeList, shares no spelling with the field name, so trace its
	 * uses by both the field and the value.
	 */
	String RQ_GET_WORKTIMETLIST = "rq_getOutPatientTimeList";
	String RQ_GET_SPECILITY_LIST = "rq_getSpecilityList";
	String RQ_GET_REPLY_LIST = "rq_getReplyList";
	String RQ_GET_POSTS_LIST = "rq_getPostList";
	/**
	 * The value differs from RQ_GET_QUEST_LIST's only by the Ask in the middle, and both must stay
	 * distinct for the identifiers to be told apart.
	 */
	String RQ_GET_ASK_QUEST_LIST = "rq_getAskQuestionListByPId";
	String RQ_PAY_NUMBER = "rq_getPayNumber";
	
	/**
	 * The value equals RQ_GETMESSAGELIST's except for letter case. equals keeps them apart, but
	 * equalsIgnoreCase or lowercasing would treat them as one.
	 */
	String RQ_GET_TALK_LIST = "rq_getMessageList";
	
	/**
	 * The value ends in ById, while RQ_GET_QUEST_LIST's ends in ByPId, so the two are separate
	 * values.
	 */
	String RQ_GET_MYQUEST_LIST = "rq_getQuestionListById";
	String RQ_GET_ALLQUEST_LIST = "rq_getAllQuestionList";
	String RQ_GET_ATTENTDOCTOR_LIST = "rq_getAttentdoctotList";
	String RQ_GET_RECODOCTOR_LIST = "rq_getRecodoctotList";
	
	String RQ_GET_ADLIST = "rq_getAdList";
	String RQ_GET_DOCTOR = "rq_getDoctorInfo";
	String RQ_CANCEL_ADVISE = "rq_cancelAdvise";
	String RQ_ADOPE_ADVISE = "rq_adopeAdvise";
	String RQ_GET_ADVISE = "rq_get_advise";
	String RQ_END_ASK = "rq_manualEnd";
	String RQ_SUBMIT_COMMENT = "rq_submitEvaluation";
	/**
	 * This is the only field here without the RQ_ prefix and the only value without rq_, so any
	 * code that picks identifiers by that prefix skips it.
	 */
	String PATIENTFREEADVISE = "patientfreeadvise";
	String RQ_ASK_QUESTION = "rq_askQuestion";
	String RQ_CANCEL_APPLY = "rq_cancelApply";
	String RQ_CHECK_CODE = "rq_checkVerificationCode";
	String RQ_REMOVE_PATIENT = "rq_rmovePatient";
	String RQ_REMOVE_DOCTOR = "rq_remove_doctor";
	String RQ_PATIENT_DELETE = "rq_patient_delete";
	String RQ_PATIENT_LIST = "rq_patient_list";
	String RQ_PATIENT_DETAIL = "rq_patient_detail";
	String RQ_PATIENT_ADD_UPDATE = "rq_patient_add_update";
	String RQ_SET_PATIENT_TAG = "rq_set_patient_tag";
	
	String RQ_ATENTION_DOCTOR = "rq_attention_doctor";
	String RQ_CHECKUPDATA = "rq_check_updata";
	String RQ_CANCEL_ATENTION_DOCTOR = "rq_cancel_attention_doctor";
	String RQ_COLLECT_POSTS = "rq_Collect";
	String RQ_CANCEL_COLLECT_POSTS = "rq_cancelCollect";
	String RQ_GET_QUEST_DETAIL = "rq_getQuestionInfo";
	/**
	 * The value rq_get is a prefix of many others, for example rq_getDoctorInfo, so a startsWith
	 * test on it would match those as well.
	 */
	String RQ_GET_QUEST = "rq_get";
	String RQ_GET_QUEST_LIST = "rq_getQuestionListByPId";
	String RQ_ORDER_ADVISE = "rq_order_advise";
	String RQ_GET_PAYDOCTOR_LIST = "rq_getPaydoctotList";
	String RQ_GET_ATTENTION_PATIENT_LIST = "rq_get_attention_patient_list";
	/**
	 * This and RQ_GET_REPORTLIST hold two different values despite near-identical names, so choose
	 * by value, not by how the name looks.
	 */
	String RQ_GET_REPORT_LIST = "rq_get_report_list";
	String RQ_GET_REPORTLIST = "rq_getReprotList";
	
	String RQ_GETPATIENTPRESS = "rq_getpatientpress";
	String RQ_GETPATIENTSUGAR = "rq_getpatientsugar";
	String RQ_GETPATIENTWEIGHT = "rq_getpatientweight";
	String RQ_GETPATIENTUPD = "rq_getpatientupd";
	
	/**
	 * Paired with RQ_SET_CHAT_SET, the values differ only in get versus set. RQ_GET_ADVISE_TIME
	 * and RQ_SET_ADVISE_TIME follow the same pattern.
	 */
	String RQ_GET_CHAT_SET = "rq_getDoctorAdvisePrice";
	String RQ_GET_PHONE_LIST = "rq_getDoctorAdviseList";
	String RQ_SET_ADVISE_TIME = "rq_setDoctorAdviseTime";
	String RQ_GET_ADVISE_TIME = "rq_getDoctorAdviseTime";
	String RQ_SET_CHAT_SET = "rq_setDoctorAdvisePrice";
	String RQ_GET_INCOME_INFO = "rq_get_income_info";
	String RQ_GET_INCOME_DETAIL_LIST = "rq_get_income_detail_list";
	
	String RQ_BIND_BANK_CARD = "rq_bind_bank_card";
	
	String RQ_GET_BANK_CARD = "rq_get_bank_card";
	String RQ_SEND_MESSAGE = "rq_sendMessage";
	String RQ_GETREPLYMYCOUNT = "rq_getreplymycount";
	String RQ_GETREPLYMYLIST = "rq_getreplymylist";
	
	String RQ_ADDPATIENTUPD = "rq_addpatientupd";
	String RQ_FEEDBACK = "rq_feedback";
	String RQ_GETMESSAGELIST = "rq_getmessagelist";
	String RQ_GETMESSAGE = "rq_getmessage";
	String RQ_GETAPPINFO = "rq_getappinfo";
	
	/**
	 * The praise identifiers share the rq_ prefix and differ by a cancel_ or save_ insert after
	 * it.
	 */
	String RQ_PRAISE_DOCTOR = "rq_praise_doctor";
	String RQ_CANCEL_PRAISE_DOCTOR = "rq_cancel_praise_doctor";
	String RQ_SAVE_PRAISE_DOCTOR = "rq_save_praise_doctor";
	
	String RQ_GET_EVALUATION_LIST = "rq_getEvaluationList";
	
	String RQ_GET_PATIENT_INFO= "rq_get_patient_info";
	
	String RQ_GET_INVITED_PATIENT_LIST = "rq_get_invited_patient_list";
	
	String RQ_GET_PAY_PATIENT_LIST = "rq_get_pay_patient_list";
	
	String RQ_GET_RECO_PATIENT_LIST = "rq_get_reco_patient_list";
	
	String RQ_GET_DIET_PRICE = "rq_getDietPrice";
	
	String RQ_DIET_PAY = "rq_dietPay";
	
	String RQ_IS_PAY_DIET = "rq_isPayDiet";
	
	String RQ_IMAGE_MESSAGE = "rq_image_message";
	
	String RQ_IMAGE_FINISH_MESSAGE = "rq_image_finish_message";
	
	String RQ_MODIFY_PSWD = "rq_modify_pswd";
	
	String RQ_GET_POSITIONLIST = "rq_getPostionList"; //分页查询记录职称信息
	
	String RQ_GET_HOSPITALLIST = "rq_getHospitalList";//分页查询记录医院信息
	
	String RQ_SEND_PATIENT_MESSAGE = "rq_sendPatientMessage"; //医生端群发信息
	
	String RQ_SEND_PATIENT_MESSAGE_BY_TYPE = "rq_send_patient_message_by_type";
	
	String RQ_GET_UNREADCOUNT = "rq_getUnreadCount";	

	String RQ_GROUP_SHARE = "rq_group_share";



	/*帖子的添加*/
	String RQ_GET_POST_BY_ID = "rq_getPostById";
	String RQ_PUSH_POSTS = "rq_publishedPost";
	String RQ_REPLY_POSTS = "rq_reply";
	String RQ_GET_POST_LOCATION = "rq_get_post_location";
	
	
	/** 请求地址 07 */
	public String RQ_ADD_HOSPITAL = "rq_add_hospital";
	public String RQ_ADD_DOCTOR = "rq_add_doctor";
	/**
	 * Distinct from RQ_DIALSYS_SCHEDULE_ADD_PATIENT, whose value carries the rq_dialsys_schedule_
	 * prefix, so the two add-patient identifiers never collide.
	 */
	public String RQ_ADD_PATIENT = "rq_add_patient";
	
	/** 请求地址 09 */
	public String RQ_SELECT_AREA = "rq_select_area";
	
	/** 糖尿病日记 */
	/** 个人信息 */
	public String RQ_FOOD_GET_USERINFO_OTHER = "rq_food_get_userinfo_other"; //获取个人信息
	public String RQ_FOOD_EDIT_USERINFO_OTHER = "rq_food_edit_userinfo_other"; //	设置个人信息
	/**
	 * 透析排班
	 */
	public String RQ_DIALSYS_SCHEDULE_GET_PATIENTS= "rq_dialsys_schedule_get_patients";						//查询患者信息列表
	/**
	 * Each dialysis scheduling value starts with rq_dialsys_schedule_, which keeps this group
	 * apart from the older patient and doctor identifiers above.
	 */
	public String RQ_DIALSYS_SCHEDULE_UPDATE_PATIENT= "rq_dialsys_schedule_update_patient";						//修改患者信息
	public String RQ_DIALSYS_SCHEDULE_GET_PATIENT_PLAN= "rq_dialsys_schedule_get_patient_plan";				//查询患者透析计划
	public String RQ_DIALSYS_SCHEDULE_GET_SCHEDULE= "rq_dialsys_schedule_get_schedule";						//查询患者排班数据
	public String RQ_DIALSYS_SCHEDULE_CHANGE_SCHEDULE= "rq_dialsys_schedule_change_schedule";					//排班调整
	public String RQ_DIALSYS_SCHEDULE_DOCTOR_LIST= "rq_dialsys_schedule_doctor_list";							//查询个人医生列表
	public String RQ_DIALSYS_SCHEDULE_PATIENT_LIST= "rq_dialsys_schedule_patient_list";						//查询医生的患者列表
	public String RQ_DIALSYS_SCHEDULE_SHARE_LIST= "rq_dialsys_schedule_share_list";								//查询共享列表
	public String RQ_DIALSYS_SCHEDULE_SHARE2DOCTORS= "rq_dialsys_schedule_share2doctors";						//共享给医生
	public String RQ_DIALSYS_SCHEDULE_SHARE2PATIENTS= "rq_dialsys_schedule_share2patients";						//共享给患者
	/**
	 * rq_dialsys_schedule_get_machine is a prefix of this value and of the _model one below, so
	 * only whole-value comparison separates the three.
	 */
	public String RQ_DIALSYS_SCHEDULE_GET_MACHINES= "rq_dialsys_schedule_get_machines";							//查询机器列表
	public String RQ_DIALSYS_SCHEDULE_REMOVE_MACHINE= "rq_dialsys_schedule_remove_machine";					//移除机器
	public String RQ_DIALSYS_SCHEDULE_ADD_MACHINES= "rq_dialsys_schedule_add_machines";							//增加机器列表
	public String RQ_DIALSYS_SCHEDULE_UPDATE_MACHINES= "rq_dialsys_schedule_update_machines";					//更新机器列表
	public String RQ_DIALSYS_SCHEDULE_DEL_PATIENT_PLAN= "rq_dialsys_schedule_del_patient_plan";				//删除患者计划
	/**
	 * The value differs from RQ_DIALSYS_SCHEDULE_ADD_PATIENT's in both the addbatch_ wording and
	 * the plural patients.
	 */
	public String RQ_DIALSYS_SCHEDULE_ADDBATCH_PATIENTS= "rq_dialsys_schedule_addbatch_patients";				//添加批量更新
	public String RQ_DIALSYS_SCHEDULE_REMOVE_PATIENTS= "rq_dialsys_schedule_remove_patients";					//删除患者
	public String RQ_DIALSYS_SCHEDULE_GET_MACHINE= "rq_dialsys_schedule_get_machine";							//获取机器详情
	public String RQ_DIALSYS_SCHEDULE_ADD_OR_UPDATE_SCHEDULE= "rq_dialsys_schedule_add_or_update_schedule";	//更新排班配置
	public String RQ_DIALSYS_SCHEDULE_GET_MACHINES_MODEL= "rq_dialsys_schedule_get_machines_model";			//获取机器型号列表
	public String RQ_DIALSYS_SCHEDULE_BY_PATIENT= "rq_dialsys_schedule_by_patient";								//按患者一天查看
	public String RQ_DIALSYS_SCHEDULE_BY_MACHINE= "rq_dialsys_schedule_by_machine";								//按机器一天查看
	public String RQ_DIALSYS_SCHEDULE_BY_MONTH= "rq_dialsys_schedule_by_month";									//按月查看
	public String RQ_DIALSYS_SCHEDULE_GET_CENTER= "rq_dialsys_schedule_get_center";								//获取透析中心信息
	public String RQ_DIALSYS_SCHEDULE_ADD_CENTER= "rq_dialsys_schedule_add_center";								//添加透析中心信息
	public String RQ_DIALSYS_SCHEDULE_GET_DISEASELIST= "rq_dialsys_schedule_get_diseaselist";					//查询透析诊断录入数据
	public String RQ_DIALSYS_SCHEDULE_ADD_PATIENT= "rq_dialsys_schedule_add_patient";							//添加患者信息
	/**
	 * rq_dialsys_schedule_get_patient_detail and rq_dialsys_schedule_get_patient_plan share the
	 * get_patient_ stem, and get_patients differs by one letter, so exact matching matters here
	 * too.
	 */
	public String RQ_DIALSYS_SCHEDULE_GET_PATIENT_DETAIL= "rq_dialsys_schedule_get_patient_detail";				//查询患者信息
	
}
