/*
 * Maps the withdrawal reply. status and msg have no getters, so callers read action and message
 * through the nested Data.
 */
package com.zalridor.yiduo.entity;

/**
 * 提现接口返回的Json：data{action, message}
 */
public class Json_DrawMoney {
	private int status;
	private String msg;
	private Data data;
	
	public Data getData() {
		return data;
	}
	
	public static class Data {
		private String action;
		private String message;
		
		public String getAction() {
			return action;
		}
		public String getMessage() {
			return message;
		}
	}
}
