package com.zalridor.yiduo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.zalridor.yiduo.RankingPopWindowsActivity;
import com.zalridor.yiduo.entity.RankDataList;

/**
 * 排行榜弹窗的广播接收：我的红包金额，以及本活动(activeId)的排行榜数据
 */
public class RankingPopWindowsActivityReceiver extends BroadcastReceiver {
	private RankingPopWindowsActivity activity = null;
	private String activeId = null;

	public RankingPopWindowsActivityReceiver(RankingPopWindowsActivity activity, String activeId) {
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
		String action = intent.getAction();
		if ("com.zalridor.yiduo.business.RedpackReq".equals(action)
				|| "com.zalridor.yiduo.business.RedpackReq_refreshRankpopRedMoney".equals(action)) {
			activity.tv_rankpopwin_myRedpackMoney.setText(intent.getStringExtra("RedpackMoney"));
		} else if ("RankPopWinActivity_refreshRankListByActiveId".equals(action)) {
			String id = intent.getStringExtra("activeId");
			if (id != null && id.equals(activeId)) {
				RankDataList rankDataList = (RankDataList) intent.getSerializableExtra("rankDataList");
				activity.ptrListViewAdapter.setRankDataList(rankDataList);
				activity.ptrListViewAdapter.notifyDataSetChanged();
			}
		}
	}
}
