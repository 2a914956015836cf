/*
 * Serializable description of one image, with bpicurl plus a spic set of URL, name, size, width
 * and height; AskModel keeps a list of these. Width and height are Strings, so a null or
 * non-numeric value makes Integer.parseInt throw.
 */
package com.zentelio.doctor.model;

import java.io.Serializable;

public class ImageModel implements Serializable {
	private String bpicurl;
	private String spicheight;
	private String spicname;
	private String spicsite;
	private String spicurl;
	private String spicwidth;
	public String getBpicurl() {
		return bpicurl;
	}
	public void setBpicurl(String bpicurl) {
		this.bpicurl = bpicurl;
	}
	public String getSpicheight() {
		return spicheight;
	}
	public void setSpicheight(String spicheight) {
		this.spicheight = spicheight;
	}
	public String getSpicname() {
		return spicname;
	}
	public void setSpicname(String spicname) {
		this.spicname = spicname;
	}
	public String getSpicsite() {
		return spicsite;
	}
	public void setSpicsite(String spicsite) {
		this.spicsite = spicsite;
	}
	public String getSpicurl() {
		return spicurl;
	}
	public void setSpicurl(String spicurl) {
		this.spicurl = spicurl;
	}
	public String getSpicwidth() {
		return spicwidth;
	}
	public void setSpicwidth(String spicwidth) {
		this.spicwidth = spicwidth;
	}
}
