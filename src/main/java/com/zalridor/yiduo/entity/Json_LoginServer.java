/*
 * Maps the server login reply. Only data is readable, and it exposes token, secret and userid as
 * strings.
 */
package com.zalridor.yiduo.entity;

/**
 * 登录后台返回的Json：data{token, secret, userid}
 */
public class Json_LoginServer {
	private int status;
	private String msg;
	private Data data;
	
	public Data getData() {
		return data;
	}
	
	public static class Data {
		private String token;
		private String secret;
		private String userid;
		
		public String getToken() {
			return token;
		}
		public String getSecret() {
			return secret;
		}
		public String getUserid() {
			return userid;
		}
	}
}
