package com.obvetec.app.rounds;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.fragment.HospitalFragment;

/** Rounds jobs start on the hospital tab (HospitalFragment hosted as MainActivity hosts it), the doctor signed in. */
public abstract class RoundsTest extends ScreenTest {

	public static ActivityController<FragmentActivity> tab;

	public static FragmentActivity hospitalTab() {
		signIn();
		tab = Robolectric.buildActivity(FragmentActivity.class).setup();
		HospitalFragment f = new HospitalFragment();
		tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		tab.get().getSupportFragmentManager().executePendingTransactions();
		f.setUserVisibleHint(true);
		return tab.get();
	}

	/** The tab shown again (its onResume), as when the user comes back to it. */
	public static FragmentActivity backToTab() {
		return tab.pause().resume().get();
	}

	/** The hospital login screen the app opened, once it knows the doctor's hospital. */
	public static Activity loginScreen() {
		Activity login = follow();
		waitUntil(() -> ((TextView) login.findViewById(R.id.tv_hospital)).getText().length() > 0);
		return login;
	}

	/** Logs in as the HIS user on the login screen; returns the screen it goes on to. */
	public static Activity hisLogin(Activity login, String user) {
		type(login, R.id.et_username, user);
		type(login, R.id.et_pwd, "his123");
		click(login, R.id.btn_login);
		return follow();
	}

	/** The hospital tab, logged in to the HIS as lm201 through its login link. */
	public static FragmentActivity loggedInTab() {
		FragmentActivity main = hospitalTab();
		click(main, R.id.tv_login);
		hisLogin(loginScreen(), "lm201").finish();
		return backToTab();
	}

	/** My patients from the tab, then the patient pager of the given row once its first page shows. */
	public static Activity patient(Activity tab, int row) {
		click(tab, R.id.ll_mypat);
		Activity pats = follow();
		ListView lv = (ListView) pats.findViewById(R.id.lv_pat);
		waitUntil(() -> lv.getCount() > row);
		lv.performItemClick(null, row, row);
		Activity pager = follow();
		waitUntil(() -> ((TextView) pager.findViewById(R.id.tv_bedCode)).getText().length() > 0);
		return pager;
	}

	/** Switches the patient pager to tab i (0 = patient info ... 6 = EMR). */
	public static void showTab(Activity pager, int i) {
		((TabHost) pager.findViewById(android.R.id.tabhost)).setCurrentTab(i);
		settle(100);
	}

	/** Closes a screen started for a result and hands its result to the screen that started it. */
	public static void backTo(Activity caller, Activity screen) {
		screen.finish();
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		settle(100);
	}

	/** The entries of the last popup menu (QuickAction). */
	public static ViewGroup popupItems() {
		PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pop == null || pop.getContentView() == null ? null : (ViewGroup) pop.getContentView().findViewById(R.id.tracks);
	}

	/** The number of entries of the last popup menu, 0 while none has shown. */
	public static int popupSize() {
		return popupItems() == null ? 0 : popupItems().getChildCount();
	}

	/** Picks entry i of the last popup menu (QuickAction). */
	public static void pick(int i) {
		View v = popupItems().getChildAt(i);
		v.performClick();
		settle(50);
	}

	/** Taps row i of a list as the user would (on the row's own view). */
	public static void clickRow(ListView lv, int i) {
		shadowOf(lv).populateItems();
		lv.performItemClick(lv.getChildAt(i - lv.getFirstVisiblePosition()), i, i);
		settle(50);
	}
}
