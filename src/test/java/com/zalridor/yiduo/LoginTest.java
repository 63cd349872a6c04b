/*
 * Covers WeChat login from the header button. The refusal paths are checked first: no WeChat
 * installed, cancelled authorization and a refused profile. A full login must store the account
 * and fill the header with backend money. LoginServer's lat, lng and type parameters are checked,
 * and UserInfoMoneyReq must refuse to run before login. queued() inspects pending Volley requests
 * without changing the queue.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.zalridor.yiduo.business.LoginServer;
import com.zalridor.yiduo.business.RedpackReq;
import com.zalridor.yiduo.business.UserInfoMoneyReq;
import com.zalridor.yiduo.db.DBDao;
import com.zalridor.yiduo.global.MyGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Job 6: WeChat login from the header button; LoginServer's parameters and the money request's login gate. */
public class LoginTest extends AppTest {

	/**
	 * Login counts as finished once the application holds an api_sign.
	 */
	private final Callable<Boolean> signed = new Callable<Boolean>() {
		public Boolean call() {
			return app.getApi_sign() != null;
		}
	};

	/** Urls of the requests queued and not yet answered on the main looper whose path is given. */
	private List<String> queued(final String path) {
		final List<String> urls = new ArrayList<String>();
		// cancelAll visits every queued request; because the filter always returns false, nothing
		// is cancelled and the scan only reads.
		app.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
			public boolean apply(Request<?> r) {
				if (r.getUrl().contains(path)) urls.add(r.getUrl());
				return false;
			}
		});
		return urls;
	}

	@Test
	public void loginRefusedWithoutWeChatWhenCancelledAndWithoutProfile() {
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		View button = home.fragment_login.getView().findViewById(R.id.iv_WXlogin);
		button.performClick();
		// Without WeChat the click only toasts, and the loading dialog must not be left showing.
		assertEquals("亲，没安装微信哦~", toastText());
		assertFalse(app.myPd_loading.isShowing());
		installWeChat();
		button.performClick();
		assertEquals("授权取消", toastText());
		assertFalse(app.myPd_loading.isShowing());
		assertFalse(home.getLoginStateFromDB());
		putWeChatAccount("o8", "tok8", "Eve");
		UMWXHandler.setWXAccount(UMWXHandler.getWXAuth(), null);   // authorized, but the profile is refused
		button.performClick();
		assertFalse(app.myPd_loading.isShowing());
		assertFalse(home.getLoginStateFromDB());
	}

	@Test
	public void loginStoresAccountAndFillsHeaderWithUsersMoneyAndFlags() throws Exception {
		storeLogin("o6", "old", "Old");   // an earlier install of the same WeChat user took a1's red packet
		new LoginServer(app).login(new DBDao().getWXUserInfoFromDB());
		waitFor("earlier login", signed);
		new RedpackReq().getRedpack("a1", 8);
		settle();
		// The stored WeChat login and the three session fields are cleared, so the home screen
		// starts logged out while the backend still knows o6.
		new DBDao().removeWXLoginStatus();
		app.setApi_key(null);
		app.setApi_sign(null);
		app.setUserid(null);

		installWeChat();
		putWeChatAccount("o6", "tok6", "Ann");
		final IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		waitFor("logged-out list", new Callable<Boolean>() {
			public Boolean call() {
				return home.jActiveCurrent != null;
			}
		});
		final View header = home.fragment_login.getView();
		header.findViewById(R.id.iv_WXlogin).performClick();
		// 1.00 is the a1 packet taken by the earlier login, so the header shows the account's
		// backend money and not this install's. shareORrank 1 shows that the flags have arrived.
		waitFor("user's money and flags", new Callable<Boolean>() {
			public Boolean call() {
				return "1.00".equals(text(header, R.id.tv_index_money)) && home.shareORrank == 1;
			}
		});
		// openid and token are the ones just put in; the unionid is the one the backend answered
		// with.
		assertEquals(Arrays.asList("o6", "tok6", "union-o6"), new DBDao().getOid_Atoken_Unionid());
		assertEquals("Ann", new DBDao().getWXUserInfoFromDB().getNickname());
		assertNotNull(app.getApi_key());
		assertNotNull(app.getApi_sign());
		assertNotNull(app.getUserid());
		assertEquals("Ann", text(header, R.id.tv_index_name));
		assertEquals("1.00", text(header, R.id.tv_index_totalMoney));
		assertFalse(app.myPd_loading.isShowing());
		ImageView button = (ImageView) header.findViewById(R.id.iv_WXlogin);
		assertEquals(R.drawable.selector_btn_wxtixian, shadowOf(button.getDrawable()).getCreatedFromResId());
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("test")) {   // the session's token and secret stay out of the log
			assertFalse(log.msg, log.msg.contains(app.getApi_key()) || log.msg.contains(app.getApi_sign()));
		}
	}

	@Test
	public void loginSendsMinusOneWithoutFixAndTypeOnlyForChosenCareer() throws Exception {
		storeLogin("o3", "tok3", "Cid");
		new LoginServer(app).login(new DBDao().getWXUserInfoFromDB());
		// Read right after login() queues the request, before the looper answers it.
		String plain = queued("/sso/login").get(0);
		// With no location set, lat and lng are sent as -1; with no career chosen, type is left
		// out.
		assertTrue(plain, plain.contains("&lat=-1&lng=-1&"));
		assertFalse(plain, plain.contains("type="));
		waitFor("login without type", signed);

		// Clearing api_sign makes the next wait see the second login's answer instead of the
		// first.
		app.setApi_sign(null);
		MyGlobal.getInstance().setCareerType(2);
		app.setLatitude("22.54");
		app.setLongitude("114.05");
		new LoginServer(app).login(new DBDao().getWXUserInfoFromDB());
		String typed = queued("/sso/login").get(0);
		assertTrue(typed, typed.contains("&lat=22.54&lng=114.05&"));
		assertTrue(typed, typed.contains("&type=2&"));
		waitFor("login with type accepted", signed);
	}

	@Test
	public void moneyRequestWaitsForLogin() {
		new UserInfoMoneyReq().getUserInfo();
		assertEquals("等待登录，请稍候...", toastText());
		// Nothing under /user/ is queued, so the request is refused before it reaches Volley.
		assertTrue(queued("/user/").isEmpty());
	}
}
