/*
 * Checks the local stores directly, making a new DBDao, RedpackCache2Util or ImageCacheUtil for
 * almost every call, so each assertion proves the value was persisted rather than held in an
 * object. Login counts only when openid and token are both non-empty. The location row carries a
 * new/old mark that reading flips. The two caches are keyed by activity id and by image URL.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zalridor.yiduo.cache.ImageCacheUtil;
import com.zalridor.yiduo.cache.RedpackCache2Util;
import com.zalridor.yiduo.db.DBDao;
import com.zalridor.yiduo.entity.WXUserInfo;
import com.zalridor.yiduo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Jobs 15 and 16: DBDao's login, profile and location rows; the ACache-backed caches. */
public class StorageTest extends AppTest {

	@Test
	public void loginAndProfileAreStoredAndBlankedLoginCountsAsLoggedOut() throws Exception {
		// With nothing stored, the list is empty, login is false, and the profile object exists
		// but has no nickname.
		assertTrue(new DBDao().getOid_Atoken_Unionid().isEmpty());
		assertFalse(new Utils().getLoginStateFromDB());
		assertNull(new DBDao().getWXUserInfoFromDB().getNickname());

		// The second storeLogin replaces the first, leaving a single set of values: o1, t1 and
		// union-o1.
		storeLogin("o0", "t0", "Old");
		storeLogin("o1", "t1", "Nick");
		assertEquals(Arrays.asList("o1", "t1", "union-o1"), new DBDao().getOid_Atoken_Unionid());
		assertTrue(new Utils().getLoginStateFromDB());
		WXUserInfo info = new DBDao().getWXUserInfoFromDB();
		assertEquals("Nick", info.getNickname());
		assertEquals(1, info.getSex());
		assertEquals("http://127.0.0.1:1/head.png", info.getHeadimgurl());

		// removeWXLoginStatus blanks the three values instead of removing them. Blank counts as
		// logged out, both for Utils and for an IndexActivity built afterwards.
		new DBDao().removeWXLoginStatus();
		assertEquals(Arrays.asList("", "", ""), new DBDao().getOid_Atoken_Unionid());
		assertFalse(new Utils().getLoginStateFromDB());
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		settle();
		assertFalse(index.getLoginStateFromDB());

		// An empty token with openid and unionid set is still logged out. Filling the token makes
		// the same IndexActivity report true without being rebuilt, so its check reads the DB each
		// time.
		new DBDao().delAndInsertById("o2", "", "u2");
		assertFalse(new Utils().getLoginStateFromDB());
		assertFalse(index.getLoginStateFromDB());
		new DBDao().delAndInsertById("o2", "t2", "u2");
		assertTrue(index.getLoginStateFromDB());
	}

	@Test
	public void locationTurnsOldOnceRead() {
		// isLocEnable is true only for a location not yet read; that first call marks it old, as
		// the third slot of getLocation3 then shows.
		assertFalse(new DBDao().isLocEnable());
		new DBDao().delAndInsertByIdForLocation("22.5", "114.0", "Shenzhen", "Nanshan");
		assertTrue(new DBDao().isLocEnable());
		assertFalse(new DBDao().isLocEnable());
		// The array holds the two coordinates, the new/old mark, then the two place names in the
		// order they were stored.
		assertArrayEquals(new String[] { "22.5", "114.0", "old", "Shenzhen", "Nanshan" }, new DBDao().getLocation3());
		new DBDao().delAndInsertByIdForLocation("23.1", "113.2", "Guangzhou", "Tianhe");
		// Storing again resets the mark to new, and getLocation3 returns it as it was; the check
		// after that expects the getLocation3 read to have made it old as well.
		assertEquals("new", new DBDao().getLocation3()[2]);
		assertFalse(new DBDao().isLocEnable());
	}

	@Test
	public void cachesKeepValuesAcrossInstances() throws Exception {
		String json = "{\"status\":0,\"msg\":\"\",\"data\":{\"type\":0,\"money\":1.5}}";
		new RedpackCache2Util(app).saveRedpackCache("a1", json);
		RedpackCache2Util redpack = new RedpackCache2Util(app);
		assertEquals(1.5, redpack.getRedpackJsonObjCache("a1").getJSONObject("data").getDouble("money"), 0);
		// The full key is "redpack:activeId=" plus the id; getRedpackCache takes the whole key,
		// while getRedpackJsonObjCache takes just the id and parses the value.
		assertEquals(json, redpack.getRedpackCache("redpack:activeId=a1"));
		assertNull(redpack.getRedpackJsonObjCache("a2"));
		// The request state is a separate entry, so a saved reply leaves it null until
		// saveRedpackReqState sets it.
		assertNull(redpack.getRedpackReqState("a1"));

		new RedpackCache2Util(app).saveRedpackReqState("a1", "1");
		assertEquals("1", new RedpackCache2Util(app).getRedpackReqState("a1"));
		assertEquals(json, new RedpackCache2Util(app).getRedpackCache("redpack:activeId=a1"));
		assertNull(redpack.getRedpackReqState("a2"));

		// A 3x2 bitmap with one red pixel checks that the size and pixel data survive the
		// URL-keyed cache; an unknown URL gives null.
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(1, 1, Color.RED);
		new ImageCacheUtil(app).saveImageCache("http://127.0.0.1:1/a.png", bitmap);
		Bitmap read = new ImageCacheUtil(app).getImageCache("http://127.0.0.1:1/a.png");
		assertEquals(3, read.getWidth());
		assertEquals(2, read.getHeight());
		assertEquals(Color.RED, read.getPixel(1, 1));
		assertNull(new ImageCacheUtil(app).getImageCache("http://127.0.0.1:1/b.png"));
	}
}
