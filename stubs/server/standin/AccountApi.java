/*
 * Registers handlers for the doctor account routes on StandIn; each handler reads the phone,
 * password or ids from the path's capture groups and answers through StandIn.ok or StandIn.fail.
 * Every handler reads and changes the shared "account" section in place, so a later call in the
 * same run sees a doctor added by registration or a password changed by reset. A reset by code
 * deletes the stored code, so each code works once.
 */
package standin;

import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in: the account calls of UserService (login, register, SMS codes, passwords, push registration, approval, hospitals, provinces and cities). */
final class AccountApi {
	private static final Random RANDOM = new Random();
	private static final String API = "/mhealth/dhccApi/";

	private AccountApi() {
	}

	static JsonObject account() {
		return StandIn.section("account");
	}

	static JsonArray doctors() {
		return account().getAsJsonArray("doctors");
	}

	/** The doctor with this id, or null. */
	static JsonObject doctor(String doctorId) {
		return StandIn.find(doctors(), "doctorId", doctorId);
	}

	/** What the app gets as UserInfo: the doctor without the password, with the count of its fans. */
	static JsonObject userInfo(JsonObject doctor) {
		JsonObject u = doctor.deepCopy();
		u.remove("password");
		JsonArray fans = SocialApi.where(SocialApi.list("fans"), "doctor_id", StandIn.str(doctor, "doctorId"));
		u.addProperty("attentionNum", fans.size());
		return u;
	}

	static void register() {
		StandIn.post(API + "doctor/login/([^/]*)/(.*)", r -> {
			JsonObject d = StandIn.find(doctors(), "phone", r.group(1));
			if (d == null || !r.group(2).equals(StandIn.str(d, "password"))) {
				return StandIn.fail("用户名或密码错误");
			}
			return StandIn.ok("登录成功", userInfo(d));
		});
		StandIn.get(API + "user/isRegister/([^/]*)", r -> StandIn.ok("",
				StandIn.find(doctors(), "phone", r.group(1)) == null));
		StandIn.get(API + "user/sendsms/([^/]*)", r -> {
			sendCode(r.group(1));
			return StandIn.ok("验证码已通过短信形式，发送到您的手机上！", null);
		});
		StandIn.get(API + "user/validit/([^/]*)/([^/]*)", r -> codeMatches(r.group(1), r.group(2))
				? StandIn.ok("验证通过", null) : StandIn.fail("验证码错误"));
		StandIn.post(API + "doctor/register/([^/]*)/([^/]*)/([^/]*)", r -> {
			String phone = r.group(3);
			if (StandIn.find(doctors(), "phone", phone) != null) {
				return StandIn.fail("该手机号已被注册");
			}
			String hospital = r.q("hospital") == null ? "" : r.q("hospital");
			JsonObject h = StandIn.find(account().getAsJsonArray("hospitals"), "id", hospital);
			JsonObject d = new JsonObject();
			d.addProperty("doctorId", StandIn.nextId());
			d.addProperty("name", r.group(1));
			d.addProperty("password", r.group(2));
			d.addProperty("phone", phone);
			d.addProperty("hospitalId", h == null ? "" : hospital);
			d.addProperty("hospitalName", h == null ? hospital : StandIn.str(h, "hosName"));
			d.addProperty("workNo", r.q("workno"));
			d.addProperty("starNum", "0");
			d.addProperty("disabled", 1);
			JsonObject unified = new JsonObject();
			unified.addProperty("userId", StandIn.nextId());
			unified.addProperty("phone", phone);
			unified.addProperty("username", phone);
			d.add("unifiedUser", unified);
			doctors().add(d);
			return StandIn.ok("注册成功", userInfo(d));
		});
		StandIn.get(API + "user/validUser/2/([^/]*)", r -> {
			if (StandIn.find(doctors(), "phone", r.group(1)) == null) {
				return StandIn.fail("该手机号未注册");
			}
			sendCode(r.group(1));
			return StandIn.ok("验证码已发送", null);
		});
		StandIn.post(API + "user/updatePwdByVeriCode/([^/]*)/([^/]*)/([^/]*)", r -> {
			JsonObject d = StandIn.find(doctors(), "phone", r.group(1));
			if (d == null || !codeMatches(r.group(1), r.group(3))) {
				return StandIn.fail("验证码错误");
			}
			d.addProperty("password", r.group(2));
			account().getAsJsonObject("sms").remove(r.group(1));
			return StandIn.ok("密码重置成功", null);
		});
		StandIn.get(API + "apn/register/([^/]*)/1", r -> {
			JsonObject d = doctor(r.group(1));
			if (d == null) {
				return StandIn.fail("医生不存在");
			}
			d.addProperty("pushToken", r.q("token"));
			return StandIn.ok("", null);
		});
		StandIn.get(API + "doctor/getDisabled/([^/]*)", r -> {
			JsonObject d = doctor(r.group(1));
			return d == null ? StandIn.fail("医生不存在") : StandIn.ok("", d.get("disabled").getAsInt());
		});
		StandIn.get(API + "provinceCity/province/?", r -> StandIn.ok("", account().getAsJsonArray("provinces")));
		StandIn.get(API + "provinceCity/city/([^/]*)", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : account().getAsJsonArray("cities")) {
				if (r.group(1).equals(StandIn.str(e.getAsJsonObject(), "provinceId"))) {
					out.add(e);
				}
			}
			return StandIn.ok("", out);
		});
		StandIn.get(API + "dict/hospital", r -> {
			JsonArray out = new JsonArray();
			String name = r.q("hospitalName") == null ? "" : r.q("hospitalName");
			for (JsonElement e : account().getAsJsonArray("hospitals")) {
				JsonObject h = e.getAsJsonObject();
				if (matches(h, "provinceId", r.q("provinceId")) && matches(h, "cityId", r.q("cityId"))
						&& StandIn.str(h, "hosName").contains(name)) {
					out.add(h);
				}
			}
			return StandIn.ok("", out);
		});
	}

	/** An empty filter matches everything. */
	private static boolean matches(JsonObject o, String field, String wanted) {
		return wanted == null || wanted.isEmpty() || wanted.equals(StandIn.str(o, field));
	}

	/** A new six-digit code for the phone, kept in the data (the app never sees it). */
	static void sendCode(String phone) {
		account().getAsJsonObject("sms").addProperty(phone, String.format("%06d", RANDOM.nextInt(1000000)));
	}

	static boolean codeMatches(String phone, String code) {
		String sent = StandIn.str(account().getAsJsonObject("sms"), phone);
		return sent != null && sent.equals(code);
	}
}
