/*
 * Drives the diagnosis tab (pager tab 1) of the first patient end to end: the entry form's checks,
 * picking a name from a category tab's popup or from the autocomplete, setting type and status,
 * saving, then updating and deleting through a row's long-press menu. Both tests expect the same
 * starting data, two current and two past diagnoses. Each list check waits for the reloaded count,
 * because the pager only refreshes after backTo hands it the form's result.
 */
package com.obvetec.app.rounds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.entity.Diagnosis;
import com.obvetec.app.rounds.RoundsTest;

public class DiagnosisTest extends RoundsTest {

	/**
	 * Reads the Diagnosis behind adapter position i, so assertions see the loaded fields rather
	 * than the rendered row text.
	 */
	static Diagnosis row(ListView lv, int i) {
		return (Diagnosis) lv.getAdapter().getItem(i);
	}

	/** Long-presses row i of a list, which offers 删除 and 更新 on a current diagnosis. */
	static void longClickRow(ListView lv, int i) {
		// populateItems lays out the rows so getChildAt has views; the index is shifted by the
		// first visible position because child views are numbered from the top of what is shown.
		shadowOf(lv).populateItems();
		lv.getChildAt(i - lv.getFirstVisiblePosition()).performLongClick();
		settle(50);
	}

	@Test
	public void aNewDiagnosisIsCheckedSavedAndListed() {
		Activity pager = patient(loggedInTab(), 0);
		showTab(pager, 1);
		ListView now = (ListView) pager.findViewById(R.id.lv_data_now);
		ListView his = (ListView) pager.findViewById(R.id.lv_data_his);
		waitUntil(() -> now.getCount() == 2 && his.getCount() == 2);

		click(pager, R.id.btn_input);
		Activity form = follow();
		LinearLayout tabs = (LinearLayout) form.findViewById(R.id.layout_tabs);
		waitUntil(() -> tabs.getChildCount() == 3);
		click(form, R.id.btn_save);
		// Saving with no name is refused first; the name check runs before the type check, which
		// the next save then reaches.
		assertEquals("诊断名称不存在，请重新选择!", toast());

		// The form builds three category tabs; tab 1 opens a two-entry popup, and entry 0 fills
		// the name field.
		tabs.getChildAt(1).performClick();
		waitUntil(() -> popupSize() == 2);
		pick(0);
		assertEquals("心房颤动", text(form, R.id.auto_diaDesc));
		click(form, R.id.btn_save);
		assertEquals("诊断类型不能为空!", toast());

		// The type menu has four entries; entry 1 sets the type that is later read back from the
		// saved row.
		click(form, R.id.et_type);
		waitUntil(() -> popupSize() == 4);
		pick(1);
		assertEquals("其他诊断", text(form, R.id.et_type));
		click(form, R.id.btn_diaStat);
		// Status comes from a ListPopupWindow rather than the QuickAction popup, so it is fetched
		// through the application shadow.
		waitUntil(() -> shadowOf(form.getApplication()).getLatestListPopupWindow() != null);
		ListPopupWindow stat = shadowOf(form.getApplication()).getLatestListPopupWindow();
		stat.performItemClick(1);
		settle(50);
		assertEquals("疑诊", text(form, R.id.btn_diaStat));
		type(form, R.id.et_remark, "阵发性");
		click(form, R.id.btn_save);
		// A successful save finishes the form; backTo then delivers its result so the pager
		// reloads and the new diagnosis appears at index 2.
		waitUntil(() -> "保存成功！".equals(toast()));
		assertTrue(form.isFinishing());
		backTo(pager, form);
		waitUntil(() -> now.getCount() == 3);
		Diagnosis d = row(now, 2);
		assertEquals("心房颤动", d.diaDesc);
		assertEquals("其他诊断", d.diaType);
		assertEquals("疑诊", d.diaStat);
		assertEquals("阵发性", d.diaNote);
	}

	@Test
	public void aDiagnosisIsFoundByNameUpdatedAndDeleted() {
		Activity pager = patient(loggedInTab(), 0);
		showTab(pager, 1);
		ListView now = (ListView) pager.findViewById(R.id.lv_data_now);
		ListView his = (ListView) pager.findViewById(R.id.lv_data_his);
		waitUntil(() -> now.getCount() == 2 && his.getCount() == 2);

		click(pager, R.id.btn_input);
		Activity form = follow();
		AutoCompleteTextView name = (AutoCompleteTextView) form.findViewById(R.id.auto_diaDesc);
		name.setText("糖尿");
		// Typing part of a name starts a lookup; the test waits for exactly one match and an open
		// dropdown before clicking it.
		waitUntil(() -> name.getAdapter().getCount() == 1 && name.isPopupShowing());
		ListView choices = (ListView) shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
		choices.performItemClick(choices.getChildAt(0), 0, 0);
		assertEquals("2型糖尿病", name.getText().toString());
		waitUntil(() -> name.isPopupShowing()); // the picked name is looked up again
		// The repeated lookup reopens the dropdown, so it is closed before the type menu is opened
		// and read through popupSize.
		name.dismissDropDown();
		click(form, R.id.et_type);
		waitUntil(() -> popupSize() == 4);
		pick(1);
		click(form, R.id.btn_save);
		waitUntil(() -> "保存成功！".equals(toast()));
		backTo(pager, form);
		waitUntil(() -> now.getCount() == 3);
		assertEquals("2型糖尿病", row(now, 2).diaDesc);

		// On a current row the long-press menu holds delete at 0 and update at 1; update opens the
		// form with only the remark editable.
		longClickRow(now, 1);
		pick(1);
		form = follow();
		assertTrue(form.findViewById(R.id.et_remark).isEnabled());
		assertFalse(form.findViewById(R.id.auto_diaDesc).isEnabled());
		type(form, R.id.et_remark, "3级，很高危");
		click(form, R.id.btn_save);
		waitUntil(() -> "更新成功！".equals(toast()));
		assertTrue(form.isFinishing());
		backTo(pager, form);
		// Waiting on both the count and row 1's note ensures the refreshed list, not the old one,
		// is checked.
		waitUntil(() -> now.getCount() == 3 && "3级，很高危".equals(row(now, 1).diaNote));

		// Row 2 is the diagnosis saved earlier; deleting it asks for confirmation, and the
		// positive button brings the list back to two.
		longClickRow(now, 2);
		pick(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> now.getCount() == 2);

		// A past diagnosis opens read-only, with the remark field disabled.
		clickRow(his, 0);
		form = follow();
		assertFalse(form.findViewById(R.id.et_remark).isEnabled());
	}
}
