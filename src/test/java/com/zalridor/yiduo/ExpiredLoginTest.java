/*
 * Logs in once with a stored WeChat account and tears that home screen down. It then opens home
 * again after the backend's short expiry has passed. The stored authorization must be cleared: a
 * DialogTiXian shows the re-authorize message, a toast appears, the database holds blank openid,
 * token and unionid, and the screen reports itself logged out.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalridor.yiduo.db.DBDao;
import com.zalridor.yiduo.ui.DialogTiXian;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Job 7: an expired stored authorization (90000006) blanks the stored login and asks to re-authorize. */
public class ExpiredLoginTest extends AppTest {

	/**
	 * Overrides the expiry that AppTest hands to the backend (NoNetworkTest passes it to
	 * BackendStub.start). A value of 50 lets the first session lapse before the second launch.
	 */
	@Override
	protected long expiry() {
		return 50;
	}

	@Test
	public void expiredLoginIsBlankedAndReLoginDialogShown() throws Exception {
		storeLogin("o8", "tok8", "Dan");
		ActivityController<IndexActivity> first = Robolectric.buildActivity(IndexActivity.class).setup();
		waitFor("first login", new Callable<Boolean>() {
			public Boolean call() {
				return app.getApi_sign() != null;
			}
		});
		settle();
		// The first controller is torn down completely before the second launch, so only one
		// IndexActivity is live when the dialog is awaited.
		first.pause().stop().destroy();
		putWeChatAccount("o8", "tok8", "Dan");

		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		waitFor("re-login dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof DialogTiXian;
			}
		});
		DialogTiXian dialog = (DialogTiXian) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("deleteWXOauth success", toastText());
		assertEquals("您的用户信息已过期，请重新启动授权！", dialog.getMsgTextView2().getText().toString());
		// Three empty strings, one each for openid, access token and unionid, in the order
		// LoginTest's check of the same call shows.
		assertEquals(Arrays.asList("", "", ""), new DBDao().getOid_Atoken_Unionid());
		assertFalse(home.getLoginStateFromDB());
	}
}
