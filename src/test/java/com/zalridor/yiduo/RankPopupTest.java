/*
 * Logs a user in, puts a home list entry into the application's share bean and builds the ranking
 * popup with MYACTION 5. It then follows RedpackReq's answers into the popup: the bonus line, the
 * user's packet amount, the ranking rows, and the home header. For entry 1, a second user gets the
 * pool-empty toast and "--" until a broadcast supplies an amount.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalridor.yiduo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Job 13: the ranking popup after a share, with RedpackReq's answers reaching it. */
public class RankPopupTest extends AppTest {

	private IndexActivity home(String openid, String nickname) throws Exception {
		storeLogin(openid, "tok-" + openid, nickname);
		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		waitFor("logged-in list", new Callable<Boolean>() {
			public Boolean call() {
				return index.jActiveCurrent != null;
			}
		});
		return index;
	}

	private RankingPopWindowsActivity popup(IndexActivity index, int pos) {
		// The popup reads its activity from the application's share bean, so the bean must be set
		// before the popup is built.
		app.setActiveShareBean(new Utils().jActiveToActiveShareBean(index.jActiveCurrent, pos));
		Intent i = new Intent(app, RankingPopWindowsActivity.class).putExtra("MYACTION", 5);
		return Robolectric.buildActivity(RankingPopWindowsActivity.class, i).setup().get();
	}

	private void waitText(final TextView view, final String expected) throws Exception {
		waitFor("text " + expected, new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(view.getText().toString());
			}
		});
	}

	private void waitRows(final RankingPopWindowsActivity p, final int rows) throws Exception {
		waitFor("ranking rows", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter holds one extra row, the list header at index 0 (RankingTest reads
				// it there), hence rows + 1.
				return p.ptrListViewAdapter.getCount() == rows + 1;
			}
		});
	}

	@Test
	public void firstRedPacketTakenThenStoredAmountShown() throws Exception {
		final IndexActivity index = home("o1", "Alice");
		RankingPopWindowsActivity p = popup(index, 0);
		// Entry 0 carries a per-reader bonus, so the line shows; for entry 1 the line is GONE.
		assertEquals(View.VISIBLE, p.tv_rankpopwin_ActiveMoney.getVisibility());
		assertEquals("每一人阅读可再奖励0.50元", p.tv_rankpopwin_ActiveMoney.getText().toString());
		// The first open takes the packet and shows "1.0"; reopening shows the stored "1.00".
		waitText(p.tv_rankpopwin_myRedpackMoney, "1.0");
		waitRows(p, 1);
		View row = p.ptrListViewAdapter.getView(1, null, null);
		assertEquals("Alice", text(row, R.id.tv_rankName));
		assertEquals("1.00", text(row, R.id.tv_rankMoney));
		// Taking the packet also updates the home header and later sets entry 0's flag in the home
		// list.
		waitText((TextView) index.fragment_login.getView().findViewById(R.id.tv_index_money), "1.00");
		waitFor("list with the taken flag", new Callable<Boolean>() {
			public Boolean call() {
				return index.jActiveCurrent.getData().get(0).getFlag();
			}
		});
		p.findViewById(R.id.iv_rankpopwin_close).performClick();
		assertTrue(p.isFinishing());

		// Reopening for the same entry shows the stored amount at once, and no toast appears after
		// settling.
		RankingPopWindowsActivity again = popup(index, 0);
		assertEquals("1.00", again.tv_rankpopwin_myRedpackMoney.getText().toString());
		waitRows(again, 1);
		settle();
		assertNull(toastText());
	}

	@Test
	public void zeroActiveMoneyHiddenEmptyPoolToastedAsyncAmountShown() throws Exception {
		RankingPopWindowsActivity p = popup(home("o1", "Alice"), 1);
		assertEquals(View.GONE, p.tv_rankpopwin_ActiveMoney.getVisibility());
		waitText(p.tv_rankpopwin_myRedpackMoney, "0.8");
		settle();

		// After Alice's take of 0.8, Bob's request for entry 1 gets the pool-empty toast and his
		// amount stays "--".
		final RankingPopWindowsActivity q = popup(home("o2", "Bob"), 1);
		waitFor("pool-empty toast", new Callable<Boolean>() {
			public Boolean call() {
				return "红包已经被领完了(red packets all taken)".equals(toastText());
			}
		});
		assertEquals("--", q.tv_rankpopwin_myRedpackMoney.getText().toString());
		// The RedpackReq_refreshRankpopRedMoney broadcast on its own sets the popup's amount.
		app.sendBroadcast(new Intent("com.zalridor.yiduo.business.RedpackReq_refreshRankpopRedMoney").putExtra("RedpackMoney", "0.6"));
		waitText(q.tv_rankpopwin_myRedpackMoney, "0.6");
	}
}
