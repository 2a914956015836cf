package com.zentelio.doctor.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.utils.BitmapUtil;

import java.io.File;
import java.io.IOException;

/**
 * 压缩图片：缩小到边长不超过 MAX_SIZE，JPEG 压缩存到 AppConfig.DIR_IMG，完成后在主线程回调
 */
public class ImageCompressTask {
	private static final int MAX_SIZE = 1280;

	public interface CompressCallBack {
		/**
		 * @param isSuccess 是否成功
		 * @param files   压缩后的文件
		 */
		void callBack(boolean isSuccess, String files);
	}

	private String path;
	private Context context;
	private CompressCallBack callBack;

	public ImageCompressTask(String path, Context context, CompressCallBack callBack) {
		this.path = path;
		this.context = context;
		this.callBack = callBack;
	}

	public void execute() {
		final Handler handler = new Handler(context.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = compress();
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.callBack(result != null, result);
					}
				});
			}
		}, "ImageCompressTask").start();
	}

	/**
	 * @return 压缩后的文件路径，失败为 null
	 */
	private String compress() {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / sample > MAX_SIZE || opts.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		String fileName = "compress_" + System.currentTimeMillis() + "_" + new File(path).getName();
		if (!fileName.toLowerCase().endsWith(".jpg")) {
			fileName = fileName + ".jpg";
		}
		try {
			BitmapUtil.saveMyBitmap(AppConfig.DIR_IMG, fileName, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			bitmap.recycle();
		}
		return AppConfig.DIR_IMG + File.separator + fileName;
	}
}
