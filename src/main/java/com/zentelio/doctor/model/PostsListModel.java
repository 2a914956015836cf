/*
 * One row of a post list; iscollect and ishot stay raw text, and their getters report true only
 * for exactly "1".
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 帖子列表项
 */
public class PostsListModel implements Serializable {
	private String adddate;
	private String iscollect; // 1:已收藏
	private String ishot; // 1:热帖
	private String replycount;
	private String title;
	private String titleid;

	public String getAdddate() {
		return adddate;
	}

	public boolean getIscollect() {
		return "1".equals(iscollect);
	}

	/**
	 * Takes text, not a boolean: pass "1" to make getIscollect true, and anything else, null
	 * included, makes it false.
	 */
	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public boolean getIshot() {
		return "1".equals(ishot);
	}

	public String getReplycount() {
		return replycount;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleid() {
		return titleid;
	}
}
