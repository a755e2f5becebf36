package com.galvoro.app.doct;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.UserService;

import standin.StandIn;

/** Runs the app's screens under Robolectric against the stand-in server, whose data is seeded afresh per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	/** Every screen that start() brought up, closed after the test as the system closes a screen the user leaves. */
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void seedStandIn() throws Exception {
		StandIn.start();
		StandIn.reset();
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) {
			screen.close();
		}
		screens.clear();
	}

	/** The seeded doctor, logged in through the app's own service as LoginActivity does it. */
	public static UserInfo signIn() {
		UserInfo u = UserService.getInstance().loginIcare("/13800000001/123456").data;
		u.password = "123456";
		((MyApplication) RuntimeEnvironment.getApplication()).setUserICareAndHosUser(u);
		return u;
	}

	/** Lets the main looper and the app's background threads run until the condition holds (fails after 15 s). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets background work finish: the main looper idles for the given time, in small real-time steps. */
	public static void settle(long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		screens.add(controller);
		return controller.setup().get();
	}

	/** The activity the app asked to start last (from any screen), or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts an activity, then brings it up as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity follow() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		try {
			return start((Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the app starts an activity and returns its intent, without bringing the activity up. */
	public static Intent started() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	public static String text(android.view.View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}

	/** Scrolls a load-more list to its end as a finger does, so it asks for the next page. */
	public static void scrollToEnd(android.widget.AbsListView list) {
		android.widget.AbsListView.OnScrollListener l = (android.widget.AbsListView.OnScrollListener) list;
		l.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		l.onScroll(list, list.getCount() - 1, 1, list.getCount());
		l.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A finger tap on a list row (brought into view first). */
	public static void tapRow(android.widget.AbsListView list, int position) {
		list.setSelection(position);
		waitUntil(() -> list.getLastVisiblePosition() >= position);
		android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
