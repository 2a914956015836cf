/*
 * Serializable description of one image folder passed between the album screens; setting the
 * directory also sets the folder name.
 */
package com.zentelio.doctor.activity.multipics;

import java.io.Serializable;

/**
 * 一个图片文件夹：路径、名称、第一张图片和图片数
 */
public class ImageFloder implements Serializable {
	/** 文件夹路径 */
	private String dir;
	/** 第一张图片的路径，列表中作封面 */
	private String firstImagePath;
	/** 文件夹名称，带前面的“/”，如 /Camera */
	private String name;
	/** 图片数 */
	private int count;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
		// Example: "/sdcard/DCIM/Camera" gives "/Camera", keeping the leading slash that
		// MultiListActivity removes with substring(1).
		this.name = dir.substring(dir.lastIndexOf("/"));
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
