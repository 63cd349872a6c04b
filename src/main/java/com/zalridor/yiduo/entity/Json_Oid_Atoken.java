/*
 * Field names match the keys of the WeChat OAuth token reply; expires_in is the only numeric
 * field.
 */
package com.zalridor.yiduo.entity;

/**
 * 微信OAuth换取access_token返回的Json
 */
public class Json_Oid_Atoken {
	private String access_token;
	private int expires_in;
	private String refresh_token;
	private String openid;
	private String scope;
	private String unionid;
	
}
