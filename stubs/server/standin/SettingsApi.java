package standin;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in: clinic room (week schedule, stop dates, notice), services, good-at diseases, profile, password and phone,
 * bank cards, salary records, income detail, evaluations and the version check ("settings" section; the doctor's
 * own record is the account section's, changed through AccountApi).
 */
final class SettingsApi {
	private static final String API = "/mhealth/dhccApi/";
	private static final String[] TYPES = { "普通门诊", "专家门诊", "特需门诊", "专科门诊", "会诊中心", "夜间门诊", "其他中心" };
	private static final String[] SLOTS = { "上午", "下午", "晚上" };
	/** Service list per typeId: 2 phone, 3 video, 4 photo-text. */
	private static final String[] LISTS = { null, null, "phoneService", "videoService", "photoService" };

	private SettingsApi() {
	}

	static JsonObject settings() {
		return StandIn.section("settings");
	}

	static JsonArray arr(String name) {
		return settings().getAsJsonArray(name);
	}

	/** The doctor's entry of a per-doctor map, made empty (with the given lists) on first use. */
	static JsonObject of(String map, String doctorId, String... lists) {
		JsonObject m = settings().getAsJsonObject(map);
		if (!m.has(doctorId)) {
			JsonObject o = new JsonObject();
			for (String l : lists) {
				o.add(l, new JsonArray());
			}
			m.add(doctorId, o);
		}
		return m.getAsJsonObject(doctorId);
	}

	static JsonObject room(String doctorId) {
		return of("rooms", doctorId, "schedule", "stopedschedule", "stopInfo");
	}

	static JsonObject services(String doctorId) {
		return of("services", doctorId, "appointmentInfo", "phoneService", "videoService", "photoService");
	}

	/** The items whose field equals the value (a missing field counts as ""). */
	static JsonArray filter(JsonArray all, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : all) {
			if (value.equals(or(StandIn.str(e.getAsJsonObject(), field)))) {
				out.add(e);
			}
		}
		return out;
	}

	/** One page of a list, in the shape {pageNo, pageSize, totals, pageData}. */
	static JsonObject page(JsonArray all, int pageNo, int size) {
		JsonObject p = new JsonObject();
		p.addProperty("pageNo", pageNo);
		p.addProperty("pageSize", size);
		p.addProperty("totals", all.size());
		p.add("pageData", StandIn.slice(all, (pageNo - 1) * size, size));
		return p;
	}

	/** Removes the item with this id from the list; the answer says whether there was one. */
	static JsonObject remove(JsonArray list, String id, String done, String missing) {
		return list.remove(StandIn.find(list, "id", id)) ? StandIn.ok(done, null) : StandIn.fail(missing);
	}

	static String or(String s) {
		return s == null ? "" : s;
	}

	/** "上午、晚上" with slot added or removed, kept in the order of the day. */
	static String slots(String joined, String slot, boolean on) {
		StringBuilder b = new StringBuilder();
		for (String s : SLOTS) {
			boolean has = s.equals(slot) ? on : ("、" + or(joined) + "、").contains("、" + s + "、");
			if (has) {
				b.append(b.length() > 0 ? "、" : "").append(s);
			}
		}
		return b.toString();
	}

	static void register() {
		registerRoom();
		registerServices();
		registerDiseases();
		registerProfile();
		registerAccount();
		registerBanks();
		registerIncome();
	}

	private static void registerRoom() {
		StandIn.get(API + "doctor/roomSetting/([^/]*)", r -> StandIn.ok("", room(r.group(1))));
		StandIn.post(API + "doctor/roomSetting/scheduleSave/([^/]*)", r -> {
			JsonArray list = room(r.group(1)).getAsJsonArray("schedule");
			String day = or(r.q("scheduleDay"));
			String slot = or(r.q("dayDesc"));
			int type = or(r.q("scheduleType")).matches("[0-6]") ? Integer.parseInt(r.q("scheduleType")) : -1;
			if (!day.matches("[1-7]") || slots("", slot, true).isEmpty() || type < 0) {
				return StandIn.fail("出诊信息不完整");
			}
			if (type == 5 && !"晚上".equals(slot)) {
				return StandIn.fail("非晚上不能选夜间门诊");
			}
			JsonObject s = StandIn.find(list, "id", or(r.q("id")));
			if (s == null) {
				for (JsonElement e : list) {
					JsonObject o = e.getAsJsonObject();
					if (day.equals(StandIn.str(o, "schedule_day")) && slot.equals(StandIn.str(o, "time_desc"))) {
						return StandIn.fail("该时段已有出诊安排");
					}
				}
				s = new JsonObject();
				s.addProperty("id", StandIn.nextId());
				s.addProperty("schedule_day", day);
				s.addProperty("time_desc", slot);
				s.addProperty("off_flag", "0");
				list.add(s);
			}
			s.addProperty("schedule_type", String.valueOf(type));
			s.addProperty("schedule_type_str", TYPES[type]);
			s.addProperty("schedule_place", or(r.q("place")));
			return StandIn.ok("出诊信息保存成功", null);
		});
		StandIn.post(API + "doctor/roomSetting/scheduleDelete/([^/]*)/([^/]*)", r -> remove(
				room(r.group(1)).getAsJsonArray("schedule"), r.group(2), "出诊信息已删除", "出诊信息不存在"));
		StandIn.post(API + "doctor/roomSetting/stopDateSave/([^/]*)", r -> {
			JsonObject room = room(r.group(1));
			JsonArray stops = room.getAsJsonArray("stopedschedule");
			String date = or(r.q("stopdate"));
			if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
				return StandIn.fail("停诊日期格式错误");
			}
			if (StandIn.find(stops, "stop_date", date) != null) {
				return StandIn.fail("该日期已设置停诊");
			}
			String day = String.valueOf(LocalDate.parse(date).getDayOfWeek().getValue());
			String time = "";
			for (JsonElement e : room.getAsJsonArray("schedule")) {
				if (day.equals(StandIn.str(e.getAsJsonObject(), "schedule_day"))) {
					time = slots(time, StandIn.str(e.getAsJsonObject(), "time_desc"), true);
				}
			}
			JsonObject s = new JsonObject();
			s.addProperty("id", StandIn.nextId());
			s.addProperty("doctor_id", r.group(1));
			s.addProperty("stop_date", date);
			s.addProperty("time", time);
			s.addProperty("stop_time", "");
			stops.add(s);
			return StandIn.ok("停诊日期添加成功", null);
		});
		StandIn.post(API + "doctor/roomSetting/stopDateDelete/([^/]*)/([^/]*)", r -> remove(
				room(r.group(1)).getAsJsonArray("stopedschedule"), r.group(2), "停诊日期已删除", "停诊日期不存在"));
		StandIn.get(API + "doctor/roomSetting/stopTimeChange/([^/]*)/([^/]*)/(true|false)", r -> {
			for (Map.Entry<String, JsonElement> m : settings().getAsJsonObject("rooms").entrySet()) {
				JsonObject s = StandIn.find(m.getValue().getAsJsonObject().getAsJsonArray("stopedschedule"), "id",
						r.group(1));
				if (s != null) {
					s.addProperty("stop_time", slots(StandIn.str(s, "stop_time"), r.group(2),
							"true".equals(r.group(3))));
					return StandIn.ok("停诊时段已修改", null);
				}
			}
			return StandIn.fail("停诊日期不存在");
		});
		StandIn.post(API + "doctorService/saveNotice", r -> {
			JsonObject bill = r.json();
			JsonArray infos = room(StandIn.str(bill, "doctorId")).getAsJsonArray("stopInfo");
			JsonObject info = StandIn.find(infos, "tabId", or(StandIn.str(bill, "tabId")));
			if (info == null) {
				info = new JsonObject();
				info.addProperty("tabId", StandIn.nextId());
				info.addProperty("doctor_id", StandIn.str(bill, "doctorId"));
				infos.add(info);
			}
			info.addProperty("treatment_notice", or(StandIn.str(bill, "notice")));
			return StandIn.ok("停诊通知已保存", null);
		});
	}

	private static void registerServices() {
		StandIn.get(API + "doctorService/doctorSupply/([^/]*)", r -> StandIn.ok("", services(r.group(1))));
		StandIn.get(API + "doctorService/updateServiceStatus/([^/]*)/([234])/([12])", r -> {
			for (JsonElement e : services(r.group(1)).getAsJsonArray(LISTS[Integer.parseInt(r.group(2))])) {
				e.getAsJsonObject().addProperty("active_flag", r.group(3));
			}
			return StandIn.ok("1".equals(r.group(3)) ? "服务已开启" : "服务已关闭", null);
		});
		StandIn.get(API + "doctorService/saveOrUpdateService", r -> {
			String typeId = or(r.q("typeId"));
			if (!typeId.matches("[234]")) {
				return StandIn.fail("服务类型错误");
			}
			JsonArray list = services(r.q("doctorId")).getAsJsonArray(LISTS[Integer.parseInt(typeId)]);
			JsonObject s = StandIn.find(list, "id", or(r.q("serviceId")));
			if (s == null) {
				s = new JsonObject();
				s.addProperty("id", StandIn.nextId());
				s.addProperty("active_flag", "1");
				s.addProperty("adv_type_id", typeId);
				s.addProperty("doctor_id", r.q("doctorId"));
				list.add(s);
			}
			s.addProperty("service_cost", or(r.q("cost")));
			s.addProperty("service_limit_value", or(r.q("limitValue")));
			s.addProperty("service_desc", or(r.q("serviceDesc")));
			return StandIn.ok("服务设置已保存", null);
		});
		StandIn.get(API + "doctorService/deletePhoneService/([^/]*)/([^/]*)/([23])/0", r -> remove(
				services(r.group(2)).getAsJsonArray(LISTS[Integer.parseInt(r.group(3))]), r.group(1), "服务已删除", "服务不存在"));
		StandIn.get(API + "doctorService/openFreeService/([^/]*)/([^/]*)/([^/]*)", r -> {
			String end = or(r.q("serviceEndTime"));
			if (!r.group(3).matches("[1-9]\\d*") || r.group(2).compareTo(end) > 0) {
				return StandIn.fail("义诊设置有误");
			}
			JsonObject f = new JsonObject();
			f.addProperty("id", or(r.q("supplyId")).isEmpty() ? StandIn.nextId() : r.q("supplyId"));
			f.addProperty("active_flag", "1");
			f.addProperty("adv_type_id", "1");
			f.addProperty("service_persons", r.group(3));
			f.addProperty("service_start_time", r.group(2) + " 00:00:00");
			f.addProperty("service_end_time", end + " 23:59:59");
			services(r.group(1)).add("freeService", f);
			return StandIn.ok("义诊已开启", null);
		});
		StandIn.post(API + "doctorService/saveApply", r -> {
			JsonObject bill = r.json();
			JsonObject s = services(StandIn.str(bill, "doctorId"));
			s.addProperty("appStatus", "5");
			s.addProperty("applyDesc", StandIn.str(bill, "serviceDesc"));
			return StandIn.ok("申请已提交，请等待审核", null);
		});
	}

	private static void registerDiseases() {
		StandIn.get(API + "doctor/roomsetDisease/([^/]*)", r -> {
			JsonObject d = new JsonObject();
			d.add("setted", filter(arr("doctorDiseases"), "doctor_id", r.group(1)));
			return StandIn.ok("", d);
		});
		StandIn.get(API + "doctor/doctorCanSelDisease/([^/]*)", r -> {
			JsonArray mine = filter(arr("doctorDiseases"), "doctor_id", r.group(1));
			String kw = or(r.q("keyWord")).toLowerCase();
			JsonArray out = new JsonArray();
			for (JsonElement e : arr("diseases")) {
				JsonObject o = e.getAsJsonObject();
				if (StandIn.find(mine, "disease_id", StandIn.str(o, "diseaseId")) == null
						&& (StandIn.str(o, "name").contains(kw) || StandIn.str(o, "pinyin").contains(kw))) {
					out.add(o);
				}
			}
			return StandIn.ok("", page(out, Integer.parseInt(r.q("pageNo")), Integer.parseInt(r.q("pageSize"))));
		});
		StandIn.post(API + "doctor/addDocDisease/([^/]*)/([^/]*)", r -> {
			JsonObject d = StandIn.find(arr("diseases"), "diseaseId", r.group(2));
			if (d == null) {
				return StandIn.fail("疾病不存在");
			}
			if (StandIn.find(filter(arr("doctorDiseases"), "doctor_id", r.group(1)), "disease_id", r.group(2)) != null) {
				return StandIn.fail("该疾病已设置");
			}
			JsonObject s = new JsonObject();
			s.addProperty("id", StandIn.nextId());
			s.addProperty("doctor_id", r.group(1));
			s.addProperty("disease_id", r.group(2));
			s.addProperty("name", StandIn.str(d, "name"));
			s.addProperty("risk_person_flag", "0");
			arr("doctorDiseases").add(s);
			return StandIn.ok("新增疾病成功", null);
		});
		StandIn.post(API + "doctor/deleteDocDisease/([^/]*)/([^/]*)", r -> {
			JsonObject s = StandIn.find(filter(arr("doctorDiseases"), "doctor_id", r.group(1)), "id", r.group(2));
			return arr("doctorDiseases").remove(s) ? StandIn.ok("删除疾病成功", null) : StandIn.fail("疾病不存在");
		});
	}

	/** The files uploaded under a business id (none for a blank id). */
	static JsonArray files(String businessId) {
		return or(businessId).isEmpty() ? new JsonArray() : filter(UploadApi.uploads(), "businessId", businessId);
	}

	static String name(String list, String id, String field) {
		JsonObject o = StandIn.find(arr(list), "id", or(id));
		return o == null ? "" : StandIn.str(o, field);
	}

	private static void registerProfile() {
		StandIn.get(API + "doc/findDocInfo/([^/]*)", r -> {
			JsonObject d = AccountApi.doctor(r.group(1));
			if (d == null) {
				return StandIn.fail("医生不存在");
			}
			JsonObject doctor = AccountApi.userInfo(d);
			JsonObject res = new JsonObject();
			res.addProperty("titleName", name("titles", StandIn.str(d, "titleId"), "name"));
			res.addProperty("DepartName", name("departments", StandIn.str(d, "departmentId"), "desc"));
			res.addProperty("subDepartmentName", name("departments", StandIn.str(d, "departmentSubId"), "desc"));
			res.add("HeadFile", files(StandIn.str(d, "fileUuid")));
			res.add("RegFile", files(StandIn.str(d, "fileUuidReg")));
			res.add("TitleFile", new JsonArray());
			res.add("doctor", doctor);
			JsonObject data = new JsonObject();
			data.add("doctor", doctor);
			data.add("results", res);
			return StandIn.ok("", data);
		});
		StandIn.post(API + "doctor/maintainDocInfo", r -> {
			JsonObject body = r.json();
			JsonObject d = AccountApi.doctor(StandIn.str(body, "doctorId"));
			if (d == null) {
				return StandIn.fail("医生不存在");
			}
			for (Map.Entry<String, JsonElement> e : body.entrySet()) {
				d.add(e.getKey(), e.getValue());
			}
			JsonArray head = files(StandIn.str(d, "fileUuid"));
			if (head.size() > 0) {
				d.addProperty("fileHeadUuid", StandIn.str(head.get(0).getAsJsonObject(), "uploadAttachmentUrl"));
			}
			return StandIn.ok("信息提交成功", null);
		});
		StandIn.get(API + "doctor/titles", r -> StandIn.ok("", arr("titles")));
		StandIn.get(API + "consultation/department", r -> StandIn.ok("", filter(arr("departments"), "parent", "")));
		StandIn.get(API + "consultation/departmentSub/([^/]*)",
				r -> StandIn.ok("", filter(arr("departments"), "parent", r.group(1))));
	}

	private static void registerAccount() {
		StandIn.post(API + "user/update/2/([^/]*)/([^/]*)/([^/]*)", r -> {
			JsonObject d = AccountApi.doctor(r.group(1));
			if (d == null || !r.group(2).equals(StandIn.str(d, "password"))) {
				return StandIn.fail("原密码错误");
			}
			d.addProperty("password", r.group(3));
			return StandIn.ok("密码修改成功", null);
		});
		StandIn.post(API + "user/tel/2/([^/]*)/([^/]*)", r -> {
			JsonObject d = AccountApi.doctor(r.group(1));
			JsonObject other = StandIn.find(AccountApi.doctors(), "phone", r.group(2));
			if (d == null || !r.group(2).matches("1\\d{10}")) {
				return StandIn.fail("手机号有误");
			}
			if (other != null) {
				return StandIn.fail("该手机号已被注册");
			}
			d.addProperty("phone", r.group(2));
			d.getAsJsonObject("unifiedUser").addProperty("phone", r.group(2));
			return StandIn.ok("手机号修改成功", null);
		});
		StandIn.get(API + "version/findVersion/1", r -> StandIn.ok("", settings().get("version")));
	}

	/** A card with its bank (looked up by bankCode) as the app reads it. */
	static JsonObject card(JsonObject c) {
		JsonObject o = c.deepCopy();
		o.add("bank", StandIn.find(arr("banks"), "bankCode", StandIn.str(c, "bankCode")));
		return o;
	}

	private static void registerBanks() {
		StandIn.get(API + "doctor/account/([^/]*)", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : filter(arr("cards"), "doctorId", r.group(1))) {
				out.add(card(e.getAsJsonObject()));
			}
			return StandIn.ok("", out);
		});
		StandIn.post(API + "doctor/defaultAccount/([^/]*)/([^/]*)", r -> {
			JsonArray mine = filter(arr("cards"), "doctorId", r.group(1));
			if (StandIn.find(mine, "id", r.group(2)) == null) {
				return StandIn.fail("银行卡不存在");
			}
			for (JsonElement e : mine) {
				e.getAsJsonObject().addProperty("defaultFlag", r.group(2).equals(StandIn.str(e.getAsJsonObject(), "id")) ? "Y" : "N");
			}
			return StandIn.ok("已设为默认银行卡", null);
		});
		StandIn.post(API + "doctor/deleteAccount/([^/]*)/([^/]*)", r -> {
			JsonObject c = StandIn.find(filter(arr("cards"), "doctorId", r.group(1)), "id", r.group(2));
			return arr("cards").remove(c) ? StandIn.ok("银行卡已删除", null) : StandIn.fail("银行卡不存在");
		});
		StandIn.get(API + "doctor/banks", r -> StandIn.ok("", arr("banks")));
		StandIn.post(API + "doctor/updateAccount/([^/]*)", r -> {
			String no = or(r.q("bankCardNo"));
			if (StandIn.find(arr("banks"), "bankCode", or(r.q("bank"))) == null || !no.matches("\\d{12,19}")) {
				return StandIn.fail("银行卡信息有误");
			}
			if (StandIn.find(arr("cards"), "bankCardNo", no) != null) {
				return StandIn.fail("该银行卡已添加");
			}
			JsonArray mine = filter(arr("cards"), "doctorId", r.group(1));
			boolean def = "Y".equals(r.q("defaultFlag")) || mine.size() == 0;
			for (JsonElement e : def ? mine : new JsonArray()) {
				e.getAsJsonObject().addProperty("defaultFlag", "N");
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", StandIn.nextId());
			c.addProperty("doctorId", r.group(1));
			c.addProperty("accountName", r.q("accountName"));
			c.addProperty("accountSubName", r.q("accountSubName"));
			c.addProperty("idCard", r.q("idCard"));
			c.addProperty("bankCardNo", no);
			c.addProperty("bankCode", r.q("bank"));
			c.addProperty("defaultFlag", def ? "Y" : "N");
			arr("cards").add(c);
			return StandIn.ok("银行卡添加成功", null);
		});
	}

	private static void registerIncome() {
		StandIn.get(API + "doctor/evaluation/([^/]*)", r -> StandIn.ok("", page(
				filter(arr("evaluations"), "doctor_id", r.group(1)), Integer.parseInt(r.q("pageNo")),
				Integer.parseInt(r.q("pageSize")))));
		StandIn.get(API + "doc/issuingRecords/([^/]*)/(\\d+)/(\\d+)", r -> StandIn.ok("", page(
				filter(arr("salaries"), "doctorId", r.group(1)), Integer.parseInt(r.group(2)),
				Integer.parseInt(r.group(3)))));
		StandIn.get(API + "doc/incomeDetail/([^/]*)/(\\d{4})(\\d{2})", r -> {
			String month = r.group(2) + "-" + r.group(3);
			JsonArray days = new JsonArray();
			double total = 0;
			int score = 0;
			for (JsonElement e : filter(arr("incomes"), "doctorId", r.group(1))) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				String paid = StandIn.str(o, "paid");
				if (!paid.startsWith(month)) {
					continue;
				}
				o.addProperty("pay_date", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(paid).getTime()));
				JsonObject day = StandIn.find(days, "date", paid.substring(0, 10));
				if (day == null) {
					day = new JsonObject();
					day.addProperty("date", paid.substring(0, 10));
					day.addProperty("dayIncomeNum", 0);
					day.addProperty("dayIncome", 0.0);
					day.add("orders", new JsonArray());
					days.add(day);
				}
				double amount = Double.parseDouble(StandIn.str(o, "doctor_share_amount"));
				day.getAsJsonArray("orders").add(o);
				day.addProperty("dayIncomeNum", day.get("dayIncomeNum").getAsInt() + 1);
				day.addProperty("dayIncome", day.get("dayIncome").getAsDouble() + amount);
				day.addProperty("dayIncomeStr", String.format("¥%.2f", day.get("dayIncome").getAsDouble()));
				total += amount;
				score += Integer.parseInt(StandIn.str(o, "doctorShareScore"));
			}
			JsonObject res = new JsonObject();
			res.addProperty("monthIncome", String.format("%.2f", total));
			res.addProperty("monthScore", String.valueOf(score));
			JsonObject data = new JsonObject();
			data.add("results", res);
			data.add("incomeList", days);
			return StandIn.ok("", data);
		});
	}
}
