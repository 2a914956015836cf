/*
 * Keeps the running application object in a static field for global access. At startup it sets up
 * the shared image loader with a downloader that passes each network image address through
 * BaseAsyncTask.applyServer before fetching it.
 */
package com.zentelio.doctor;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zentelio.doctor.net.BaseAsyncTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * 应用程序入口：保存实例，初始化图片加载
 */
public class ThreeTiApplication extends Application {
	private static ThreeTiApplication instance;

	public static ThreeTiApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned here, so getInstance returns null until the application has been created.
		instance = this;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new ServerImageDownloader(this)).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 网络图片按服务地址设置（zentelio.server）下载
	 */
	private static class ServerImageDownloader extends BaseImageDownloader {
		ServerImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
			// The base downloader calls this method for http and https addresses, so only those
			// are rewritten before the request is made.
			return super.getStreamFromNetwork(BaseAsyncTask.applyServer(imageUri), extra);
		}
	}
}
