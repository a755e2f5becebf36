/*
 * Checks the system message list. It loads in pages, and each kind of message opens its matching
 * screen with the order number or id under that screen's own extra key. Messages are marked read
 * one order at a time through the screen and all at once through the menu. Deleting goes through a
 * confirmation dialog, including a delete that fails because the server cannot be reached. opened
 * taps a row and asserts which activity the next started intent targets.
 */
package com.galvoro.app.doct.view.sysmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.SysMessageService;
import com.galvoro.app.doct.view.DetailAppointInfoActivity;
import com.galvoro.app.doct.view.DetailVideoInfoActivity;
import com.galvoro.app.doct.view.grap.QuickQuestionTalkActivity;
import com.galvoro.app.doct.view.qa.OrderDetailActivity;
import com.galvoro.app.doct.view.qa.TalkListActivityForMs;

public class SysMessagesTest extends ScreenTest {

	private static Intent opened(SwipeListView lv, int position, Class<?> screen) {
		tapRow(lv, position);
		Intent i = nextStarted();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void pagedListOpensEachCodeMarksAllReadAndDeletes() {
		UserInfo doctor = signIn();
		SysMessageActivity screen = start(SysMessageActivity.class, new Intent());
		SwipeListView lv = (SwipeListView) screen.findViewById(R.id.lv_data);
		// The first load shows 11 items, and scrolling to the end loads the rest, for 13.
		waitUntil(() -> lv.getAdapter().getCount() == 11);
		scrollToEnd(lv);
		waitUntil(() -> lv.getAdapter().getCount() == 13);

		// The extra key depends on the target: "order_no" for order and video details, "orderNo"
		// for the quick question talk, "OrderNo" for the message chat and "id" for the appointment
		// detail.
		assertEquals("S-ZX-1009", opened(lv, 0, OrderDetailActivity.class).getStringExtra("order_no"));
		assertEquals("S-ZX-3001", opened(lv, 1, DetailVideoInfoActivity.class).getStringExtra("order_no"));
		Intent quick = opened(lv, 2, QuickQuestionTalkActivity.class);
		assertEquals("S-KW-7103", quick.getStringExtra("orderNo"));
		assertEquals("医患交互", quick.getStringExtra("name"));
		assertEquals("S-ZX-1002", opened(lv, 3, OrderDetailActivity.class).getStringExtra("order_no"));
		assertEquals("S-ZX-1004", opened(lv, 4, TalkListActivityForMs.class).getStringExtra("OrderNo"));
		assertEquals("4001", opened(lv, 5, DetailAppointInfoActivity.class).getStringExtra("id"));
		tapRow(lv, 6);
		SysMessageDetailActivity detail = (SysMessageDetailActivity) follow();
		assertEquals("12月5日凌晨2点至4点系统维护，期间暂停服务。",
				((TextView) detail.findViewById(R.id.tv_sysmessagedetail)).getText().toString());

		// the order screens mark their messages read as they open
		screen.updateMessageByOrder("S-ZX-1009", doctor.doctorId);
		// Only the message for S-ZX-1009, first on the page, turns to status "1", while the second
		// stays "0".
		waitUntil(() -> "1".equals(SysMessageService.getIntance().queryMessageList("10", "1", doctor.doctorId).data.pageData
				.get(0).status));
		assertEquals("0", SysMessageService.getIntance().queryMessageList("10", "1", doctor.doctorId).data.pageData
				.get(1).status);

		// The menu marks every message read. The list reloads to 11 items, and row 1's unread dot
		// becomes invisible.
		shadowOf(screen).clickMenuItem(R.id.menu_sysmsg_all);
		waitUntil(() -> lv.getAdapter().getCount() == 11);
		assertEquals(View.INVISIBLE, lv.getChildAt(1).findViewById(R.id.iv_nored).getVisibility());
		assertEquals("1", SysMessageService.getIntance().queryMessageList("10", "1", doctor.doctorId).data.pageData
				.get(1).status);

		lv.getChildAt(0).findViewById(R.id.btn_rows_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除该消息，请确认？", shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "删除成功!".equals(toast()));
		// After the confirmed delete, the video consultation message moves to the top and the
		// server's total drops to 11.
		assertEquals("视频咨询", ((TextView) lv.getChildAt(0).findViewById(R.id.sys_message_username)).getText());
		assertEquals(11, SysMessageService.getIntance().queryMessageList("10", "1", doctor.doctorId).data.totals);

		// The current proxy port is kept so it can be put back once the failing delete has been
		// seen.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the server cannot be reached
		lv.getChildAt(0).findViewById(R.id.btn_rows_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> toast().startsWith("请求失败!"));
		System.setProperty("http.proxyPort", port);
		assertEquals(9, screen.mAdapter.getCount());
	}
}
