/*
 * Maps the user-income reply. money and totalMoney stay as text inside the nested Data.
 */
package com.zalridor.yiduo.entity;

/**
 * 用户收入接口返回的Json：data{money, totalMoney}，金额为文本
 */
public class Json_Money {
	private int status;
	private String msg;
	private Data data;
	
	public Data getData() {
		return data;
	}
	
	public static class Data {
		private String money;
		private String totalMoney;
		
		public String getMoney() {
			return money;
		}
		public String getTotalMoney() {
			return totalMoney;
		}
	}
}
