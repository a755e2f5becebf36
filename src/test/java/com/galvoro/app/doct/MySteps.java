package com.galvoro.app.doct;

import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanix.app.component.LoadMoreListView;

/** Steps the clinic, profile, settings and income screens' tests share. */
public final class MySteps {
	private MySteps() {
	}

	public static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	public static void fill(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** Taps the button and checks the message the screen answers with at once. */
	public static void says(Activity screen, int button, String message) {
		ScreenTest.click(screen, button);
		org.junit.Assert.assertEquals(message, ScreenTest.toast());
	}

	/** Answers the latest yes/no dialog with its positive button. */
	public static void yes() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ScreenTest.settle(50);
	}

	/** Picks a date in the date dialog the screen just opened. */
	public static void pickDate(LocalDate date) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ScreenTest.settle(50);
	}

	/** The row view the list's adapter makes for a position. */
	public static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	public static void clickRow(ListView lv, int position) {
		lv.performItemClick(row(lv, position), position, 0);
		ScreenTest.settle(50);
	}

	/** Hands a finished child screen's result back to the screen that started it for a result. */
	public static void returnResult(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		ScreenTest.settle(50);
	}
}
