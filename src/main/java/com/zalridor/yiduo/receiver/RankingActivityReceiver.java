package com.zalridor.yiduo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.zalridor.yiduo.RankingActivity;
import com.zalridor.yiduo.entity.RankDataList;

/**
 * 排行榜页的广播接收：只接收本活动(activeId)的排行榜数据
 */
public class RankingActivityReceiver extends BroadcastReceiver {
	private RankingActivity activity = null;
	private String activeId = null;

	public RankingActivityReceiver(RankingActivity activity, String activeId) {
		this.activity = activity;
		this.activeId = activeId;
	}

	public void registerAction(String action) {
		IntentFilter filter = new IntentFilter(action);
		if (Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
		} else {
			activity.registerReceiver(this, filter);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("RankActivity_refreshRankListByActiveId".equals(intent.getAction())) {
			String id = intent.getStringExtra("activeId");
			if (id != null && id.equals(activeId)) {
				RankDataList rankDataList = (RankDataList) intent.getSerializableExtra("rankDataList");
				activity.ptrListViewAdapter.setRankDataList(rankDataList);
				activity.ptrListViewAdapter.notifyDataSetChanged();
			}
		}
	}
}
