/*
 * Gathers build switches, two server address pairs and the app's external-storage folder layout.
 * TEST_MODE picks which pair HEAD_URL and IMAGE_URL take, and each storage path appends a folder
 * name to APP_PATH.
 */
package com.zentelio.doctor.finals;

import android.os.Environment;

import java.io.File;

/** App配置 */
public interface AppConfig {
	// 调试模式
	public final static boolean DEBUGMODE = false;
	public final static boolean TEST_MODE = false;
	public final static boolean ISPATIENT = false;
	// 线上地址
	public final static String ONLINE_HEAD_URL = "http://app.clinic-server.example:21557/a/servlet/ACSClientHttp";
	public final static String ONLINE_IMAGE_URL = "http://app.clinic-server.example:21557/a";
	// 测试地址
	public final static String TEST_HEAD_URL = "http://192.168.1.166:8080/alibi/servlet/ACSClientHttp";
	public final static String TEST_IMAGE_URL = "http://192.168.1.166:8080/alibi";
	// 服务地址
	public final static String HEAD_URL = TEST_MODE ? TEST_HEAD_URL : ONLINE_HEAD_URL;
	public final static String IMAGE_URL = TEST_MODE ? TEST_IMAGE_URL : ONLINE_IMAGE_URL;

	/**
	 * This is not a compile-time constant. It is read from external storage when the interface is
	 * first initialized, and every directory below inherits that value.
	 */
	public static final String APP_PATH = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "ZentelioDoctor";

	/** 缓存目录 */
	public static final String DIR_CACHE = APP_PATH + File.separator + "cache/";

	public static final String DIR_UPDATE = APP_PATH + File.separator
			+ "update";
	public static final String DIR_IMG = APP_PATH + File.separator + "image";
	public static final String DIR_VIDEO = APP_PATH + File.separator + "video";
	public static final String DIR_AUDIO = APP_PATH + File.separator + "audio";

	public static final String LOGCAT_DIR = APP_PATH + File.separator + "Log";

	public final static String DIR_DB = APP_PATH + File.separator + "Db";
	public final static String DIR_DB_FOOD = APP_PATH + File.separator
			+ "Db/db_food.db";

}
