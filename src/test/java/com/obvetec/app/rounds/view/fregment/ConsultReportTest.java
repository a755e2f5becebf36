/*
 * Robolectric tests of two screens opened from the logged-in tab: consultation requests, which are
 * answered in an alert-dialog form, and department reports, which are chosen by category and shown
 * in a WebView.
 */
package com.obvetec.app.rounds.view.fregment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.obvetec.app.rounds.RoundsTest;
import com.obvetec.app.rounds.entity.ConsultData;

public class ConsultReportTest extends RoundsTest {

	@Test
	public void aConsultationIsAnsweredAndMovesToTheAnswered() {
		Activity tab = loggedInTab();
		click(tab, R.id.ll_healthcharge);
		Activity consults = follow();
		ListView lv = (ListView) consults.findViewById(R.id.lv_data);
		waitUntil(() -> lv.getCount() == 2);
		assertEquals("周丽", ((ConsultData) lv.getItemAtPosition(0)).patName);
		lv.performItemClick(null, 0, 0);
		// The form is the latest AlertDialog rather than a new activity.
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("心律失常", ((TextView) form.findViewById(R.id.tv_mainDiag)).getText().toString());
		// Submitting with an empty opinion only raises a toast; once text is entered, the request
		// leaves the pending list, which drops from 2 to 1.
		form.findViewById(R.id.btn_update).performClick();
		assertEquals("请填写会诊意见！", toast());
		((EditText) form.findViewById(R.id.et_conAttitude)).setText("建议胺碘酮复律");
		form.findViewById(R.id.btn_update).performClick();
		waitUntil(() -> "会诊意见已提交！".equals(toast()) && lv.getCount() == 1);

		// The answered list keeps the opinion with a name appended in full-width brackets, and its
		// form hides the submit button.
		click(consults, R.id.radio_his);
		waitUntil(() -> lv.getCount() == 2);
		ConsultData answered = (ConsultData) lv.getItemAtPosition(0);
		assertEquals("建议胺碘酮复律（李明）", answered.docAttitude);
		lv.performItemClick(null, 0, 0);
		form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("建议胺碘酮复律（李明）", ((TextView) form.findViewById(R.id.tv_docAttitude)).getText().toString());
		assertEquals(View.GONE, form.findViewById(R.id.btn_update).getVisibility());
	}

	@Test
	public void theDepartmentsReportsAreShownByCategory() {
		Activity tab = loggedInTab();
		click(tab, R.id.ll_pagefrag);
		Activity reports = follow();
		ListView lv = (ListView) reports.findViewById(R.id.lv_data);
		WebView web = (WebView) reports.findViewById(R.id.web_report);
		// Five categories load, and the page first shows the basic-information category, which
		// names two patients but not a third.
		waitUntil(() -> lv.getCount() == 5 && shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("患者基本信息", ((TextView) reports.findViewById(R.id.tv_info)).getText().toString());
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("张伟") && page.contains("王建国"));
		assertFalse(page.contains("陈明"));

		// Item 3 is the lab-report category, and its page lists test items.
		lv.performItemClick(null, 3, 3);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("检验项目"));
		assertEquals("检验报告", ((TextView) reports.findViewById(R.id.tv_info)).getText().toString());
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("B型钠尿肽"));
	}
}
