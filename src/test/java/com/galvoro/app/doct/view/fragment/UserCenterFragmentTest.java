/*
 * Checks the main screen's home tab: the doctor's name, fan count, approval label, notice marquee,
 * the first-visit guide, the QR card and its share, the no-network panel, and the to-do rows and
 * their target screens. The class also provides static helpers that other screen tests use.
 * setApproval changes the first doctor's "disabled" value in StandIn's account section. shown
 * filters the dialogs Robolectric has recorded by type. tab taps a child of the main tab bar by
 * position.
 */
package com.galvoro.app.doct.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.AllAskDlg;
import com.galvoro.app.doct.view.DetailAppointInfoActivity;
import com.galvoro.app.doct.view.DetailVideoInfoActivity;
import com.galvoro.app.doct.view.MainActivity;
import com.galvoro.app.doct.view.grap.QuickQuestionTalkActivity;
import com.galvoro.app.doct.view.my.FreeSettingActivity;
import com.galvoro.app.doct.view.qa.OrderDetailActivity;
import com.galvoro.app.doct.view.dialog.DoctorErDialog;
import com.galvoro.app.doct.view.my.MyNoticeActivity;

import standin.StandIn;

/** The home tab: doctor, approval, notices, first-visit guide, QR card, no-network panel. */
public class UserCenterFragmentTest extends ScreenTest {

	/**
	 * In these tests 1 shows the unreviewed label and 2 the rejected label. The value must be set
	 * before the screen loads the doctor.
	 */
	public static void setApproval(int state) {
		StandIn.section("account").getAsJsonArray("doctors").get(0).getAsJsonObject().addProperty("disabled", state);
	}

	/** The dialogs of this type shown so far, the first first. */
	public static <T extends Dialog> List<T> shown(Class<T> type) {
		// Keeps Robolectric's order of shown dialogs, so index 0 is the earliest dialog of the
		// type. Dialogs of other types are skipped.
		List<T> out = new ArrayList<T>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d)) {
				out.add(type.cast(d));
			}
		}
		return out;
	}

	/**
	 * index is the child position within main_tab_root: 0 is the home tab, and IncomeFragmentTest
	 * uses 2 for the income tab.
	 */
	public static void tab(MainActivity main, int index) {
		((ViewGroup) main.findViewById(R.id.main_tab_root)).getChildAt(index).performClick();
	}

	@Test
	public void homeShowsDoctorApprovalNoticesAndTheGuideOnce() {
		signIn();
		setApproval(1);
		MainActivity main = start(MainActivity.class, null);
		assertEquals("李明", text(main, R.id.tv_login));
		assertEquals("5人关注", text(main, R.id.tv_fans));
		waitUntil(() -> main.findViewById(R.id.tv_is_approved).isShown());
		assertEquals("未审核", text(main, R.id.tv_is_approved));
		waitUntil(() -> main.findViewById(R.id.marqueue_text).isShown());
		assertEquals("最新公告：1、春节门诊安排\t2、积分兑换规则调整\t", text(main, R.id.marqueue_text));

		// The guide advances image by image: invite user, then article, then invite doctor.
		// Tapping the last image closes the dialog.
		AllAskDlg guide = shown(AllAskDlg.class).get(0);
		guide.iv_guide_invite_user.performClick();
		guide.iv_guide_article.performClick();
		assertTrue(guide.iv_guide_invite_doc.isShown());
		guide.iv_guide_invite_doc.performClick();
		assertFalse(guide.isShowing());
		// Leaving for tab 1 and returning must not show the guide a second time.
		tab(main, 1);
		tab(main, 0);
		assertEquals(1, shown(AllAskDlg.class).size());

		click(main, R.id.tv_gonggao);
		MyNoticeActivity notices = (MyNoticeActivity) follow();
		ListView list = (ListView) notices.findViewById(R.id.lv_data);
		// The notice list holds the two notices whose titles the marquee showed.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void qrCardShowsThePictureAndSharesTheShortLink() {
		signIn();
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.iv_doctor_er);
		Dialog card = shown(DoctorErDialog.class).get(0);
		// The test waits for the QR image to load before sharing, so the share runs on a card that
		// has finished loading.
		waitUntil(() -> ((ImageView) card.findViewById(R.id.iv_doctor_er)).getDrawable() != null);
		card.findViewById(R.id.tv_share).performClick();
		// The share intent arrives wrapped as EXTRA_INTENT of the started intent. Its text must
		// name the doctor and end with the doctor's short link.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("<李明>医生"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.yixiang.example/s/d201"));
	}

	@Test
	public void noNetworkPanelReloadsWhenTapped() {
		signIn();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept for restoring later. Setting it to null makes the screen
		// start with the no-network panel visible and the reload animation running.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = start(MainActivity.class, null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_nonet).getVisibility());
		assertTrue(((AnimationDrawable) ((ImageView) main.findViewById(R.id.iv_reloadanimal)).getDrawable()).isRunning());
		shadowOf(cm).setActiveNetworkInfo(online);
		// Approval is set to 2 before the reload tap, so seeing the rejected label proves the data
		// was fetched after reconnecting.
		setApproval(2);
		click(main, R.id.tv_reloadbutton);
		assertEquals("李明", text(main, R.id.tv_login));
		waitUntil(() -> "审核拒绝".equals(text(main, R.id.tv_is_approved)));
	}

	@Test
	public void homeShowsToDosQuickCountFreeClinicAndUnreadDot() {
		signIn();
		MainActivity main = start(MainActivity.class, null);
		ViewGroup todos = (ViewGroup) main.findViewById(R.id.ll_msg_new);
		waitUntil(() -> todos.getChildCount() == 10);
		waitUntil(() -> "16".equals(text(main, R.id.tv_question_count)));
		waitUntil(() -> main.findViewById(R.id.iv_nored).isShown());
		waitUntil(() -> "开启义诊".equals(text(main, R.id.tv_open_free)));
		// The expected screens are indexed by each to-do's numeric type_code, so type_code "3"
		// expects DetailVideoInfoActivity.
		Class<?>[] screens = { null, OrderDetailActivity.class, OrderDetailActivity.class,
				DetailVideoInfoActivity.class, DetailAppointInfoActivity.class, OrderDetailActivity.class,
				QuickQuestionTalkActivity.class };
		// The same to-do list for doctor 201 is fetched through the service with size 10, which
		// pairs each home row with its type code in display order.
		java.util.List<com.galvoro.app.doct.entity.MyTodo4json.MyTodo> pending = com.galvoro.app.doct.service.EvalutedoctService
				.getInstance().ToBeDone("201", 10).data;
		for (int i = 0; i < todos.getChildCount(); i++) {
			todos.getChildAt(i).findViewById(R.id.ll_content).performClick();
			assertEquals(screens[Integer.parseInt(pending.get(i).type_code)].getName(),
					started().getComponent().getClassName());
		}
		// The free-clinic link must start FreeSettingActivity.
		click(main, R.id.tv_open_free);
		assertEquals(FreeSettingActivity.class.getName(), started().getComponent().getClassName());
	}
}
