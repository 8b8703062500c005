package com.ixrero.kaoqin.bean;

public class CorpConf {

	private String bgUrl;		// 背景图片地址
	private String desc;		// 公司标语
	private String color;		// 标语底色
	private long workStartTime;
	private long workEndTime;

	public String getBgUrl() {
		return bgUrl;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setWorkStartTime(long workStartTime) {
		this.workStartTime = workStartTime;
	}

	public void setWorkEndTime(long workEndTime) {
		this.workEndTime = workEndTime;
	}

	public void clearInfo() {
		bgUrl = null;
		desc = null;
		color = null;
		workStartTime = 0;
		workEndTime = 0;
	}
}
