/*
 * Walks a video consultation order through the detail screen: approving it, calling the patient,
 * ending the call unanswered and finishing the order. A second order is rejected with a typed
 * reason. Each step is checked on screen and in StandIn's stored order and call records.
 */
package com.galvoro.app.doct.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.google.gson.JsonObject;
import com.ytx.VideoActivity;

import standin.StandIn;

public class DetailVideoInfoTest extends ScreenTest {

	static JsonObject order(String orderNo) {
		return StandIn.find(StandIn.section("orders").getAsJsonArray("orders"), "orderNo", orderNo);
	}

	static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Presses the latest dialog's positive button without idling the looper; the waitUntil
		// that follows runs the result.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void approveCallThePatientAndFinish() {
		Activity a = QuestionPagerTest.openFromPager(3, 0);
		waitUntil(() -> text(a, R.id.tv_videostatus).length() > 0);
		assertEquals("已支付", text(a, R.id.tv_videostatus));
		assertEquals("孙丽", text(a, R.id.tv_appname));
		assertEquals("20分钟", text(a, R.id.tv_video_time));
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.ll_photos)).getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_first).getVisibility());

		// Approval sets order S-ZX-3001 to status 9, shows 已审核 and brings up the second button
		// row.
		click(a, R.id.btn_success);
		waitUntil(() -> "已审核".equals(text(a, R.id.tv_videostatus)));
		assertEquals("审核通过", toast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_second).getVisibility());
		assertEquals(9, order("S-ZX-3001").get("status").getAsInt());

		click(a, R.id.tv_open_video);
		Activity call = follow();
		assertEquals(VideoActivity.class, call.getClass());
		assertEquals("5006", call.getIntent().getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER"));
		// The short settle lets the call events arrive; 等待对方接听… means the ringing event reached
		// the call screen.
		settle(100);
		assertEquals("等待对方接听…", text(call, R.id.call_status));
		// While the phone rings, the call record has status "0" and matches the call screen by
		// videoId.
		JsonObject record = StandIn.section("orders").getAsJsonArray("videoCalls").get(0).getAsJsonObject();
		assertEquals(call.getIntent().getStringExtra("videoId"), record.get("videoId").getAsString());
		assertEquals("0", record.get("status").getAsString());
		click(call, R.id.layout_call_release);
		// Hanging up before an answer ends the record with status "1"; record is read again on
		// each check.
		waitUntil(() -> call.isFinishing() && "1".equals(record.get("status").getAsString()));

		click(a, R.id.ll_video_finish);
		confirm();
		// Finishing the order after confirmation sets status 7 and shows 已完成.
		waitUntil(() -> "已完成".equals(text(a, R.id.tv_videostatus)));
		assertEquals(7, order("S-ZX-3001").get("status").getAsInt());
	}

	@Test
	public void rejectWithAReason() {
		signIn();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailVideoInfoActivity.class);
		i.putExtra("order_no", "S-ZX-3003");
		Activity a = start(DetailVideoInfoActivity.class, i);
		waitUntil(() -> a.findViewById(R.id.ll_first).getVisibility() == View.VISIBLE);
		// Rejecting S-ZX-3003 with a reason typed into the dialog's own view sets status 13, shows
		// 退费中, hides the first row and stores the reason.
		click(a, R.id.btn_reject);
		((EditText) org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView())
				.setText("患者要求改期");
		confirm();
		waitUntil(() -> "退费中".equals(text(a, R.id.tv_videostatus)));
		assertEquals(View.GONE, a.findViewById(R.id.ll_first).getVisibility());
		assertEquals(13, order("S-ZX-3003").get("status").getAsInt());
		assertEquals("患者要求改期", order("S-ZX-3003").get("refuseReason").getAsString());
	}
}
