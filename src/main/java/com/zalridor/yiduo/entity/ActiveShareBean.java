/*
 * Holds one activity's share data as a plain mutable bean. Every field is set either through the
 * sixteen-argument constructor or through its setter, and is read back unchanged through its
 * getter, with no validation or conversion. It implements Serializable so instances can be passed
 * where serialization is required. toString lists every field for logging. Money amounts and start
 * and end times are kept as strings, so any parsing or comparison is left to callers.
 */
package com.zalridor.yiduo.entity;

import java.io.Serializable;

public class ActiveShareBean implements Serializable{
	private int index;
	private String jumpUrl;
	private String title;
	private String activeId;
	private String describe;
	private String coverImg;
	private String url;
	private String startTime;
	private String endTime;
	private String specialNote;
	private boolean flag;
	private String agentName;
	private String logo;
	/**
	 * OrderMoney is the one capitalized field. The constructor argument orderMoney and
	 * setOrderMoney both write it without a this prefix, and getOrderMoney and toString read it.
	 */
	private String OrderMoney;
	private String activeMoney;
	private boolean redflag;
	
	/**
	 * The no-argument constructor leaves the strings null, index 0 and both booleans false, so
	 * callers that use it must fill the fields through the setters.
	 */
	public ActiveShareBean() {
	}
	
	/**
	 * Arguments follow the field declaration order. Swapping two adjacent String arguments still
	 * compiles but stores the values in the wrong fields.
	 */
	public ActiveShareBean(int index, String jumpUrl, String title,
			String activeId, String describe, String coverImg, String url,
			String startTime, String endTime, String specialNote,
			boolean flag, String agentName, String logo, String orderMoney,
			String activeMoney, boolean redflag) {
		super();
		this.index = index;
		this.jumpUrl = jumpUrl;
		this.title = title;
		this.activeId = activeId;
		this.describe = describe;
		this.coverImg = coverImg;
		this.url = url;
		this.startTime = startTime;
		this.endTime = endTime;
		this.specialNote = specialNote;
		this.flag = flag;
		this.agentName = agentName;
		this.logo = logo;
		OrderMoney = orderMoney;
		this.activeMoney = activeMoney;
		this.redflag = redflag;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getActiveId() {
		return activeId;
	}
	public void setActiveId(String activeId) {
		this.activeId = activeId;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getCoverImg() {
		return coverImg;
	}
	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getSpecialNote() {
		return specialNote;
	}
	public void setSpecialNote(String specialNote) {
		this.specialNote = specialNote;
	}
	/**
	 * Both boolean accessors use a get prefix rather than is, so code that looks them up by name
	 * must use getFlag and getRedflag.
	 */
	public boolean getFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	
	public String getJumpUrl() {
		return jumpUrl;
	}
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
	public boolean getRedflag() {
		return redflag;
	}
	public void setRedflag(boolean redflag) {
		this.redflag = redflag;
	}
	public String getActiveMoney() {
		return activeMoney;
	}
	public void setActiveMoney(String activeMoney) {
		this.activeMoney = activeMoney;
	}
	public String getOrderMoney() {
		return OrderMoney;
	}
	public void setOrderMoney(String orderMoney) {
		OrderMoney = orderMoney;
	}
	
	/**
	 * Concatenates every field in declaration order and prints null for any string that was never
	 * set.
	 */
	@Override
	public String toString() {
		return "ActiveShareBean [index=" + index + ", jumpUrl=" + jumpUrl
				+ ", title=" + title + ", activeId=" + activeId
				+ ", describe=" + describe + ", coverImg=" + coverImg
				+ ", url=" + url + ", startTime=" + startTime + ", endTime="
				+ endTime + ", specialNote=" + specialNote + ", flag=" + flag
				+ ", agentName=" + agentName + ", logo=" + logo
				+ ", OrderMoney=" + OrderMoney + ", activeMoney=" + activeMoney
				+ ", redflag=" + redflag + "]";
	}
}
