/*
 * Shows the ranking list for one campaign, using a layout chosen by screen resolution. The
 * campaign comes from the launching intent in one of two forms: a serialized Json_Active list plus
 * a pos index, or a bare activeId string after a successful share. A RankingActivityReceiver bound
 * to that activeId is registered before getRankingList is fired with the UI_RANKINGLIST code. The
 * adapter field is public, so code outside this class can reach it. The activity adds itself to
 * MyApplication's registry by class name in onCreate, and removes itself and unregisters the
 * receiver in onDestroy.
 */
package com.zalridor.yiduo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalridor.yiduo.adapter.PTRlistviewAdapter;
import com.zalridor.yiduo.business.RankingListReq;
import com.zalridor.yiduo.entity.Json_Active;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.receiver.RankingActivityReceiver;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.MyUtil;
import com.zalridor.yiduo.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class RankingActivity extends Activity 
{
	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	static final int MENU_DEMO = 3;

	public PTRlistviewAdapter ptrListViewAdapter=null;
	private PullToRefreshListView mPullRefreshListView;
	private LinkedList<String> mListItems;
	
	private View view_rankBack=null;
	private ImageView iv_rank_readdetail=null;
	private TextView tv_title=null;
	
	private Json_Active jActive=null;
	/**
	 * Stays -1 until the rank-button intent sets it; it is also forwarded unchanged to
	 * ShareActivity when the read-detail image is tapped.
	 */
	private int pos=-1;
	
	private Utils utils=null;
	private int screenX=0;
	private int screenY=0;
	
	private ImageView iv_rank_sjIcon=null;
	
	private RankingActivityReceiver rankingActivityReceiver=null;
	
	private void initView()
	{
		mPullRefreshListView=(PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		
		view_rankBack=findViewById(R.id.view_rankBack);

		iv_rank_readdetail=(ImageView)findViewById(R.id.iv_rank_readdetail);
		
		tv_title=(TextView)findViewById(R.id.tv_rank_title);
		
		iv_rank_sjIcon=(ImageView)findViewById(R.id.iv_rank_sjIcon);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		utils=new Utils();
		
		// Index 0 is taken as the width and index 1 as the height.
		screenX=utils.getPhoneResolution1(RankingActivity.this)[0];
		screenY=utils.getPhoneResolution1(RankingActivity.this)[1];
		
		//***************** 处理分辨率:若分辨率不小于720*1280，取activity_ranking_720x1280.xml下的控件。
		if(screenX>=720 && screenY>=1280)
		{
			// Both dimensions must reach the threshold: 1080x1920 gets this layout, while 800x1200
			// or 480x800 fall back to the default layout.
			setContentView(R.layout.activity_ranking_720x1280);
		}else
		{
			setContentView(R.layout.activity_ranking);
		}
		ptrListViewAdapter=new PTRlistviewAdapter(RankingActivity.this);
		
		// Runs after setContentView, so findViewById resolves against whichever layout was chosen.
		initView();
		
		mPullRefreshListView.setAdapter(ptrListViewAdapter);

		view_rankBack.setOnClickListener(onClickListener);
		mPullRefreshListView.setOnItemClickListener(onItemClickListener);
		
		iv_rank_readdetail.setOnClickListener(onClickListener);
		
		//*****************************接受传过来的参数***********************************
		String activeId=null;
		
		Intent intent=getIntent();
		// A missing extra yields -1, which hits the default case and leaves activeId null.
		int MYACTION=intent.getIntExtra("MYACTION", -1);
		
		switch (MYACTION) 
		{
			case MyUtil.INTENT_MYACTION_RANKBTN_TO_RANKACTIVITY:
				jActive=(Json_Active)intent.getSerializableExtra("jActive");
				if(jActive!=null)
				{
					// Defaults to 0, so a missing pos selects the first campaign in the list.
					pos=intent.getIntExtra("pos", 0);
					
					activeId=jActive.getData().get(pos).getActiveId();
					
					tv_title.setText(jActive.getData().get(pos).getTitle());
					
				}
				break;
			case MyUtil.INTENT_MYACTION_SHARESUCCESS_TO_RANKACTIVITY:
				// This path carries no Json_Active, so the title text and the logo below are not
				// set.
				activeId=intent.getStringExtra("activeId");
				break;
			default:
				break;
		}
		
		RankingListReq rankingListReq=new RankingListReq();
		
		//**************** 注册BroadcastReceiver
		rankingActivityReceiver=new RankingActivityReceiver(RankingActivity.this,activeId);
		// Registered before the request is sent, so the receiver is already listening when
		// getRankingList is issued.
		rankingActivityReceiver.registerAction("RankActivity_refreshRankListByActiveId");
		
		rankingListReq.getRankingList(activeId, MyUtil.UI_RANKINGLIST);

		if(jActive!=null)
		{
			// Only the rank-button path has a logo URL to show.
			ImageLoader.getInstance().displayImage(jActive.getData().get(pos).getLogo(), iv_rank_sjIcon, new Utils().getDefaultOptions());
		}
		
		((MyApplication)getApplication()).addActivity(RankingActivity.class.getName(), this);

	}

	private View.OnClickListener onClickListener=new View.OnClickListener() 
	{

		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.view_rankBack:
				RankingActivity.this.finish();
				break;
			case R.id.iv_rank_readdetail:
				MyLog.i("test", "阅读全文->全文详情");
				
				// ShareActivity reads the same pos and jActive extras; it uses jActive only when
				// it is non-null.
				Intent i=new Intent(RankingActivity.this,ShareActivity.class);
				i.putExtra("pos", pos);
				i.putExtra("jActive", jActive);
				startActivity(i);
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
			MyLog.i("test", "rank排行点击item:"+position);
			
		}
	};
 	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Pairs with the registerAction call in onCreate.
		unregisterReceiver(rankingActivityReceiver);
		((MyApplication)getApplication()).removeActivity(RankingActivity.class.getName());
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Pairs with onPause to record time on screen.
		MobclickAgent.onResume(this);//统计时长
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);//统计时长
	}
}
