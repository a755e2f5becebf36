/*
 * Robolectric tests for the tab at index 5 of a patient's pager, which shows a weekly chart either
 * as day columns with rows or as a WebView with one image per week. Patient 0 uses the columns and
 * patient 2 the images. Each test moves back a week with the left button and then jumps to a week
 * through the week popup.
 */
package com.obvetec.app.rounds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.obvetec.app.rounds.RoundsTest;

public class TemperatureTest extends RoundsTest {

	/**
	 * The first header column's date text tells which week is on screen.
	 */
	static String firstDay(ViewGroup head) {
		return text(head.getChildAt(0), R.id.tv_dataDate);
	}

	@Test
	public void withoutImagesTheWeekChartAndRowsAreShown() {
		Activity pager = patient(loggedInTab(), 0);
		showTab(pager, 5);
		ViewGroup head = (ViewGroup) pager.findViewById(R.id.ll_right);
		waitUntil(() -> head.getChildCount() == 7);
		// The first week starts 12 days ago, so week 2 starts at that date plus 7, five days
		// before today, and week 2 is the one opened first.
		LocalDate in = LocalDate.now().minusDays(12);
		assertEquals(in.plusDays(7).toString(), firstDay(head));
		assertEquals("第 2 周", text(pager.getWindow().getDecorView(), R.id.btn_week).trim());
		assertEquals(View.VISIBLE, pager.findViewById(R.id.ll_listview).getVisibility());
		ListView rows = (ListView) pager.findViewById(android.R.id.list);
		assertEquals(7, rows.getCount());
		// The first day column of list row 2 is expected to read 2.
		ViewGroup stool = (ViewGroup) rows.getAdapter().getView(2, null, rows).findViewById(R.id.ll_right);
		assertEquals("2", ((TextView) ((ViewGroup) stool.getChildAt(0).findViewById(R.id.ll_content)).getChildAt(0)).getText().toString());

		click(pager, R.id.btn_left);
		waitUntil(() -> in.toString().equals(firstDay(head)));
		assertEquals("第 1 周", text(pager.getWindow().getDecorView(), R.id.btn_week).trim());
		click(pager, R.id.btn_week);
		// Two weeks are offered, and choosing entry 0 brings back week 2, so the newest week is
		// listed first; the image test shows the same order, where entry 2 of 3 is week 1.
		assertEquals(2, popupSize());
		pick(0);
		waitUntil(() -> in.plusDays(7).toString().equals(firstDay(head)));
	}

	@Test
	public void imageWeeksFromTheHisAreShownAndSwitched() {
		Activity pager = patient(loggedInTab(), 2);
		showTab(pager, 5);
		WebView web = (WebView) pager.findViewById(R.id.webView);
		waitUntil(() -> web.getVisibility() == View.VISIBLE);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/temp/A1003_3.png"));
		assertEquals("第 3 周", text(pager.getWindow().getDecorView(), R.id.btn_week));
		click(pager, R.id.btn_left);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/temp/A1003_2.png"));
		assertEquals("第 2 周", text(pager.getWindow().getDecorView(), R.id.btn_week));
		click(pager, R.id.btn_week);
		assertEquals(3, popupSize());
		pick(2);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/temp/A1003_1.png"));
	}
}
