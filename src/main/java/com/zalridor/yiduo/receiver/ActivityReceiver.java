/*
 * Base class for screen receivers. It keeps the host Activity and registers itself on it once per
 * action passed to registerAction. It also offers subclasses showRankList, which drops ranking
 * data belonging to other activities.
 */
package com.zalridor.yiduo.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.zalridor.yiduo.adapter.PTRlistviewAdapter;
import com.zalridor.yiduo.entity.RankDataList;

/**
 * 页面的广播接收基类：在所属Activity上注册action（同一对象可注册多个action）
 */
public abstract class ActivityReceiver extends BroadcastReceiver {
	private Activity host = null;

	protected ActivityReceiver(Activity host) {
		this.host = host;
	}

	public void registerAction(String action) {
		IntentFilter filter = new IntentFilter(action);
		// From API 33 the receiver is registered with RECEIVER_EXPORTED; older versions have no
		// flag parameter and use the two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			host.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
		} else {
			host.registerReceiver(this, filter);
		}
	}

	/**
	 * 只把本活动(activeId)的排行榜数据交给列表
	 */
	protected static void showRankList(Intent intent, String activeId, PTRlistviewAdapter adapter) {
		String id = intent.getStringExtra("activeId");
		// An intent without activeId, or with another activity's id, leaves the list untouched.
		if (id != null && id.equals(activeId)) {
			adapter.setRankDataList((RankDataList) intent.getSerializableExtra("rankDataList"));
			adapter.notifyDataSetChanged();
		}
	}
}
