/*
 * One ranking row as a Serializable bean, so rows can travel inside Intent extras. money and
 * addTime are strings, so any sorting or arithmetic on them needs parsing first.
 */
package com.zalridor.yiduo.entity;

import java.io.Serializable;

/**
 * 排行榜的一条记录，金额为文本
 */
public class RankData implements Serializable{
	private String name;
	private String headIcon;
	private String money;
	private String addTime;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHeadIcon() {
		return headIcon;
	}
	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
	@Override
	public String toString() {
		return "RankData [name=" + name + ", headIcon=" + headIcon
				+ ", money=" + money + ", addTime=" + addTime + "]";
	}
}
