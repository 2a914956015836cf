/*
 * A read-only reply to a post, carrying the reply text and its author, the name being replied to,
 * and the parent post's title, content and titleid for context.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

/**
 * 帖子回复
 */
public class RelpyPostModel implements Serializable {
	private String acskey;
	private String adddate;
	private String content;
	private String headimg;
	private String replyuserrealname;
	private String title;
	private String titlecontent;
	private String titleid;
	private String userid;
	private String userrealname;
	/**
	 * Kept as raw text; unlike PostModel.getType there is no "1" check here, so callers compare
	 * the value themselves.
	 */
	private String usertype;

	public String getAcskey() {
		return acskey;
	}

	public String getAdddate() {
		return adddate;
	}

	public String getContent() {
		return content;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getReplyuserrealname() {
		return replyuserrealname;
	}

	public String getTitle() {
		return title;
	}

	public String getTitlecontent() {
		return titlecontent;
	}

	public String getTitleid() {
		return titleid;
	}

	public String getUserid() {
		return userid;
	}

	public String getUserrealname() {
		return userrealname;
	}

	public String getUsertype() {
		return usertype;
	}
}
