package com.zentelio.doctor.utils;

/**
 * 字符串校验和转换
 */
public class StringUtil {

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1\\d{10}");
	}

	/**
	 * 银行卡号：15-19位数字，Luhn校验
	 */
	public static boolean isBankCard(String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d{15,19}")) {
			return false;
		}
		int sum = 0;
		boolean doubled = false;
		for (int i = cardNo.length() - 1; i >= 0; i--) {
			int n = cardNo.charAt(i) - '0';
			if (doubled) {
				n *= 2;
				if (n > 9) {
					n -= 9;
				}
			}
			sum += n;
			doubled = !doubled;
		}
		return sum % 10 == 0;
	}

	/**
	 * 身份证号：18位（17位数字+数字或X）或15位数字
	 */
	public static boolean isIden(String iden) {
		return iden != null && (iden.matches("\\d{17}[0-9Xx]") || iden.matches("\\d{15}"));
	}

	/**
	 * 转int，不是数字时为0
	 */
	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 转float，不是数字时为0
	 */
	public static float parseFloat(String str) {
		try {
			return Float.parseFloat(str);
		} catch (Exception e) {
			return 0;
		}
	}
}
