/*
 * Field names follow the WeChat user-info reply. sex is numeric, the other fields are text, and no
 * accessors are declared.
 */
package com.zalridor.yiduo.entity;

/**
 * 微信用户信息接口返回的Json
 */
public class Json_UserInfo {
	private String openid;
	private String nickname;
	private int sex;
	private String province;
	private String city;
	private String country;
	private String headimgurl;
	private String unionid;
	
}
