/*
 * With a login in the DB and no taps, IndexActivity must log in on its own. The test waits until
 * the header shows the stored nickname and the loading dialog is closed, then checks for an api
 * sign, a 0.00 balance and selector_btn_wxtixian on the header button.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Job 7: a start with a stored login logs in in the background and fills the header. */
public class StoredLoginTest extends AppTest {

	@Test
	public void storedLoginLogsInInBackground() throws Exception {
		storeLogin("o7", "tok7", "Cat");
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		final View header = home.fragment_login.getView();
		waitFor("header filled, loading closed", new Callable<Boolean>() {
			public Boolean call() {
				// Both must hold at once, since the name may appear before the dialog closes.
				return "Cat".equals(text(header, R.id.tv_index_name)) && !app.myPd_loading.isShowing();
			}
		});
		assertNotNull(app.getApi_sign());
		assertEquals("0.00", text(header, R.id.tv_index_money));
		ImageView button = (ImageView) header.findViewById(R.id.iv_WXlogin);
		assertEquals(R.drawable.selector_btn_wxtixian, shadowOf(button.getDrawable()).getCreatedFromResId());
	}
}
