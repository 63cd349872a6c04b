/*
 * Feeds the ranking screen's list. Only RankActivity_refreshRankListByActiveId is handled, and
 * showRankList drops data whose activeId differs from the one given at construction.
 */
package com.zalridor.yiduo.receiver;

import android.content.Context;
import android.content.Intent;

import com.zalridor.yiduo.RankingActivity;

/**
 * 排行榜页的广播接收：只接收本活动(activeId)的排行榜数据
 */
public class RankingActivityReceiver extends ActivityReceiver {
	private RankingActivity activity = null;
	private String activeId = null;

	public RankingActivityReceiver(RankingActivity activity, String activeId) {
		super(activity);
		this.activity = activity;
		this.activeId = activeId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("RankActivity_refreshRankListByActiveId".equals(intent.getAction())) {
			showRankList(intent, activeId, activity.ptrListViewAdapter);
		}
	}
}
