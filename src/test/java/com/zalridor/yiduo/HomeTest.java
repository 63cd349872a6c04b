/*
 * Exercises the home banner against the backend. Static helpers log other users in and take red
 * packets through direct HTTP calls built by ReqUtil.getURLEncapsulation. home() opens
 * IndexActivity and waits until its adapter holds three pages. The tests check each page's title,
 * amount and red-packet icon, the tag toggled by the icon, a tap that opens ShareActivity with the
 * page index and the list, a refresh broadcast that shrinks the pager, and MyPagerAdapter's amount
 * and spent rules on a hand-made list.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalridor.yiduo.adapter.MyPagerAdapter;
import com.zalridor.yiduo.entity.Json_Active;
import com.zalridor.yiduo.json.JsonParse;
import com.zalridor.yiduo.net.ReqUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/** Job 4: the logged-out home screen's banner pages; MyPagerAdapter's amount and spent rules. */
public class HomeTest extends AppTest {

	/**
	 * Builds the url from the path, the parameters and the secret, opens it directly and parses
	 * the UTF-8 body as one JSON object. The TreeMap keeps parameter keys in sorted order.
	 */
	static JsonObject call(String path, TreeMap<String, String> p, String secret) throws Exception {
		URL url = new URL(ReqUtil.getURLEncapsulation(ReqUtil.IP_PORT + path, p, secret));
		return JsonParser.parseReader(new InputStreamReader(url.openStream(), "UTF-8")).getAsJsonObject();
	}

	/** Another user logged in at the backend: {userId, token, secret}. */
	static String[] login(String nick) throws Exception {
		TreeMap<String, String> p = new TreeMap<String, String>();
		// Every login field is set to the nick, so each nick becomes a distinct backend user.
		for (String k : "openid logo nickname sex source accessToken lat lng unionid".split(" ")) p.put(k, nick);
		JsonObject d = call("/sso/login", p, "LOGIN_SECRET_PLACEHOLDER").getAsJsonObject("data");
		// The order is relied on by take and by RankingTest, which use the entries as userId,
		// api_key and secret.
		return new String[] {d.get("userid").getAsString(), d.get("token").getAsString(), d.get("secret").getAsString()};
	}

	/**
	 * Takes the red packet of activeId for that user and fails the test unless the answer's status
	 * is 0.
	 */
	static void take(String[] user, String activeId) throws Exception {
		TreeMap<String, String> p = new TreeMap<String, String>();
		p.put("userId", user[0]);
		p.put("api_key", user[1]);
		p.put("activeId", activeId);
		assertEquals(0, call("/redpack/get", p, user[2]).get("status").getAsInt());
	}

	/**
	 * Resource id the red-packet icon was created from, used to tell img_redpack apart from
	 * img_redpackspented.
	 */
	static int iconRes(View page) {
		return shadowOf(((ImageView) page.findViewById(R.id.iv_hongbao)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Returns only after the three activities fill the adapter and the pager has laid out a child,
	 * so pages can be inspected.
	 */
	IndexActivity home() throws Exception {
		final IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		waitFor("the list", new Callable<Boolean>() {
			public Boolean call() {
				return home.myPagerAdapter.getCount() == 3 && home.viewPager_banner.getChildCount() > 0;
			}
		});
		return home;
	}

	@Test
	public void bannerPagesTagAndTap() throws Exception {
		// Another user takes a2's packet before the list loads, and page 1 (a2, per the tap check
		// below) must then show no amount and the spent icon.
		take(login("other"), "a2");
		IndexActivity home = home();
		View p0 = home.myPagerAdapter.getViewList().get(0);
		View p1 = home.myPagerAdapter.getViewList().get(1);
		assertEquals("春季新品分享", text(p0, R.id.tv_bannerTitle));
		assertEquals("\t\t\t\t分享春季新品活动页给好友，即可领取现金红包。", text(p0, R.id.tv_bannerContent));
		assertEquals("￥?", text(p0, R.id.tv_hongbaoMoney));
		assertEquals(R.drawable.img_redpack, iconRes(p0));
		assertEquals("", text(p1, R.id.tv_hongbaoMoney));
		assertEquals(R.drawable.img_redpackspented, iconRes(p1));
		assertEquals(0, home.shareORrank);
		final ImageView banner = (ImageView) p0.findViewById(R.id.iv_banner);
		waitFor("the served cover", new Callable<Boolean>() {   // cover_a1.png is 240 x 120; img_loading is 64 x 64
			public Boolean call() {
				return banner.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 240;
			}
		});

		View tag = p0.findViewById(R.id.include_swicher_tagToast);
		// Two clicks show that the icon toggles the tag rather than only showing it.
		assertEquals(View.INVISIBLE, tag.getVisibility());
		p0.findViewById(R.id.iv_hongbao).performClick();
		assertEquals(View.VISIBLE, tag.getVisibility());
		p0.findViewById(R.id.iv_hongbao).performClick();
		assertEquals(View.INVISIBLE, tag.getVisibility());

		// Page 1 is made current before the click; the intent must carry pos 1 and the whole list,
		// whose entry 1 is a2.
		home.viewPager_banner.setCurrentItem(1);
		p1.performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("pos", -1));
		assertEquals("a2", ((Json_Active) next.getSerializableExtra("jActive")).getData().get(1).getActiveId());
	}

	@Test
	public void reloadWithFewerPagesShowsOnlyTheNewOnes() throws Exception {
		IndexActivity home = home();
		// Item 2 lies beyond the single page the refresh broadcast carries.
		home.viewPager_banner.setCurrentItem(2);
		Json_Active one = new JsonParse().parseJson_Active("{'status':0,'data':[{'activeId':'b1','title':'only','flag':true,'redflag':true}]}");
		// The broadcast goes through the application to the home screen's receiver, and idling the
		// main looper delivers it before the checks run.
		app.sendBroadcast(new Intent("com.zalridor.yiduo.business.ActiveListReq_refreshActiveList").putExtra("jActive", one));
		shadowOf(Looper.getMainLooper()).idle();
		// Only the new page is attached, and it is the adapter's own view; shareORrank moves from
		// 0 to 1.
		assertEquals(1, home.viewPager_banner.getChildCount());
		assertSame(home.myPagerAdapter.getViewList().get(0), home.viewPager_banner.getChildAt(0));
		assertEquals(1, home.shareORrank);
	}

	@Test
	public void amountAndSpentRules() throws Exception {
		IndexActivity home = home();
		// Three entries: amount 0.00 with redflag false, 0.80 with redflag false, and 1.00 with
		// redflag true.
		Json_Active j = new JsonParse().parseJson_Active("{'status':0,'data':[{'flag':true,'redflag':false,'OrderMoney':'0.00'},"
				+ "{'flag':true,'redflag':false,'OrderMoney':'0.80'},{'flag':true,'redflag':true,'OrderMoney':'1.00'}]}");
		MyPagerAdapter adapter = new MyPagerAdapter(home);
		adapter.setDataToViewList(j);
		ArrayList<View> pages = adapter.getViewList();
		// A zero amount shows blank with the spent icon even though redflag is false; 0.80 keeps
		// the normal icon and a ￥-prefixed amount.
		assertEquals("", text(pages.get(0), R.id.tv_hongbaoMoney));
		assertEquals(R.drawable.img_redpackspented, iconRes(pages.get(0)));
		assertEquals("￥0.80", text(pages.get(1), R.id.tv_hongbaoMoney));
		assertEquals(R.drawable.img_redpack, iconRes(pages.get(1)));
		assertEquals("￥1.00", text(pages.get(2), R.id.tv_hongbaoMoney));
		// The adapter keeps one tag visibility slot per page.
		assertEquals(3, adapter.tagViewVisibleState.length);
	}
}
