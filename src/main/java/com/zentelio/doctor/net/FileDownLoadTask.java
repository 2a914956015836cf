package com.zentelio.doctor.net;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.utils.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 AppConfig.DIR_UPDATE，完成后在主线程回调
 */
public class FileDownLoadTask {

	public interface DownLoadCallBack {
		/**
		 * @param isSuccess  是否成功
		 * @param filepath 下载的文件
		 */
		void callBack(boolean isSuccess, String filepath);
	}

	private String url;
	private String fileName;
	private Activity activity;
	private DownLoadCallBack callBack;
	private String msg;
	private Dialog dialog;

	public FileDownLoadTask(String url, String fileName, Activity activity, DownLoadCallBack callBack, String msg) {
		this.url = url;
		this.fileName = fileName;
		this.activity = activity;
		this.callBack = callBack;
		this.msg = msg;
	}

	public void execute() {
		if (activity != null && !activity.isFinishing()) {
			dialog = DialogUtil.getProgressDialog(activity, msg);
			dialog.show();
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		final File file = new File(AppConfig.DIR_UPDATE, fileName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try {
					download(file);
					ok = true;
				} catch (IOException e) {
					e.printStackTrace();
					file.delete();
					ok = false;
				}
				final boolean isSuccess = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						callBack.callBack(isSuccess, file.getAbsolutePath());
					}
				});
			}
		}, "FileDownLoadTask").start();
	}

	private void download(File file) throws IOException {
		File dir = file.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(BaseAsyncTask.applyServer(url)).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
