package com.zentelio.doctor.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/**
 * 对话框
 */
public class DialogUtil {

	/**
	 * 进度框（不可取消），调用者 show
	 */
	public static Dialog getProgressDialog(Context context, String msg) {
		return getProgressDialog(context, msg, false);
	}

	public static Dialog getProgressDialog(Context context, String msg, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 确认框，调用者 show；title 为空时无标题
	 */
	public static AlertDialog getAlertDialog(Context context, String title, String msg, String positive,
			String negative, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton(positive, positiveListener);
		builder.setNegativeButton(negative, negativeListener);
		return builder.create();
	}

	/**
	 * 确认框，取消按钮只关闭
	 */
	public static AlertDialog getAlertDialog(Context context, String title, String msg, String positive,
			String negative, DialogInterface.OnClickListener positiveListener) {
		return getAlertDialog(context, title, msg, positive, negative, positiveListener, null);
	}

	/**
	 * 提示框，一个按钮关闭
	 */
	public static AlertDialog getAlertDialog(Context context, String msg, String button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(button, null);
		return builder.create();
	}

	/**
	 * 显示内容为 view 的对话框
	 */
	public static Dialog getDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
}
