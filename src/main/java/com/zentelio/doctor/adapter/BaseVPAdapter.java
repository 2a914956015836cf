/*
 * Base class for ViewPager adapters. The page count comes from the list, each page view serves as
 * its own key object, and subclasses can keep the pages they create in map by position.
 * destroyItem detaches the view and drops that position from map, so a destroyed position has no
 * cached view.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentelio.doctor.finals.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * viewpager adapter基类：页面按位置缓存在map里
 */
public abstract class BaseVPAdapter extends PagerAdapter {

	protected List mList;
	protected Activity mContext;
	/** 已创建的页面，key为位置 */
	protected Map<Integer, View> map = new HashMap<Integer, View>();

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	/**
	 * @param defaultId 加载中、地址为空、加载失败时显示的图片
	 */
	public BaseVPAdapter(List list, Activity context, int defaultId) {
		this.mList = list;
		this.mContext = context;
		imageLoader = ImageLoader.getInstance();
		// Sets a placeholder for loading, empty and failed images, with caching in memory and on
		// disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultId)
				.showImageForEmptyUri(defaultId)
				.showImageOnFail(defaultId)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// For this identity check to match, instantiateItem in a subclass must return the page
		// view itself.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Keeps map in step with the pager, so a later lookup for this position will not find a
		// detached view.
		map.remove(position);
	}

	/**
	 * 服务器图片：相对路径拼在图片地址后
	 */
	protected void loadWebImage(ImageView im, String url) {
		// The relative path is appended to the image server address, using the options from the
		// constructor.
		imageLoader.displayImage(AppConfig.IMAGE_URL + url, im, options);
	}
}
