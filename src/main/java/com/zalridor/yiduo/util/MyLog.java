/*
 * Forwards info messages to Log.i only while the static switch is on.
 */
package com.zalridor.yiduo.util;

import android.util.Log;

public class MyLog {
	private static boolean globalSwitch = true;
	
	public static void i(String tag, String msg){
		if(globalSwitch){
			Log.i(tag, msg);
		}
	}
}
