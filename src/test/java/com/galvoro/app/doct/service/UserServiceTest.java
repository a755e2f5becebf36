package com.galvoro.app.doct.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.galvoro.app.doct.ScreenTest;
import com.galvoro.app.doct.entity.UserInfo4j;

import standin.StandIn;

public class UserServiceTest extends ScreenTest {

	@Test
	public void seededDoctorLogsInAndWrongPasswordIsRefused() {
		UserInfo4j ok = UserService.getInstance().loginIcare("/13800000001/123456");
		assertTrue(ok.success);
		assertEquals("201", ok.data.doctorId);
		assertEquals("3001", ok.data.unifiedUser.userId);

		UserInfo4j refused = UserService.getInstance().loginIcare("/13800000001/wrong");
		assertFalse(refused.success);
		assertEquals("用户名或密码错误", refused.msg);
	}

	@Test
	public void isRegisterTellsRegisteredFromFreePhones() {
		assertFalse(UserService.getInstance().checkPhoneIsExist("13800000001").data);
		assertTrue(UserService.getInstance().checkPhoneIsExist("13900000009").data);
	}

	@Test
	public void smsCodeValidatesOnlyAsSent() {
		assertTrue(UserService.getInstance().sendCms("/13900000009").success);
		String code = StandIn.section("account").getAsJsonObject("sms").get("13900000009").getAsString();
		assertFalse(UserService.getInstance().validateCode("/13900000009/" + (code.equals("000000") ? "111111" : "000000")));
		assertTrue(UserService.getInstance().validateCode("/13900000009/" + code));
	}
}
