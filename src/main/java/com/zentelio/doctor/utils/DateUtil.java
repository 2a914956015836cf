package com.zentelio.doctor.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {
	private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
	private static final String FORMAT_SHORT = "yyyy-MM-dd";

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getStringDate() {
		return new SimpleDateFormat(FORMAT_LONG).format(new Date());
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getStringDateShort() {
		return new SimpleDateFormat(FORMAT_SHORT).format(new Date());
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转成日期
	 */
	public static Date strToDateLong(String strDate) {
		return new SimpleDateFormat(FORMAT_LONG).parse(strDate, new ParsePosition(0));
	}

	/**
	 * 两个时间（yyyy-MM-dd HH:mm:ss）相差的天数：date1 - date2
	 */
	public static long getDaysLong(String date1, String date2) {
		Date d1 = strToDateLong(date1);
		Date d2 = strToDateLong(date2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		return (d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000);
	}
}
