/*
 * Reads a dimension resource through the application's resources and truncates it to whole pixels,
 * returning 0 if the lookup throws.
 */
package com.zentelio.doctor.utils;

import com.zentelio.doctor.ThreeTiApplication;

/**
 * function:dimens资源文件尺寸转换为px像素
 */
public class DimenSwitchUtil {

	/**
	 * function:尺寸转换
	 * @param dimensId dimens的资源id
	 * @return px
     */
	public static int xmlToPx(int dimensId){
		int px = 0;
		try {
			px = (int) ThreeTiApplication.getInstance().getResources().getDimension(dimensId);
		}catch (Exception e){

		}
		return px;
	}

}
