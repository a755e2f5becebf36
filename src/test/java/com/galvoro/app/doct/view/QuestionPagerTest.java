/*
 * Exercises the consultation pager, whose four pages (types 1 to 4) each hold a LoadMoreListView
 * of orders. page selects a tab and fetches its fragment by the tag format FragmentPagerAdapter
 * uses ("android:switcher:" + pager id + ":" + position). rows and count read the loaded list,
 * leaving out the adapter's last item. A row tap starts a detail screen that depends on the type,
 * and a RESULT_OK coming back reloads the page from its first page. openFromPager is the entry
 * other tests use to reach one order's screen.
 */
package com.galvoro.app.doct.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanix.app.component.LoadMoreListView;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.qa.OrderDetailActivity;

import standin.StandIn;

public class QuestionPagerTest extends ScreenTest {

	/** The root view of the pager's page of the given consultation type (1 图文 .. 4 预约), made current. */
	static View page(QuestionPagerActivity pager, int type) {
		((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(type - 1);
		// Lets the newly current page's fragment be created, so it can be found by tag.
		settle(100);
		return pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + (type - 1))
				.getView();
	}

	/** The rows of a page's list once loaded: name and status of each. */
	static String rows(View page) {
		ListView lv = (ListView) page.findViewById(R.id.lv_data);
		StringBuilder s = new StringBuilder();
		// Stops one short of the adapter count, like count, so only data rows are read.
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			s.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(':')
					.append(((TextView) row.findViewById(R.id.tv_askorderitemstatus)).getText()).append(' ');
		}
		// trim drops the space after the last row, giving for example "陈静:已支付 赵磊:已结束".
		return s.toString().trim();
	}

	static int count(View page) {
		return ((ListView) page.findViewById(R.id.lv_data)).getAdapter().getCount() - 1;
	}

	/** Opens the pager as the home tab's "我的咨询" row does and taps row i of the given type's page. */
	public static Activity openFromPager(int type, int i) {
		signIn();
		QuestionPagerActivity pager = start(QuestionPagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QuestionPagerActivity.class));
		View p = page(pager, type);
		// count(p) > i means index i is a data row, so the tap below hits a loaded order.
		waitUntil(() -> count(p) > i);
		ListView lv = (ListView) p.findViewById(R.id.lv_data);
		lv.performItemClick(null, i, 0);
		return follow();
	}

	@Test
	public void typePagesPageOnScrollAndOpenTheScreenOfTheirType() {
		signIn();
		QuestionPagerActivity pager = start(QuestionPagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QuestionPagerActivity.class));
		View text = page(pager, 1);
		// A first page holds 10 rows; scrolling to the end adds the 11th.
		waitUntil(() -> count(text) == 10);
		assertTrue(rows(text), rows(text).startsWith("张伟:已支付 王芳:会话中 刘洋:待回复"));
		LoadMoreListView lv = (LoadMoreListView) text.findViewById(R.id.lv_data);
		scrollToEnd(lv);
		waitUntil(() -> count(text) == 11);
		assertTrue(rows(text).endsWith("电话用户:待回复"));

		lv.performItemClick(null, 0, 0);
		Intent detail = nextStarted();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("S-ZX-1001", detail.getStringExtra("order_no"));
		// Changing the first order's status in the StandIn orders section and then returning
		// RESULT_OK makes the page refetch. 张伟 now shows 已结束, and the list is back to the first
		// page's 10 rows.
		StandIn.section("orders").getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("status", 7);
		shadowOf(pager).receiveResult(detail, Activity.RESULT_OK, null);
		waitUntil(() -> rows(text).startsWith("张伟:已结束"));
		assertEquals(10, count(text));

		// Each type opens its own screen: text orders open OrderDetailActivity and video orders
		// DetailVideoInfoActivity, both with order_no, while appointments open
		// DetailAppointInfoActivity with an "id" extra.
		View phone = page(pager, 2);
		waitUntil(() -> count(phone) == 2);
		assertEquals("陈静:已支付 赵磊:已结束", rows(phone));
		View video = page(pager, 3);
		waitUntil(() -> count(video) == 4);
		((ListView) video.findViewById(R.id.lv_data)).performItemClick(null, 0, 0);
		Intent v = nextStarted();
		assertEquals(DetailVideoInfoActivity.class.getName(), v.getComponent().getClassName());
		assertEquals("S-ZX-3001", v.getStringExtra("order_no"));
		View appoint = page(pager, 4);
		waitUntil(() -> count(appoint) == 3);
		assertEquals("张伟:待确认 王芳:预约成功 刘洋:已拒绝", rows(appoint));
		((ListView) appoint.findViewById(R.id.lv_data)).performItemClick(null, 1, 0);
		Intent a = nextStarted();
		assertEquals(DetailAppointInfoActivity.class.getName(), a.getComponent().getClassName());
		assertEquals("4002", a.getStringExtra("id"));
	}

	@Test
	public void withoutNetworkAPageOffersAReload() {
		signIn();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored before the reload.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		QuestionPagerActivity pager = start(QuestionPagerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QuestionPagerActivity.class));
		View text = page(pager, 1);
		// With no network, the page shows ll_nonet and loads nothing. Once the network is
		// restored, the reload button fetches the first page and hides the panel.
		assertEquals(View.VISIBLE, text.findViewById(R.id.ll_nonet).getVisibility());
		assertEquals(0, count(text));

		shadowOf(cm).setActiveNetworkInfo(net);
		text.findViewById(R.id.tv_reloadbutton).performClick();
		waitUntil(() -> count(text) == 10);
		assertEquals(View.GONE, text.findViewById(R.id.ll_nonet).getVisibility());
	}
}
