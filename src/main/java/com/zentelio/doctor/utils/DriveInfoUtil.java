package com.zentelio.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zentelio.doctor.ThreeTiApplication;

import java.util.UUID;

/**
 * 设备信息
 */
public class DriveInfoUtil {
	private static DriveInfoUtil driveInfoUtil;
	private String deviceID;

	public static DriveInfoUtil getInstance() {
		if (driveInfoUtil == null) {
			driveInfoUtil = new DriveInfoUtil();
		}
		return driveInfoUtil;
	}

	/**
	 * 设备号：IMEI，取不到时用ANDROID_ID，都没有时用本机保存的随机号
	 */
	public String getDeviceID() {
		if (!TextUtils.isEmpty(deviceID)) {
			return deviceID;
		}
		Context context = ThreeTiApplication.getInstance();
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceID = tm.getDeviceId();
		} catch (Exception e) {
			// 没有权限或没有电话模块
		}
		if (TextUtils.isEmpty(deviceID)) {
			deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(deviceID)) {
			SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			deviceID = sp.getString("device_id", null);
			if (deviceID == null) {
				deviceID = UUID.randomUUID().toString();
				sp.edit().putString("device_id", deviceID).commit();
			}
		}
		return deviceID;
	}
}
