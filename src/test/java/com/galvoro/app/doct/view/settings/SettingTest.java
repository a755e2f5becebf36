package com.galvoro.app.doct.view.settings;

import static com.galvoro.app.doct.MySteps.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.entity.UserInfo;
import com.galvoro.app.doct.service.UserService;
import com.galvoro.app.doct.view.grap.WebViewActivity;

import standin.StandIn;

public class SettingTest extends ScreenTest {

	private static boolean logsIn(String phone, String password) {
		// The phone and password go in as path segments. Uri.encode keeps a "?" in a password such
		// as "6543?1" from starting a query.
		return UserService.getInstance().loginIcare("/" + phone + "/" + Uri.encode(password)).success;
	}

	private static String sms(String phone) {
		return StandIn.section("account").getAsJsonObject("sms").get(phone).getAsString();
	}

	@Test
	public void versionCheckAndAgreement() {
		signIn();
		SettingActivity s = start(SettingActivity.class, intent(SettingActivity.class));
		assertEquals("1.0", text(s.getWindow().getDecorView(), R.id.tv_versionname));
		click(s, R.id.ll_refresh);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		yes();
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.health-app.example/download/doct-1.1.apk", download.getDataString());
		click(s, R.id.ll_declare);
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("免责声明", page.getStringExtra("adver_name"));
	}

	@Test
	public void passwordIsChecked() {
		signIn();
		SettingActivity s = start(SettingActivity.class, intent(SettingActivity.class));
		click(s, R.id.ll_psw_change);
		Activity p = follow();
		// Each says step checks the message for the first rule the form breaks. Fixing one field
		// at a time walks the rules in order: no old password, a new one under 6 digits ("65432"
		// has 5), no confirmation, then a mismatch.
		says(p, R.id.btn_submit, "请输入密码。");
		type(p, R.id.et_pwd, "000000");
		type(p, R.id.et_pwd_new, "65432");
		says(p, R.id.btn_submit, "密码不少于6位数。");
		type(p, R.id.et_pwd_new, "654321");
		says(p, R.id.btn_submit, "确认密码，不能为空。");
		type(p, R.id.et_pwd_new_next, "654320");
		says(p, R.id.btn_submit, "您两次输入的密码不一致，请确认。");
		type(p, R.id.et_pwd_new_next, "654321");
		click(p, R.id.btn_submit);
		waitUntil(() -> "修改密码失败：原密码错误".equals(toast()));
		// A wrong old password keeps the screen open. With "123456" the change succeeds and the
		// screen finishes.
		assertFalse(p.isFinishing());

		click(s, R.id.ll_psw_change);
		Activity again = follow();
		type(again, R.id.et_pwd, "123456");
		type(again, R.id.et_pwd_new, "6543?1");
		type(again, R.id.et_pwd_new_next, "6543?1");
		click(again, R.id.btn_submit);
		waitUntil(() -> "修改密码成功！".equals(toast()));
		assertTrue(again.isFinishing());
		assertTrue(logsIn("13800000001", "6543?1"));
		assertFalse(logsIn("13800000001", "123456"));
	}

	@Test
	public void phoneIsChangedWithSmsCodes() {
		UserInfo u = signIn();
		SettingActivity s = start(SettingActivity.class, intent(SettingActivity.class));
		click(s, R.id.ll_phone_change);
		Activity step1 = follow();
		assertEquals("13800000001", text(step1.getWindow().getDecorView(), R.id.et_phone));
		click(step1, R.id.btn_get_vercode);
		waitUntil(() -> "验证码已通过短信形式，发送到您的手机上！".equals(toast()));
		// Picks a code sure to differ from the real one: "111111" when the real code is "000000",
		// and "000000" otherwise.
		type(step1, R.id.et_vercode, "000000".equals(sms("13800000001")) ? "111111" : "000000");
		click(step1, R.id.btn_submit);
		waitUntil(() -> "验证失败，请确认!".equals(toast()));
		type(step1, R.id.et_vercode, sms("13800000001"));
		click(step1, R.id.btn_submit);
		Activity step2 = follow();
		assertTrue(step1.isFinishing());

		says(step2, R.id.btn_get_vercode, "请填写新的手机号!");
		type(step2, R.id.et_phone, "13800000001");
		// The new number must differ from the current one before a code is sent.
		says(step2, R.id.btn_get_vercode, "新手机号不能和原手机号相同!");
		type(step2, R.id.et_phone, "13900000002");
		click(step2, R.id.btn_get_vercode);
		waitUntil(() -> "验证码已通过短信形式，发送到您的手机上！".equals(toast()));
		says(step2, R.id.btn_submit, "请输入手机验证码!");
		type(step2, R.id.et_vercode, sms("13900000002"));
		click(step2, R.id.btn_submit);
		waitUntil(() -> "修改手机号成功！".equals(toast()));
		assertTrue(step2.isFinishing());
		// The signed-in user object now holds the new phone. Only the new number logs in with the
		// unchanged password.
		assertEquals("13900000002", u.phone);
		assertTrue(logsIn("13900000002", "123456"));
		assertFalse(logsIn("13800000001", "123456"));
	}
}
