/*
 * Logs in through the header button, then presses the same button to withdraw. loggedInHeader()
 * installs WeChat, sets a fresh account, waits for the activity list, clicks, and waits for the
 * loading dialog to close. money() builds a waitFor condition on the balance text, because the
 * balance changes only after backend replies. Each test uses its own openid, so balances from one
 * test never leak into the other.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.zalridor.yiduo.business.RedpackReq;
import com.zalridor.yiduo.ui.DialogTiXian;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Job 9: withdrawal from the header button, logged in. */
public class WithdrawTest extends AppTest {

	/** Home logged in through the header button with a fresh WeChat user; returns the header. */
	private View loggedInHeader(String openid) throws Exception {
		installWeChat();
		putWeChatAccount(openid, "tok-" + openid, "Eve");
		final IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		waitFor("list", new Callable<Boolean>() {
			public Boolean call() {
				return home.jActiveCurrent != null;
			}
		});
		home.fragment_login.getView().findViewById(R.id.iv_WXlogin).performClick();
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return !app.myPd_loading.isShowing();
			}
		});
		return home.fragment_login.getView();
	}

	private Callable<Boolean> money(final View header, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(header, R.id.tv_index_money));
			}
		};
	}

	@Test
	public void enoughBalanceShowsBackendMessageAndEmptiesIt() throws Exception {
		View header = loggedInHeader("o9");
		// Taking a1 must raise the balance to 1.00 before the withdrawal click.
		new RedpackReq().getRedpack("a1", 8);
		waitFor("1.00 taken", money(header, "1.00"));
		header.findViewById(R.id.iv_WXlogin).performClick();
		waitFor("withdraw dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof DialogTiXian;
			}
		});
		DialogTiXian dialog = (DialogTiXian) ShadowDialog.getLatestDialog();
		assertEquals("1.00元已提现到您的微信钱包", dialog.getMsgTextView1().getText().toString());
		// After a refresh the balance must be 0.00 while the total stays 1.00, so withdrawing
		// empties the balance but not the total.
		header.getRootView().findViewById(R.id.ivBtn_refreshIndexUI).performClick();
		waitFor("balance 0.00", money(header, "0.00"));
		assertEquals("1.00", text(header, R.id.tv_index_totalMoney));
	}

	@Test
	public void withdrawRefusedWithoutNetworkAndWithTooLittle() throws Exception {
		View button = loggedInHeader("o10").findViewById(R.id.iv_WXlogin);
		// With the network off the click only toasts, which is checked at once. With it back on,
		// the refusal arrives later as the backend's message in a toast, and no DialogTiXian may
		// appear.
		setNetwork(false);
		button.performClick();
		assertEquals("请确保网络通畅！", toastText());
		setNetwork(true);
		button.performClick();
		waitFor("backend's msg", new Callable<Boolean>() {
			public Boolean call() {
				return "余额满1.00元才可以提现(balance below the minimum)".equals(toastText());
			}
		});
		assertFalse(ShadowDialog.getLatestDialog() instanceof DialogTiXian);
	}
}
