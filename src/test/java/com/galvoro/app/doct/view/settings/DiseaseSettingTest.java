/*
 * Covers the doctor's list of diseases they are good at. From the consulting-room settings it
 * opens the list and adds a disease from the paged, searchable pickable-disease screen. The
 * picker's result goes back to the list, which reloads. It then deletes a disease after
 * confirmation and checks that the added disease no longer shows in the pickable list. A second
 * test types a keyword in two steps and checks that only the last keyword's matches remain.
 */
package com.galvoro.app.doct.view.settings;

import static com.galvoro.app.doct.MySteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.view.View;
import android.widget.ListView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.ConsultantRoomSettingActivity;

public class DiseaseSettingTest extends ScreenTest {

	@Test
	public void diseasesAreSearchedAddedAndDeleted() {
		signIn();
		ConsultantRoomSettingActivity room = start(ConsultantRoomSettingActivity.class, intent(ConsultantRoomSettingActivity.class));
		click(room, R.id.ll_my_good_disease);
		DiseaseSettingActivity mine = (DiseaseSettingActivity) follow();
		ListView list = (ListView) mine.findViewById(R.id.lv_data);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("高血压", text(row(list, 0), R.id.tv_disea_name));

		shadowOf(mine).clickMenuItem(R.id.menu_add_diease);
		DiseaseCanSettingListActivity pick = (DiseaseCanSettingListActivity) follow();
		ListView can = (ListView) pick.findViewById(R.id.lv_data);
		// The first page shows 16 diseases, and scrolling to the end loads the 17th from the next
		// page.
		waitUntil(() -> can.getAdapter().getCount() == 16);
		scrollToEnd(can);
		waitUntil(() -> can.getAdapter().getCount() == 17);

		type(pick, R.id.et_search_text, "心肌");
		waitUntil(() -> can.getAdapter().getCount() == 4);
		assertEquals("心肌病", text(row(can, 2), R.id.tv_disea_name));
		clickRow(can, 2);
		waitUntil(pick::isFinishing);
		assertEquals("新增疾病成功", toast());
		// returnResult hands the finished picker's result to the list screen. The list then
		// reloads to 4 rows, with the new disease at index 2.
		returnResult(mine, pick);
		waitUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("心肌病", text(row(list, 2), R.id.tv_disea_name));

		// Deleting row 0 (高血压) after the confirmation leaves 3 rows, with 冠心病 first.
		row(list, 0).findViewById(R.id.btn_cancle_disea).performClick();
		yes();
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("删除疾病成功", toast());
		assertEquals("冠心病", text(row(list, 0), R.id.tv_disea_name));

		DiseaseCanSettingListActivity again = start(DiseaseCanSettingListActivity.class, intent(DiseaseCanSettingListActivity.class));
		ListView first = (ListView) again.findViewById(R.id.lv_data);
		waitUntil(() -> first.getAdapter().getCount() == 16);
		// The disease added above no longer matches in the pickable list, so the no-data view is
		// shown.
		type(again, R.id.et_search_text, "心肌病");
		waitUntil(() -> again.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aKeywordTypedLetterByLetterListsOnlyItsDiseases() {
		signIn();
		DiseaseCanSettingListActivity pick = start(DiseaseCanSettingListActivity.class, intent(DiseaseCanSettingListActivity.class));
		ListView can = (ListView) pick.findViewById(R.id.lv_data);
		waitUntil(() -> can.getAdapter().getCount() == 16);
		// Two quick searches: results for "心" must not replace those for "心肌". The settle and
		// recheck confirm the count stays at 4 after any late response.
		type(pick, R.id.et_search_text, "心");
		type(pick, R.id.et_search_text, "心肌");
		waitUntil(() -> can.getAdapter().getCount() == 4);
		settle(500);
		assertEquals(4, can.getAdapter().getCount());
	}
}
