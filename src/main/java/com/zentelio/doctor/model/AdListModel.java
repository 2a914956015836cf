/*
 * Data holder for one ad entry in the admin system's ad list, with every field a String behind
 * plain getters and setters. The codes in adtype and clicktype are kept as text, so a caller
 * compares them as strings, as in "2".equals(getAdtype()). Unlike most models here, this class
 * does not implement Serializable.
 */
package com.zentelio.doctor.model;

/*
 * 后台管理系统广告列表实体类
 */
public class AdListModel {
		 private String acskey;// 目前为空，预留字段
		 private String adtype; // 1：文字广告 2：单图广告 3：多图广告 4：轮播广告 5：视频广告
		 private String bpicname;// 广告图片名称
		 private String bpicsite; // 广告图片大小
		 private String bpicurl; // 广告图片URL
		 private String linkurl; // 广告链接
		 /**
		  * Kept apart from linkurl; nothing here joins the parameters onto the link.
		  */
		 private String param; // 广告链接参数
		 private String clicktype;// 点击类型：0：跳转H5页面 1：跳转商品详情 2：跳转文章列表 3：跳转文章详情
		public String getAcskey() {
			return acskey;
		}
		public void setAcskey(String acskey) {
			this.acskey = acskey;
		}
		public String getAdtype() {
			return adtype;
		}
		public void setAdtype(String adtype) {
			this.adtype = adtype;
		}
		public String getBpicname() {
			return bpicname;
		}
		public void setBpicname(String bpicname) {
			this.bpicname = bpicname;
		}
		public String getBpicsite() {
			return bpicsite;
		}
		public void setBpicsite(String bpicsite) {
			this.bpicsite = bpicsite;
		}
		public String getBpicurl() {
			return bpicurl;
		}
		public void setBpicurl(String bpicurl) {
			this.bpicurl = bpicurl;
		}
		public String getLinkurl() {
			return linkurl;
		}
		public void setLinkurl(String linkurl) {
			this.linkurl = linkurl;
		}
		public String getParam() {
			return param;
		}
		public void setParam(String param) {
			this.param = param;
		}
		public String getClicktype() {
			return clicktype;
		}
		public void setClicktype(String clicktype) {
			this.clicktype = clicktype;
		}
}
