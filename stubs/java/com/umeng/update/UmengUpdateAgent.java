// Stand-in for the (unavailable) SDK, written from the app's calls; only the members the app uses.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
