/*
 * Tests MyGrapMainActivity, the quick-question screen: paging and pull-to-refresh of open
 * questions, grabbing one, transferring it to another department, answering grabbed questions,
 * reading the reward rules and returning a question. The package-visible static helpers let tests
 * read and change quickOrders in StandIn, count and render list rows, open the screen and tap the
 * conversation's popup buttons. Conversation rows and leaving are handled through TalkListTest
 * helpers. Each conversation is left before the next step starts.
 */
package com.galvoro.app.doct.view.grap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.QuestionPagerTest;
import com.galvoro.app.doct.view.qa.TalkListTest;
import com.google.gson.JsonObject;
import com.solsanix.app.component.LoadMoreListView;
import com.solsanix.app.refresh.RefreshableLinerLayoutView;

import standin.StandIn;

public class QuickQuestionTest extends ScreenTest {

	/**
	 * Returns the live JSON object of the quick order with this id, so addProperty on it changes
	 * what the app reads next.
	 */
	static JsonObject quick(String id) {
		return StandIn.find(StandIn.section("orders").getAsJsonArray("quickOrders"), "id", id);
	}

	/**
	 * Counts adapter items minus one. The list holds one item beyond its questions, as 16
	 * questions give a count of 16 beside a title reading (16).
	 */
	static int count(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getAdapter().getCount() - 1;
	}

	/**
	 * Builds row i fresh through getView with no recycled view, so rows that are off screen can
	 * also be read.
	 */
	static String row(Activity a, int list, int i, int id) {
		ListView lv = (ListView) a.findViewById(list);
		return text(lv.getAdapter().getView(i, null, lv), id);
	}

	/** Opens the quick questions as the home tab's block does. */
	static MyGrapMainActivity openGrap() {
		signIn();
		MyGrapMainActivity grap = start(MyGrapMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyGrapMainActivity.class));
		waitUntil(() -> count(grap, R.id.lv_data_order) == 15);
		return grap;
	}

	/** Opens the menu item's popup of the conversation and taps one of its buttons. */
	static void popup(Activity talk, int button) {
		shadowOf(talk).clickMenuItem(R.id.order_back);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button)
				.performClick();
	}

	@Test
	public void pageRefreshGrabAndTransferToADepartment() {
		MyGrapMainActivity grap = openGrap();
		assertEquals("问题列表(16)", text(grap.getWindow().getDecorView(), R.id.tv_question_list));
		assertEquals("已抢到的问题(3)", text(grap.getWindow().getDecorView(), R.id.tv_question_my));
		assertEquals("经常头痛是什么原因？  (心内科)", row(grap, R.id.lv_data_order, 0, R.id.tv_question_content));
		scrollToEnd((LoadMoreListView) grap.findViewById(R.id.lv_data_order));
		waitUntil(() -> count(grap, R.id.lv_data_order) == 16);

		// Marking 7002 as grabbed (status 1) by doctor 202 before a refresh drops it from the open
		// list, so the title falls from 16 to 15.
		quick("7002").addProperty("status", "1");
		quick("7002").addProperty("doctorId", "202");
		RefreshableLinerLayoutView pull = (RefreshableLinerLayoutView) grap.findViewById(R.id.refresh_root);
		// A synthetic down, a move 400 px lower and an up on refresh_root act as a pull-down
		// gesture.
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		waitUntil(() -> "问题列表(15)".equals(text(grap.getWindow().getDecorView(), R.id.tv_question_list)));
		assertEquals(15, count(grap, R.id.lv_data_order));

		((ListView) grap.findViewById(R.id.lv_data_order)).performItemClick(null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要抢答该题？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity talk = follow();
		assertEquals("抢题成功", toast());
		assertEquals("201", quick("7001").get("doctorId").getAsString());
		assertEquals(View.VISIBLE, talk.findViewById(R.id.tv_top_tips).getVisibility());
		waitUntil(() -> TalkListTest.rows(talk) == 1);
		assertEquals("经常头痛是什么原因？", TalkListTest.msg(talk, 0));

		TalkListTest.leave(talk);
		// btn_que_convert closes the conversation and opens the referral screen.
		popup(talk, R.id.btn_que_convert);
		assertEquals(true, talk.isFinishing());
		Activity referral = follow();
		ListView depts = (ListView) referral.findViewById(R.id.lv_data);
		ListView subs = (ListView) referral.findViewById(R.id.lv_data_right);
		// Both lists start with 3 items. Choosing department 1 reloads the right-hand list to 2
		// items. Submitting sub-department 1 sets 7001's dep_name and resets its status to "0".
		waitUntil(() -> depts.getAdapter().getCount() == 3 && subs.getAdapter().getCount() == 3);
		depts.performItemClick(null, 1, 0);
		assertEquals(2, subs.getAdapter().getCount());
		subs.performItemClick(null, 1, 0);
		click(referral, R.id.btn_submit);
		waitUntil(referral::isFinishing);
		assertEquals("转诊成功", toast());
		assertEquals("骨科", quick("7001").get("dep_name").getAsString());
		assertEquals("0", quick("7001").get("status").getAsString());
	}

	@Test
	public void answerAGrabbedQuestionAndReadTheRewardRules() {
		MyGrapMainActivity grap = openGrap();
		click(grap, R.id.tv_question_my);
		waitUntil(() -> count(grap, R.id.lv_data_my) == 3);
		// Row 1 of the grabbed list is finished. Opening it hides ll_talk (INVISIBLE) and shows
		// only its 2 past messages.
		assertEquals("已完成", row(grap, R.id.lv_data_my, 1, R.id.tv_status));
		((ListView) grap.findViewById(R.id.lv_data_my)).performItemClick(null, 1, 0);
		Activity done = follow();
		assertEquals(View.INVISIBLE, done.findViewById(R.id.ll_talk).getVisibility());
		waitUntil(() -> TalkListTest.rows(done) == 2);
		TalkListTest.leave(done);

		((ListView) grap.findViewById(R.id.lv_data_my)).performItemClick(null, 0, 0);
		Activity talk = follow();
		waitUntil(() -> TalkListTest.rows(talk) == 3);
		// Sending a message to the open question appends a fourth row, which holds the sent text.
		type(talk, R.id.et_msg, "建议做一次心脏彩超。");
		click(talk, R.id.btn_send);
		waitUntil(() -> TalkListTest.rows(talk) == 4);
		assertEquals("发送成功", toast());
		assertEquals("建议做一次心脏彩超。", TalkListTest.msg(talk, 3));
		TalkListTest.leave(talk);

		// The order_jlgz menu item opens the reward rules page, whose loaded URL is checked
		// exactly.
		shadowOf(grap).clickMenuItem(R.id.order_jlgz);
		Activity rules = follow();
		assertEquals("奖励规则", rules.getTitle().toString());
		assertEquals("http://www.health-portal.example/js/app/appstaticjsp/doctorhelpInfo.jsp",
				shadowOf((WebView) rules.findViewById(R.id.web_show)).getLastLoadedUrl());
	}

	@Test
	public void returnAGrabbedQuestionButNotOneWithoutItsOrderId() {
		MyGrapMainActivity grap = openGrap();
		click(grap, R.id.tv_question_my);
		waitUntil(() -> count(grap, R.id.lv_data_my) == 3);
		((ListView) grap.findViewById(R.id.lv_data_my)).performItemClick(null, 2, 0);
		Activity talk = follow();
		waitUntil(() -> TalkListTest.rows(talk) == 1);
		TalkListTest.leave(talk);
		popup(talk, R.id.btn_que_back);
		waitUntil(talk::isFinishing);
		assertEquals("退回成功", toast());
		assertEquals("0", quick("7103").get("status").getAsString());

		// A conversation started with only the orderNo and name extras refuses the return with a
		// toast and stays open, though it still loads its 3 messages.
		Intent fromMessage = new Intent(RuntimeEnvironment.getApplication(), QuickQuestionTalkActivity.class);
		fromMessage.putExtra("orderNo", "S-KW-7101");
		fromMessage.putExtra("name", "医患交互");
		Activity noId = start(QuickQuestionTalkActivity.class, fromMessage);
		popup(noId, R.id.btn_que_back);
		assertEquals("该订单已经回复不能退回！", toast());
		assertEquals(false, noId.isFinishing());
		waitUntil(() -> TalkListTest.rows(noId) == 3);
		TalkListTest.leave(noId);
	}
}
