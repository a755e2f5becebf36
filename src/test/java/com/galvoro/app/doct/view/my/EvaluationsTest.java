/*
 * Checks the doctor's evaluation list and its paging. The first load gives 11 adapter items, and
 * their user name, consultation number, rating and comment status are checked. A scroll to the end
 * loads 2 more. A further scroll leaves the count at 13 even after settling 500 ms.
 */
package com.galvoro.app.doct.view.my;

import static com.galvoro.app.doct.MySteps.*;
import static org.junit.Assert.*;

import org.junit.Test;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;

public class EvaluationsTest extends ScreenTest {

	@Test
	public void evaluationsArePaged() {
		signIn();
		EvalutedoctActivity e = start(EvalutedoctActivity.class, intent(EvalutedoctActivity.class));
		ListView list = (ListView) e.findViewById(R.id.lv_data);
		waitUntil(() -> list.getAdapter().getCount() == 11);
		View first = row(list, 0);
		assertEquals("王**", text(first, R.id.tv_username));
		assertEquals("咨询号：T20261130001", text(first, R.id.tv_ask_number));
		assertEquals(5f, ((RatingBar) first.findViewById(R.id.star)).getRating(), 0f);
		// Row 3 has no comment, so its result reads the not-commented label.
		assertEquals("未评论", text(row(list, 3), R.id.tv_evaluate_result));

		scrollToEnd(list);
		waitUntil(() -> list.getAdapter().getCount() == 13);
		assertEquals("马**", text(row(list, 11), R.id.tv_username));
		scrollToEnd(list);
		settle(500);
		assertEquals(13, list.getAdapter().getCount());
	}
}
