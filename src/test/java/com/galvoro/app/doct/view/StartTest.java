/*
 * Starts the app the way the launcher does and checks where it lands. launch asserts that the
 * package's launch intent names SplashActivity, starts it with that intent, and returns the screen
 * it opens. With no saved account that is an empty login screen that starts nothing further, while
 * a saved name and password move on to MainActivity. The main screen's tabs are then checked to
 * show exactly one page at a time, including after the activity is recreated.
 */
package com.galvoro.app.doct.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.PrefManager;
import com.galvoro.app.doct.service.PrefManagerICare;

/** The app's start from the launcher. */
public class StartTest extends ScreenTest {

	static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
		start(SplashActivity.class, intent);
		return follow();
	}

	@Test
	public void launcherShowsTheLoginScreen() {
		Activity login = launch();
		assertTrue(login instanceof LoginActivity);
		// Waits long enough that a delayed automatic login would have started a screen by now.
		settle(500);
		assertNull(nextStarted());
		assertEquals("", text(login, R.id.et_login_name));
	}

	@Test
	public void storedDoctorReachesMainScreenWithItsThreeTabs() {
		UserInfo u = new UserInfo();
		u.password = "123456";
		PrefManager.saveUsername(RuntimeEnvironment.getApplication(), "13800000001");
		// The username is saved through PrefManager and the password through a UserInfo saved by
		// PrefManagerICare; together they let LoginActivity log in without typing.
		PrefManagerICare.saveToPre(RuntimeEnvironment.getApplication(), u);
		assertTrue(launch() instanceof LoginActivity);
		MainActivity main = (MainActivity) follow();
		assertFalse(main.getIntent().hasExtra("target"));
		waitUntil(() -> "李明".equals(text(main, R.id.tv_login)));
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_root);
		// pages[j] is a view that only tab j shows. Tabs are clicked from last to first, and after
		// each click only the matching page may be found and shown; a page missing from the layout
		// counts as hidden.
		int[] pages = { R.id.sc_view, R.id.ll_mypat, R.id.tv_balance };
		for (int i = 2; i >= 0; i--) {
			tabs.getChildAt(i).performClick();
			for (int j = 0; j < pages.length; j++) {
				View page = main.findViewById(pages[j]);
				assertEquals(i == j, page != null && page.isShown());
			}
		}
	}

	@Test
	public void aTurnedMainScreenShowsItsTabOnce() {
		signIn();
		// recreate() rebuilds the activity as on a configuration change. Exactly one child of
		// tab_id must be shown afterwards, so the rebuild must not leave a second tab page
		// visible.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.tab_id);
		int shown = 0;
		for (int i = 0; i < pages.getChildCount(); i++) {
			shown += pages.getChildAt(i).isShown() ? 1 : 0;
		}
		assertEquals(1, shown);
	}
}
