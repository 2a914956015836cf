package com.zentelio.doctor.finals;

public class AppStaticConstant {

	/**
	 * Not final: one mutable value shared across the whole process.
	 */
	public static int OLD_MENU = 0;
	
	//进入行医端新界面
	public static final int FOOD_ONE_RESULT_YS = 0x0f02;//食物单选查询  医生端
	public static final int FOOD_ALL_RESULT_YS = 0x0f01;//食物多选查询  医生端
	
}
