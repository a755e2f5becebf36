/*
 * Opens the personal centre through the main screen and checks its first-visit guide, order
 * counts, shortcuts, approval-dependent sharing and logout. Logout ends the process with
 * System.exit, so that test installs a SecurityManager that turns the exit into an exception.
 */
package com.galvoro.app.doct.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.service.PrefManager;
import com.galvoro.app.doct.view.fragment.UserCenterFragmentTest;

/** The personal centre, reached from the main screen's last tab. */
public class DoctCenterActivityTest extends ScreenTest {

	public static DoctCenterActivity open() {
		signIn();
		MainActivity main = start(MainActivity.class, null);
		// Tab index 3 is the last tab; follow brings up the centre that the tab starts.
		UserCenterFragmentTest.tab(main, 3);
		return (DoctCenterActivity) follow();
	}

	@Test
	public void showsCountsGuideShortcutsAndSharesOnceApproved() {
		DoctCenterActivity center = open();
		// Tapping the guide image closes the first-visit guide and stores isDoctCenterFirstIn as
		// false, so the guide does not show again.
		DoctorCenterDlg guide = UserCenterFragmentTest.shown(DoctorCenterDlg.class).get(0);
		guide.iv_guide.performClick();
		assertFalse(guide.isShowing());
		assertFalse(center.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isDoctCenterFirstIn", true));
		waitUntil(() -> "9".equals(text(center, R.id.tv_picture_num)));
		assertEquals("2", text(center, R.id.tv_tel_num));
		assertEquals("4", text(center, R.id.tv_video_num));
		assertEquals("3", text(center, R.id.tv_appoint_num));
		click(center, R.id.ll_video);
		// The video count shortcut opens the question pager with flag "2".
		Intent pager = started();
		assertEquals(QuestionPagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals("2", pager.getStringExtra("flag"));

		// Approval 1 blocks sharing with a toast. Approval 0 lets it through to a chooser whose
		// EXTRA_INTENT carries the share text with the recommend link for doctor 3001.
		UserCenterFragmentTest.setApproval(1);
		click(center, R.id.ll_doctor_share);
		waitUntil(() -> "信息未审核不能分享".equals(toast()));
		UserCenterFragmentTest.setApproval(0);
		click(center, R.id.ll_doctor_share);
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("recommendDoctorId=3001"));
	}

	@Test
	public void logoutClearsTheStoredLoginAndTheNextStartShowsLogin() {
		DoctCenterActivity center = open();
		PrefManager.saveUsername(center, "13800000001");
		PrefManager.savePwd(center, "123456");
		SecurityManager before = System.getSecurityManager();
		// Every permission check passes, so only the exit is blocked, and it comes back as a
		// SecurityException carrying the exit code.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(center, R.id.ll_logout);
			// The condition never holds, so the loop keeps running the looper until the exit
			// throws; it fails after 15 s if logout never exits.
			waitUntil(() -> false);
		} catch (SecurityException exited) {
			assertEquals("exit 0", exited.getMessage());
		} finally {
			// The earlier manager is put back even if the catch block's assertion fails.
			System.setSecurityManager(before);
		}
		assertNull(((MyApplication) RuntimeEnvironment.getApplication()).getCurrUserICare());
		assertEquals("", PrefManager.getPwd(center));
		// After logout the password is cleared and the home screen is started. A fresh launch then
		// shows LoginActivity, with nothing else started within half a second.
		assertEquals(Intent.CATEGORY_HOME, started().getCategories().iterator().next());
		assertTrue(StartTest.launch() instanceof LoginActivity);
		settle(500);
		assertNull(nextStarted());
	}
}
