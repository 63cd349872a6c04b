/*
 * Serializable balance and total income that IndexActivityReceiver reads from the UserMoney extra.
 * Both values are text placed directly into the index screen's TextViews.
 */
package com.zalridor.yiduo.entity;

import java.io.Serializable;

/**
 * 用户的余额与总收入（文本）
 */
public class UserMoney implements Serializable{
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
	
	@Override
	public String toString() {
		return "UserMoney [money=" + money + ", totalMoney=" + totalMoney + "]";
	}
}
