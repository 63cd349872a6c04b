/*
 * Builds GuideActivity in two stored states: a clean one, where the guide pager shows, and one
 * where isFirstStart has already used up the first start, where the guide opens IndexActivity and
 * finishes.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalridor.yiduo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the launcher shows the guide on the first start and the home screen later. */
public class StartTest extends AppTest {

	@Test
	public void firstStartShowsGuidePageOneWithoutStartButton() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		// The pager has two pages, and page one keeps both the start button and the agreement box
		// GONE.
		assertEquals(2, pager.getAdapter().getCount());
		View pageOne = pager.getChildAt(0);
		assertEquals(View.GONE, pageOne.findViewById(R.id.iv_start).getVisibility());
		assertEquals(View.GONE, pageOne.findViewById(R.id.ll_guide_agreementContainer).getVisibility());
	}

	@Test
	public void laterStartOpensHome() {
		// Using up the first-start flag here makes the launch below count as a later start.
		new Utils().isFirstStart();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, guide.isFinishing());
	}
}
