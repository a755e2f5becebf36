/*
 * Covers login with typed credentials, login from credentials saved earlier, the input and network
 * checks, and the double-back exit. logIn is shared with other tests: it fills both fields, taps
 * the button and returns the class name of the screen that was started, which callers compare with
 * MainActivity. A username and password saved in PrefManager let a fresh LoginActivity log in
 * without typing, and a stored password the server refuses is blanked.
 */
package com.galvoro.app.doct.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.service.PrefManager;

public class LoginActivityTest extends ScreenTest {

	/**
	 * The Robolectric application, used both as MyApplication for the current user and as the
	 * Context for PrefManager and system services.
	 */
	final Context app = RuntimeEnvironment.getApplication();

	/** Logs in through the login screen and waits for the screen it opens. */
	static String logIn(String phone, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_login_name, phone);
		type(login, R.id.et_login_pass, password);
		click(login, R.id.btn_login_button);
		// Returns the started intent's component name rather than an activity, so callers check
		// where the login led without following it.
		return started().getComponent().getClassName();
	}

	@Test
	public void rightPasswordStoresTheDoctorAndTheNextStartLogsInByItself() {
		assertEquals(MainActivity.class.getName(), logIn("13800000001", "123456"));
		MyApplication my = (MyApplication) app;
		assertEquals("201", my.getCurrUserICare().doctorId);
		assertEquals("13800000001", PrefManager.getUsername(app));
		assertEquals("123456", PrefManager.getPwd(app));
		// Clearing the in-memory user leaves only the saved preferences, so the second start
		// proves that the automatic login comes from them and restores doctorId 201.
		my.setUserICareAndHosUser(null);
		start(LoginActivity.class, null);
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		assertEquals("201", my.getCurrUserICare().doctorId);
	}

	@Test
	public void wrongStoredPasswordShowsTheServersMessageAndIsCleared() {
		PrefManager.saveUsername(app, "13800000001");
		// 654321 is not this account's password, so the automatic login on start must fail, empty
		// the saved password and start no screen.
		PrefManager.savePwd(app, "654321");
		start(LoginActivity.class, null);
		waitUntil(() -> "用户名或密码错误".equals(toast()));
		assertEquals("", PrefManager.getPwd(app));
		assertNull(nextStarted());
	}

	@Test
	public void emptyNameEmptyPasswordAndNoNetworkAreRefused() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.btn_login_button);
		assertEquals("请输入您的用户名", toast());
		type(login, R.id.et_login_name, "13800000001");
		click(login, R.id.btn_login_button);
		assertEquals("请输入您的登录密码", toast());
		type(login, R.id.et_login_pass, "123456");
		// A null active network makes the screen stop before any request. Its message is read from
		// the custom toast view's tv_toast rather than through toast().
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(login, R.id.btn_login_button);
		assertEquals("网络不可用，请检查网络设置",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
		// Lets pending work run, so that a late screen start would show up in nextStarted.
		settle(300);
		assertNull(nextStarted());
	}

	@Test
	public void backExitsOnlyWhenPressedAgainWithinTwoSeconds() {
		LoginActivity login = start(LoginActivity.class, null);
		login.onBackPressed();
		// Idling three seconds puts the second press outside the two-second window, so it counts
		// as a fresh first press and the screen stays; the third press comes at once and finishes
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		login.onBackPressed();
		assertFalse(login.isFinishing());
		login.onBackPressed();
		assertTrue(login.isFinishing());
	}
}
