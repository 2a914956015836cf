package com.zentelio.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zentelio.doctor.ThreeTiApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences存取
 */
public class SPUtil {
	private static final String SP_NAME = "zentelio_doctor";

	private static SharedPreferences getSp() {
		return ThreeTiApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存对象（序列化后Base64存储），obj为null时删除
	 */
	public static void saveObjectToShare(String key, Serializable obj) {
		if (obj == null) {
			getSp().edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			getSp().edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取对象，没有或读取失败返回null
	 */
	public static Object getObjectFromShare(String key) {
		String str = getSp().getString(key, null);
		if (str == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getString(String key) {
		return getSp().getString(key, "");
	}

	public static void saveString(String key, String value) {
		getSp().edit().putString(key, value).commit();
	}

	public static int getInt(String key) {
		return getSp().getInt(key, 0);
	}

	public static void saveInt(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}

	/**
	 * 未保存过时为true（如是否第一次启动）
	 */
	public static boolean getBoolean(String key) {
		return getSp().getBoolean(key, true);
	}

	public static void saveBoolean(String key, boolean value) {
		getSp().edit().putBoolean(key, value).commit();
	}
}
