// Stand-in for the (unavailable) SDK, written from the app's calls; only the members the app uses.
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;

/**
 * Every method is empty; the real agent records usage statistics.
 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}
}
