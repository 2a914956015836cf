/*
 * A read-only post detail with author, title, content, date, points text and attached images; the
 * only value converted on the way out is the type flag.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子详情
 */
public class PostModel implements Serializable {
	private String adddate;
	private String content;
	private String headimg;
	private List<ImageModel> imageList;
	private String integral;
	private String title;
	private String type; // 1:医生
	private String userid;
	private String userrealname;

	public String getAdddate() {
		return adddate;
	}

	public String getContent() {
		return content;
	}

	public String getHeadimg() {
		return headimg;
	}

	public List<ImageModel> getImageList() {
		return imageList;
	}

	public String getIntegral() {
		return integral;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Turns the raw type text into a flag that is true only for exactly "1", so null, "" or "2"
	 * all read as false; the raw value has no getter.
	 */
	public boolean getType() {
		return "1".equals(type);
	}

	public String getUserid() {
		return userid;
	}

	public String getUserrealname() {
		return userrealname;
	}
}
