/*
 * Base class for list adapters. It holds the activity, a raw list, an inflater and one
 * image-loader option set, and it answers count and item lookups straight from the list. The three
 * constructors differ only in those options: plain caching, a placeholder for loading, empty and
 * failed images, or that placeholder plus rounded corners. Subclasses build the rows and call
 * loadWebImage or loadLocImage, which both use the options chosen at construction.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zentelio.doctor.finals.AppConfig;

import java.util.List;

/**
 * 列表adapter基类：持有列表数据、上下文和图片加载
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected Activity mContext;
	/**
	 * This is the raw list read by getCount and getItem; a subclass that swaps it must call
	 * notifyDataSetChanged afterwards.
	 */
	protected List mList;
	protected LayoutInflater mInflater;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	/** 子类的点击回调 */
	protected OnCustomListener listener;

	public BaseListAdapter(Activity context, List list) {
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// Turns on memory and disk caching. RGB_565 uses 2 bytes per pixel instead of 4, and no
		// placeholder image is set.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * @param defaultId 加载中、地址为空、加载失败时显示的图片
	 */
	public BaseListAdapter(Activity context, List list, int defaultId) {
		this(context, list);
		// Overwrites the options built by the chained constructor, so one placeholder covers
		// loading, an empty address and a failed load.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultId)
				.showImageForEmptyUri(defaultId)
				.showImageOnFail(defaultId)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * @param radius 圆角半径
	 */
	public BaseListAdapter(Activity context, List list, int defaultId, int radius) {
		this(context, list);
		// Same as the previous constructor, plus RoundedBitmapDisplayer, which draws the bitmap
		// with corners of the given radius in pixels.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultId)
				.showImageForEmptyUri(defaultId)
				.showImageOnFail(defaultId)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(radius))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	/**
	 * 服务器图片：相对路径拼在图片地址后
	 */
	protected void loadWebImage(ImageView im, String url) {
		// url is a path relative to the image server and is appended unchanged; for example,
		// "a/b.jpg" becomes IMAGE_URL followed by "a/b.jpg".
		imageLoader.displayImage(AppConfig.IMAGE_URL + url, im, options);
	}

	/**
	 * 本地图片：文件路径
	 */
	protected void loadLocImage(ImageView im, String path) {
		imageLoader.displayImage("file://" + path, im, options);
	}
}
