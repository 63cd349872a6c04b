/*
 * Holds global mutable counters, one per refresh action, plus the current action code; ActionName
 * codes run from 1001 to 1003, and -1 means no action is set.
 */
package com.zalridor.yiduo.util;

public final class RefreshCount {
	public final static class ActionName{
		public final static int activity_index = 1001;
		public final static int activity_index_rankingPopWindows = activity_index + 1;
		public final static int activity_index_onlyActiveUI_UNlogin = activity_index + 2;
		
	}
	
	//当前执行动作
	public static int currentAction = -1;
	
	public static int Count_activity_index = 0;
	public static int Count_activity_rankPop_index = 0;
	public static int Count_activity_indexActiveUI_unlogin = 0;
}
