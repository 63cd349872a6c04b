/*
 * Shows a popup-style ranking after a successful share, along with the reward shown for the shared
 * campaign. Its data is the ActiveShareBean that ShareActivity stored in MyApplication, fetched
 * when MYACTION marks the share-success path. A RankingPopWindowsActivityReceiver keyed by that
 * campaign's id listens on three actions: two red-packet actions and one ranking-list refresh. The
 * bean's flag chooses the work: when false, a first red-packet request is sent; when true, the
 * stored amount is shown and ranking, user-info and active-list requests go out. The activity
 * registers with MyApplication in onCreate and unregisters there and from broadcasts in onDestroy.
 */
package com.zalridor.yiduo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalridor.yiduo.adapter.PTRlistviewAdapter;
import com.zalridor.yiduo.business.ActiveListReq;
import com.zalridor.yiduo.business.RankingListReq;
import com.zalridor.yiduo.business.RedpackReq;
import com.zalridor.yiduo.business.UserInfoMoneyReq;
import com.zalridor.yiduo.entity.ActiveShareBean;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.receiver.RankingPopWindowsActivityReceiver;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.MyUtil;
import com.zalridor.yiduo.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class RankingPopWindowsActivity extends Activity 
{
	public PTRlistviewAdapter ptrListViewAdapter=null;
	private PullToRefreshListView mPullRefreshListView;
	
	private ImageView iv_close=null;
	/**
	 * Public so code outside this class can reach it; it is also set directly when the bean's flag
	 * is true.
	 */
	public TextView tv_rankpopwin_myRedpackMoney;
	public TextView tv_rankpopwin_ActiveMoney=null;
	
	private RankingPopWindowsActivityReceiver rankingPopWindowsActivityReceiver=null;
	
	private ImageView iv_rankPopWin_sjIcon=null;
	
	private Utils utils=null;
	
	private void initView()
	{
		mPullRefreshListView=(PullToRefreshListView)findViewById(R.id.pull_refresh_list_rankpopwin);
		
		iv_close=(ImageView)findViewById(R.id.iv_rankpopwin_close);
		
		tv_rankpopwin_myRedpackMoney=(TextView) findViewById(R.id.tv_rankpopwin_myRedpackMoney);
		
		iv_rankPopWin_sjIcon=(ImageView)findViewById(R.id.iv_rankPopWin_sjIcon);
		
		tv_rankpopwin_ActiveMoney=(TextView)findViewById(R.id.tv_rankpopwin_ActiveMoney);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rankpopwindow);
		
		utils=new Utils();
		
		ptrListViewAdapter=new PTRlistviewAdapter(RankingPopWindowsActivity.this);
		
		initView();
		mPullRefreshListView.setAdapter(ptrListViewAdapter);
		mPullRefreshListView.setOnItemClickListener(onItemClickListener);
		iv_close.setOnClickListener(onClickListener);
		
		ActiveShareBean activeShareBean=null;
		int MYACTION=getIntent().getIntExtra("MYACTION", -1);
		switch (MYACTION) {
		case MyUtil.INTENT_MYACTION_SHARESUCCESS_TO_RANKPOPWIN:
			// Reads the bean ShareActivity saved just before starting this screen.
			activeShareBean=((MyApplication)getApplication()).getActiveShareBean();
			break;

		default:
			break;
		}


		
		// The receiver is bound to the shared campaign's id, which ties its refreshes to that
		// campaign.
		rankingPopWindowsActivityReceiver=new RankingPopWindowsActivityReceiver(RankingPopWindowsActivity.this,activeShareBean.getActiveId());
		rankingPopWindowsActivityReceiver.registerAction("com.zalridor.yiduo.business.RedpackReq");
		rankingPopWindowsActivityReceiver.registerAction("com.zalridor.yiduo.business.RedpackReq_refreshRankpopRedMoney");
		rankingPopWindowsActivityReceiver.registerAction("RankPopWinActivity_refreshRankListByActiveId");
		
		RankingListReq rankingListReq=new RankingListReq();
		
		//*********************异步请求加载SJ图标
		ImageLoader.getInstance().displayImage(activeShareBean.getLogo(), iv_rankPopWin_sjIcon, new Utils().getDefaultOptions());
		
		
		// For an activeMoney of "0.50" the text reads 每一人阅读可再奖励0.50元.
		tv_rankpopwin_ActiveMoney.setText("每一人阅读可再奖励"+activeShareBean.getActiveMoney()+"元");
		
		// The check is an exact string match: "0.00" hides the line, but "0" or "0.0" would still
		// show it.
		if(activeShareBean.getActiveMoney().equals("0.00"))
		{
			tv_rankpopwin_ActiveMoney.setVisibility(View.GONE);
		}
		
		//判断是否已请求过红包接口
		boolean isRedpackReqed=activeShareBean.getFlag();
		// The flag on the bean records whether the red-packet request was already made for this
		// share.
		if(isRedpackReqed!=true)
		{
			MyLog.i("test", "本次为第一次红包接口请求！");
			//发送请求
			new RedpackReq().getRedpack(activeShareBean.getActiveId(),MyUtil.RANKPOPWIN_UI_REDPACKMONEY_first);

		}else if(isRedpackReqed==true)
		{
			MyLog.i("test", "请求过红包接口，此次不请求redpack接口！");
			
			//刷新页面中的我的红包金额
			if(activeShareBean.getFlag())
			{
				// The stored order money is shown as-is, with no formatting.
				tv_rankpopwin_myRedpackMoney.setText(activeShareBean.getOrderMoney());
			}
			
			//刷新排行榜列表
			rankingListReq.getRankingList(activeShareBean.getActiveId(), MyUtil.UI_RANKPOPWIN_LIST);
			
			new UserInfoMoneyReq().getUserInfo();
			new ActiveListReq().getActiveList(false);
		}
		
		((MyApplication)getApplication()).addActivity(RankingPopWindowsActivity.class.getName(), this);

		
	}
	
	private View.OnClickListener onClickListener=new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.iv_rankpopwin_close:
				// Closing the popup only finishes it; it starts no other screen.
				RankingPopWindowsActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) 
		{
			// Item taps are only logged.
			MyLog.i("test", "rankpopwin排行点击item:"+position);
			
		}
	};
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Pairs with the three registerAction calls in onCreate.
		unregisterReceiver(rankingPopWindowsActivityReceiver);
		((MyApplication)getApplication()).removeActivity(RankingPopWindowsActivity.class.getName());
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onResume(this);//统计时长
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);//统计时长
	}
	
}
