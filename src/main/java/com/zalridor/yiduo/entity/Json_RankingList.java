/*
 * Maps the ranking reply. data holds RankData rows, and toString lists status, msg and every row.
 */
package com.zalridor.yiduo.entity;

import java.util.ArrayList;

/**
 * 排行榜接口返回的Json：data为排名列表
 */
public class Json_RankingList {
	private int status;
	private String msg;
	private ArrayList<RankData> data;
	
	public ArrayList<RankData> getData() {
		return data;
	}
	
	@Override
	public String toString() {
		return "Json_RankingList [status=" + status + ", msg=" + msg
				+ ", data=" + data + "]";
	}
}
