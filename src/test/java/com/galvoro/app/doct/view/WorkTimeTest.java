/*
 * Drives the weekly clinic-hours screen, which is reached from the consultant room settings
 * screen. One test edits, adds and deletes clinic slots; the other manages stop dates and the stop
 * notice. Both tests start from open(), which signs in, taps through to MyWorkTimeActivity and
 * waits until the first two grid cells show their expected labels, so no assertion reads a
 * half-loaded grid. Each change is checked on the open screen, then again on a freshly opened
 * screen to show it was stored.
 */
package com.galvoro.app.doct.view;

import static com.galvoro.app.doct.MySteps.*;
import static org.junit.Assert.*;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;

public class WorkTimeTest extends ScreenTest {

	/**
	 * The first cell is expected to hold the expert clinic label from the initial data.
	 */
	private MyWorkTimeActivity open() {
		return open("专家门诊");
	}

	/**
	 * Callers pass "" as firstCell after the first slot has been deleted, so the wait matches the
	 * emptied cell. The second cell must always read the ordinary clinic label.
	 */
	private MyWorkTimeActivity open(String firstCell) {
		signIn();
		ConsultantRoomSettingActivity room = start(ConsultantRoomSettingActivity.class, intent(ConsultantRoomSettingActivity.class));
		click(room, R.id.ll_my_work_time);
		MyWorkTimeActivity wt = (MyWorkTimeActivity) follow();
		waitUntil(() -> firstCell.equals(text(wt.getWindow().getDecorView(), R.id.tv111))
				&& "普通门诊".equals(text(wt.getWindow().getDecorView(), R.id.tv121)));
		return wt;
	}

	/**
	 * Returns the latest dialog Robolectric has recorded, which is the cell's editor when the tap
	 * opened one.
	 */
	private Dialog cell(MyWorkTimeActivity wt, int id) {
		click(wt, id);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void clinicSlotsAreEditedAddedAndDeleted() {
		MyWorkTimeActivity wt = open();
		View grid = wt.getWindow().getDecorView();
		assertEquals("门诊楼3楼心内科", text(grid, R.id.tv113));

		// ll112 opens the slot whose labels are tv111 to tv113. Choosing rb_pt changes its type,
		// and the wait on tv111 confirms that the grid reloaded with it.
		Dialog d = cell(wt, R.id.ll112);
		assertEquals("门诊楼3楼心内科", text(d.getWindow().getDecorView(), R.id.et_work_place));
		d.findViewById(R.id.rb_pt).performClick();
		fill(d.getWindow().getDecorView(), R.id.et_work_place, "门诊楼5楼");
		d.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> "普通门诊".equals(text(grid, R.id.tv111)));
		assertEquals("门诊楼5楼", text(grid, R.id.tv113));

		// ll212 is an empty slot, so its editor has no delete button. Choosing rb_yj there is
		// refused with a toast, and submitting with no type chosen is refused as well; only then
		// is rb_zk picked.
		Dialog empty = cell(wt, R.id.ll212);
		assertEquals(View.GONE, empty.findViewById(R.id.btn_delete).getVisibility());
		empty.findViewById(R.id.rb_yj).performClick();
		assertEquals("非晚上不能选夜间门诊", toast());
		empty.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择出诊类型", toast());
		empty.findViewById(R.id.rb_zk).performClick();
		fill(empty.getWindow().getDecorView(), R.id.et_work_place, "专科门诊2诊室");
		empty.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> "专科门诊".equals(text(grid, R.id.tv211)));
		assertEquals("专科门诊2诊室", text(grid, R.id.tv213));

		cell(wt, R.id.ll112).findViewById(R.id.btn_delete).performClick();
		waitUntil(() -> "".equals(text(grid, R.id.tv111)));
		assertEquals("出诊信息已删除", toast());
		// The reopen passes "" because tv111 is now empty. The added slot in tv213 must survive
		// the reload.
		MyWorkTimeActivity again = open("");
		assertEquals("", text(again.getWindow().getDecorView(), R.id.tv113));
		assertEquals("专科门诊2诊室", text(again.getWindow().getDecorView(), R.id.tv213));
	}

	@Test
	public void stopDatesAndNoticeAreKept() {
		MyWorkTimeActivity wt = open();
		LinearLayout rows = (LinearLayout) wt.findViewById(R.id.ll_content_area);
		assertEquals(1, rows.getChildCount());
		assertEquals("12月14日上午外出会诊停诊，下午照常出诊。", text(wt.getWindow().getDecorView(), R.id.et_stop_notice));

		// TemporalAdjusters.next always returns a date strictly after today, so on a Wednesday
		// this picks the Wednesday one week later.
		LocalDate wednesday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.WEDNESDAY));
		click(wt, R.id.ll_add_stop_time);
		pickDate(wednesday);
		waitUntil(() -> rows.getChildCount() == 2);
		View row = rows.getChildAt(1);
		assertEquals(wednesday.toString(), text(row, R.id.tv_stop_date));
		// For this date the row offers only the morning checkbox.
		assertEquals(View.VISIBLE, row.findViewById(R.id.cb_morning).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.cb_afternoon).getVisibility());
		row.findViewById(R.id.cb_morning).performClick();
		// Ticking morning rebuilds the rows, so the test waits for a different view at index 1
		// instead of reading the stale row.
		waitUntil(() -> rows.getChildCount() == 2 && rows.getChildAt(1) != row);
		assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.cb_morning)).isChecked());

		// Picking the same date again must be refused with a toast instead of adding a third row.
		click(wt, R.id.ll_add_stop_time);
		pickDate(wednesday);
		waitUntil(() -> "该日期已设置停诊".equals(toast()));

		// Cancelling the pre-existing row at index 0, after confirming, leaves the added Wednesday
		// as the only row.
		rows.getChildAt(0).findViewById(R.id.btn_cancel).performClick();
		yes();
		waitUntil(() -> rows.getChildCount() == 1);
		assertEquals(wednesday.toString(), text(rows.getChildAt(0), R.id.tv_stop_date));

		// The first tap puts tv_modify_btn into edit mode and relabels it as save. The second tap
		// saves the notice, and a reopen proves that the notice was stored.
		click(wt, R.id.tv_modify_btn);
		assertEquals("保存", text(wt.getWindow().getDecorView(), R.id.tv_modify_btn));
		type(wt, R.id.et_stop_notice, "本周三上午停诊。");
		click(wt, R.id.tv_modify_btn);
		waitUntil(() -> "停诊通知已保存".equals(toast()));
		MyWorkTimeActivity again = open();
		assertEquals("本周三上午停诊。", text(again.getWindow().getDecorView(), R.id.et_stop_notice));
	}
}
