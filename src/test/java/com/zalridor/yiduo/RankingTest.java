/*
 * Opens the ranking screen in two ways. From home, three other users take a1 and then the
 * logged-in user takes it. Switching banner pages flips shareORrank, and the rank button opens a
 * ranking with a header row and four ranked rows. By activeId with MYACTION 4, the screen shows a
 * plain title, ignores a ranking answer for another activity, and its detail button starts
 * ShareActivity with no list.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalridor.yiduo.adapter.PTRlistviewAdapter;
import com.zalridor.yiduo.business.RankingListReq;
import com.zalridor.yiduo.business.RedpackReq;
import com.zalridor.yiduo.entity.Json_Active;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Job 12 and the page turn of job 4: the ranking screen from the home rank button and by activeId. */
public class RankingTest extends AppTest {

	/**
	 * Each nick logs in and takes a1 in call order, and the rows below list them in that order.
	 * user is reassigned on every pass, so the last nick's {userId, token, secret} is returned.
	 */
	private String[] othersTakeA1(String... nicks) throws Exception {
		String[] user = null;
		for (String nick : nicks) HomeTest.take(user = HomeTest.login(nick), "a1");
		return user;
	}

	/**
	 * Waits for an exact adapter count, which includes the header row at index 0.
	 */
	private RankingActivity ranking(Intent intent, final int rows) throws Exception {
		final RankingActivity rank = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
		waitFor("the ranking", new Callable<Boolean>() {
			public Boolean call() {
				return rank.ptrListViewAdapter.getCount() == rows;
			}
		});
		return rank;
	}

	/**
	 * Checks a row's rank number, name, and the number's colour and text size, with size compared
	 * within 0.01.
	 */
	private static void assertRank(View row, int num, String name, int color, float size) {
		TextView tv = (TextView) row.findViewById(R.id.tv_rankNum);
		assertEquals(Integer.toString(num), tv.getText().toString());
		assertEquals(name, text(row, R.id.tv_rankName));
		assertEquals(color, tv.getCurrentTextColor());
		assertEquals(size, tv.getTextSize(), 0.01);
	}

	@Test
	public void fromHomeRankButton() throws Exception {
		othersTakeA1("r1", "r2", "r3");
		storeLogin("o1", "t1", "Me");
		final IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return home.userMoney != null;
			}
		});
		// Me takes a1 after the three others, so Me ranks fourth.
		new RedpackReq().getRedpack("a1", 8);
		waitFor("a1 received", new Callable<Boolean>() {
			public Boolean call() {
				return home.shareORrank == 1;
			}
		});
		// Page 1 sets shareORrank to 0 and page 0 sets it back to 1, so the button follows the
		// activity on the current page.
		home.viewPager_banner.setCurrentItem(1);
		assertEquals(0, home.shareORrank);
		home.viewPager_banner.setCurrentItem(0);
		assertEquals(1, home.shareORrank);
		home.iv_shareORrank.performClick();

		RankingActivity rank = ranking(shadowOf(home).getNextStartedActivity(), 5);
		assertEquals("春季新品分享", ((TextView) rank.findViewById(R.id.tv_rank_title)).getText().toString());
		PTRlistviewAdapter rows = rank.ptrListViewAdapter;
		FrameLayout parent = new FrameLayout(rank);
		assertNotNull(rows.getView(0, null, parent).findViewById(R.id.tv_listheader_content));
		View first = rows.getView(1, null, parent);
		assertRank(first, 1, "r1", Color.rgb(240, 97, 106), 20);
		assertRank(rows.getView(2, null, parent), 2, "r2", Color.rgb(252, 131, 57), 20);
		assertRank(rows.getView(3, null, parent), 3, "r3", Color.rgb(88, 113, 142), 20);
		// Row 4 reuses the first row's view as convertView, so the adapter must reset the colour
		// and size for ranks past three to black and 16.
		assertRank(rows.getView(4, first, parent), 4, "Me", Color.BLACK, 16);
		assertEquals("1.00", text(first, R.id.tv_rankMoney));

		rank.findViewById(R.id.iv_rank_readdetail).performClick();
		Intent detail = shadowOf(rank).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(0, detail.getIntExtra("pos", -1));
		assertEquals("a1", ((Json_Active) detail.getSerializableExtra("jActive")).getData().get(0).getActiveId());
	}

	@Test
	public void byActiveIdIgnoresOtherActivitiesLists() throws Exception {
		String[] user = othersTakeA1("r1", "r2");
		app.setUserid(user[0]);
		app.setApi_key(user[1]);
		app.setApi_sign(user[2]);
		// Two others took a1, so a count of 3 is the header plus two rows.
		RankingActivity rank = ranking(new Intent(app, RankingActivity.class).putExtra("MYACTION", 4).putExtra("activeId", "a1"), 3);
		assertEquals("排行榜", ((TextView) rank.findViewById(R.id.tv_rank_title)).getText().toString());
		assertEquals("r2", text(rank.ptrListViewAdapter.getView(2, null, new FrameLayout(rank)), R.id.tv_rankName));

		// A ranking answer for a3 must leave this screen's a1 list alone, so the count stays 3.
		new RankingListReq().getRankingList("a3", 2);
		settle();
		assertEquals(3, rank.ptrListViewAdapter.getCount());

		rank.findViewById(R.id.iv_rank_readdetail).performClick();
		Intent detail = shadowOf(rank).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), detail.getComponent().getClassName());
		// When opened by activeId there is no list to pass, so the jActive extra is absent.
		assertNull(detail.getSerializableExtra("jActive"));
	}
}
