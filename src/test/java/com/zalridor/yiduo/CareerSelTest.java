/*
 * Drives the career selection screen under Robolectric. A click on OK with no career chosen must
 * toast and start nothing. Then each career button is clicked in turn, and the test checks the
 * career type held by MyGlobal along with the text colours and backgrounds of all three items. A
 * final OK must start IndexActivity and finish the screen.
 */
package com.zalridor.yiduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.TextView;

import com.zalridor.yiduo.global.MyGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 3: career selection highlights and keeps the choice; OK refused without one, else home. */
public class CareerSelTest extends AppTest {
	/**
	 * Expected label colour of the careers not chosen; the chosen label turns WHITE.
	 */
	private static final int BLUE = Color.rgb(0, 153, 209);
	private static final int WHITE = Color.rgb(255, 255, 255);

	@Test
	public void choiceHighlightsIsKeptAndOkOpensHome() {
		CareerSelActivity sel = Robolectric.buildActivity(CareerSelActivity.class).setup().get();
		sel.findViewById(R.id.tvBtn_careerOk).performClick();
		assertEquals("请告诉一多您的职业！您才可以享受更人性化的体验哦~", toastText());
		assertNull(shadowOf(sel).getNextStartedActivity());

		// buttons and texts share an index, and that index is the career type stored in MyGlobal,
		// so a click on buttons[1] must yield type 1.
		int[] buttons = { R.id.ivBtn_career_other, R.id.ivBtn_career_stu, R.id.ivBtn_career_whiteCollar };
		int[] texts = { R.id.tv_career_other, R.id.tv_career_stu, R.id.tv_career_whiteCollar };
		// The loop counts down so each click replaces an earlier choice, which proves only one
		// item is highlighted at a time. For example, after type 1 is chosen, item 2 must be back
		// to blue text on the white background.
		for (int type = 2; type >= 0; type--) {
			sel.findViewById(buttons[type]).performClick();
			assertEquals(type, MyGlobal.getInstance().getCareerType());
			for (int i = 0; i < 3; i++) {
				assertEquals("type " + type + " text " + i, i == type ? WHITE : BLUE,
						((TextView) sel.findViewById(texts[i])).getCurrentTextColor());
				assertEquals("type " + type + " button " + i,
						i == type ? R.drawable.btn_career_blue : R.drawable.btn_career_white,
						shadowOf(sel.findViewById(buttons[i]).getBackground()).getCreatedFromResId());
			}
		}

		// This runs after the loop, so the last choice (type 0) is the one that lets OK through.
		sel.findViewById(R.id.tvBtn_careerOk).performClick();
		assertEquals(IndexActivity.class.getName(),
				shadowOf(sel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sel.isFinishing());
	}
}
