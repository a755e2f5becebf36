/*
 * Robolectric tests of the antibiotic application list, which is filtered by a read-flag spinner
 * and opens a form per item. The form's alert dialogs are answered in the order it raises them.
 * One test resubmits a processed application and checks that it returns as pending with the chosen
 * values; the other rejects one pending application, verifies the next and finds both among the
 * processed ones.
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
import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.obvetec.app.rounds.RoundsTest;
import com.obvetec.app.rounds.entity.AntAppData;

public class AntibioticTest extends RoundsTest {

	/**
	 * ListView.getCount includes footer views, so they are subtracted to count only applications.
	 */
	static int items(ListView lv) {
		return lv.getCount() - lv.getFooterViewsCount();
	}

	static AntAppData app(ListView lv, int i) {
		return (AntAppData) lv.getItemAtPosition(i);
	}

	static CheckBox checkBox(View row) {
		return (CheckBox) row.findViewById(R.id.cb_item);
	}

	/** Answers the last alert (positive) once it shows the message. */
	static void answer(String message) {
		// Matching the exact message stops the previous alert, which may still be the latest, from
		// being answered in place of the next one.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog()
				.isShowing() && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(50);
	}

	/**
	 * Opens the field's drop-down by clicking it, then picks the item at the given index from the
	 * latest popup window.
	 */
	static void choose(Activity form, int id, int item) {
		click(form, id);
		waitUntil(() -> shadowOf(form.getApplication()).getLatestListPopupWindow() != null
				&& shadowOf(form.getApplication()).getLatestListPopupWindow().isShowing());
		ListPopupWindow menu = shadowOf(form.getApplication()).getLatestListPopupWindow();
		menu.performItemClick(item);
		settle(50);
	}

	/**
	 * Spinner position 0 lists pending applications and position 1 processed ones, as the
	 * assertions in both tests expect.
	 */
	static void query(Activity ants, int flag) {
		((Spinner) ants.findViewById(R.id.sp_readflg)).setSelection(flag);
		click(ants, R.id.btn_query);
	}

	@Test
	public void aProcessedApplicationIsCheckedByTheHisAndResubmitted() {
		Activity tab = loggedInTab();
		click(tab, R.id.ll_antmanage);
		Activity ants = follow();
		ListView lv = (ListView) ants.findViewById(R.id.lv_data);
		waitUntil(() -> items(lv) == 2);
		query(ants, 1);
		waitUntil(() -> items(lv) == 2 && "AA4".equals(app(lv, 0).antAppId));
		lv.performItemClick(null, 0, 0);
		Activity form = follow();
		ListView suscepts = (ListView) form.findViewById(R.id.lv_orderSuscept);
		waitUntil(() -> "治疗".equals(text(form, R.id.tv_reasonId)) && suscepts.getCount() == 2
				&& text(form, R.id.tv_appFlag_consultFlag).contains("需要会诊"));
		assertTrue(form.findViewById(R.id.tv_reasonId).isEnabled());
		View r0 = suscepts.getAdapter().getView(0, null, suscepts);
		View r1 = suscepts.getAdapter().getView(1, null, suscepts);
		assertFalse(checkBox(r0).isChecked());
		assertTrue(checkBox(r1).isChecked());

		// The first submit stops at the consultation prompt, after which the indication,
		// department and doctor are chosen and the emergency box is ticked.
		shadowOf(form).clickMenuItem(R.id.menu_right);
		answer("该药品需要会诊，请选择会诊科室！");
		choose(form, R.id.tv_indicate, 2);
		assertEquals("血流感染", text(form, R.id.tv_indicate));
		choose(form, R.id.tv_consLoc, 0);
		assertEquals("呼吸内科", text(form, R.id.tv_consLoc));
		choose(form, R.id.tv_consDoc, 0);
		assertEquals("王强", text(form, R.id.tv_consDoc));
		((CheckBox) form.findViewById(R.id.cb_isEmergency)).setChecked(true);
		suscepts.getAdapter().getView(0, r1, suscepts); // the checked row recycled for the unchecked one
		// r0 was built for row 0 before r1 was reused for that row; ticking r0 must still reach
		// row 0, since the reopened form shows both rows checked.
		checkBox(r0).performClick();
		// The second submit raises two confirmations in this order, and each is answered before
		// the next is awaited.
		shadowOf(form).clickMenuItem(R.id.menu_right);
		answer("紧急使用须在24小时内补充会诊意见。");
		answer("该药品需要上级医师审核，是否继续提交？");
		waitUntil(() -> "修改成功！".equals(toast()));
		form.finish();

		// The pending filter now holds AA4 at its end, with the department and doctor joined by a
		// space.
		query(ants, 0);
		waitUntil(() -> items(lv) == 3);
		AntAppData a = app(lv, 2);
		assertEquals("AA4", a.antAppId);
		assertEquals("待审核", a.appStatus);
		assertEquals("呼吸内科 王强", a.consInfo);
		lv.performItemClick(null, 2, 2);
		Activity again = follow();
		ListView s = (ListView) again.findViewById(R.id.lv_orderSuscept);
		waitUntil(() -> "血流感染".equals(text(again, R.id.tv_indicate)) && s.getCount() == 2);
		// A pending application reopens with its indication field disabled and the saved choices
		// restored.
		assertFalse(again.findViewById(R.id.tv_indicate).isEnabled());
		assertTrue(checkBox(s.getAdapter().getView(0, null, s)).isChecked());
		assertTrue(checkBox(s.getAdapter().getView(1, null, s)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.cb_isEmergency)).isChecked());
	}

	@Test
	public void pendingApplicationsAreRejectedOrVerified() {
		Activity tab = loggedInTab();
		click(tab, R.id.ll_antmanage);
		Activity ants = follow();
		ListView lv = (ListView) ants.findViewById(R.id.lv_data);
		waitUntil(() -> items(lv) == 2);
		assertEquals("AA2", app(lv, 0).antAppId);
		lv.performItemClick(null, 0, 0);
		Activity form = follow();
		waitUntil(() -> text(form, R.id.tv_drug_baseInfo).startsWith("注射用亚胺培南西司他丁钠"));
		assertFalse(form.findViewById(R.id.tv_reasonId).isEnabled());
		// Rejecting finishes the form after its alert and shrinks the pending list from 2 to 1;
		// verifying the remaining one empties the list and shows a no-data toast.
		shadowOf(form).clickMenuItem(R.id.menu_reject);
		answer("已拒绝该申请！");
		assertTrue(form.isFinishing());
		backTo(ants, form);
		waitUntil(() -> items(lv) == 1);

		lv.performItemClick(null, 0, 0);
		Activity next = follow();
		shadowOf(next).clickMenuItem(R.id.menu_verify);
		answer("审核通过！");
		backTo(ants, next);
		waitUntil(() -> "无数据！".equals(toast()));
		assertEquals(0, items(lv));

		// Both handled applications now appear under the processed filter, 4 entries in all.
		query(ants, 1);
		waitUntil(() -> items(lv) == 4);
		assertEquals("已拒绝", app(lv, 0).appStatus);
		assertEquals("已审核", app(lv, 1).appStatus);
	}
}
