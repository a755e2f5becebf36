/*
 * Covers the high-risk person list and the record detail screen, where a doctor reads one record's
 * items and rates it by colour. details joins each row of ll_risk_new as "item:detail". shown
 * reports which drawable resource an ImageView was created from, which is how the chosen rating is
 * checked. The detail screen steps between records with the left and right buttons. A rating is
 * written to the riskRecords of the StandIn social section, which the test reads back.
 */
package com.galvoro.app.doct.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;

import standin.StandIn;

public class RiskPersonsTest extends ScreenTest {

	/** The record detail rows shown, "item:detail" each. */
	private static String details(Activity screen) {
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.ll_risk_new);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			sb.append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_item_name)).getText()).append(':')
					.append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_detail_name)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	private static int shown(Activity screen, int id) {
		// getCreatedFromResId gives the resource the drawable was loaded from, so comparing it
		// with R.drawable.img_checked tells whether that colour is marked.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pagedListRecordDetailAndRating() {
		signIn();
		ListRiskPersonActivity list = start(ListRiskPersonActivity.class, new Intent());
		ListView lv = (ListView) list.findViewById(R.id.lv_data);
		// 16 adapter items after the first load and 18 after scrolling show that a second page was
		// fetched.
		waitUntil(() -> lv.getAdapter().getCount() == 16);
		scrollToEnd(lv);
		waitUntil(() -> lv.getAdapter().getCount() == 18);
		assertEquals("张建国", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_personname)).getText().toString());

		shadowOf(lv).performItemClick(0);
		Activity detail = follow();
		waitUntil(() -> details(detail).equals("血压:收缩压160mmHg以上 吸烟:每天10支以上"));
		assertEquals("1", text(detail, R.id.risk_count));
		assertEquals("2", text(detail, R.id.risk_total));
		// Record 1 of 2 already carries a yellow rating.
		assertEquals(R.drawable.img_checked, shown(detail, R.id.iv_yellow));
		// This red tap leaves record 901 yellow, as the final check shows. Left on the first
		// record only toasts that the end is reached.
		detail.findViewById(R.id.rb_red).performClick();
		detail.findViewById(R.id.btn_risk_left).performClick();
		assertEquals("数据已到底部", toast());

		// Right moves to record 2, whose score is 64; a second right has no further record and
		// only toasts.
		detail.findViewById(R.id.btn_risk_right).performClick();
		waitUntil(() -> details(detail).startsWith("血糖:"));
		assertEquals("2", text(detail, R.id.risk_count));
		assertEquals("64", text(detail, R.id.risk_score));
		detail.findViewById(R.id.btn_risk_right).performClick();
		assertEquals("数据已到顶部", toast());

		detail.findViewById(R.id.rb_red).performClick();
		// On record 2 the red tap saves: both the toast and the red mark appear.
		waitUntil(() -> "评价成功".equals(toast()) && shown(detail, R.id.iv_red) == R.drawable.img_checked);
		// Lets any follow-up load run, so the assertions show that the screen stays on record 2
		// after rating.
		settle(300);
		assertEquals("2", text(detail, R.id.risk_count));
		assertEquals("血糖:空腹血糖7.0以上 运动:每周少于1次 体重:BMI 28以上", details(detail));
		// The stored records confirm the change: 902 is now 红色 and 901 is still 黄色.
		assertEquals("红色", StandIn.find(StandIn.section("social").getAsJsonArray("riskRecords"), "id", "902")
				.get("evalulevel").getAsString());
		assertEquals("黄色", StandIn.find(StandIn.section("social").getAsJsonArray("riskRecords"), "id", "901")
				.get("evalulevel").getAsString());
	}

	@Test
	public void aRecordThatFailsToLoadLeavesTheShownOneToBeRated() {
		signIn();
		Activity detail = start(ListRiskDetailActivity.class, new Intent().putExtra("riskCode", "R81"));
		waitUntil(() -> details(detail).startsWith("血压:"));
		click(detail, R.id.btn_risk_right);
		waitUntil(() -> details(detail).startsWith("血糖:"));
		// Renaming record 901's id makes the step back to it fail to load. The test waits for the
		// latest dialog to close, and the red tap must then still rate the record that is shown.
		StandIn.find(StandIn.section("social").getAsJsonArray("riskRecords"), "id", "901").addProperty("id", "gone");
		click(detail, R.id.btn_risk_left);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(detail, R.id.rb_red);
		waitUntil(() -> "评价成功".equals(toast()));
	}
}
