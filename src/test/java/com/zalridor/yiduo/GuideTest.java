/*
 * Walks the second page of the guide. The first toggle click turns agreement off: the agree label
 * hides, the icon switches to disagree, and start only toasts. The agreement link opens
 * PrivActivity, whose WebView must load /priv on ReqUtil.IP_PORT. A second toggle click restores
 * agreement, after which start opens career selection and finishes the guide.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zalridor.yiduo.net.ReqUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 2: the guide's agreement toggle, refused and accepted start, and the agreement page. */
public class GuideTest extends AppTest {

	@Test
	public void agreementGatesStartAndLinkOpensAgreementPage() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// The agreement controls live on the pager's second child, so every lookup goes through
		// page rather than through the activity.
		View page = ((ViewPager) guide.findViewById(R.id.vp_guide)).getChildAt(1);
		View toggle = page.findViewById(R.id.llBtn_guider_agreement);

		toggle.performClick();
		assertEquals(View.GONE, page.findViewById(R.id.tv_guide_agree).getVisibility());
		assertEquals(R.drawable.btn_agreement_disagree,
				shadowOf(((ImageView) page.findViewById(R.id.iv_agreement)).getDrawable()).getCreatedFromResId());
		page.findViewById(R.id.iv_start).performClick();
		assertEquals("未同意一多分享用户使用协议！", toastText());
		// Checking that nothing was started shows the refusal blocks navigation, not merely that a
		// toast appeared.
		assertNull(shadowOf(guide).getNextStartedActivity());

		page.findViewById(R.id.tv_agreement).performClick();
		Intent priv = shadowOf(guide).getNextStartedActivity();
		assertEquals(PrivActivity.class.getName(), priv.getComponent().getClassName());
		// Robolectric only records a start, so the captured intent is fed to a new PrivActivity to
		// check its page.
		PrivActivity privActivity = Robolectric.buildActivity(PrivActivity.class, priv).setup().get();
		WebView web = (WebView) privActivity.findViewById(R.id.wv_priv);
		assertEquals(ReqUtil.IP_PORT + "/priv", shadowOf(web).getLastLoadedUrl());

		// The second click on the same toggle must reverse the first, so the toggle flips state
		// rather than only setting it.
		toggle.performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_guide_agree).getVisibility());
		assertEquals(R.drawable.btn_agreement_agree,
				shadowOf(((ImageView) page.findViewById(R.id.iv_agreement)).getDrawable()).getCreatedFromResId());
		page.findViewById(R.id.iv_start).performClick();
		assertEquals(CareerSelActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
