/*
 * Updates IndexActivity from four app broadcasts, writing the received objects into the activity's
 * public fields and views. For the money and active-list replies it also counts arrivals in
 * RefreshCount to close the shared loading dialog. Each action must have been registered through
 * registerAction, and fragment_login's view and the banner pager must exist before a broadcast
 * arrives, since the handlers dereference them directly.
 */
package com.zalridor.yiduo.receiver;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalridor.yiduo.IndexActivity;
import com.zalridor.yiduo.R;
import com.zalridor.yiduo.entity.Json_Active;
import com.zalridor.yiduo.entity.UserMoney;
import com.zalridor.yiduo.entity.WXUserInfo;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.ui.ToastCustom1;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.RefreshCount;
import com.zalridor.yiduo.util.Utils;

/**
 * 首页的广播接收：用户金额、登录账号信息、活动列表、提现失败提示
 */
public class IndexActivityReceiver extends ActivityReceiver {
	private IndexActivity activity = null;

	public IndexActivityReceiver(IndexActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		MyLog.i("test", "IndexActivityReceiver->" + action);
		if ("com.zalridor.yiduo.business.UserInfoMoneyReq_refreshUserMoney".equals(action)) {
			// The money is stored on the activity before the two TextViews are written, and the
			// arrival counts as one of the results the loading dialog waits for.
			UserMoney userMoney = (UserMoney) intent.getSerializableExtra("UserMoney");
			activity.userMoney = userMoney;
			View fView = activity.fragment_login.getView();
			((TextView) fView.findViewById(R.id.tv_index_money)).setText(userMoney.getMoney());
			((TextView) fView.findViewById(R.id.tv_index_totalMoney)).setText(userMoney.getTotalMoney());
			countForLoadingPD(false);
		} else if ("com.zalridor.yiduo.business.LoginServer_refreshAccountInfo".equals(action)) {
			WXUserInfo wxUserInfo = (WXUserInfo) intent.getSerializableExtra("WXUserInfo");
			activity.fragment_login.tv_nick.setText(wxUserInfo.getNickname());
			ImageLoader.getInstance().displayImage(wxUserInfo.getHeadimgurl(), activity.fragment_login.riv_headIcon, new Utils().getDefaultOptions());
			ImageView iv_WXlogin = (ImageView) activity.fragment_login.getView().findViewById(R.id.iv_WXlogin);
			// Once account info arrives, the WeChat login icon is replaced by the withdraw
			// selector.
			iv_WXlogin.setImageResource(R.drawable.selector_btn_wxtixian);
		} else if ("com.zalridor.yiduo.business.ActiveListReq_refreshActiveList".equals(action)) {
			Json_Active jActive = (Json_Active) intent.getSerializableExtra("jActive");
			// The list is kept on the activity and fed to the banner adapter before notify, so the
			// pager redraws with the new pages.
			activity.jActiveCurrent = jActive;
			activity.myPagerAdapter.setDataToViewList(jActive);
			activity.myPagerAdapter.notifyDataSetChanged();
			int size = jActive.getData().size();
			if (size > 0) {
				// Clamps the current page to the new list. If the pager was on item 4 and only 3
				// activities came back, item 2's flag drives the share/rank button.
				int pos = Math.min(activity.viewPager_banner.getCurrentItem(), size - 1);
				activity.setBtn_shareORrankStyleAndFunction(jActive.getData().get(pos).getFlag());
			}
			// 有数据了：隐藏无网络界面
			activity.findViewById(R.id.ll_index_noNetInclude).setVisibility(View.INVISIBLE);
			activity.ll_index_banner.setVisibility(View.VISIBLE);
			// true marks this as the active-list result, which matters only for the logged-out
			// count.
			countForLoadingPD(true);
		} else if ("com.zalridor.yiduo.business.DrawMoneyReq_toast".equals(action)) {
			String msg = intent.getStringExtra("msg");
			ToastCustom1.makeMyText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载框计数：1001（登录/已登录刷新）等金额和活动列表两个结果，1003（未登录刷新）只等活动列表；
	 * 到齐后重置计数并关闭加载框
	 */
	private void countForLoadingPD(boolean isActiveList) {
		// Under activity_index either result counts, whatever isActiveList says. Money then list,
		// or list then money, both reach 2 and dismiss once.
		if (RefreshCount.currentAction == RefreshCount.ActionName.activity_index) {
			RefreshCount.Count_activity_index++;
			if (RefreshCount.Count_activity_index >= 2) {
				// Resetting before dismissing readies the counter for the next refresh; a further
				// arrival starts a new count at 1.
				RefreshCount.Count_activity_index = 0;
				MyApplication.myApplication.dismissLoadingPD();
			}
		} else if (isActiveList && RefreshCount.currentAction == RefreshCount.ActionName.activity_index_onlyActiveUI_UNlogin) {
			RefreshCount.Count_activity_indexActiveUI_unlogin++;
			if (RefreshCount.Count_activity_indexActiveUI_unlogin >= 1) {
				RefreshCount.Count_activity_indexActiveUI_unlogin = 0;
				MyApplication.myApplication.dismissLoadingPD();
			}
		}
	}
}
