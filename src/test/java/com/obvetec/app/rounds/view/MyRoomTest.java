/*
 * Checks that switching department on the my-department screen changes what later requests return:
 * once the switch is confirmed the screen finishes, the first patient now has bed 12, and that
 * patient's order detail shows the stop-or-cancel button. The local shadowOf overload returns
 * ShadowAlertDialog so getMessage can be read without a cast.
 */
package com.obvetec.app.rounds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.obvetec.app.rounds.RoundsTest;

public class MyRoomTest extends RoundsTest {

	@Test
	public void aSwitchedDepartmentAndItsGroupServeLaterRequests() {
		Activity tab = loggedInTab();
		click(tab, R.id.ll_mydpt);
		Activity room = follow();
		assertEquals("心血管内科", ((TextView) room.findViewById(R.id.tv_crtroom)).getText().toString());
		ListView lv = (ListView) room.findViewById(R.id.lv_myroom);
		waitUntil(() -> lv.getCount() == 2);
		// Picking row 1 shows the new department at once and then asks for confirmation.
		lv.performItemClick(null, 1, 1);
		assertEquals("心血管内科二病区", ((TextView) room.findViewById(R.id.tv_crtroom)).getText().toString());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("切换到新的科室-心血管内科二病区", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(50);
		assertTrue(room.isFinishing());

		Activity pager = patient(tab, 0);
		assertEquals("12", ((TextView) pager.findViewById(R.id.tv_bedCode)).getText().toString());
		showTab(pager, 2);
		ExpandableListView orders = (ExpandableListView) pager.findViewById(R.id.elv_data);
		waitUntil(() -> orders.getExpandableListAdapter().getGroupCount() == 1);
		// The child view is built from the adapter, so the row is clicked without laying out the
		// list.
		orders.getExpandableListAdapter().getChildView(0, 0, true, null, orders).findViewById(R.id.layout_row).performClick();
		Activity order = follow();
		assertEquals(View.VISIBLE, order.findViewById(R.id.btn_stop_or_cancel).getVisibility());
	}

	static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d);
	}
}
