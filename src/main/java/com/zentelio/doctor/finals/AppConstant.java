/*
 * Collects shared key strings, user state codes, a page size held as the string "20", and small
 * integer codes. Every field is implicitly public static final.
 */
package com.zentelio.doctor.finals;

public interface AppConstant {
	String KEY_USERINFO = "key_userinfo";
	String KEY_IS_FIRST = "key_is_first";
	String KEY_LOCALE = "key_locale";

	String KEY_CAN_MSG_SEND = "key_msgsend";

	String KEY_COMPLETE_RECORD = "key_complete_record";
	String KEY_BS_RECORD = "key_bs_record";
	String KEY_BS_RECORD_LIST = "key_bs_recordlist";

	String USER_STATE_NORMAL = "1";
	String USER_STATE_AUDIT = "0";
	String USER_STATE_LOCKED = "2";

	public String PAGE_SIZE = "20";

	String KEY_SERVICE_PHONE = "key_service_phone";

	/**
	 * 选择地址
	 */
	int SELECT_PLACE = 0x01;
	/**
	 * 添加用药
	 */
	int ADD_DRUG = 0x02;

	int CAMERA_WITH_DATA = 0x07;
	int PHOTO_PICKED_WITH_DATA = 0x08;

}
