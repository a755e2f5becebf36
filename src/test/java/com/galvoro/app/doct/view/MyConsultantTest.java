/*
 * Follows the "my patients" menu from the doctor center to one patient's questions and into a
 * chat. count and row read the lv_data list of any screen. count subtracts one from the adapter
 * count, so for example 9 adapter items stand for 8 patients. The service-type buttons refilter
 * the same list, and each row carries buttons that open the patient's risk screen or their
 * consultation list.
 */
package com.galvoro.app.doct.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.qa.TalkListActivity;
import com.galvoro.app.doct.view.qa.TalkListTest;

public class MyConsultantTest extends ScreenTest {

	static int count(Activity a) {
		return ((ListView) a.findViewById(R.id.lv_data)).getAdapter().getCount() - 1;
	}

	/**
	 * Builds a fresh row view through the adapter, so rows not laid out on screen can still be
	 * read.
	 */
	static View row(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.lv_data);
		return lv.getAdapter().getView(i, null, lv);
	}

	@Test
	public void patientsByServiceTypeAndTheirQuestions() {
		org.robolectric.Shadows.shadowOf(DoctCenterActivityTest.open()).clickMenuItem(R.id.pop_my);
		Activity a = follow();
		// The wait covers both the list and the service-type buttons, which only become visible
		// once the data has arrived.
		waitUntil(() -> count(a) == 8 && a.findViewById(R.id.btn_zlyy).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_video).getVisibility());
		assertEquals("王芳", text(row(a, 1), R.id.tv_name));
		assertEquals("女", text(row(a, 1), R.id.tv_sex));
		assertEquals("1", text(row(a, 1), R.id.tv_ask_number));
		assertEquals("1", text(row(a, 1), R.id.tv_assess_number));

		// The video button narrows the list to 4 patients and the all button restores the 8.
		click(a, R.id.btn_video);
		waitUntil(() -> count(a) == 4);
		assertEquals("孙丽", text(row(a, 0), R.id.tv_name));
		click(a, R.id.btn_all);
		waitUntil(() -> count(a) == 8);

		// Row 1 is 王芳. Her risk button is only checked by the name of the screen it starts, while
		// her questions button is followed into the list and chat.
		row(a, 1).findViewById(R.id.btn_highrisk_info).performClick();
		assertEquals(ListRiskPersonActivity.class.getName(), started().getComponent().getClassName());
		row(a, 1).findViewById(R.id.btn_ask_info).performClick();
		Activity asks = follow();
		waitUntil(() -> count(asks) == 2);
		ListView lv = (ListView) asks.findViewById(R.id.lv_data);
		assertEquals("会话中", text(lv.getAdapter().getView(0, null, lv), R.id.tv_askorderitemstatus));
		lv.performItemClick(null, 0, 0);
		Activity chat = follow();
		assertEquals(TalkListActivity.class, chat.getClass());
		assertEquals("王芳", chat.getTitle().toString());
		waitUntil(() -> TalkListTest.rows(chat) == 4);
		assertEquals("血压150/95，需要开始吃药吗？", TalkListTest.msg(chat, 0));
		TalkListTest.leave(chat);
	}
}
