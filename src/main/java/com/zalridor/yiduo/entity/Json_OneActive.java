/*
 * One activity with exactly ActiveShareBean's fields. toString prefixes the parent's text with the
 * class name.
 */
package com.zalridor.yiduo.entity;

/**
 * 一个活动：与ActiveShareBean字段相同（推送传入或从活动列表中查出）
 */
public class Json_OneActive extends ActiveShareBean{
	
	@Override
	public String toString() {
		return "Json_OneActive " + super.toString();
	}
}
