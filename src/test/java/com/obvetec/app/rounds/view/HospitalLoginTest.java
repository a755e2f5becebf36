/*
 * Covers the hospital tab's HIS login: form checks, a wrong password that starts nothing, a
 * successful login that returns to the tab showing the HIS user, logout, a screen that needs the
 * login first, remembered credentials, and the settings dialog that picks the internet or intranet
 * service address. Login state is held by the application and SettingManager, so each test starts
 * from hospitalTab and reads the tab again through backToTab after the started screen is finished.
 */
package com.obvetec.app.rounds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.base.MyApplication;
import com.obvetec.app.rounds.RoundsTest;
import com.obvetec.app.rounds.service.SettingManager;
import com.obvetec.app.rounds.view.fregment.FragmentPatActivity;

public class HospitalLoginTest extends RoundsTest {

	@Test
	public void loginFromTheTabChecksTheFormAndShowsTheHisUser() {
		Activity tab = hospitalTab();
		assertEquals("示例市第一人民医院", text(tab, R.id.tv_hosp_name));
		// Before login the logged-out panel is visible; after it the logged-in panel takes its
		// place.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_logout).getVisibility());
		click(tab, R.id.tv_login);
		Activity login = loginScreen();
		assertEquals("示例市第一人民医院", text(login, R.id.tv_hospital));
		// The field shows the hospital's name while its hint carries the identifier H01.
		assertEquals("H01", ((TextView) login.findViewById(R.id.tv_hospital)).getHint().toString());

		// An empty account is reported before an empty password, so fields are filled one at a
		// time to reach each next check.
		click(login, R.id.btn_login);
		assertEquals("登录账号不能为空，请输入。", toast());
		type(login, R.id.et_username, "lm201");
		click(login, R.id.btn_login);
		assertEquals("登录密码不能为空，请输入。", toast());
		type(login, R.id.et_pwd, "wrong");
		click(login, R.id.btn_login);
		waitUntil(() -> "用户名或密码错误".equals(toast()));
		// A rejected login starts no screen.
		assertNull(nextStarted());

		Activity target = hisLogin(login, "lm201");
		// Logging in from the tab's link goes on to the patient screen and finishes the login
		// screen.
		assertTrue(target instanceof FragmentPatActivity);
		assertTrue(login.isFinishing());
		target.finish();
		tab = backToTab();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_login).getVisibility());
		assertEquals("李明", text(tab, R.id.tv_doct_name));

		click(tab, R.id.tv_logout);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_logout).getVisibility());
		// Logout clears the application's current hospital user, not only the panel.
		assertNull(((MyApplication) tab.getApplication()).getCurrUserHospital());
	}

	@Test
	public void aScreenThatNeedsTheHisLoginGetsItAndComesBack() {
		Activity tab = hospitalTab();
		click(tab, R.id.ll_mydpt);
		Activity room = follow();
		// My-department needs the HIS login, so the room screen finishes at once and the login
		// screen opens; after logging in the app returns to the room screen with its current
		// department.
		assertTrue(room.isFinishing());
		Activity back = hisLogin(loginScreen(), "lm201");
		assertTrue(back instanceof MyRoomActivity);
		assertEquals("心血管内科", text(back, R.id.tv_crtroom));
	}

	@Test
	public void aBoundHisUserIsFilledInAndKeptAfterLogin() {
		Activity tab = hospitalTab();
		click(tab, R.id.tv_login);
		loginScreen().finish();
		// bound to the doctor's hospital, stored as HospitalBindActivity's binding stores it
		SettingManager.setUsername4Hos(tab, "wq202");
		SettingManager.setPassword4Hos(tab, "his123");
		// With remember set, the stored name and password prefill the form and a bare login click
		// succeeds.
		SettingManager.setRememberPsw4Hos(tab, true);
		click(tab, R.id.tv_login);
		Activity login = loginScreen();
		assertEquals("wq202", text(login, R.id.et_username));
		assertEquals("his123", text(login, R.id.et_pwd));
		click(login, R.id.btn_login);
		follow().finish();
		tab = backToTab();
		assertEquals("王强", text(tab, R.id.tv_doct_name));

		// After logout the remembered user name is still filled in on the next login.
		click(tab, R.id.tv_logout);
		click(tab, R.id.tv_login);
		assertEquals("wq202", text(loginScreen(), R.id.et_username));
	}

	@Test
	public void theNetworkSettingDecidesWhereRequestsGo() {
		Activity tab = loggedInTab();
		click(tab, R.id.ll_mypat);
		Activity pats = follow();
		ListView lv = (ListView) pats.findViewById(R.id.lv_pat);
		waitUntil(() -> lv.getCount() == 3);

		// The dialog starts on the internet address; switching to intranet with a wrong path makes
		// the reload fail with 404 in the toast.
		shadowOf(pats).clickMenuItem(R.id.menu_setting);
		Dialog dlg = ShadowDialog.getLatestDialog();
		TextView internet = (TextView) dlg.findViewById(R.id.et_ip_4_internet);
		assertEquals("http://www.his-hospital.example/dthealth/web/MHC.MobileService.cls", internet.getText().toString());
		assertTrue(((RadioButton) dlg.findViewById(R.id.radio_internet)).isChecked());
		dlg.findViewById(R.id.radio_intranet).performClick();
		((TextView) dlg.findViewById(R.id.et_ip_4_intranet)).setText("http://his-intranet.example/web/none.cls");
		dlg.findViewById(R.id.btn_right).performClick();
		waitUntil(() -> toast() != null && toast().contains("404"));

		// Toasts are reset so the later null check only sees what the second save produces.
		ShadowToast.reset();
		shadowOf(pats).clickMenuItem(R.id.menu_setting);
		dlg = ShadowDialog.getLatestDialog();
		assertTrue(((RadioButton) dlg.findViewById(R.id.radio_intranet)).isChecked());
		((TextView) dlg.findViewById(R.id.et_ip_4_intranet)).setText("http://his-intranet.example/dthealth/web/MHC.MobileService.cls");
		dlg.findViewById(R.id.btn_right).performClick();
		// Saving a working address shows a progress dialog; once it closes with no toast the list
		// still holds three patients.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress != dlg);
		waitUntil(() -> !progress.isShowing());
		assertNull(toast());
		assertEquals(3, lv.getCount());
	}
}
