/*
 * Single-method callback that receives each keypad key press as a String.
 */
package com.zentelio.doctor.widgets;

public interface KeyListener {

	/**
	 * 获取数字键盘点击的是哪个键
	 * 
	 * */
	public void keyClickedIndex(String index);
}
