/*
 * Serializable subset of a WeChat profile carried in the WXUserInfo broadcast extra.
 * IndexActivityReceiver shows nickname and loads headimgurl into the head icon. AppTest builds one
 * and stores it through DBDao to set up a login from an earlier run.
 */
package com.zalridor.yiduo.entity;

import java.io.Serializable;

/**
 * 微信用户资料（存入数据库并随登录发给后台）
 */
public class WXUserInfo implements Serializable{
	private String nickname;
	/**
	 * Numeric code as WeChat supplies it; AppTest stores 1.
	 */
	private int sex;
	private String province;
	private String city;
	private String country;
	private String headimgurl;
	
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	
	@Override
	public String toString() {
		return "WXUserInfo [nickname=" + nickname + ", sex=" + sex
				+ ", province=" + province + ", city=" + city + ", country="
				+ country + ", headimgurl=" + headimgurl + "]";
	}
}
