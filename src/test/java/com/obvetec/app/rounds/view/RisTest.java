/*
 * Tests the exam tab (pager tab 4): each study row shows its title and result, and its buttons
 * open the report text, a downloaded PDF in the PDF viewer, a web report in the common browser, or
 * a toast when a link is empty or the report is unpublished. Switching to another visit hides the
 * list and shows the no-data image.
 */
package com.obvetec.app.rounds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.obvetec.app.rounds.RoundsTest;
import com.solsanix.app.view.CommonBrowserActivity;

import org.vudroid.pdfdroid.PdfViewerActivity;

public class RisTest extends RoundsTest {

	/**
	 * Builds a row view from the adapter each time, so clicks act on a fresh view rather than a
	 * laid-out child.
	 */
	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	@Test
	public void studiesShowTheirReportsAndLinks() {
		Activity pager = patient(loggedInTab(), 0);
		showTab(pager, 4);
		ListView lv = (ListView) pager.findViewById(R.id.ris_list);
		// The wait covers row 1's department as well as the count, so the rows are fully filled
		// before they are read.
		waitUntil(() -> lv.getCount() == 3 && text(row(lv, 1), R.id.tv_exam_dept).length() > 0);
		View ct = row(lv, 0);
		assertEquals("胸部CT平扫", text(ct, R.id.tv_title));
		assertEquals("1.双肺未见明显异常；2.心影增大，冠状动脉钙化。", text(ct, R.id.tv_res_desc));
		assertEquals("", text(row(lv, 2), R.id.tv_exam_desc));

		ct.findViewById(R.id.ll_click).performClick();
		Activity form = follow();
		assertTrue(text(form.getWindow().getDecorView(), R.id.tv_content).startsWith("双肺纹理增多"));

		ct.findViewById(R.id.btn_rep_link).performClick();
		Intent[] pdf = new Intent[1];
		// The PDF opens only after a download, so the started intent is polled for; the file it
		// points to must exist and have content.
		waitUntil(() -> (pdf[0] = nextStarted()) != null);
		assertEquals(PdfViewerActivity.class.getName(), pdf[0].getComponent().getClassName());
		File file = new File(pdf[0].getData().getPath());
		assertEquals("CT1001.pdf", file.getName());
		assertTrue(file.length() > 0);

		row(lv, 1).findViewById(R.id.btn_rep_link).performClick();
		Intent web = nextStarted();
		assertEquals(CommonBrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.his-pacs.example/pacs/report/US1002.html", web.getStringExtra("reportURL"));

		View none = row(lv, 2);
		none.findViewById(R.id.btn_rep_link).performClick();
		settle(50);
		assertEquals("报告链接为空！", toast());
		none.findViewById(R.id.btn_pic_link).performClick();
		settle(50);
		assertEquals("报告未发布！", toast());

		pager.findViewById(R.id.tv_switch).performClick();
		PopupWindow pop = shadowOf(pager.getApplication()).getLatestPopupWindow();
		ListView visits = (ListView) pop.getContentView().findViewById(R.id.lv_data_list);
		waitUntil(() -> visits.getCount() == 3);
		visits.performItemClick(null, 1, 1);
		waitUntil(() -> pager.findViewById(R.id.iv_no_re).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lv.getVisibility());
	}
}
