/*
 * Holds the parsed active-list reply with only data exposed. It is Serializable so ActiveListReq
 * can put it in a broadcast extra and IndexActivityReceiver can read it back.
 */
package com.zalridor.yiduo.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动列表接口返回的Json：{"status":0,"msg":"","data":[活动,...]}
 */
public class Json_Active implements Serializable{
	private int status;
	private String msg;
	private ArrayList<ActiveShareBean> data;
	
	public ArrayList<ActiveShareBean> getData() {
		return data;
	}
	
	@Override
	public String toString() {
		return "Json_Active [status=" + status + ", msg=" + msg + ", data="
				+ data + "]";
	}
}
