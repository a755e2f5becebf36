/*
 * Checks the score screen: its balance and records, the rules page, and converting score into
 * account balance. open starts MyScoreActivity and waits until tv_balance, looked up from the
 * window's decor view, shows the expected value, so it returns only after the data has loaded.
 */
package com.galvoro.app.doct.view;

import static com.galvoro.app.doct.MySteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.UserService;

public class ScoreTest extends ScreenTest {

	private static MyScoreActivity open(String balance) {
		MyScoreActivity s = start(MyScoreActivity.class, intent(MyScoreActivity.class));
		waitUntil(() -> balance.equals(text(s.getWindow().getDecorView(), R.id.tv_balance)));
		return s;
	}

	@Test
	public void scoreIsConvertedToBalance() {
		UserInfo u = signIn();
		MyScoreActivity s = open("1250");
		ListView list = (ListView) s.findViewById(R.id.lv_data);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("咨询奖励", text(row(list, 1), R.id.tv_type_desc));

		// The description link opens a web screen on the score rules page.
		click(s, R.id.tv_desc);
		Activity rules = follow();
		assertEquals("http://www.yixiang.example/mhealth/js/dhcc/appstaticjsp/scoreIntroduction.jsp",
				shadowOf((WebView) rules.findViewById(R.id.web_show)).getLastLoadedUrl());

		// The convert icon asks for confirmation, which yes() answers. On success the screen
		// finishes and the balance read through UserService becomes 440.50. The score falls from
		// 1250 to 50, so 1200 points become the 120.00 record shown on reopening.
		click(s, R.id.iv_convert);
		yes();
		waitUntil(() -> "兑换成功".equals(toast()));
		assertTrue(s.isFinishing());
		assertEquals("440.50", UserService.getInstance().getDocBalance(u.doctorId).data.balance);
		MyScoreActivity again = open("50");
		assertEquals("兑换余额120.00元", text(row((ListView) again.findViewById(R.id.lv_data), 1), R.id.tv_type_desc));
	}
}
