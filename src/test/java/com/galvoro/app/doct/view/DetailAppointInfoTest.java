/*
 * Checks the appointment detail screen against StandIn's seeded appointments. It covers accepting
 * and refusing a pending one, marking a past one as visited, and closing the progress dialog when
 * the id is unknown. Each action is checked on screen and in the stored appointment's status
 * number.
 */
package com.galvoro.app.doct.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;

import com.google.gson.JsonObject;
import standin.StandIn;

public class DetailAppointInfoTest extends ScreenTest {

	/**
	 * Reads the stored appointment record, so a status checked after an action shows what the
	 * screen sent.
	 */
	static JsonObject appointment(String id) {
		return StandIn.find(StandIn.section("orders").getAsJsonArray("appointments"), "id", id);
	}

	static DetailAppointInfoActivity open(String id) {
		signIn();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailAppointInfoActivity.class);
		i.putExtra("id", id);
		DetailAppointInfoActivity a = start(DetailAppointInfoActivity.class, i);
		// The status label stays empty until the detail has loaded, so a non-empty label means the
		// screen is ready.
		waitUntil(() -> ((TextView) a.findViewById(R.id.iv_app_sta)).length() > 0);
		return a;
	}

	@Test
	public void acceptFromTheAppointmentPage() {
		Activity a = QuestionPagerTest.openFromPager(4, 0);
		waitUntil(() -> text(a, R.id.iv_app_sta).length() > 0);
		assertEquals("待确认", text(a, R.id.iv_app_sta));
		assertEquals("2026-01-20", text(a, R.id.tv_visit_date));
		assertEquals("反复胸闷两周，想当面检查。", text(a, R.id.tv_disease_desc));
		assertEquals(1, ((android.widget.LinearLayout) a.findViewById(R.id.ll_photos)).getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_yes_no).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_app_date).getVisibility());

		// Accepting closes the screen with the toast 操作成功 and moves appointment 4001 from 待确认 to
		// status 1.
		click(a, R.id.btn_app_yes);
		waitUntil(a::isFinishing);
		assertEquals("操作成功", toast());
		assertEquals(1, appointment("4001").get("status").getAsInt());
	}

	@Test
	public void refuseWithAReasonFromTheServersList() {
		DetailAppointInfoActivity a = open("4001");
		click(a, R.id.btn_app_no);
		// Refusing opens a popup of three reasons from the server; picking the second, 号源已满, sets
		// status 5.
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView reasons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		assertEquals(3, reasons.getAdapter().getCount());
		assertEquals("号源已满", reasons.getAdapter().getItem(1));
		reasons.performItemClick(null, 1, 1);
		waitUntil(a::isFinishing);
		assertEquals(5, appointment("4001").get("status").getAsInt());

		// Reopening the same appointment shows the refused state: the reason row appears and the
		// accept and refuse buttons are hidden.
		DetailAppointInfoActivity again = open("4001");
		assertEquals("已拒绝", text(again, R.id.iv_app_sta));
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_reason).getVisibility());
		assertEquals("号源已满", text(again, R.id.tv_reason_no));
		assertEquals(View.GONE, again.findViewById(R.id.ll_yes_no).getVisibility());
	}

	@Test
	public void aPastAppointmentIsMarkedVisited() {
		// Appointment 4002 shows the visit-date row, and its button marks the visit done with
		// status 3.
		DetailAppointInfoActivity a = open("4002");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_app_date).getVisibility());
		click(a, R.id.btn_date);
		waitUntil(a::isFinishing);
		assertEquals(3, appointment("4002").get("status").getAsInt());
	}

	@Test
	public void aFailedLoadClosesTheProgress() {
		signIn();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailAppointInfoActivity.class);
		i.putExtra("id", "4999");
		start(DetailAppointInfoActivity.class, i);
		// Appointment 4999 has no record, so the load fails; the wait ends once the progress
		// dialog is no longer showing.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
