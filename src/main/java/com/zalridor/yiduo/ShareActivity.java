/*
 * Shows a campaign's web page in a WebView and shares it to WeChat Moments through the Umeng
 * social SDK. The campaign comes from the intent, either as Json_Active plus pos or, when ACTION
 * equals INTENT_JPUSH_ShareActivity, as a pushed Json_OneActive. Either form becomes an
 * ActiveShareBean stored both in this activity and in MyApplication, where
 * RankingPopWindowsActivity later reads it. Tapping share logs an analytics event, checks login
 * and then location permission, and calls shareToWXbyUMENG2. That method registers the WeChat
 * handlers, sets the Moments content, and posts the share. On code 200 it opens
 * RankingPopWindowsActivity with the share-success action. The back view and the Back key both
 * leave through closeByJudgeIndexActivity, so the user returns to IndexActivity even when it was
 * not open.
 */
package com.zalridor.yiduo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalridor.yiduo.business.Business;
import com.zalridor.yiduo.db.DBDao;
import com.zalridor.yiduo.entity.ActiveShareBean;
import com.zalridor.yiduo.entity.Json_Active;
import com.zalridor.yiduo.entity.Json_OneActive;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.net.WX_login;
import com.zalridor.yiduo.region.Region;
import com.zalridor.yiduo.ui.ToastCustom1;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.MyUtil;
import com.zalridor.yiduo.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.util.HashMap;

public class ShareActivity extends Activity 
{
	
	private View view_shareBack;
	private WebView webView;
	private LinearLayout ll_shareTag;
	private LinearLayout ll_shareTagCloseBtn;//关闭提示工具栏
	private ImageView iv_sharetofriend;//点击分享
	
	private ActiveShareBean activeShareBean=null;//分享用的活动数据
	/**
	 * Holds the same bean as activeShareBean once set; the click handler reads its title for the
	 * analytics event.
	 */
	ActiveShareBean asb=null;
	
	/**
	 * The descriptor "com.umeng.share" selects the Umeng controller that the share methods below
	 * configure and post through.
	 */
	private UMSocialService mController_share = UMServiceFactory.getUMSocialService("com.umeng.share");

	
	private void initView()
	{
		view_shareBack=findViewById(R.id.view_shareBack);
		webView=(WebView)findViewById(R.id.wv_share);
		iv_sharetofriend=(ImageView)findViewById(R.id.iv_share_btn);
		ll_shareTag=(LinearLayout) findViewById(R.id.ll_shareTag);
		ll_shareTagCloseBtn=(LinearLayout) findViewById(R.id.ll_shareTagCloseBtn);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		
		initView();
		
		String webURL=null;
		
		Intent intent=getIntent();
		
		Json_Active jActive=(Json_Active)intent.getSerializableExtra("jActive");
		
		//****** 传入jActive时：取pos对应的活动
		if(jActive!=null)
		{
			// Defaults to 0, so a missing pos selects the first campaign.
			int pos=intent.getIntExtra("pos", 0);
			
			webURL=jActive.getData().get(pos).getUrl();
			
			// The page loaded is the campaign's url, while the link shared later is the bean's
			// jumpUrl.
			asb=new Utils().jActiveToActiveShareBean(jActive,pos);//将jActive，pos转变为ActiveShareBean.asb
			
			//************** 将ActiveShareBean.asb传到setActiveShareBean()供activity_share分享到朋友圈自用
			setActiveShareBean(asb);
			MyApplication myApplication=(MyApplication)getApplication();
			myApplication.setActiveShareBean(asb);
			
		}
		
		//******************** ACTION为9时：取推送传入的Json_OneActive
		int ACTION=intent.getIntExtra("ACTION", -1);
		switch (ACTION) 
		{
			case MyUtil.INTENT_JPUSH_ShareActivity:
				Json_OneActive push_json_OneActive=(Json_OneActive)intent.getSerializableExtra("Json_OneActive");
				MyLog.i("test", "shareA->push_json_OneActive="+push_json_OneActive.toString());
				webURL=push_json_OneActive.getUrl();
				
				asb=new Utils().jOneActiveToActiveShareBean(push_json_OneActive);
				setActiveShareBean(asb);
				MyApplication myApplication=(MyApplication)getApplication();
				myApplication.setActiveShareBean(asb);
				
				break;
			default:
				break;
		}
		
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// JavaScript is enabled so the campaign page's scripts can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(webURL);
		// MyWebViewClient keeps links the user follows inside this WebView.
		webView.setWebViewClient(new MyWebViewClient());
		
		view_shareBack.setOnClickListener(onClickListener);
		iv_sharetofriend.setOnClickListener(onClickListener);
		ll_shareTagCloseBtn.setOnClickListener(onClickListener);
		
		((MyApplication)getApplication()).addActivity(ShareActivity.class.getName(), this);
	}
	
	public ActiveShareBean getActiveShareBean() {
		return activeShareBean;
	}
	public void setActiveShareBean(ActiveShareBean activeShareBean)
	{
		this.activeShareBean = activeShareBean;
	}

	
	//***************************************************************************************************
	private View.OnClickListener onClickListener=new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.view_shareBack:
				
				closeByJudgeIndexActivity();
				
				break;
			case R.id.ll_shareTagCloseBtn://*****************************添加 关闭提示工具栏
				
				ll_shareTag.setVisibility(View.GONE);
				
				break;
			case R.id.iv_share_btn:
				//************************** 友盟统计：
				HashMap<String, String> map=new HashMap<String, String>();
				// The title is sent as the "activeTitle" attribute of the "shareindetail" event,
				// before any login check.
				map.put("activeTitle", asb.getTitle());
				MobclickAgent.onEvent(ShareActivity.this, "shareindetail",map);
				
				//分享
				boolean loginStatus=new Utils().getLoginStateFromDB();
				// A logged-out user gets a toast and leaves the screen instead of sharing.
				if(!loginStatus)
				{
					ToastCustom1.makeMyText(ShareActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
					closeByJudgeIndexActivity();
				}else
				{
					MyLog.i("test", "btn_分享到朋友圈");
					
					// The login state is read from the database again; a false result sends a
					// WeChat login request instead of sharing.
					if(!new Utils().getLoginStateFromDB())
					{
						new WX_login().sendWXloginReq();
						
					}else
					{
						//*****************判断地理位置服务是否开启：未开启的话就提示****************
						Region myregion = new Region(getApplication());
						myregion.startRegin();
						myregion.stopRegin2();
						
						// The location-enabled flag is read from the local database; when it is
						// false, a dialog with only a dismiss button is shown and no share
						// happens.
						boolean llocationServiceEnbale=new DBDao().isLocEnable();
						if(!llocationServiceEnbale)
						{
							AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(ShareActivity.this)
							.setTitle("一多")
							.setMessage("亲，始终允许一多使用位置服务才有机会拿到更多的红包哦~")
							.setPositiveButton("知道了！", null);
							alertDialogBuilder.show();
						}else
						{
							//********************* 分享****
							Business business=new Business();
							// Shares the bean set in onCreate from either intent source.
							shareToWXbyUMENG2(activeShareBean);//友盟
							
						}
					}
					
				}
				
				break;
			default:
				break;
			}
		}
	};


	class MyWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			// Loading the URL here and returning true keeps navigation in this WebView rather than
			// handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
	
	//********************************************************************************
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
	
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		((MyApplication)getApplication()).removeActivity(ShareActivity.class.getName());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean onBacked = false;

		// 按返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
			closeByJudgeIndexActivity();	
			onBacked = true;
		}

		return onBacked ? onBacked : super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 判断IndexActivity是否存在：
	 * true：则finish();
	 * false:则启动IndexActivity后finish();
	 */
	public void closeByJudgeIndexActivity()
	{
		// Checks MyApplication's registry of activities by class name; each activity here adds
		// itself in onCreate and removes itself in onDestroy. When this screen was opened from a
		// push with no IndexActivity open, IndexActivity is started first, so finishing leaves the
		// user on the index.
		boolean flag=((MyApplication)getApplication()).hasActivityByClsName(IndexActivity.class.getName());
		if(flag!=true)
		{
			Intent i=new Intent(this,IndexActivity.class);
			startActivity(i);
			
			ShareActivity.this.finish();
		}else if(flag==true)
		{
			ShareActivity.this.finish();
		}
	}
	
	//********************************** 为分享做准备*********************************************
	private void  shareToWXbyUMENG2(final ActiveShareBean activeShareBean)
	{
		
		// The loading dialog is dismissed only in the onComplete callback below.
		MyApplication.myApplication.showLoadingPD("请稍候...", MyApplication.myApplication.getActivity(ShareActivity.class.getName()));
		// The WeChat chat and Moments handlers are added before the content is configured.
		addWXPlatform();
		setShareContentToCircle(activeShareBean);

		// The cover image is set after setShareContentToCircle has already set the Moments
		// content.
		mController_share.setShareMedia(new UMImage(MyApplication.applicationCotext, activeShareBean.getCoverImg()));
	
		mController_share.getConfig().setPlatformOrder(
				SHARE_MEDIA.WEIXIN, 
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.TENCENT, 
				SHARE_MEDIA.SINA);
		
		// Turning off the SDK's own toast leaves only the custom toasts in onComplete.
		mController_share.getConfig().closeToast();//关闭默认的toast
		mController_share.postShare(MyApplication.applicationCotext,
				SHARE_MEDIA.WEIXIN_CIRCLE, 
				new SocializeListeners.SnsPostListener()
				{
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) 
					{
						MyApplication.myApplication.dismissLoadingPD();
						String showText = "";
						// 200 means success. -101 is labelled as not authorized, and any other
						// code shows an empty label, so code 500 displays 分享失败[500] with nothing
						// after it.
						if (eCode == 200) 
						{
							showText = "分享成功!";
							ToastCustom1.makeMyText(MyApplication.myApplication, showText, Toast.LENGTH_SHORT).show();
							
							//*****分享成功->再跳入分享弹窗页面->让用户观察自己的排行榜
							Intent intent =new Intent(ShareActivity.this,RankingPopWindowsActivity.class);
							intent.putExtra("MYACTION", MyUtil.INTENT_MYACTION_SHARESUCCESS_TO_RANKPOPWIN);
							startActivity(intent);
						} else 
						{
							if (eCode == -101) 
							{
								showText = "没有授权";
							}
							ToastCustom1.makeMyText(MyApplication.applicationCotext, "分享失败[" + eCode + "] " +showText, Toast.LENGTH_SHORT).show();
						}
					}
		});
	}
	
	
	private void addWXPlatform() 
	{
		String appId = "YOUR_WX_APP_ID";
		// Two handlers share the same app id; the second is flagged with setToCircle(true) for
		// Moments, and the first serves chat.
		UMWXHandler wxHandler = new UMWXHandler(MyApplication.applicationCotext, appId, ReqUtil.wxSECRET);
		wxHandler.addToSocialSDK();
		
		UMWXHandler wxCircleHandler = new UMWXHandler(MyApplication.applicationCotext, appId,ReqUtil.wxSECRET);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
	
	
	public void setShareContentToCircle(ActiveShareBean activeShareBean) 
	{
		CircleShareContent circleMedia = new CircleShareContent();
		
		// The Moments post takes its text, title and logo from the bean.
		circleMedia.setShareContent(activeShareBean.getDescribe());//朋友圈 描述
		circleMedia.setTitle(activeShareBean.getTitle());//朋友圈 标题
		
		UMImage uimg=new UMImage(MyApplication.applicationCotext, activeShareBean.getLogo());
		circleMedia.setShareImage(uimg);//朋友圈 logo
		
		// Tapping the shared post opens jumpUrl, not the page URL loaded into the WebView.
		circleMedia.setTargetUrl(activeShareBean.getJumpUrl());
		mController_share.setShareMedia(circleMedia);
	}
}
