/*
 * Opens the main screen's tab at index 2 and checks the score, balance and amounts shown for the
 * signed-in doctor. It then checks that the InComeDlg guide closes when its image is tapped and is
 * not shown again after leaving and revisiting the tab. It uses the tab and shown helpers of
 * UserCenterFragmentTest.
 */
package com.galvoro.app.doct.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.InComeDlg;
import com.galvoro.app.doct.view.MainActivity;

public class IncomeFragmentTest extends ScreenTest {

	@Test
	public void incomeTabShowsBalanceAndScoreAndItsGuideOnce() {
		signIn();
		MainActivity main = start(MainActivity.class, null);
		UserCenterFragmentTest.tab(main, 2);
		waitUntil(() -> "1250".equals(text(main, R.id.tv_score)));
		assertEquals("320.50", text(main, R.id.tv_balance));
		assertEquals("36.00", text(main, R.id.tv_weekamount));
		assertEquals("128.00", text(main, R.id.tv_monthamount));
		assertEquals("12.00", text(main, R.id.tv_shareamount));

		// shown returns every InComeDlg shown so far, so a count of 1 after the revisit proves no
		// second guide appeared.
		InComeDlg guide = UserCenterFragmentTest.shown(InComeDlg.class).get(0);
		guide.iv_guide.performClick();
		assertFalse(guide.isShowing());
		UserCenterFragmentTest.tab(main, 0);
		UserCenterFragmentTest.tab(main, 2);
		assertEquals(1, UserCenterFragmentTest.shown(InComeDlg.class).size());
	}
}
