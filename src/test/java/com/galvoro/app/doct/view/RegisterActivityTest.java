/*
 * Walks a new doctor through registration: the phone check, the SMS code, choosing a hospital
 * through a province and city picker, the agreement page, form validation, and finally logging in
 * with the new account. back passes a finished screen's result into the screen that started it,
 * and sentCode reads the code recorded for a phone in the StandIn account section;
 * FindPassActivityTest reuses it. submitShows taps submit and expects exactly one toast, so the
 * form's rules are met one at a time in the order the screen checks them.
 */
package com.galvoro.app.doct.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.view.qa.ListHospitalActivity;
import com.galvoro.app.doct.view.qa.ProvinceListActivity;
import com.galvoro.app.doct.view.settings.MaintainDocInfoActivity;

import standin.StandIn;

public class RegisterActivityTest extends ScreenTest {

	/** Hands the result of a finished screen back to the screen that started it. */
	static void back(Activity from, Activity to) {
		// The result is handed over only once the source screen is finishing, that is, after it
		// has set its result and called finish.
		assertTrue(from.isFinishing());
		// The source's own start intent is passed as the request intent, which Robolectric matches
		// to the request code of the screen that started it.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static String sentCode(String phone) {
		return StandIn.section("account").getAsJsonObject("sms").get(phone).getAsString();
	}

	static void submitShows(Activity screen, String message) {
		click(screen, R.id.btn_register_next);
		assertEquals(message, toast());
	}

	@Test
	public void newDoctorFillsTheFormRegistersAndCanLogIn() {
		click(start(LoginActivity.class, null), R.id.tv_login_register);
		RegisterActivity reg = (RegisterActivity) follow();
		submitShows(reg, "请输入手机号码！");
		type(reg, R.id.et_phone_number, "13800000001");
		// Typing a registered number sets off a lookup without any tap, and the screen then
		// empties the field.
		waitUntil(() -> "该手机号已被注册，请更换手机号".equals(toast()));
		assertEquals("", text(reg, R.id.et_phone_number));
		type(reg, R.id.et_phone_number, "13900000009");
		// The code button becomes enabled only after the new number has been checked.
		waitUntil(() -> reg.findViewById(R.id.btn_register_revcode).isEnabled());
		click(reg, R.id.btn_register_revcode);
		waitUntil(() -> "验证码已通过短信形式，发送到您的手机号".equals(toast()));
		assertEquals("60", text(reg, R.id.btn_register_revcode));
		submitShows(reg, "验证码不正确,请重新输入验证码！");
		String code = sentCode("13900000009");
		// The wrong code is picked to differ from the real one. Each typed code is checked with no
		// tap, as the waits for the error and success toasts show.
		type(reg, R.id.et_register_vcode, code.equals("000000") ? "111111" : "000000");
		waitUntil(() -> "验证码错误，请确认您输入的验证码!".equals(toast()));
		type(reg, R.id.et_register_vcode, code);
		waitUntil(() -> "验证通过!".equals(toast()));

		click(reg, R.id.btn_choose_hospital);
		ListHospitalActivity hospitals = (ListHospitalActivity) follow();
		ListView hosList = (ListView) hospitals.findViewById(R.id.lv_data);
		waitUntil(() -> hosList.getAdapter().getCount() == 3);
		click(hospitals, R.id.tv_city);
		ProvinceListActivity area = (ProvinceListActivity) follow();
		ListView provinces = (ListView) area.findViewById(R.id.lv_bodypart);
		ListView cities = (ListView) area.findViewById(R.id.lv_symptom);
		// The city list fills with the first province's 2 cities on its own; tapping province 1
		// reloads it to 1 city.
		waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
		provinces.performItemClick(null, 1, 0);
		waitUntil(() -> cities.getAdapter().getCount() == 1);
		cities.performItemClick(null, 0, 0);
		// After each picker finishes, its choice is delivered by hand. The hospital list then
		// narrows to the chosen area's 1 hospital, whose name lands in et_choose_hospital.
		back(area, hospitals);
		assertEquals("西山省 , 西山县", text(hospitals, R.id.tv_city));
		waitUntil(() -> hosList.getAdapter().getCount() == 1);
		hosList.performItemClick(null, 0, 0);
		back(hospitals, reg);
		assertEquals("西山县医院", text(reg, R.id.et_choose_hospital));

		click(reg, R.id.tv_protocol);
		Activity agreement = follow();
		assertEquals("file:///android_asset/doctor_agreement.html",
				shadowOf((WebView) agreement.findViewById(R.id.web_agreement)).getLastLoadedUrl());

		// Each submit fails on the first rule not yet met: the name, then a 5-character password,
		// then a mismatched repeat, then the unticked agreement box.
		submitShows(reg, "请输入您的真实姓名!");
		type(reg, R.id.et_doctor_name, "张华");
		type(reg, R.id.et_register_pass, "abc12");
		submitShows(reg, "密码长度应该大于6位!");
		type(reg, R.id.et_register_pass, "abc?123");
		type(reg, R.id.et_register_repass, "abc?124");
		submitShows(reg, "您两次输入的密码不一致，请确认!");
		type(reg, R.id.et_register_repass, "abc?123");
		submitShows(reg, "请仔细阅读乐诊所协议，并确认!");
		((CheckBox) reg.findViewById(R.id.cb_tyxy)).setChecked(true);
		// With every rule met, registration succeeds and opens the profile screen, which fills in
		// the registered name.
		click(reg, R.id.btn_register_next);
		MaintainDocInfoActivity profile = (MaintainDocInfoActivity) follow();
		assertEquals("注册成功", toast());
		waitUntil(() -> "张华".equals(text(profile, R.id.et_doctorName)));

		LoginActivity login = start(LoginActivity.class, null);
		// The fresh login screen is prefilled with the registered number, so only the password is
		// typed.
		assertEquals("13900000009", text(login, R.id.et_login_name));
		type(login, R.id.et_login_pass, "abc?123");
		click(login, R.id.btn_login_button);
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
	}
}
