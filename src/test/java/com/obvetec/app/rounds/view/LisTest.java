/*
 * Tests the lab-report tab (pager tab 3), an expandable list grouped by item and, after btn_time,
 * by date, paged by its footer. The helpers read the adapter directly: report unwraps the
 * LisReportList kept under the "child" key of each child map, and tap clicks a freshly built child
 * view, so rows need not be laid out.
 */
package com.obvetec.app.rounds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.obvetec.app.rounds.RoundsTest;
import com.galvoro.app.doct.entity.LisReportList;

public class LisTest extends RoundsTest {

	static int groups(ExpandableListView lv) {
		return lv.getExpandableListAdapter().getGroupCount();
	}

	static LisReportList report(ExpandableListView lv, int g, int c) {
		return (LisReportList) ((Map<?, ?>) lv.getExpandableListAdapter().getChild(g, c)).get("child");
	}

	static void tap(ExpandableListView lv, int g, int c) {
		ExpandableListAdapter a = lv.getExpandableListAdapter();
		a.getChildView(g, c, false, null, lv).findViewById(R.id.item_layout).performClick();
		settle(50);
	}

	@Test
	public void reportsByItemAndByDateArePaged() {
		Activity pager = patient(loggedInTab(), 0);
		showTab(pager, 3);
		ExpandableListView lv = (ExpandableListView) pager.findViewById(R.id.expandList);
		waitUntil(() -> groups(lv) == 6);
		// Child 0 of an item group is its history entry, whose date field holds the history label
		// instead of a date.
		assertEquals("历次记录", report(lv, 0, 0).ordDate);
		assertEquals(4, lv.getExpandableListAdapter().getChildrenCount(0));
		// The first footer click adds two groups; the second finds no more, toasts and changes the
		// footer hint; a third does nothing, shown by no toast after a pause.
		click(pager, R.id.xlistview_footer_content);
		waitUntil(() -> groups(lv) == 8);
		click(pager, R.id.xlistview_footer_content);
		waitUntil(() -> "无数据！".equals(toast()));
		assertEquals("没有更多了", text(pager, R.id.xlistview_footer_hint_textview));
		ShadowToast.reset();
		click(pager, R.id.xlistview_footer_content);
		settle(300);
		assertNull(toast());

		click(pager, R.id.btn_time);
		waitUntil(() -> groups(lv) == 7);
		// Grouped by date, the newest group is two days ago, and one footer click brings the count
		// to eight.
		assertEquals(LocalDate.now().minusDays(2).toString(), ((Map<?, ?>) lv.getExpandableListAdapter().getGroup(0)).get("group"));
		click(pager, R.id.xlistview_footer_content);
		waitUntil(() -> groups(lv) == 8);
	}

	@Test
	public void aReportsDetailAndAnItemsHistoryOpen() {
		Activity pager = patient(loggedInTab(), 0);
		showTab(pager, 3);
		ExpandableListView lv = (ExpandableListView) pager.findViewById(R.id.expandList);
		waitUntil(() -> groups(lv) == 6);
		// A report not yet out starts nothing when tapped; a released one opens the detail screen
		// with four results.
		assertEquals("报告未出", report(lv, 0, 1).reportStatus);
		tap(lv, 0, 1);
		assertNull(nextStarted());

		tap(lv, 0, 2);
		Activity detail = follow();
		ListView items = (ListView) detail.findViewById(R.id.lv_lis_detail);
		waitUntil(() -> items.getCount() == 4);
		assertEquals("静脉血", text(detail, R.id.tv_specName));

		tap(lv, 0, 0);
		Activity his = follow();
		ListView rows = (ListView) his.findViewById(R.id.lv_data);
		// The history screen lists four rows; row 3 opens an earlier report authorised 195 days
		// ago at 15:20.
		waitUntil(() -> rows.getCount() == 4);
		assertEquals("血常规 - 历次记录", his.getTitle().toString());
		clickRow(rows, 3);
		Activity old = follow();
		ListView oldItems = (ListView) old.findViewById(R.id.lv_lis_detail);
		waitUntil(() -> oldItems.getCount() == 4);
		assertEquals(LocalDate.now().minusDays(195) + " 15:20", text(old, R.id.tv_authDateTime));
	}
}
