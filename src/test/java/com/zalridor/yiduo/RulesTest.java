/*
 * Checks Utils and ReqUtil rules that need no screen flow. Every check makes new Utils objects, so
 * the first-start flag and the JSON readers must not depend on instance state. The sign test
 * rebuilds the expected MD5 itself, so any change to the order, encoding or secret placement of
 * the signed string shows up as a mismatch.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;

import com.zalridor.yiduo.net.ReqUtil;
import com.zalridor.yiduo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.TreeMap;

/** Rules under jobs 1, 2, 7, 9 and the signed requests: Utils' first start, JSON reading and screen helpers, ReqUtil's sign. */
public class RulesTest extends AppTest {

	@Test
	public void firstStartIsTrueOnlyOnce() {
		// Only the very first call answers true, even though each call uses a new Utils, so the
		// flag is kept outside the instance.
		assertTrue(new Utils().isFirstStart());
		assertFalse(new Utils().isFirstStart());
		assertFalse(new Utils().isFirstStart());
	}

	@Test
	public void jsonStatusIsReadOnlyAsFirstKeyAndDataNested() {
		Utils u = new Utils();
		assertEquals(90000006, u.getJsonStatus("{\"status\":90000006,\"msg\":\"expired\"}"));
		// The same object with status after msg gives -1000 even though its value is 0, so 0
		// cannot be taken as the not-found answer.
		assertEquals(-1000, u.getJsonStatus("{\"msg\":\"\",\"status\":0}"));
		String draw = "{\"status\":0,\"msg\":\"ok\",\"data\":{\"action\":\"pay\",\"message\":\"已提现1.50元\"}}";
		assertEquals("已提现1.50元", u.getJsonTiXianMessage(draw));
		assertEquals("pay", u.getJsonTiXianAction(draw));
		// A reply without a data object gives null for the message instead of throwing.
		assertNull(u.getJsonTiXianMessage("{\"status\":1,\"msg\":\"no\"}"));
	}

	@Test
	public void signedUrlHasSortedEncodedParamsAndMd5OfRawValues() throws Exception {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("userId", "7");
		// The space and the ampersand test URL encoding, and the null value tests that a missing
		// value becomes empty.
		params.put("api_key", "a b&c");
		params.put("activeId", null);
		String url = ReqUtil.getURLEncapsulation(ReqUtil.IP_PORT + "/redpack/get", params, "S3");
		String sign = md5("activeId=&api_key=a b&c&userId=7&S3");
		// The signed string joins raw values with & in TreeMap key order and ends in &S3, while
		// the URL carries the same pairs encoded (space as +, & as %26) with sign added last.
		assertEquals(ReqUtil.IP_PORT + "/redpack/get?activeId=&api_key=a+b%26c&userId=7&sign=" + sign, url);

		// Changing only a value must change the sign, so the sign covers values and not just keys.
		params.put("userId", "8");
		String changed = ReqUtil.getURLEncapsulation(ReqUtil.IP_PORT + "/redpack/get", params, "S3");
		assertNotEquals(sign, changed.substring(changed.indexOf("sign=") + 5));
		assertEquals(md5("activeId=&api_key=a b&c&userId=8&S3"), changed.substring(changed.indexOf("sign=") + 5));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void screenSizeInPixelsAndLoadingPopupThatCanBeClosed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Utils u = new Utils();
		int[] size = u.getPhoneResolution1(activity);
		assertArrayEquals(new float[] {size[0], size[1]}, u.getPhoneResolution2(activity), 0f);
		PopupWindow loading = u.showLoadingPopupWindow(activity.getWindow().getDecorView());
		assertTrue(loading.isShowing());
		loading.dismiss();
		assertFalse(loading.isShowing());
	}

	/**
	 * Lower-case hex of the MD5 of the UTF-8 bytes, zero-padded to 32 digits so a digest with
	 * leading zero bytes keeps its full length.
	 */
	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}
}
