/*
 * Checks the salary records list and the monthly income detail that a row opens. The list loads a
 * first page and fetches more on scroll. A row tap yields an intent whose "date" extra is handed
 * straight to IncomeDetailActivity, whose expandable list groups payments by day with each day's
 * orders as children.
 */
package com.galvoro.app.doct.view;

import static com.galvoro.app.doct.MySteps.*;
import static org.junit.Assert.*;

import org.junit.Test;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;

public class IncomeTest extends ScreenTest {

	@Test
	public void salaryRecordsArePagedAndOpenTheMonthsIncome() {
		signIn();
		ListIssiuingActivity records = start(ListIssiuingActivity.class, intent(ListIssiuingActivity.class));
		ListView list = (ListView) records.findViewById(R.id.lv_data);
		// An adapter count of 11 after the first load and 12 after scrolling is what shows that a
		// second page was fetched.
		waitUntil(() -> list.getAdapter().getCount() == 11);
		assertEquals("2026年11月", text(row(list, 0), R.id.tv_do_date));
		assertEquals("(含税费 12.20)", text(row(list, 0), R.id.tv_personal_tax));
		scrollToEnd(list);
		waitUntil(() -> list.getAdapter().getCount() == 12);
		assertEquals("2026年01月", text(row(list, 10), R.id.tv_do_date));

		clickRow(list, 0);
		// The captured intent is started by hand, so the detail screen sees exactly the extra the
		// list put in: "202611" for the 2026年11月 row.
		Intent month = nextStarted();
		assertEquals("202611", month.getStringExtra("date"));
		IncomeDetailActivity detail = start(IncomeDetailActivity.class, month);
		ExpandableListView days = detail.getExpandableListView();
		ExpandableListAdapter a = days.getExpandableListAdapter();
		waitUntil(() -> a.getGroupCount() == 2);
		View day = a.getGroupView(1, false, null, days);
		assertEquals("2026-11-17", text(day, R.id.groupto));
		assertEquals("¥42.00", text(day, R.id.tv_in));
		// Clicking group 1 expands that day before its children are counted and read.
		days.performItemClick(day, 1, 1);
		assertEquals(2, a.getChildrenCount(1));
		View order = a.getChildView(1, 0, false, null, days);
		assertEquals("电话咨询", text(order, R.id.childto));
		assertEquals("2026-11-17 20:37:00", text(order, R.id.tv_pay_date));

		// Row 2's month has no payments, so the detail screen reports this with a toast instead of
		// showing groups.
		clickRow(list, 2);
		start(IncomeDetailActivity.class, nextStarted());
		waitUntil(() -> "无收入明细".equals(toast()));
	}
}
