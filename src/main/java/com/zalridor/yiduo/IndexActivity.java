/*
 * Home screen that shows a banner pager of activities, a login fragment on top, and one button
 * that shares the current activity to WeChat Moments, opens its ranking, or reports that there is
 * no network. Start-up picks a layout by screen size, registers a receiver for four broadcast
 * actions, and builds the views. It then either requests the activity list as a guest or logs in
 * again in the background with the WeChat profile stored in the local database. The shareORrank
 * field decides what the button does: it follows the selected page's flag, or is 2 while offline.
 * RefreshCount.currentAction is set before each request that shows a loading dialog, and back must
 * be pressed twice within two seconds to exit.
 */
package com.zalridor.yiduo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalridor.yiduo.adapter.MyPagerAdapter;
import com.zalridor.yiduo.business.ActiveListReq;
import com.zalridor.yiduo.business.Business;
import com.zalridor.yiduo.business.LoginServer;
import com.zalridor.yiduo.business.UserInfoMoneyReq;
import com.zalridor.yiduo.db.DBDao;
import com.zalridor.yiduo.entity.ActiveShareBean;
import com.zalridor.yiduo.entity.Json_Active;
import com.zalridor.yiduo.entity.UserMoney;
import com.zalridor.yiduo.entity.WXUserInfo;
import com.zalridor.yiduo.fragment.Fragment_login;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.receiver.IndexActivityReceiver;
import com.zalridor.yiduo.region.Region;
import com.zalridor.yiduo.ui.ToastCustom1;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.MyUtil;
import com.zalridor.yiduo.util.RefreshCount;
import com.zalridor.yiduo.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.update.UmengUpdateAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class IndexActivity extends Activity {
	public Fragment_login fragment_login = null;
	private FragmentTransaction transaction = null;
	public ViewPager viewPager_banner = null;
	public MyPagerAdapter myPagerAdapter = null;
	public PageIndicator mIndicator;
	public ImageView iv_shareORrank = null;
	// 0: share, 1: open ranking, 2: no network
	public int shareORrank = 0;
	/**
	 * Activity list behind the banner; onPageSelected indexes its data by page position, and the
	 * share and ranking paths pass it on together with the current page.
	 */
	public Json_Active jActiveCurrent = null;
	private IndexActivityReceiver indexActivityReceiver = null;
	public FrameLayout fl_index_topLogin = null;
	public LinearLayout ll_index_banner;
	public UserMoney userMoney = null;

	public ImageView iv_index_NoNetInclude_reload = null;
	public MyApplication myApplication = null;
	public FrameLayout fl_index_banner;
	public ImageView ivBtn_refreshIndexUI = null;

	/**
	 * Share controller, kept for the activity's lifetime under a different descriptor from the
	 * login controller that loginWXbyUM creates on each call.
	 */
	private UMSocialService mController_share = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = (MyApplication) getApplication();

		// Index 0 is tested against width-like and index 1 against height-like thresholds. For
		// example, 1080x1920 picks the 1080 layout and 720x1280 picks the 720 layout, while
		// 1080x1600 fails both tests (the second needs x below 1080) and falls to the default
		// layout.
		int x = new Utils().getPhoneResolution1(this)[0];
		int y = new Utils().getPhoneResolution1(this)[1];
		if (x >= 1080 && y >= 1700) {
			setContentView(R.layout.activity_index_1080x1920);
			MyLog.i("test", "布局加载：activity_index_1080x1920<源于720x1280未shipei>");

		} else if (x >= 720 && x < 1080 && y >= 1280 && y < 1700) {
			setContentView(R.layout.activity_index_720x1280);
			MyLog.i("test", "布局加载：activity_index_720x1280");
		} else {
			setContentView(R.layout.activity_index);
			MyLog.i("test", "布局加载：activity_index");
		}
		// The receiver is unregistered in onDestroy; its actions come from the user-money, login,
		// activity-list and draw-money requests.
		indexActivityReceiver = new IndexActivityReceiver(this);
		indexActivityReceiver.registerAction("com.zalridor.yiduo.business.UserInfoMoneyReq_refreshUserMoney");
		indexActivityReceiver.registerAction("com.zalridor.yiduo.business.LoginServer_refreshAccountInfo");
		indexActivityReceiver.registerAction("com.zalridor.yiduo.business.ActiveListReq_refreshActiveList");
		indexActivityReceiver.registerAction("com.zalridor.yiduo.business.DrawMoneyReq_toast");
		// initView must run before iv_shareORrank gets its click listener below, because it is only
		// assigned inside it.
		initView();
		// Without stored credentials the list is fetched in guest mode (true). Otherwise a loading
		// dialog is shown, currentAction is tagged, and the stored profile is sent to LoginServer.
		if (!getLoginStateFromDB()) {
			new ActiveListReq().getActiveList(true);
		} else {
			myApplication.showLoadingPD("正在加载...", this);
			RefreshCount.currentAction = RefreshCount.ActionName.activity_index;
			MyLog.i("test", "非第一次登录，直接后台登录！");
			WXUserInfo wxUserInfo = new DBDao().getWXUserInfoFromDB();
			new LoginServer(MyApplication.myApplication).login(wxUserInfo);
		}

		iv_shareORrank.setOnClickListener(onClickListener);

		int netStatus = new Utils().getAPNType(getApplicationContext());
		// A value of -1 from getAPNType is treated as offline. The request above has already been
		// started, and the no-network style then switches shareORrank to 2.
		if (netStatus == -1) {
			setIndexActivityNoNetStyle();
			MyLog.i("test", "无网络");
		} else {
			MyLog.i("test", "有网络");
		}

		UmengUpdateAgent.update(this);

		((MyApplication) getApplication()).addActivity(IndexActivity.class.getName(), this);
	}

	private void initBanner() {
		viewPager_banner = (ViewPager) findViewById(R.id.viewpager_banner);
		myPagerAdapter = new MyPagerAdapter(this);
		viewPager_banner.setAdapter(myPagerAdapter);

		// The page-change listener is set on the indicator rather than on the pager, because the
		// indicator is bound to the pager and passes page changes on.
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(viewPager_banner);
		mIndicator.setOnPageChangeListener(onPageChangeListener);

	}

	@SuppressLint("NewApi")
	private void initView() {

		iv_shareORrank = (ImageView) findViewById(R.id.iv_shareORrank);

		fragment_login = new Fragment_login();

		fl_index_topLogin = (FrameLayout) findViewById(R.id.fl_index_topLogin);

		this.transaction = getFragmentManager().beginTransaction();
		this.transaction.replace(R.id.fl_index_topLogin, fragment_login);
		this.transaction.commitAllowingStateLoss();

		initBanner();

		ll_index_banner = (LinearLayout) findViewById(R.id.ll_index_banner);
		fl_index_banner = (FrameLayout) findViewById(R.id.fl_index_banner);
		iv_index_NoNetInclude_reload = (ImageView) findViewById(R.id.ll_index_noNetInclude).findViewById(R.id.iv_index_NoNetInclude_reload);
		ivBtn_refreshIndexUI = (ImageView) findViewById(R.id.ivBtn_refreshIndexUI);
		iv_index_NoNetInclude_reload.setOnClickListener(onClickListener);
		ivBtn_refreshIndexUI.setOnClickListener(onClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(indexActivityReceiver);

		((MyApplication) getApplication()).removeActivity(IndexActivity.class.getName());
	}

	private String getActiveDataNoLogin(String url, String postDataParams) {
		return null;

	}

	/**
	 * Returns true only when the stored list is non-empty and its first two entries (openid and
	 * access token) are both non-null and non-empty. For example, ["abc", ""] gives false; the
	 * third entry is not checked.
	 */
	public boolean getLoginStateFromDB() {
		boolean msg = false;
		DBDao dbDao = new DBDao();
		ArrayList<String> pLoginList = dbDao.getOid_Atoken_Unionid();
		if (pLoginList.size() != 0) {
			String openid = pLoginList.get(0);
			String accese_token = pLoginList.get(1);
			if (openid != null && accese_token != null && !openid.equals("") && !accese_token.equals("")) {
				msg = true;
			}
		}

		return msg;

	}

	/**
	 * true turns the button into the ranking button (shareORrank 1), and false turns it into the
	 * share button (0).
	 */
	public void setBtn_shareORrankStyleAndFunction(boolean status) {
		if (status) {
			iv_shareORrank.setImageResource(R.drawable.selector_btn_goranklist);
			shareORrank = 1;
		} else {
			iv_shareORrank.setImageResource(R.drawable.selector_btn_share);
			shareORrank = 0;
		}
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Reload from the no-network overlay: it toasts if still offline, and otherwise
			// requests user money and the activity list (false).
			case R.id.iv_index_NoNetInclude_reload:
				int netflag = new Utils().getAPNType(getApplicationContext());
				if (netflag == -1) {

					ToastCustom1.makeMyText(IndexActivity.this, "请确保网络通畅！", Toast.LENGTH_SHORT).show();

				} else {
					new UserInfoMoneyReq().getUserInfo();
					new ActiveListReq().getActiveList(false);
				}
				break;

			case R.id.ivBtn_refreshIndexUI:
				if (new Utils().getAPNType(MyApplication.myApplication) == -1) {
					ToastCustom1.makeMyText(myApplication, "请确保网络通畅！", Toast.LENGTH_SHORT).show();
				} else {
					// Guests get only the activity list with the guest-only currentAction.
					// Logged-in users get both the list and their user info under activity_index.
					if (!getLoginStateFromDB()) {

						myApplication.showLoadingPD("正在刷新...", IndexActivity.this);
						RefreshCount.currentAction = RefreshCount.ActionName.activity_index_onlyActiveUI_UNlogin;
						new ActiveListReq().getActiveList(true);
					} else {
						myApplication.showLoadingPD("正在刷新...", IndexActivity.this);
						RefreshCount.currentAction = RefreshCount.ActionName.activity_index;
						new ActiveListReq().getActiveList(false);
						new UserInfoMoneyReq().getUserInfo();
					}

				}

				break;
			case R.id.iv_shareORrank:
				if (shareORrank == 0) {
					// Login state here comes from the Utils helper, not from this activity's
					// getLoginStateFromDB. A logged-out user is sent to WeChat login instead of
					// sharing.
					if (new Utils().getLoginStateFromDB()) {

						Region region = new Region(getApplication());
						// Region is started and stopped before isLocEnable is read. If location is
						// not enabled, a dialog is shown and nothing is shared.
						region.startRegin();
						region.stopRegin2();
						if (!new DBDao().isLocEnable()) {
							new AlertDialog.Builder(IndexActivity.this).setTitle("一多").setMessage("亲，始终允许一多使用位置服务才有机会拿到更多的红包哦~").setPositiveButton("知道了！", null).show();
							return;
						}

						int pos = viewPager_banner.getCurrentItem();
						// The share bean is built from the current list and page index, then
						// stored on the application for later screens, and an analytics event is
						// logged with its title.
						ActiveShareBean asb = new Utils().jActiveToActiveShareBean(jActiveCurrent, pos);
						new Business();
						shareToWXbyUMENG2(asb);
						MyApplication myApplication = (MyApplication) getApplication();
						myApplication.setActiveShareBean(asb);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("activeTitle", asb.getTitle());
						MobclickAgent.onEvent(IndexActivity.this, "shareforredpack", map);

					} else {
						loginWXbyUM();
					}

				} else if (shareORrank == 1) {
					// The ranking screen receives the whole list plus the selected position, not
					// just one item.
					int pos = viewPager_banner.getCurrentItem();
					Intent intent = new Intent(IndexActivity.this, RankingActivity.class);
					intent.putExtra("MYACTION", MyUtil.INTENT_MYACTION_RANKBTN_TO_RANKACTIVITY);
					intent.putExtra("jActive", jActiveCurrent);
					intent.putExtra("pos", pos);
					startActivity(intent);
				} else if (shareORrank == 2) {
					ToastCustom1.makeMyText(IndexActivity.this, "请确保网络通畅！", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};

	OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			// Each page carries a flag that picks share or ranking mode for the button when that
			// page is selected.
			boolean shareFlag = jActiveCurrent.getData().get(pos).getFlag();
			setBtn_shareORrankStyleAndFunction(shareFlag);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Static, so the pending-exit flag is shared by every instance and outlives a single activity.
	 */
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back presses go to exitBy2Click; super.onKeyDown is never called and false is returned
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exitBy2Click();
		}
		return false;
	}

	// A second back press within two seconds exits the app
	private void exitBy2Click() {
		if (isExit == false) {
			isExit = true;
			ToastCustom1.makeMyText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

			// The timer clears the flag after 2000 ms and cancels itself, so a second press after
			// two seconds shows the toast again instead of exiting.
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					tExit.cancel();
				}
			}, 2000);
		} else {


			// exitApp on the application is called before this activity is finished.
			myApplication.exitApp();
			finish();

		}

	}

	@SuppressLint("NewApi")
	public void setIndexActivityNoNetStyle() {
		// Mode 2 makes the share/rank button only show the network toast until the mode is set
		// again.
		shareORrank = 2;
		findViewById(R.id.ll_index_noNetInclude).setVisibility(View.VISIBLE);
		ll_index_banner.setVisibility(View.INVISIBLE);
		// Swallow clicks so they don't reach the views underneath
		findViewById(R.id.ll_index_noNetInclude).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Hides the overlay and runs the same guest-or-relogin load as onCreate; shareORrank keeps its
	 * value until setBtn_shareORrankStyleAndFunction is called.
	 */
	public void setIndexActivityHasNetStyle() {
		findViewById(R.id.ll_index_noNetInclude).setVisibility(View.INVISIBLE);
		ll_index_banner.setVisibility(View.VISIBLE);

		if (!getLoginStateFromDB()) {

			myApplication.showLoadingPD("正在刷新...", IndexActivity.this);
			RefreshCount.currentAction = RefreshCount.ActionName.activity_index_onlyActiveUI_UNlogin;
			new ActiveListReq().getActiveList(true);
		} else {
			MyApplication.myApplication.showLoadingPD("正在加载...", IndexActivity.this);
			RefreshCount.currentAction = RefreshCount.ActionName.activity_index;
			MyLog.i("test", "(来网)非第一次登录，直接后台登录！");
			WXUserInfo wxUserInfo = new DBDao().getWXUserInfoFromDB();
			new LoginServer(MyApplication.myApplication).login(wxUserInfo);
		}

	}

	/**
	 * A loading dialog is shown on the registered IndexActivity, and the WeChat handler is
	 * registered with the SDK. If WeChat is not installed, the dialog is dismissed and a toast is
	 * shown. Otherwise OAuth runs, and on success getPlatformInfo fetches the profile, which is
	 * saved and sent to LoginServer; error and cancel both dismiss the dialog.
	 */
	public void loginWXbyUM() {
		MyApplication.myApplication.showLoadingPD("请稍候...", MyApplication.myApplication.getActivity(IndexActivity.class.getName()));
		RefreshCount.currentAction = RefreshCount.ActionName.activity_index;
		UMSocialService mController_login = UMServiceFactory.getUMSocialService("com.umeng.login");
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", ReqUtil.wxSECRET);
		wxHandler.addToSocialSDK();
		if (!wxHandler.isClientInstalled()) {
			MyApplication.myApplication.dismissLoadingPD();
			ToastCustom1.makeMyText(MyApplication.myApplication, "亲，没安装微信哦~", Toast.LENGTH_SHORT).show();
		} else {
			mController_login.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {

				}

				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
					MyApplication.myApplication.dismissLoadingPD();
					ToastCustom1.makeMyText(MyApplication.myApplication, "授权错误", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {

					// Credentials are stored before the profile is fetched, and removed again if the
					// profile request fails.
					String access_token = value.getString("access_token");
					String unionid = value.getString("unionid");
					String openid = value.getString("openid");
					MyLog.i("test", "友盟微信登录授权->unionid=" + unionid + " ,openid=" + openid);
					new DBDao().delAndInsertById(openid, access_token, unionid);

					mController_login.getPlatformInfo(IndexActivity.this, SHARE_MEDIA.WEIXIN, new UMDataListener() {
						@Override
						public void onStart() {
							ToastCustom1.makeMyText(MyApplication.myApplication, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							// Only status 200 with a non-null map counts as success; anything else
							// clears the stored login and dismisses the dialog.
							if (status == 200 && info != null) {
								String city = (String) info.get("city");
								String country = (String) info.get("country");
								String headimgurl = (String) info.get("headimgurl");
								// A null or empty avatar URL is replaced by a fixed default image.
								if (headimgurl == null || headimgurl.equals("")) {
									headimgurl = "http://cdn.example/M00/00/28/Cqvxy1XEPYKAAlJfAAAbIDQHFrI610.png";
								}
								String province = (String) info.get("province");
								// sex is unboxed from the map as an Integer.
								int sex = (Integer) info.get("sex");
								String nickname = (String) info.get("nickname");

								MyLog.i("test", "友盟获取微信用户数据->city=" + city + " ,country=" + country + " ,headimgurl=" + headimgurl + " ,province=" + province + " ,sex=" + sex + " ,nickname=" + nickname);
								WXUserInfo wxUserInfo = new WXUserInfo();
								wxUserInfo.setCity(city);
								wxUserInfo.setCountry(country);
								wxUserInfo.setHeadimgurl(headimgurl);
								wxUserInfo.setNickname(nickname);
								wxUserInfo.setProvince(province);
								wxUserInfo.setSex(sex);
								new DBDao().delAndInsertByIdForWXUserInfo(wxUserInfo);

								// Login continues with the profile built here, not with one read
								// back from the database.
								new LoginServer(MyApplication.myApplication).login(wxUserInfo);

							} else {
								Log.d("TestData", "发生错误：" + status);
								new DBDao().removeWXLoginStatus();
								MyApplication.myApplication.dismissLoadingPD();
							}
						}

					});
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					MyApplication.myApplication.dismissLoadingPD();
					ToastCustom1.makeMyText(MyApplication.myApplication, "授权取消", Toast.LENGTH_SHORT).show();

				}
			});
		}
	}

	/**
	 * Registers the WeChat handlers, sets the Moments content and then the cover image on the
	 * shared controller, and posts to WEIXIN_CIRCLE; the dialog is dismissed when the post
	 * completes.
	 */
	private void shareToWXbyUMENG2(ActiveShareBean activeShareBean) {
		MyApplication.myApplication.showLoadingPD("请稍后...", MyApplication.myApplication.getActivity(IndexActivity.class.getName()));
		addWXPlatform();
		setShareContentToCircle(activeShareBean);
		mController_share.setShareMedia(new UMImage(MyApplication.applicationCotext, activeShareBean.getCoverImg()));
		mController_share.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
		mController_share.getConfig().closeToast();
		mController_share.postShare(MyApplication.applicationCotext, SHARE_MEDIA.WEIXIN_CIRCLE, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				MyApplication.myApplication.dismissLoadingPD();
				String showText = "";
				// Code 200 shows success and opens the ranking popup. Any other code toasts the
				// code, with a no-authorisation note added for -101.
				if (eCode == 200) {
					showText = "分享成功!";
					ToastCustom1.makeMyText(MyApplication.myApplication, showText, Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(IndexActivity.this, RankingPopWindowsActivity.class);
					intent.putExtra("MYACTION", MyUtil.INTENT_MYACTION_SHARESUCCESS_TO_RANKPOPWIN);
					startActivity(intent);
				} else {
					if (eCode == -101) {
						showText = "没有授权";
					}
					ToastCustom1.makeMyText(MyApplication.applicationCotext, "分享失败[" + eCode + "] " + showText, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Two handlers are registered; the second is marked for Moments so that the WEIXIN_CIRCLE
	 * platform is available.
	 */
	private void addWXPlatform() {
		UMWXHandler wxHandler = new UMWXHandler(MyApplication.applicationCotext, "YOUR_WX_APP_ID", ReqUtil.wxSECRET);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(MyApplication.applicationCotext, "YOUR_WX_APP_ID", ReqUtil.wxSECRET);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}

	/**
	 * The Moments content takes the bean's description, title, logo image and jump URL.
	 */
	public void setShareContentToCircle(ActiveShareBean activeShareBean) {

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(activeShareBean.getDescribe());

		circleMedia.setTitle(activeShareBean.getTitle());
		UMImage uimg = new UMImage(MyApplication.applicationCotext, activeShareBean.getLogo());
		circleMedia.setShareImage(uimg);
		circleMedia.setTargetUrl(activeShareBean.getJumpUrl());
		mController_share.setShareMedia(circleMedia);
	}

}
