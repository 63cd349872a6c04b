/*
 * Shows the login panel and turns its single button into either a WeChat login or a cash
 * withdrawal, depending on whether stored credentials exist. onCreateView reads the login state
 * from the database, picks a layout by screen size, binds the views and attaches the click
 * listener. Each click reads the state again, checks the network, then either runs loginWXbyUM or
 * sends a DrawMoneyReq. loginWXbyUM chains the Umeng OAuth callback into a profile request. It
 * stores the credentials and then the user info in the database before handing the profile to
 * LoginServer.
 */
package com.zalridor.yiduo.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalridor.yiduo.IndexActivity;
import com.zalridor.yiduo.R;
import com.zalridor.yiduo.business.DrawMoneyReq;
import com.zalridor.yiduo.business.LoginServer;
import com.zalridor.yiduo.db.DBDao;
import com.zalridor.yiduo.entity.WXUserInfo;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.ui.RoundImageView;
import com.zalridor.yiduo.ui.ToastCustom1;
import com.zalridor.yiduo.util.MyLog;
import com.zalridor.yiduo.util.RefreshCount;
import com.zalridor.yiduo.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("NewApi")
public class Fragment_login extends Fragment
{

	private View view;
	private ImageView iv_WXlogin;
	// 是否登录了
	private boolean isLogined = false;
	/**
	 * Public, and null until initView binds them from the inflated layout.
	 */
	public RoundImageView riv_headIcon = null;
	public TextView tv_nick = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// 获得是否登录了
		isLogined = getLoginStateFromDB();

		// 判断设备尺寸做适配
		Utils utils = new Utils();
		int x = utils.getPhoneResolution1(getActivity())[0];
		int y = utils.getPhoneResolution1(getActivity())[1];

		// Both dimensions must meet the threshold. A 1080x1920 screen gets the 720x1280 layout,
		// while 720x1184 falls back to the default layout.
		if (x >= 720 && y >= 1280)
		{
			view = inflater.inflate(R.layout.fragment_index_login_720x1280, container,
					false);
		} else
		{
			view = inflater.inflate(R.layout.fragment_index_login, container, false);
		}

		// 初始化控件
		initView();
		// initView must run before this line, because iv_WXlogin is null until initView binds it.
		iv_WXlogin.setOnClickListener(onClickListener);
		return view;
	}

	private void initView()
	{
		iv_WXlogin = (ImageView) view.findViewById(R.id.iv_WXlogin);
		riv_headIcon = (RoundImageView) view.findViewById(R.id.RIV_login);
		tv_nick = (TextView) view.findViewById(R.id.tv_index_name);
		// A logged-in user sees the withdrawal button image instead of the login image, which
		// matches what the click handler will do.
		if (isLogined)
		{
			iv_WXlogin.setImageResource(R.drawable.selector_btn_wxtixian);
		}
	}

	/**
	 * Logged in means the database returned a non-empty list whose first two entries, the openid
	 * and the access token, are both non-null and non-empty. For example, openid "abc" with an
	 * empty token gives false. A non-empty list is assumed to hold at least two entries.
	 */
	public boolean getLoginStateFromDB()
	{
		boolean reBool = false;
		DBDao dbDao = new DBDao();
		ArrayList<String> list = dbDao.getOid_Atoken_Unionid();
		if (list.size() != 0)
		{
			String openid = list.get(0);
			String accese_token = list.get(1);
			if (openid != null && accese_token != null && !openid.equals("")
					&& !accese_token.equals(""))
			{
				reBool = true;
				return reBool;
			} else
			{
				return reBool;
			}
		}
		return reBool;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The state is re-read on each click because the field is otherwise set only in
			// onCreateView. A login that finishes later changes the database but not the field.
			isLogined = getLoginStateFromDB();
			switch (v.getId())
			{
			case R.id.iv_WXlogin:
				MyLog.i("test", "(onClick)isLogined=" + isLogined);
				// A return value of -1 is treated as no network: a toast is shown and nothing else
				// happens.
				if (new Utils().getAPNType(getActivity()) == -1)
				{
					ToastCustom1.makeMyText(getActivity(), "请确保网络通畅！", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// When not logged in, the click starts the OAuth flow. Otherwise the withdrawal
				// request is sent directly. Each path records its own analytics event.
				if (!isLogined)
				{// 未登录，先登录
					loginWXbyUM();
					MobclickAgent.onEvent(getActivity(), "login");
				} else if (isLogined)
				{
					// 提现
					MyLog.i("test", "直接提现");
					DrawMoneyReq drawMoneyreq = new DrawMoneyReq();
					drawMoneyreq.doDrawMoney();
					MobclickAgent.onEvent(getActivity(), "drawcash");
				}
				break;
			default:
				break;
			}
		}

	};

	@SuppressWarnings("deprecation")
	public void loginWXbyUM()
	{
		// The loading dialog opened here is dismissed on each handled failure below: client
		// missing, auth error, cancel and failed profile request. It is not dismissed on the
		// success path inside this method.
		MyApplication.myApplication.showLoadingPD("请稍候...",
				MyApplication.myApplication.getActivity(IndexActivity.class.getName()));
		RefreshCount.currentAction = RefreshCount.ActionName.activity_index;
		final UMSocialService mController_login = UMServiceFactory
				.getUMSocialService("com.umeng.login");
		String appID = "YOUR_WX_APP_ID";
		String appSecret = ReqUtil.wxSECRET;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), appID, appSecret);
		// The WeChat handler is added to the SDK before the install check and before doOauthVerify
		// requests the WEIXIN platform.
		wxHandler.addToSocialSDK();
		boolean WXinstalled = wxHandler.isClientInstalled();
		// Without the client installed, no authorization is attempted. The dialog is closed and a
		// toast explains why.
		if (!WXinstalled)
		{
			MyApplication.myApplication.dismissLoadingPD();
			ToastCustom1.makeMyText(MyApplication.myApplication, "亲，没安装微信哦~", Toast.LENGTH_SHORT)
					.show();
		}else
		{
			mController_login.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN,
					new SocializeListeners.UMAuthListener()
					{
						@Override
						public void onStart(SHARE_MEDIA platform)
						{
						}

						@Override
						public void onError(SocializeException e, SHARE_MEDIA platform)
						{
							MyApplication.myApplication.dismissLoadingPD();
							ToastCustom1.makeMyText(MyApplication.myApplication, "授权错误",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(Bundle value, SHARE_MEDIA platform)
						{
							// The authorization bundle supplies the token, union id and open id
							// that are written to the database just below.
							String access_token = value.getString("access_token");
							String unionid = value.getString("unionid");
							String openid = value.getString("openid");
							MyLog.i("test", "友盟微信登录授权->unionid=" + unionid + " ,openid=" + openid);
							
							//将授权的账号openid，accese_token,unionid插入数据库
							DBDao dbDao = new DBDao();
							// Credentials are saved before the profile is fetched, and removed
							// again if the profile request fails.
							dbDao.delAndInsertById(openid, access_token, unionid);
							// The profile request runs only after the credentials are stored, and
							// it reuses the same service instance.
							mController_login.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
								@Override
								public void onStart() {
									ToastCustom1.makeMyText(MyApplication.myApplication, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onComplete(int status, Map<String, Object> info) {
									// Only status 200 with a non-null map counts as success.
									// Anything else removes the saved login status, so the next
									// click re-reads the state and goes down the login path again.
									if(status == 200 && info != null){
										String city = (String) info.get("city");
										String country = (String) info.get("country");
										String headimgurl = (String) info.get("headimgurl");
										// A missing or empty avatar address is replaced by a fixed
										// default image address.
										if (headimgurl==null||headimgurl.equals("")) headimgurl="http://img.avatar-host.example/M00/00/28/default_head.png";
										String province = (String) info.get("province");
										int sex = (Integer) info.get("sex");
										String nickname = (String) info.get("nickname");
										MyLog.i("test","友盟获取微信用户数据->city=" + city + " ,country=" + country + " ,headimgurl=" + headimgurl
												+ " ,province=" + province + " ,sex=" + sex+ " ,nickname=" + nickname);
										
										WXUserInfo wxUserInfo = new WXUserInfo();
										wxUserInfo.setCity(city);
										wxUserInfo.setCountry(country);
										wxUserInfo.setHeadimgurl(headimgurl);
										wxUserInfo.setNickname(nickname);
										wxUserInfo.setProvince(province);
										wxUserInfo.setSex(sex);
										DBDao dbDao = new DBDao();
										// The profile is stored before LoginServer.login is called
										// with the same object.
										dbDao.delAndInsertByIdForWXUserInfo(wxUserInfo);
										new LoginServer(MyApplication.myApplication).login(wxUserInfo);
									}else{
										Log.d("TestData", "发生错误："+status);
										new DBDao().removeWXLoginStatus();
										MyApplication.myApplication.dismissLoadingPD();
									}
								}
							});
						}

						@Override
						public void onCancel(SHARE_MEDIA platform)
						{
							MyApplication.myApplication.dismissLoadingPD();
							ToastCustom1.makeMyText(MyApplication.myApplication, "授权取消",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

}
