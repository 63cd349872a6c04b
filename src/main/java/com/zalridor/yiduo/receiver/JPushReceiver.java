/*
 * Handles only the notification-opened broadcast from JPush. It parses the notification's extra
 * JSON into a Json_OneActive and stores it in both MyApplication and MyGlobal. It then starts
 * ShareActivity with the INTENT_JPUSH_ShareActivity marker and the object as an extra.
 */
package com.zalridor.yiduo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.zalridor.yiduo.ShareActivity;
import com.zalridor.yiduo.entity.Json_OneActive;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.global.MyGlobal;
import com.zalridor.yiduo.json.JsonParse;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.MyUtil;

/**
 * 极光推送接收：用户点开通知后，解析附带的活动json并打开分享页
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String json = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
			MyLog.i("test", "JPush通知被打开，extra=" + json);
			Json_OneActive push_json_OneActive = new JsonParse().parseJson_OneActive(json);
			MyApplication.myApplication.setPush_json_OneActive(push_json_OneActive);
			MyGlobal.getInstance().setJpush_json_OneActive(push_json_OneActive);

			Intent i = new Intent(context, ShareActivity.class);
			// NEW_TASK is required because the start comes from a receiver Context rather than
			// from an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("ACTION", MyUtil.INTENT_JPUSH_ShareActivity);
			i.putExtra("Json_OneActive", push_json_OneActive);
			context.startActivity(i);
		}
	}
}
