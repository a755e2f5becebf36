/*
 * Drives the forgotten-password flow from end to end. It goes from the login screen to phone
 * validation, then to the reset screen, then back to login to prove that only the new password
 * works. Each step types into a field, taps a button and checks the toast or field text the screen
 * shows. Checks that need a server answer are awaited with waitUntil, while local input checks are
 * asserted straight after the click.
 */
package com.galvoro.app.doct.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.galvoro.app.doct.R;
import com.galvoro.app.doct.ScreenTest;

public class FindPassActivityTest extends ScreenTest {

	@Test
	public void forgottenPasswordIsResetBySmsCode() {
		click(start(LoginActivity.class, null), R.id.tv_login_forget);
		PhoneValidateActivity validate = (PhoneValidateActivity) follow();
		// "1380000" has only seven digits, so the local eleven-digit check refuses it before any
		// request, and the toast can be compared right after the click.
		type(validate, R.id.et_validate_phone, "1380000");
		click(validate, R.id.btn_validate_sendsms);
		assertEquals("输入的手机号不合法，手机号码11位。", toast());
		type(validate, R.id.et_validate_phone, "13900000009");
		// An unregistered number is refused only after a lookup, hence the wait; the screen also
		// empties the field, which the next line checks.
		waitUntil(() -> "该手机号未被注册，请确认手机号".equals(toast()));
		assertEquals("", text(validate, R.id.et_validate_phone));
		type(validate, R.id.et_validate_phone, "13800000001");
		click(validate, R.id.btn_validate_sendsms);
		// Only a registered number opens FindPassActivity. The validation screen must finish and
		// hand on the number, and the code button starts its countdown at 60.
		FindPassActivity find = (FindPassActivity) follow();
		assertTrue(validate.isFinishing());
		assertEquals("13800000001", text(find, R.id.et_validate_rephone));
		assertEquals("60", text(find, R.id.btn_validate_revcode));

		type(find, R.id.et_validate_pass, "65432");
		click(find, R.id.btn_validate_next);
		assertEquals("密码长度应该大于6位!", toast());
		type(find, R.id.et_validate_pass, "6543?1");
		click(find, R.id.btn_validate_next);
		assertEquals("请输入手机短信验证码!", toast());
		// The code recorded for this phone; the wrong one is picked to differ from it, so "111111"
		// if the real code is "000000" and "000000" otherwise.
		String code = RegisterActivityTest.sentCode("13800000001");
		type(find, R.id.et_validate_vcode, code.equals("000000") ? "111111" : "000000");
		click(find, R.id.btn_validate_next);
		waitUntil(() -> "验证码错误".equals(toast()));
		type(find, R.id.et_validate_vcode, code);
		click(find, R.id.btn_validate_next);
		waitUntil(find::isFinishing);
		assertEquals("密码重置成功！请重新登录", toast());

		// After the reset, the old password 123456 must be refused and the new one must reach
		// MainActivity.
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.et_login_name, "13800000001");
		type(login, R.id.et_login_pass, "123456");
		click(login, R.id.btn_login_button);
		waitUntil(() -> "用户名或密码错误".equals(toast()));
		assertEquals(MainActivity.class.getName(), LoginActivityTest.logIn("13800000001", "6543?1"));
	}
}
