/*
 * Serves the ranking popup. Two red-packet actions set the money text from the RedpackMoney string
 * extra, and the popup's ranking action goes through showRankList, filtered by the activeId fixed
 * at construction.
 */
package com.zalridor.yiduo.receiver;

import android.content.Context;
import android.content.Intent;

import com.zalridor.yiduo.RankingPopWindowsActivity;

/**
 * 排行榜弹窗的广播接收：我的红包金额，以及本活动(activeId)的排行榜数据
 */
public class RankingPopWindowsActivityReceiver extends ActivityReceiver {
	private RankingPopWindowsActivity activity = null;
	private String activeId = null;

	public RankingPopWindowsActivityReceiver(RankingPopWindowsActivity activity, String activeId) {
		super(activity);
		this.activity = activity;
		this.activeId = activeId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Both red-packet actions update the same TextView, so whichever arrives last sets the
		// amount shown.
		if ("com.zalridor.yiduo.business.RedpackReq".equals(action)
				|| "com.zalridor.yiduo.business.RedpackReq_refreshRankpopRedMoney".equals(action)) {
			activity.tv_rankpopwin_myRedpackMoney.setText(intent.getStringExtra("RedpackMoney"));
		} else if ("RankPopWinActivity_refreshRankListByActiveId".equals(action)) {
			showRankList(intent, activeId, activity.ptrListViewAdapter);
		}
	}
}
