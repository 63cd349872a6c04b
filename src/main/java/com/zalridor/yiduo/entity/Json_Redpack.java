/*
 * Maps the red-packet reply, whose nested Data carries type and money. money is a double here,
 * unlike the text amounts in Json_Money and RankData, so callers format it themselves.
 */
package com.zalridor.yiduo.entity;

/**
 * 红包接口返回的Json：data{type, money}，type为0同步结果，1异步结果
 */
public class Json_Redpack {
	private int status;
	private String msg;
	private Data data;
	
	public Data getData() {
		return data;
	}
	
	@Override
	public String toString() {
		return "Json_Redpack [status=" + status + ", msg=" + msg + ", data="
				+ data + "]";
	}
	
	public static class Data {
		private int type;
		private double money;
		
		public int getType() {
			return type;
		}
		public double getMoney() {
			return money;
		}
		
		@Override
		public String toString() {
			return "Data [type=" + type + ", money=" + money + "]";
		}
	}
}
