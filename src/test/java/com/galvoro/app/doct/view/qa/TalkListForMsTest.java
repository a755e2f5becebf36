package com.galvoro.app.doct.view.qa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.google.gson.JsonObject;

import standin.StandIn;

public class TalkListForMsTest extends ScreenTest {

	@Test
	public void aMessageOfCodeEOpensTheConversationWhichSendsAndPolls() {
		signIn();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TalkListActivityForMs.class);
		// The screen reads its order from the "OrderNo" extra, the same key the system-message
		// list puts on intents that open this screen.
		i.putExtra("OrderNo", "S-ZX-1002");
		TalkListActivityForMs chat = start(TalkListActivityForMs.class, i);
		assertEquals("医生问答", chat.getTitle().toString());
		waitUntil(() -> TalkListTest.rows(chat) == 4);
		assertEquals("建议先低盐饮食，连续测量一周血压后再复诊。", TalkListTest.msg(chat, 2));
		assertEquals(View.GONE, TalkListTest.row(chat, 3).findViewById(R.id.tv_date).getVisibility());

		type(chat, R.id.et_msg, "今天血压多少？");
		click(chat, R.id.btn_send);
		// The doctor's own reply appears as a fifth row straight after sending, so a plain
		// waitUntil is enough here.
		waitUntil(() -> TalkListTest.rows(chat) == 5);
		JsonObject answer = new JsonObject();
		answer.addProperty("id", 9902);
		answer.addProperty("orderNo", "S-ZX-1002");
		answer.addProperty("name", "王芳");
		answer.addProperty("replyContent", "早上142/90。");
		answer.addProperty("userId", "5002");
		answer.addProperty("replyDate", "2025-11-21 08:00:00");
		answer.addProperty("replyFrom", "U");
		StandIn.section("orders").getAsJsonArray("replies").add(answer);
		TalkListTest.waitPolled(() -> TalkListTest.rows(chat) == 6);
		assertEquals("早上142/90。", TalkListTest.msg(chat, 5));
		// Pausing the chat ends its polling, so no background round outlives the test.
		TalkListTest.leave(chat);
	}
}
