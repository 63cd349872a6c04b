package com.zalridor.yiduo.entity;

/**
 * 用户收入接口返回的Json：data{money, totalMoney}，金额为文本
 */
public class Json_Money {
	private int status;
	private String msg;
	private Data data;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}
	
	public static class Data {
		private String money;
		private String totalMoney;
		
		public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public String getTotalMoney() {
			return totalMoney;
		}
		public void setTotalMoney(String totalMoney) {
			this.totalMoney = totalMoney;
		}
	}
}
