/*
 * Holds shared int constants for screen flags and intent actions; both groups draw from one range,
 * 1 to 9, and no value is reused.
 */
package com.zalridor.yiduo.util;

public interface MyUtil {
	//flag常量
	int UI_USERMONEY = 1;
	int UI_RANKINGLIST = 2;
	//RankPopWindows Activity_Index
	int UI_RANKPOPWIN_LIST = 6;
	int UI_RANKPOPWIN_REDPACKMONEY = 7;
	int RANKPOPWIN_UI_REDPACKMONEY_first = 8;
	int INTENT_JPUSH_ShareActivity = 9;
	
	
	//Intent Action 常量
	int INTENT_MYACTION_RANKBTN_TO_RANKACTIVITY = 3;
	int INTENT_MYACTION_SHARESUCCESS_TO_RANKACTIVITY = 4;
	int INTENT_MYACTION_SHARESUCCESS_TO_RANKPOPWIN = INTENT_MYACTION_SHARESUCCESS_TO_RANKACTIVITY + 1;
	
		
}
