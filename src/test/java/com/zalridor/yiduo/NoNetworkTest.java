/*
 * Starts home with no network and the backend stopped. The overlay must show, the banner must
 * hide, and each of three buttons must only toast. The test then restores both, taps reload and
 * waits for the three activities to replace the overlay. A second test sets an active mobile
 * network with no extra info, builds home, and expects shareORrank 0 and Utils.getAPNType to
 * return 2.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.server.BackendStub;
import com.zalridor.yiduo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.Callable;

/** Job 5: the no-network overlay, its buttons' toasts, and reload once the network is back. */
public class NoNetworkTest extends AppTest {

	@Test
	public void overlayToastsAndReload() throws Exception {
		setNetwork(false);
		backend.stop();
		final IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		settle();
		final View overlay = home.findViewById(R.id.ll_index_noNetInclude);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(View.INVISIBLE, home.ll_index_banner.getVisibility());
		for (View button : new View[] {home.iv_shareORrank, home.iv_index_NoNetInclude_reload, home.ivBtn_refreshIndexUI}) {
			// Toasts are reset before each click, so each checked toast comes from that button.
			ShadowToast.reset();
			button.performClick();
			assertEquals("请确保网络通畅！", toastText());
		}

		setNetwork(true);
		// A new backend on ReqUtil.IP_PORT's port with the same expiry, since the old one was
		// stopped.
		backend = BackendStub.start(new URL(ReqUtil.IP_PORT).getPort(), expiry());
		home.iv_index_NoNetInclude_reload.performClick();
		waitFor("the list", new Callable<Boolean>() {
			public Boolean call() {
				return home.myPagerAdapter.getCount() == 3;
			}
		});
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		assertEquals(View.VISIBLE, home.ll_index_banner.getVisibility());
		assertEquals("春季新品分享", text(home.myPagerAdapter.getViewList().get(0), R.id.tv_bannerTitle));
	}

	@Test
	public void mobileNetworkWithoutExtraInfoCounts() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Arguments in order: CONNECTED detailed state, TYPE_MOBILE, subtype 0, available true,
		// CONNECTED state.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		assertEquals(0, home.shareORrank);
		assertEquals(2, new Utils().getAPNType(app));
	}
}
