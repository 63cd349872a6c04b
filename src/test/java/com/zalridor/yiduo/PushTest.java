/*
 * An opened-notification broadcast with a one-activity JSON extra must start ShareActivity with
 * ACTION 9. It must also store the activity in both MyGlobal and the application, and the page's
 * WebView must load the pushed url. The other tests check that JPushService is started once at
 * launch and again after it is destroyed, and cover the three outcomes of
 * MyGlobal.findJson_OneActiveByActiveId after a real list load.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zalridor.yiduo.business.ActiveListReq;
import com.zalridor.yiduo.entity.Json_OneActive;
import com.zalridor.yiduo.global.MyGlobal;
import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.service.JPushService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/** Job 14: an opened push shows the pushed page; JPushService keeps itself started; MyGlobal's lookup by activeId. */
public class PushTest extends AppTest {

	@Test
	public void openedPushShowsPushedActivityPage() {
		String url = ReqUtil.IP_PORT + "/active/page?activeId=a2";
		// The extra is a JSON string, so the url is spliced in between escaped quotes.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
				"{\"activeId\":\"a2\",\"title\":\"门店开业红包\",\"activeMoney\":\"0.00\",\"url\":\"" + url + "\"}"));
		// Idling the main looper delivers the broadcast before the start is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The start is recorded on the application's shadow, not on an activity's.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(9, next.getIntExtra("ACTION", -1));
		assertEquals("a2", MyGlobal.getInstance().getJpush_json_OneActive().getActiveId());
		assertEquals("a2", app.getPush_json_OneActive().getActiveId());
		ShareActivity page = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_share)).getLastLoadedUrl());
	}

	@Test
	public void jpushServiceStartedAtLaunchAndAgainWhenDestroyed() {
		assertEquals(JPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Taking the launch start leaves none queued, so the service is started exactly once at
		// launch.
		assertNull(shadowOf(app).peekNextStartedService());
		// Destroying the service must queue a fresh start of the same service.
		Robolectric.buildService(JPushService.class).create().destroy();
		assertEquals(JPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void findByActiveIdCopiesTheEntryOrGivesEmptyOrNull() throws Exception {
		// Loads the list from the backend into MyGlobal, which the lookups below read.
		new ActiveListReq().getActiveList(true);
		waitFor("activity list", new Callable<Boolean>() {
			public Boolean call() {
				return MyGlobal.getInstance().getJson_Active() != null;
			}
		});
		Json_OneActive a2 = MyGlobal.getInstance().findJson_OneActiveByActiveId("a2");
		assertEquals("2016-04-01 00:00:00", a2.getStartTime());
		assertEquals("2016-04-15 23:59:59", a2.getEndTime());
		assertEquals(ReqUtil.IP_PORT + "/active/page?activeId=a2", a2.getUrl());
		assertEquals("0.00", a2.getActiveMoney());
		// An unknown id yields an entry with a null activeId, not null itself.
		assertNull(MyGlobal.getInstance().findJson_OneActiveByActiveId("zz").getActiveId());
		// Once the shared list's data is emptied, even a known id yields null.
		MyGlobal.getInstance().getJson_Active().getData().clear();
		assertNull(MyGlobal.getInstance().findJson_OneActiveByActiveId("a2"));
	}
}
