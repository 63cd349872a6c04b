/*
 * Exercises the home screen's refresh button and the rule that the loading dialog closes only
 * after both of its expected responses have arrived. home() builds IndexActivity, optionally with
 * a stored login, and returns only once its data has arrived. pressRefresh() clicks the button and
 * checks the dialog and RefreshCount.currentAction at once. waitClosed() then waits for that
 * dialog to go away. The last test skips the button and fires ActiveListReq and UserInfoMoneyReq
 * by hand, in both orders, to see which response closes the dialog.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zalridor.yiduo.business.ActiveListReq;
import com.zalridor.yiduo.business.UserInfoMoneyReq;
import com.zalridor.yiduo.util.RefreshCount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Job 8: the refresh button logged out and logged in; the loading dialog's counting for 1001 and 1003. */
public class RefreshTest extends AppTest {

	/**
	 * With loggedIn, a login is stored before IndexActivity is built, so it starts logged in; the
	 * wait needs three adapter pages and, when logged in, a non-null userMoney, so the assertions
	 * that follow never race the first loads.
	 */
	private IndexActivity home(final boolean loggedIn) throws Exception {
		if (loggedIn) storeLogin("o1", "t1", "Nick");
		final IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		waitFor("home loaded", new Callable<Boolean>() {
			public Boolean call() {
				return home.myPagerAdapter.getCount() == 3 && (!loggedIn || home.userMoney != null);
			}
		});
		return home;
	}

	private void waitClosed(final Dialog d) throws Exception {
		waitFor("dialog closed", new Callable<Boolean>() {
			public Boolean call() {
				return !d.isShowing();
			}
		});
	}

	/**
	 * The latest dialog is read right after the click, so the click itself must show it;
	 * currentAction must already equal action, which is 1001 for the logged-in refresh and 1003
	 * for the logged-out one in these tests.
	 */
	private Dialog pressRefresh(IndexActivity home, int action) {
		home.ivBtn_refreshIndexUI.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("正在刷新...", text(d.getWindow().getDecorView(), R.id.tv_loadingProgress));
		assertEquals(action, RefreshCount.currentAction);
		return d;
	}

	@Test
	public void refreshLoggedOut() throws Exception {
		IndexActivity home = home(false);
		// Logged out, page 1's money text starts as "￥?" and must read as an empty string once the
		// refresh is done.
		assertEquals("￥?", text(home.myPagerAdapter.getViewList().get(1), R.id.tv_hongbaoMoney));
		HomeTest.take(HomeTest.login("other"), "a2");
		waitClosed(pressRefresh(home, 1003));
		assertEquals("", text(home.myPagerAdapter.getViewList().get(1), R.id.tv_hongbaoMoney));
		// Every child the banner pager holds must be in the adapter's current list, so a view left
		// over from before the refresh would fail here.
		for (int i = 0; i < home.viewPager_banner.getChildCount(); i++) {   // the pager shows the new pages
			assertTrue(home.myPagerAdapter.getViewList().contains(home.viewPager_banner.getChildAt(i)));
		}
	}

	@Test
	public void refreshLoggedIn() throws Exception {
		IndexActivity home = home(true);
		HomeTest.take(new String[] {app.getUserid(), app.getApi_key(), app.getApi_sign()}, "a1");
		// All three checks run only after the dialog closes, which for action 1001 means both the
		// list and the money responses were applied.
		waitClosed(pressRefresh(home, 1001));
		assertEquals("1.00", text(home.fragment_login.getView(), R.id.tv_index_money));
		assertEquals("￥1.00", text(home.myPagerAdapter.getViewList().get(0), R.id.tv_hongbaoMoney));
		assertEquals(1, home.shareORrank);
	}

	@Test
	public void loadingDialogWaitsForItsResults() throws Exception {
		final IndexActivity home = home(true);
		// showLoadingPD plus a hand-set currentAction imitate a refresh without the button, so
		// each request can be fired on its own.
		app.showLoadingPD("x", home);
		RefreshCount.currentAction = 1001;
		// The old reference is kept so the wait can tell, by identity, when the list response has
		// replaced it.
		final Object list = home.jActiveCurrent;
		new ActiveListReq().getActiveList(false);
		waitFor("the list", new Callable<Boolean>() {
			public Boolean call() {
				return home.jActiveCurrent != list;
			}
		});
		// For 1001 the list alone must leave the dialog open; it closes only after the money
		// response too.
		assertTrue(app.myPd_loading.isShowing());
		new UserInfoMoneyReq().getUserInfo();
		waitClosed(app.myPd_loading);

		// Same check in reverse order for 1003: money first keeps the dialog open, and the list
		// then closes it.
		app.showLoadingPD("x", home);
		RefreshCount.currentAction = 1003;
		final Object money = home.userMoney;
		new UserInfoMoneyReq().getUserInfo();
		waitFor("the money", new Callable<Boolean>() {
			public Boolean call() {
				return home.userMoney != money;
			}
		});
		assertTrue(app.myPd_loading.isShowing());
		new ActiveListReq().getActiveList(true);
		waitClosed(app.myPd_loading);
	}
}
