/*
 * Exercises the orders tab (pager tab 2), an expandable list grouped by date: footer paging, the
 * doctor and type radio filters, the temporary-order date range, and stopping or cancelling an
 * order from its detail screen after a confirmation. Helpers work on the adapter rather than on
 * laid-out rows, and checks after a stop or cancel read the list again so they see the reloaded
 * data.
 */
package com.obvetec.app.rounds.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.obvetec.app.rounds.RoundsTest;
import com.obvetec.app.rounds.entity.OrderItem;

public class OrderTest extends RoundsTest {

	/**
	 * Counts children across all groups, because a page can add rows to existing date groups: here
	 * 10 rows become 12 while the group count stays 7.
	 */
	static int rows(ExpandableListView lv) {
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		int n = 0;
		for (int g = 0; g < a.getGroupCount(); g++) {
			n += a.getChildrenCount(g);
		}
		return n;
	}

	static OrderItem order(ExpandableListView lv, int g, int c) {
		return (OrderItem) lv.getExpandableListAdapter().getChild(g, c);
	}

	static Activity open(ExpandableListView lv, int g, int c) {
		// Builds the child view from the adapter and clicks its row layout, which opens the order
		// detail.
		lv.getExpandableListAdapter().getChildView(g, c, false, null, lv).findViewById(R.id.layout_row).performClick();
		return follow();
	}

	/**
	 * Checks the latest alert's message before accepting it, so an unexpected dialog fails the
	 * test instead of being confirmed.
	 */
	static void confirm(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(50);
	}

	@Test
	public void ordersAreFilteredPagedAndStopped() {
		Activity pager = patient(loggedInTab(), 0);
		showTab(pager, 2);
		ExpandableListView lv = (ExpandableListView) pager.findViewById(R.id.elv_data);
		waitUntil(() -> rows(lv) == 10);
		assertEquals(7, lv.getExpandableListAdapter().getGroupCount());
		assertEquals(LocalDate.now().minusDays(4).toString(), order(lv, 0, 0).orderDate);
		click(pager, R.id.xlistview_footer_content);
		waitUntil(() -> rows(lv) == 12);
		assertEquals(7, lv.getExpandableListAdapter().getGroupCount());

		// radio_doc_N narrows to two rows and radio_doc_Y restores ten; radio_D and radio_V do the
		// same, so each filter replaces the list rather than adding to it.
		click(pager, R.id.radio_doc_N);
		waitUntil(() -> rows(lv) == 2);
		assertEquals("低盐低脂饮食", order(lv, 0, 0).itemDesc);
		click(pager, R.id.radio_doc_Y);
		waitUntil(() -> rows(lv) == 10);
		click(pager, R.id.radio_D);
		waitUntil(() -> rows(lv) == 2);
		click(pager, R.id.radio_V);
		waitUntil(() -> rows(lv) == 10);

		// The order in group 3 has its stop-or-cancel button hidden, while the one in group 0
		// offers stop.
		Activity detail = open(lv, 3, 0);
		assertEquals("0.9%氯化钠注射液", order(lv, 3, 0).itemDesc);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_stop_or_cancel).getVisibility());
		detail.finish();
		detail = open(lv, 0, 0);
		assertEquals("bid", ((TextView) detail.findViewById(R.id.tv_frequency)).getText().toString());
		assertEquals("停止", ((TextView) detail.findViewById(R.id.btn_stop_or_cancel)).getText().toString());
		// After confirming, the list reloads with the order stopped and the stopping doctor filled
		// in, and a toast names the order.
		click(detail, R.id.btn_stop_or_cancel);
		confirm("确定要停止此医嘱吗？");
		waitUntil(() -> "停止".equals(order(lv, 0, 0).orderStatus));
		assertEquals("李明", order(lv, 0, 0).stopOrderDoctor);
		assertEquals("沙库巴曲缬沙坦钠片 停止", toast());
	}

	@Test
	public void temporaryOrdersFollowTheDateRange() {
		Activity pager = patient(loggedInTab(), 0);
		showTab(pager, 2);
		ExpandableListView lv = (ExpandableListView) pager.findViewById(R.id.elv_data);
		waitUntil(() -> rows(lv) == 10);
		// Temporary orders start two days back; btn_previous moves the start two more days back
		// and the row count follows the new range.
		click(pager, R.id.radio_temp);
		TextView start = (TextView) pager.findViewById(R.id.tv_startDate);
		assertEquals(LocalDate.now().minusDays(2).toString(), start.getText().toString());
		waitUntil(() -> rows(lv) == 4);
		click(pager, R.id.btn_previous);
		assertEquals(LocalDate.now().minusDays(4).toString(), start.getText().toString());
		waitUntil(() -> rows(lv) == 2);

		click(pager, R.id.tv_startDate);
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		LocalDate d = LocalDate.now().minusDays(10);
		((DatePicker) shadowOf(pick).getView()).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(50);
		assertEquals(d.toString(), start.getText().toString());
		waitUntil(() -> rows(lv) == 3);

		Activity detail = open(lv, 0, 0);
		// A temporary order offers cancel instead of stop.
		assertEquals("撤销", ((TextView) detail.findViewById(R.id.btn_stop_or_cancel)).getText().toString());
		click(detail, R.id.btn_stop_or_cancel);
		confirm("确定要撤销此医嘱吗？");
		waitUntil(() -> "撤销".equals(order(lv, 0, 0).orderStatus));
	}
}
