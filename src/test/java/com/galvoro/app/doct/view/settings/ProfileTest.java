/*
 * Tests the doctor profile form. open waits until the cascading department spinner and the title
 * spinner have loaded, and save clicks the menu item and waits for a given toast. The first test
 * steps through each validation message, changes departments and title, saves, and reopens to see
 * the values kept. The second chooses a hospital, uploads a head photo through album pick and crop
 * and two registration photos, then saves, reopens and deletes a photo. Both set a fresh LoginInfo
 * on the application before opening the form.
 */
package com.galvoro.app.doct.view.settings;

import static com.galvoro.app.doct.MySteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.base.MyApplication;
import com.galvoro.app.doct.entity.LoginInfo;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.DoctorInfoService;
import com.galvoro.app.doct.view.MainActivity;
import com.galvoro.app.doct.view.qa.ListHospitalActivity;

public class ProfileTest extends ScreenTest {

	private static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	private static String selected(Activity a, int spinner) {
		Object item = ((Spinner) a.findViewById(spinner)).getSelectedItem();
		// An empty spinner gives "" instead of null, so the string comparisons in waitUntil never
		// meet null.
		return item == null ? "" : item.toString();
	}

	private static MaintainDocInfoActivity open(String dept2) {
		MaintainDocInfoActivity p = start(MaintainDocInfoActivity.class, intent(MaintainDocInfoActivity.class));
		// The second department spinner fills only after the first one's data, so waiting for it
		// to show dept2 and for a title means the form's data has arrived. An example is
		// open("心血管内科") for the seeded profile.
		waitUntil(() -> dept2.equals(selected(p, R.id.sp_department_2)) && !"".equals(selected(p, R.id.sp_titles)));
		return p;
	}

	private static void save(Activity p, String message) {
		shadowOf(p).clickMenuItem(R.id.menu_save);
		waitUntil(() -> message.equals(toast()));
	}

	@Test
	public void profileIsCheckedAndSavedKeepingTheWardLogin() {
		signIn();
		app().setLoginInfo(new LoginInfo());
		MaintainDocInfoActivity p = open("心血管内科");
		View form = p.getWindow().getDecorView();
		assertEquals("李明", text(form, R.id.et_doctorName));
		assertEquals("示例市第一人民医院", text(form, R.id.tv_maintainhospital));
		assertEquals("主治医师", selected(p, R.id.sp_titles));
		assertEquals("内科", selected(p, R.id.sp_department_1));

		// A name of a single space is rejected as empty.
		type(p, R.id.et_doctorName, " ");
		save(p, "姓名不能为空！");
		type(p, R.id.et_doctorName, "李明");
		type(p, R.id.et_IDnumber, "110101198001010011");
		// The two ID numbers differ only in the last character, the check digit of an 18-digit
		// mainland ID. The digit 1 fails validation, and 0 is correct for the first 17 digits.
		save(p, "身份证校验失败：身份证无效，不是合法的身份证号码。");
		type(p, R.id.et_IDnumber, "110101198001010010");
		type(p, R.id.et_email, "liming");
		save(p, "邮箱校验失败，请检查");
		type(p, R.id.et_email, "liming@hospital.example");
		type(p, R.id.et_good_disease, "");
		save(p, "擅长内容不能为空！");
		type(p, R.id.et_good_disease, "高血压、心衰的诊治");
		((Spinner) p.findViewById(R.id.sp_department_1)).setSelection(1);
		// Choosing department 1 index 1 refills the second spinner, whose first entry becomes 普外科.
		// Waiting for that before selecting index 1 makes the choice apply to the new list.
		waitUntil(() -> "普外科".equals(selected(p, R.id.sp_department_2)));
		((Spinner) p.findViewById(R.id.sp_department_2)).setSelection(1);
		((Spinner) p.findViewById(R.id.sp_titles)).setSelection(1);
		settle(100);
		save(p, "信息提交成功！");
		// A successful save starts MainActivity and leaves the application with a current
		// hospital.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNotNull(app().getCurrUserHospital());

		// Reopening must show the saved choices: 骨科 under 外科, the title 副主任医师, and the new good-at
		// text.
		MaintainDocInfoActivity again = open("骨科");
		assertEquals("外科", selected(again, R.id.sp_department_1));
		assertEquals("副主任医师", selected(again, R.id.sp_titles));
		assertEquals("高血压、心衰的诊治", text(again.getWindow().getDecorView(), R.id.et_good_disease));
	}

	private static File picture() throws Exception {
		File f = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(f);
		// A 40x40 PNG in a temporary file serves as the picture chosen from the album.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** Picks a picture from the album for the photo button. */
	private static Intent pick(Activity p, int button) throws Exception {
		click(p, button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent album = nextStarted();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album result carries a file Uri, and pick returns whatever the screen starts next.
		// For the head photo that is a crop intent, and for registration photos it is nothing, so
		// pick returns null.
		shadowOf(p).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		return nextStarted();
	}

	@Test
	public void hospitalAndPhotosAreChosenAndLinked() throws Exception {
		UserInfo u = signIn();
		app().setLoginInfo(new LoginInfo());
		MaintainDocInfoActivity p = open("心血管内科");
		click(p, R.id.tv_maintainhospital);
		Intent hospitals = nextStarted();
		assertEquals(ListHospitalActivity.class.getName(), hospitals.getComponent().getClassName());
		shadowOf(p).receiveResult(hospitals, Activity.RESULT_OK,
				new Intent().putExtra("hosName", "示例市中医院").putExtra("hosId", "2"));
		assertEquals("示例市中医院", text(p.getWindow().getDecorView(), R.id.tv_maintainhospital));

		Intent crop = pick(p, R.id.btn_doctphoto);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		// The 320x320 crop result is uploaded, and the user's fileHeadUuid then holds a URL under
		// /uploadfile/.
		waitUntil(() -> u.fileHeadUuid != null && u.fileHeadUuid.contains("/uploadfile/"));
		String head = u.fileHeadUuid;

		assertNull(pick(p, R.id.btn_doctregis));
		LinearLayout regs = (LinearLayout) p.findViewById(R.id.ll_doctregisphoto);
		waitUntil(() -> regs.getChildCount() == 1);
		// Adding a registration photo leaves the head photo URL unchanged.
		assertEquals(head, u.fileHeadUuid);
		assertNull(pick(p, R.id.btn_doctregis));
		waitUntil(() -> regs.getChildCount() == 2);
		View screen = p.getWindow().getDecorView();
		// Drawing the whole window onto a bitmap runs the drawing of the form, including the added
		// photo thumbnails.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

		type(p, R.id.et_good_disease, "高血压");
		save(p, "信息提交成功！");
		// After this save, with the hospital changed, the application holds no current hospital.
		assertNull(app().getCurrUserHospital());

		MaintainDocInfoActivity again = open("心血管内科");
		LinearLayout saved = (LinearLayout) again.findViewById(R.id.ll_doctregisphoto);
		waitUntil(() -> saved.getChildCount() == 2);
		assertEquals("示例市中医院", text(again.getWindow().getDecorView(), R.id.tv_maintainhospital));
		save(again, "信息提交成功！");
		// Saving again from the reopened form keeps the head photo URL that the doctor-info
		// service returns.
		assertEquals(head, DoctorInfoService.getInstance().loadDoctorInfo(u.doctorId).data.getDoctorHeadUrl());
		saved.getChildAt(0).findViewById(R.id.iv_del).performClick();
		waitUntil(() -> saved.getChildCount() == 1);
	}
}
