/*
 * Drives the fan screens against StandIn's social data. It covers the fan list with its group tabs
 * and remarks, one fan's history and messages, a mass message to every fan, and editing groups and
 * their members. Actions that reach the server are checked in the stored lists; refused input is
 * checked by its toast alone. Rows are read with getChildAt, so only rows already laid out can be
 * used.
 */
package com.galvoro.app.doct.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.qa.OrderDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.StandIn;

public class FansTest extends ScreenTest {

	/**
	 * position is a child index, which equals the adapter position only while the list is scrolled
	 * to its top.
	 */
	private static String row(ListView lv, int position) {
		return ((TextView) lv.getChildAt(position).findViewById(R.id.tv_group_name)).getText().toString();
	}

	/** Types into the latest dialog's field and presses its positive button. */
	private static void answer(int field, String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(field)).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the button's handler and anything it posts, so a toast it shows at once can
		// be asserted next.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static JsonArray social(String list) {
		return StandIn.section("social").getAsJsonArray(list);
	}

	@Test
	public void groupsRemarkHistoryAndMessageToOneFan() {
		signIn();
		MyFansActivity fans = start(MyFansActivity.class, new Intent());
		LinearLayout groups = (LinearLayout) fans.findViewById(R.id.ll_group_name);
		ListView lv = (ListView) fans.findViewById(R.id.lv_data);
		waitUntil(() -> groups.getChildCount() == 4 && lv.getAdapter().getCount() == 5);
		assertEquals("王芳", row(lv, 0));
		assertEquals("老病号", row(lv, 1));

		shadowOf(lv).performItemClick(0);
		Activity history = follow();
		ListView records = (ListView) history.findViewById(R.id.lv_data);
		LinearLayout in = (LinearLayout) history.findViewById(R.id.ll_group_name);
		// The first fan's history holds four records and two group labels, and the first label is
		// blank.
		waitUntil(() -> records.getAdapter().getCount() == 4 && in.getChildCount() == 2);
		assertEquals("王芳", text(history, R.id.tv_user_name));
		assertEquals("34岁", text(history, R.id.tv_user_age));
		assertEquals("", ((TextView) in.getChildAt(0)).getText().toString());
		// Record 1 is a question and opens OrderDetailActivity; record 2 is a visit and opens a
		// page with the disease description and 预约成功.
		shadowOf(records).performItemClick(1);
		Activity order = follow();
		assertEquals(OrderDetailActivity.class, order.getClass());
		waitUntil(() -> "早搏需要治疗吗？".equals(text(order, R.id.tv_askorderdetailquestion)));
		assertEquals("王芳", text(order, R.id.tv_askorderdetailname));
		shadowOf(records).performItemClick(2);
		Activity visit = follow();
		waitUntil(() -> "高血压复查。".equals(text(visit, R.id.tv_disease_desc)));
		assertEquals("预约成功", text(visit, R.id.iv_app_sta));

		groups.getChildAt(2).performClick();
		// Tab 2 narrows the list to two fans and turns orange.
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals(fans.getResources().getColor(R.color.base_text_orange),
				((TextView) groups.getChildAt(2)).getCurrentTextColor());
		assertEquals("孙丽", row(lv, 1));
		lv.getChildAt(1).findViewById(R.id.ll_modify).performClick();
		// An empty remark is refused with a toast; 孙阿姨 then replaces the second row's text.
		answer(R.id.etname, "");
		assertEquals("请输入备注", toast());
		answer(R.id.etname, "孙阿姨");
		waitUntil(() -> "修改成功".equals(toast()) && row(lv, 1).equals("孙阿姨"));

		// The history screen from earlier is still open, since follow leaves it running. Each send
		// adds one entry to fanMessages, addressed to fan 4001 alone.
		for (int i = 1; i <= 2; i++) {
			history.findViewById(R.id.tv_alg).performClick();
			answer(R.id.et_alg_msg, "请按时服药" + i);
			// The lambda needs an effectively final copy of i.
			int sent = i;
			waitUntil(() -> social("fanMessages").size() == sent);
			assertEquals("[\"4001\"]", social("fanMessages").get(i - 1).getAsJsonObject().get("userList").toString());
		}
		waitUntil(() -> "发送成功".equals(toast()));
	}

	@Test
	public void massMessageToAllGroups() {
		signIn();
		MyFansActivity fans = start(MyFansActivity.class, new Intent());
		fans.findViewById(R.id.ll_alg_reconsult).performClick();
		FindAllGroupDetailActivity all = (FindAllGroupDetailActivity) follow();
		waitUntil(() -> all.mListData.size() == 3);
		shadowOf(all).clickMenuItem(R.id.send_msg);
		// Sending with nobody picked only shows a toast; the select-all box then picks every fan.
		assertEquals("请选择人员", toast());
		all.findViewById(R.id.cb_all_member).performClick();
		shadowOf(all).clickMenuItem(R.id.send_msg);
		answer(R.id.et_alg_msg, "");
		assertEquals("请输入要发送的内容", toast());
		// The menu item is pressed again to get a dialog for the real text.
		shadowOf(all).clickMenuItem(R.id.send_msg);
		answer(R.id.et_alg_msg, "冬季请注意保暖");
		waitUntil(all::isFinishing);
		assertEquals("发送成功", toast());
		JsonObject sent = social("fanMessages").get(0).getAsJsonObject();
		assertEquals("冬季请注意保暖", sent.get("content").getAsString());
		// The one stored message lists all five fan ids, in this order.
		assertEquals("[\"4002\",\"4005\",\"4003\",\"4001\",\"4004\"]", sent.get("userList").toString());
	}

	@Test
	public void editGroupsAndTheirMembers() {
		signIn();
		MyFansActivity fans = start(MyFansActivity.class, new Intent());
		shadowOf(fans).clickMenuItem(R.id.edit_group);
		EditGroupActivity edit = (EditGroupActivity) follow();
		ListView lv = (ListView) edit.findViewById(R.id.lv_data);
		waitUntil(() -> edit.mListData.size() == 2);

		// An empty name is refused with a toast; 糖尿病 then becomes the third group.
		edit.findViewById(R.id.ll_add_group).performClick();
		answer(R.id.et_addgroup_name, "");
		assertEquals("请输入分组名称", toast());
		edit.findViewById(R.id.ll_add_group).performClick();
		answer(R.id.et_addgroup_name, "糖尿病");
		waitUntil(() -> edit.mListData.size() == 3);
		assertEquals("糖尿病", edit.mListData.get(2).group_name);

		// Deleting row 1 after confirmation removes 冠心病 from the stored groups.
		lv.getChildAt(1).findViewById(R.id.btn_rows_delete).performClick();
		confirm();
		waitUntil(() -> edit.mListData.size() == 2);
		assertEquals("删除成功", toast());
		assertNull(StandIn.find(social("groups"), "group_name", "冠心病"));

		// Tapping the first group opens its member screen, titled 高血压, with three members;
		// deleting member 1 leaves two.
		tapRow(lv, 0);
		Activity members = follow();
		assertEquals("高血压", members.getTitle().toString());
		ListView ml = (ListView) members.findViewById(R.id.lv_data);
		waitUntil(() -> ml.getAdapter().getCount() == 3);
		ml.getChildAt(1).findViewById(R.id.btn_rows_delete).performClick();
		confirm();
		waitUntil(() -> ml.getAdapter().getCount() == 2);

		shadowOf(members).clickMenuItem(R.id.add_group_member);
		AddGroupMemberActivity add = (AddGroupMemberActivity) follow();
		waitUntil(() -> add.mListData.size() == 2);
		// The second section, 未分组, offers four fans; ticking the second one and completing stores
		// group 51's members as 4002 and 4003.
		View none = ((ListView) add.findViewById(R.id.lv_data)).getChildAt(1);
		assertEquals("未分组", ((TextView) none.findViewById(R.id.tv_group_name)).getText().toString());
		LinearLayout candidates = (LinearLayout) none.findViewById(R.id.ll_add_member);
		assertEquals(4, candidates.getChildCount());
		candidates.getChildAt(1).findViewById(R.id.cb_op).performClick();
		shadowOf(add).clickMenuItem(R.id.add_complete);
		waitUntil(add::isFinishing);
		assertEquals("添加成功", toast());
		// group is fetched once and read again after the rename, so the final check sees the new
		// name only if the rename updates this same stored object.
		JsonObject group = StandIn.find(social("groups"), "id", "51");
		assertEquals("[\"4002\",\"4003\"]", group.get("members").toString());

		// An empty name is refused with a toast; a new name is saved and closes the member screen.
		type(members, R.id.et_group_name, "");
		members.findViewById(R.id.ll_save_group).performClick();
		assertEquals("小组名称不能为空", toast());
		type(members, R.id.et_group_name, "高血压随访");
		members.findViewById(R.id.ll_save_group).performClick();
		waitUntil(members::isFinishing);
		assertEquals("高血压随访", group.get("group_name").getAsString());
	}
}
