/*
 * Drives sharing from the home button and from ShareActivity. The shared state is the login in the
 * DB and the static WeChat account that UMWXHandler holds. A share first needs a known location:
 * until locationFix() gives LocationManager a last known network position, the click only raises
 * the LOC_MSG alert. The helpers read the newest alert, toast, started activity and WebView URL,
 * and each test checks that sequence in order. pushedPage() opens ShareActivity without any
 * IndexActivity, which changes where back and a logged-out share lead.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.zalridor.yiduo.json.JsonParse;
import com.zalridor.yiduo.net.ReqUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** Jobs 10 and 11: sharing from the home screen, and the activity page ShareActivity. */
public class ShareTest extends AppTest {
	/**
	 * Text of the alert raised when no location is known, expected from both share buttons before
	 * any share happens.
	 */
	private static final String LOC_MSG = "亲，始终允许一多使用位置服务才有机会拿到更多的红包哦~";
	/**
	 * Page URL of activity a3 that pushedPage passes in; ShareActivity must load it unchanged.
	 */
	private static final String A3_URL = ReqUtil.IP_PORT + "/active/page?activeId=a3";

	private IndexActivity home() throws Exception {
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		waitFor("activity list", new Callable<Boolean>() {
			public Boolean call() {
				return index.jActiveCurrent != null;
			}
		});
		return index;
	}

	/**
	 * ACTION 9 and a single parsed activity stand in for a home list, and each call builds a new
	 * ShareActivity, so the second use in a test starts clean.
	 */
	private ShareActivity pushedPage() {
		Intent i = new Intent(app, ShareActivity.class).putExtra("ACTION", 9).putExtra("Json_OneActive",
				new JsonParse().parseJson_OneActive("{\"activeId\":\"a3\",\"title\":\"周末阅读有礼\",\"activeMoney\":\"0.20\",\"url\":\"" + A3_URL + "\"}"));
		return Robolectric.buildActivity(ShareActivity.class, i).setup().get();
	}

	/**
	 * Any coordinates do; the share flows only need a last known network location to exist.
	 */
	private void locationFix() {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(22.54);
		l.setLongitude(114.06);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call sees the next one.
	 * The intent is checked for a non-null value and its class, then returned so callers can read
	 * its extras.
	 */
	private static Intent started(Activity from, Class<?> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	private static String loadedUrl(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.wv_share)).getLastLoadedUrl();
	}

	@Test
	public void homeShareLoggedOutStartsWeChatLogin() throws Exception {
		IndexActivity index = home();
		// Without WeChat the click only toasts: no loading dialog stays up and no activity starts.
		index.iv_shareORrank.performClick();
		assertEquals("亲，没安装微信哦~", toastText());
		assertFalse(app.myPd_loading.isShowing());
		assertNull(shadowOf(index).getNextStartedActivity());

		installWeChat();
		putWeChatAccount("o8", "tok8", "Eve");
		UMWXHandler.setWXAccount(UMWXHandler.getWXAuth(), null);   // authorized, but the profile is refused
		// With auth but no profile, getPlatformInfo reports -101, so the login must fail, leave
		// the loading dialog closed and keep the DB logged out.
		index.iv_shareORrank.performClick();
		assertFalse(app.myPd_loading.isShowing());
		assertFalse(index.getLoginStateFromDB());
	}

	@Test
	public void homeShareLoggedInNeedsLocationThenSharesOrToastsFailure() throws Exception {
		storeLogin("o1", "t1", "Alice");
		putWeChatAccount("o1", "t1", "Alice");
		IndexActivity index = home();
		assertEquals(0, index.shareORrank);
		// Logged in but with no location, the click only raises the location alert and starts
		// nothing.
		index.iv_shareORrank.performClick();
		assertEquals(LOC_MSG, dialogMessage());
		assertNull(shadowOf(index).getNextStartedActivity());

		locationFix();
		index.iv_shareORrank.performClick();
		// A successful share opens RankingPopWindowsActivity with MYACTION 5 and records a1 as the
		// shared activity.
		assertEquals("分享成功!", toastText());
		assertEquals(5, started(index, RankingPopWindowsActivity.class).getIntExtra("MYACTION", -1));
		assertEquals("a1", app.getActiveShareBean().getActiveId());

		// Without an account postShare reports -101, which must reach the failure toast, and
		// nothing starts.
		UMWXHandler.setWXAccount(null, null);
		index.iv_shareORrank.performClick();
		assertEquals("分享失败[-101] 没有授权", toastText());
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void pageFromBannerClosesTagBarAndGoesBackToPresentHome() throws Exception {
		IndexActivity index = home();
		// Position 1 of jActiveCurrent selects a2, whose page is loaded and whose bean becomes the
		// one to share.
		Intent i = new Intent(index, ShareActivity.class).putExtra("jActive", index.jActiveCurrent).putExtra("pos", 1);
		ShareActivity page = Robolectric.buildActivity(ShareActivity.class, i).setup().get();
		assertEquals(ReqUtil.IP_PORT + "/active/page?activeId=a2", loadedUrl(page));
		assertEquals("a2", app.getActiveShareBean().getActiveId());
		page.findViewById(R.id.ll_shareTagCloseBtn).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.ll_shareTag).getVisibility());
		// Opened over a live home, back only finishes the page and starts nothing.
		page.findViewById(R.id.view_shareBack).performClick();
		assertTrue(page.isFinishing());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void pushedPageWithoutHomeStartsHomeOnBackAndOnLoggedOutShare() {
		ShareActivity page = pushedPage();
		assertEquals(A3_URL, loadedUrl(page));
		// Back is consumed (true); since no home exists, it starts IndexActivity and finishes the
		// page.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		started(page, IndexActivity.class);
		assertTrue(page.isFinishing());

		ShareActivity again = pushedPage();
		// Logged out, sharing from a pushed page toasts and also goes to a new home.
		again.findViewById(R.id.iv_share_btn).performClick();
		assertEquals("请先登录！", toastText());
		started(again, IndexActivity.class);
		assertTrue(again.isFinishing());
	}

	@Test
	public void pageShareLoggedInNeedsLocationThenShares() {
		storeLogin("o1", "t1", "Alice");
		putWeChatAccount("o1", "t1", "Alice");
		ShareActivity page = pushedPage();
		// Same location rule as on the home button, this time with the page's own share button;
		// the shared bean is a3.
		page.findViewById(R.id.iv_share_btn).performClick();
		assertEquals(LOC_MSG, dialogMessage());
		assertNull(shadowOf(page).getNextStartedActivity());

		locationFix();
		page.findViewById(R.id.iv_share_btn).performClick();
		assertEquals("分享成功!", toastText());
		assertEquals(5, started(page, RankingPopWindowsActivity.class).getIntExtra("MYACTION", -1));
		assertEquals("a3", app.getActiveShareBean().getActiveId());
	}
}
