/*
 * Binds a ward hospital account, starting from the doctor center's bind menu item.
 * HospitalBindActivity is built from the intent started by that item, so it gets the same extras,
 * and it immediately opens a hospital chooser. Picking row 0 finishes the chooser, and a pause and
 * resume refreshes the hospital name shown. Binding then checks the user name first and the
 * password second. A LoginHospitalActivity opened afterwards shows the stored credentials, with
 * the user name trimmed: " lm201 " becomes "lm201".
 */
package com.galvoro.app.doct.view.my;

import static com.galvoro.app.doct.MySteps.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.widget.ListView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.DoctCenterActivityTest;
import com.obvetec.app.rounds.view.LoginHospitalActivity;

public class HospitalBindTest extends ScreenTest {

	@Test
	public void wardAccountIsStoredForTheHospitalLogin() {
		org.robolectric.Shadows.shadowOf(DoctCenterActivityTest.open()).clickMenuItem(R.id.btn_bind);
		ActivityController<HospitalBindActivity> c = Robolectric.buildActivity(HospitalBindActivity.class,
				started()).setup();
		HospitalBindActivity bind = c.get();
		Activity hospitals = follow();
		ListView list = (ListView) hospitals.findViewById(R.id.lv_data);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		clickRow(list, 0);
		assertTrue(hospitals.isFinishing());
		c.pause().resume();
		assertEquals("示例市第一人民医院", text(bind.getWindow().getDecorView(), R.id.tv_hospital));

		says(bind, R.id.btn_bind, "用户名不能为空！");
		type(bind, R.id.et_phone, " lm201 ");
		says(bind, R.id.btn_bind, "密码不能为空！");
		type(bind, R.id.et_pwd, "his123");
		says(bind, R.id.btn_bind, "绑定成功！");

		LoginHospitalActivity login = start(LoginHospitalActivity.class, intent(LoginHospitalActivity.class));
		assertEquals("lm201", text(login.getWindow().getDecorView(), R.id.et_username));
		assertEquals("his123", text(login.getWindow().getDecorView(), R.id.et_pwd));
	}
}
