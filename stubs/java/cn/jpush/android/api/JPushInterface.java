// Stand-in for the (unavailable) SDK, written from the app's calls; only the members the app uses.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Does nothing here; the real SDK starts its push service.
	 */
	public static void init(Context context) {
	}
}
