/*
 * Checks the EMR tab (pager tab 6): the catalog lists three chapters, the first is shown on open
 * with its page images loaded into the WebView, tapping a chapter swaps the subtitle and page, the
 * catalog toggle hides the list, and switching to a visit that has no record shows an error toast
 * and empties the catalog.
 */
package com.obvetec.app.rounds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.obvetec.app.rounds.RoundsTest;

public class EmrTest extends RoundsTest {

	@Test
	public void theCatalogOpensItsChaptersPages() {
		Activity pager = patient(loggedInTab(), 0);
		showTab(pager, 6);
		ViewGroup catalog = (ViewGroup) pager.findViewById(R.id.lay_browse);
		waitUntil(() -> catalog.getChildCount() == 3);
		WebView web = (WebView) pager.findViewById(R.id.webView_case_report);
		assertEquals("目录（3）", text(pager, R.id.tv_catalog));
		assertEquals("入院记录", text(pager, R.id.tv_subTitle));
		// The page is checked through the last loadDataWithBaseURL call, since the image addresses
		// sit inside generated HTML.
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("http://www.his-emr.example/emr/A1001/1_2.png"));

		catalog.getChildAt(2).performClick();
		assertEquals("日常病程记录", text(pager, R.id.tv_subTitle));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("A1001/3_3.png"));
		click(pager, R.id.catalog);
		assertEquals(View.GONE, pager.findViewById(R.id.scr_browse).getVisibility());

		pager.findViewById(R.id.tv_switch).performClick();
		PopupWindow pop = shadowOf(pager.getApplication()).getLatestPopupWindow();
		ListView visits = (ListView) pop.getContentView().findViewById(R.id.lv_data_list);
		waitUntil(() -> visits.getCount() == 3);
		visits.performItemClick(null, 1, 1);
		waitUntil(() -> "电子病历不存在！".equals(toast()));
		assertEquals(0, catalog.getChildCount());
	}
}
