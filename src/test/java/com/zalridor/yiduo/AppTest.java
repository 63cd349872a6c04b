/*
 * Base class for the app's Robolectric tests. Before each test it clears the MyGlobal and
 * RefreshCount statics left from earlier tests and removes any WeChat account from UMWXHandler. It
 * also reports a connected Wi-Fi network and starts BackendStub on the port of ReqUtil.IP_PORT.
 * After each test it stops the Volley queue and then the stub. Subclasses use waitFor and settle
 * to pump the main looper, where Volley posts replies, plus helpers that install WeChat, supply an
 * account, store a prior login and read toasts and TextViews.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.zalridor.yiduo.db.DBDao;
import com.zalridor.yiduo.entity.WXUserInfo;
import com.zalridor.yiduo.global.MyApplication;
import com.zalridor.yiduo.global.MyGlobal;
import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.server.BackendStub;
import com.zalridor.yiduo.util.RefreshCount;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Shared set-up of the app's tests: the backend stand-in on ReqUtil.IP_PORT, a Wi-Fi network, no
 * WeChat account, and the app's static state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected BackendStub backend;
	protected MyApplication app;

	/** The stand-in's authorization expiry; a test class may shorten it. */
	protected long expiry() {
		return BackendStub.DEFAULT_EXPIRY;
	}

	@Before
	public void startBackend() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// Statics outlive a single test in the same process, so each is reset here to -1 or 0.
		MyGlobal.getInstance().setJson_Active(null);
		MyGlobal.getInstance().setJpush_json_OneActive(null);
		MyGlobal.getInstance().setCareerType(-1);
		RefreshCount.currentAction = -1;
		RefreshCount.Count_activity_index = 0;
		RefreshCount.Count_activity_rankPop_index = 0;
		RefreshCount.Count_activity_indexActiveUI_unlogin = 0;
		UMWXHandler.setWXAccount(null, null);
		setNetwork(true);
		// Taking the port from IP_PORT lets the app's requests reach the stub without changing the
		// app's address.
		backend = BackendStub.start(new URL(ReqUtil.IP_PORT).getPort(), expiry());
	}

	@After
	public void stopBackend() {
		// Stopping the queue first means no new request is dispatched after the stub goes away.
		app.getRequestQueue().stop();
		backend.stop();
	}

	protected void setNetwork(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the main looper until the condition holds (Volley answers on it); fails after 10 s. */
	protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle() runs every task queued on the main looper, where Volley posts replies; the
			// loop then polls again every 10 ms.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			// Fails with the given label once 10000 ms pass without the condition holding.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Lets the requests in flight finish and their answers arrive. */
	protected void settle() throws Exception {
		// This waits on time, not on app state: it pumps the looper for about 700 ms and always
		// returns, since that is below waitFor's 10 s limit. Replies slower than that are not
		// waited for.
		final long end = System.currentTimeMillis() + 700;
		waitFor("quiet", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	protected void installWeChat() {
		// Registers a package named com.tencent.mm with the shadow PackageManager, so package
		// checks for WeChat find it installed.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** The WeChat account on the device, as the Umeng stand-in hands it to the app. */
	protected void putWeChatAccount(String openid, String accessToken, String nickname) {
		Bundle auth = new Bundle();
		auth.putString("access_token", accessToken);
		auth.putString("openid", openid);
		// unionid is "union-" plus openid, matching storeLogin, so both helpers give the same
		// triple for one openid.
		auth.putString("unionid", "union-" + openid);
		Map<String, Object> profile = new HashMap<String, Object>();
		profile.put("nickname", nickname);
		profile.put("sex", Integer.valueOf(1));
		profile.put("province", "Guangdong");
		profile.put("city", "Shenzhen");
		profile.put("country", "CN");
		// Points at localhost port 1, not the stub's port.
		profile.put("headimgurl", "http://127.0.0.1:1/head.png");
		UMWXHandler.setWXAccount(auth, profile);
	}

	/** A login stored by an earlier run of the app: credentials and profile in its database. */
	protected void storeLogin(String openid, String accessToken, String nickname) {
		// Writes the same openid, token and union-<openid> shape that putWeChatAccount produces.
		// The stored profile leaves province, city and country unset.
		new DBDao().delAndInsertById(openid, accessToken, "union-" + openid);
		WXUserInfo info = new WXUserInfo();
		info.setNickname(nickname);
		info.setSex(1);
		info.setHeadimgurl("http://127.0.0.1:1/head.png");
		new DBDao().delAndInsertByIdForWXUserInfo(info);
	}

	/** The text of the latest toast, ToastCustom1's view or a plain one. */
	protected static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) return null;
		View view = toast.getView();
		// ToastCustom1 toasts carry a custom view with tv_toastCustom1; other toasts fall back to
		// the text Robolectric recorded.
		if (view != null && view.findViewById(R.id.tv_toastCustom1) != null) {
			return ((TextView) view.findViewById(R.id.tv_toastCustom1)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
