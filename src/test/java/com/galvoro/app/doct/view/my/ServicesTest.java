package com.galvoro.app.doct.view.my;

import static com.galvoro.app.doct.MySteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.ConsultantRoomSettingActivity;

public class ServicesTest extends ScreenTest {

	/**
	 * The screen is ready once the photo fee reads "20元", the initial setting.
	 */
	private MyPrivadeServicesActivity open() {
		signIn();
		ConsultantRoomSettingActivity room = start(ConsultantRoomSettingActivity.class, intent(ConsultantRoomSettingActivity.class));
		click(room, R.id.ll_my_provide_service);
		MyPrivadeServicesActivity s = (MyPrivadeServicesActivity) follow();
		waitUntil(() -> "20元".equals(text(s.getWindow().getDecorView(), R.id.tv_photo_consulation_pay)));
		return s;
	}

	/**
	 * Returns the resource id the image's drawable was created from, which tells the open and
	 * closed icons apart.
	 */
	private static int icon(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Submits a child settings screen and hands its result back once it has closed. */
	private static void submit(Activity parent, Activity child, int button, String message) {
		click(child, button);
		waitUntil(child::isFinishing);
		assertEquals(message, toast());
		returnResult(parent, child);
	}

	@Test
	public void photoAndPhoneServicesAreSetAndSwitched() {
		MyPrivadeServicesActivity s = open();
		LinearLayout phones = (LinearLayout) s.findViewById(R.id.ll_content_area);
		assertEquals(2, phones.getChildCount());
		assertEquals(R.drawable.open_phone_consultation, icon(s, R.id.iv_phone_consulation));

		click(s, R.id.ll_photo_consulation_modify);
		Activity photo = follow();
		// Photo fee checks run in order: a non-numeric fee, then a fee below the 10 minimum,
		// before 30 is accepted.
		type(photo, R.id.tv_photo_fee, "二十");
		says(photo, R.id.tv_photo_submit, "请输入正确的费用");
		type(photo, R.id.tv_photo_fee, "5");
		says(photo, R.id.tv_photo_submit, "费用最低10元");
		type(photo, R.id.tv_photo_fee, "30");
		submit(s, photo, R.id.tv_photo_submit, "服务设置已保存");
		waitUntil(() -> "30元".equals(text(s.getWindow().getDecorView(), R.id.tv_photo_consulation_pay)));

		click(s, R.id.ll_add_newphone);
		Activity phone = follow();
		// Phone entry checks run in order: a non-numeric duration, then a fee below the 30
		// minimum, before 60 is accepted.
		type(phone, R.id.tv_phone_time, "半小时");
		says(phone, R.id.tv_phone_submit, "请输入正确的通话时长");
		type(phone, R.id.tv_phone_time, "20");
		type(phone, R.id.tv_phone_coast, "20");
		says(phone, R.id.tv_phone_submit, "费用最低30元");
		type(phone, R.id.tv_phone_coast, "60");
		type(phone, R.id.et_serviceDesc, "周末接听");
		submit(s, phone, R.id.tv_phone_submit, "新增成功");
		// The new phone entry is appended at index 2, after the two existing ones.
		waitUntil(() -> phones.getChildCount() == 3);
		assertEquals("20分钟", text(phones.getChildAt(2), R.id.tv_phone_time));
		assertEquals("60元", text(phones.getChildAt(2), R.id.tv_phone_fee));

		// Deleting entry 0 after confirmation leaves the 30-minute entry first.
		phones.getChildAt(0).findViewById(R.id.ll_delete_phone).performClick();
		yes();
		waitUntil(() -> phones.getChildCount() == 2 && "服务已删除".equals(toast()));
		assertEquals("30分钟", text(phones.getChildAt(0), R.id.tv_phone_time));

		// Turning phone consultation off, after confirmation, switches its icon to the closed one.
		// Adding a number is then refused until the service is reopened.
		click(s, R.id.ll_phone_consulation_open);
		yes();
		waitUntil(() -> icon(s, R.id.iv_phone_consulation) == R.drawable.close_phone_consultation);
		assertEquals("服务已关闭", toast());
		says(s, R.id.ll_add_newphone, "请先开启电话咨询");
	}

	@Test
	public void videoServiceOpensWithItsFirstEntry() {
		MyPrivadeServicesActivity s = open();
		assertEquals(R.drawable.close_video_open_new, icon(s, R.id.iv_video_consulation));
		// Opening the closed video service leads, after confirmation, straight to a new-entry
		// screen. Saving that first entry turns the service icon to open. The only video entry
		// cannot be deleted.
		click(s, R.id.ll_video_consulation_open);
		yes();
		Activity video = follow();
		assertEquals("视频时长", text(video.getWindow().getDecorView(), R.id.tv_video_notice));
		type(video, R.id.tv_phone_time, "15");
		type(video, R.id.tv_phone_coast, "100");
		type(video, R.id.et_serviceDesc, "视频复诊");
		submit(s, video, R.id.tv_phone_submit, "新增成功");
		waitUntil(() -> icon(s, R.id.iv_video_consulation) == R.drawable.open_video_open_new);
		click(s, R.id.ll_video_consulation_more);
		assertEquals(View.VISIBLE, s.findViewById(R.id.ll_video_area_visible).getVisibility());
		LinearLayout videos = (LinearLayout) s.findViewById(R.id.ll_video_area);
		assertEquals(1, videos.getChildCount());
		assertEquals("视频复诊", text(videos.getChildAt(0), R.id.tv_service_desc));
		videos.getChildAt(0).findViewById(R.id.ll_delete_phone).performClick();
		assertEquals("视频服务最后一条不能删除，请选择修改！", toast());
	}

	@Test
	public void freeClinicAndAppointmentAreApplied() {
		MyPrivadeServicesActivity s = open();
		assertEquals("服务人数可自定义", text(s.getWindow().getDecorView(), R.id.tv_free_limit_pel));
		click(s, R.id.ll_free_consulation_modify);
		Activity free = follow();
		// Free-clinic checks run in order: missing start, missing end, start after end (end set
		// one day before start), then missing count. The saved range reads "start~end", here
		// start~start plus 2 days.
		says(free, R.id.tv_free_submit, "请输入义诊起始时间");
		LocalDate start = LocalDate.now().plusDays(7);
		click(free, R.id.tv_chose_time_start);
		pickDate(start);
		says(free, R.id.tv_free_submit, "请输入义诊结束时间");
		click(free, R.id.tv_chose_time_end);
		pickDate(start.minusDays(1));
		says(free, R.id.tv_free_submit, "义诊起始时间不能大于结束时间");
		click(free, R.id.tv_chose_time_end);
		pickDate(start.plusDays(2));
		says(free, R.id.tv_free_submit, "请输入义诊人数");
		type(free, R.id.tv_free_coast, "10");
		submit(s, free, R.id.tv_free_submit, "义诊已开启");
		waitUntil(() -> "服务人数10人".equals(text(s.getWindow().getDecorView(), R.id.tv_free_limit_pel)));
		assertEquals(start + "~" + start.plusDays(2), text(s.getWindow().getDecorView(), R.id.tv_free_limit_time));

		click(s, R.id.ll_appoint_consulation_modify);
		// The appointment link starts AppointmentSettingActivity with appStatus "0", and the test
		// starts it from that intent. After a submit the status reads as applying, and reopening
		// shows the applying text in place of a form.
		Intent i = nextStarted();
		assertEquals("0", i.getStringExtra("appStatus"));
		Activity apply = start(AppointmentSettingActivity.class, i);
		says(apply, R.id.tv_appoint_submit, "请输入文字申请");
		type(apply, R.id.et_service_desc, "每周一上午开放专家门诊预约");
		submit(s, apply, R.id.tv_appoint_submit, "申请已提交，请等待审核");
		waitUntil(() -> "正在申请".equals(text(s.getWindow().getDecorView(), R.id.tv_appoint_consulation_time)));
		click(s, R.id.ll_appoint_consulation_modify);
		Activity applying = follow();
		assertEquals("正在申请开启服务", text(applying.getWindow().getDecorView(), R.id.et_service_desc));
	}
}
