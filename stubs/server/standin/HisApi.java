/*
 * register installs the HTTP routes and fills OPS, the table from RequestCode to handler, through
 * one method per area. soap takes RequestCode and the escaped RequestXML out of the envelope and
 * reads each child of Request into a map of name to text; an empty element gives "". It then runs
 * the handler and wraps the answer, rendered by xml and escaped, in a RequestSubmitResponse. An
 * unknown code or a thrown exception gives a ResultCode "1" answer. Handlers change the shared
 * "his" section in place, so later queries see saved diagnoses, stopped orders and applications.
 * Paged lists start at conLoad and hold at most ten rows.
 */
package standin;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in: the hospital information system (SOAP RequestSubmit on any path under /dthealth/web/, dispatched on
 * RequestCode; data in the "his" section) and the REST call that names the doctor's hospital. A request is
 * &lt;Request&gt; with one element per parameter; the answer is &lt;Response&gt; with ResultCode ("0" = success),
 * ResultDesc, then the fields, lists as &lt;XxxList&gt;. Keys starting with "_" are internal and never sent; a value
 * "@-N[ rest]" is the date N days before today (yyyy-MM-dd) followed by rest.
 */
final class HisApi {
	private static final String NS = "http://www.ws-namespace.example";
	private static final int PAGE = 10;
	private static final Pattern PARAM = Pattern.compile("<(\\w+)>(.*?)</\\1>|<(\\w+)/>", Pattern.DOTALL);

	interface Op {
		JsonObject answer(Map<String, String> q) throws Exception;
	}

	private static final Map<String, Op> OPS = new HashMap<String, Op>();

	private HisApi() {
	}

	static JsonObject his() {
		return StandIn.section("his");
	}

	static JsonArray arr(String name) {
		return his().getAsJsonArray(name);
	}

	static void register() {
		StandIn.get("/dhccApi/common/findDoctorHosInfo/([^/]*)", r -> {
			JsonObject d = AccountApi.doctor(r.group(1));
			JsonObject h = d == null ? null : StandIn.find(arr("hospitals"), "hospitalId", StandIn.str(d, "hisHospitalId"));
			if (h == null) {
				return StandIn.fail("未找到医生所在医院");
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", StandIn.str(h, "hospitalId"));
			for (String k : new String[] { "province_id", "province_desc", "city_id", "city_desc", "simple_desc",
					"hos_address" }) {
				o.add(k, h.get(k));
			}
			o.addProperty("hos_name", StandIn.str(h, "hospitalName"));
			o.addProperty("service_url", StandIn.str(h, "internet"));
			return StandIn.ok("", o);
		});
		StandIn.post("/dthealth/web/.*", HisApi::soap);
		StandIn.get("/pacs/report/(.*)", r -> r.group(1).endsWith(".pdf")
				? "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\n"
						+ "trailer<</Root 1 0 R>>\n%%EOF\n"
				: "<html><body><h3>检查报告 " + r.group(1) + "</h3></body></html>");
		user();
		patient();
		diagnosis();
		orders();
		lisRis();
		temperature();
		antibiotics();
		others();
	}

	// ---------------------------------------------------------------- SOAP

	static String soap(StandIn.Request r) {
		String body = r.text();
		String code = unescape(element(body, "RequestCode"));
		Map<String, String> q = new LinkedHashMap<String, String>();
		Matcher m = PARAM.matcher(element(unescape(element(body, "RequestXML")), "Request"));
		while (m.find()) {
			q.put(m.group(1) != null ? m.group(1) : m.group(3), m.group(1) != null ? unescape(m.group(2)) : "");
		}
		JsonObject answer;
		try {
			Op op = OPS.get(code);
			answer = op == null ? fail("未知的请求编码：" + code) : op.answer(q);
		} catch (Exception e) {
			e.printStackTrace();
			answer = fail("HIS 处理异常：" + e);
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/"
				+ "envelope/\"><soap:Body><RequestSubmitResponse xmlns=\"" + NS + "\"><RequestSubmitResult>"
				+ escape(xml("Response", answer)) + "</RequestSubmitResult></RequestSubmitResponse></soap:Body>"
				+ "</soap:Envelope>";
	}

	static String element(String text, String name) {
		Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">",
				Pattern.DOTALL).matcher(text);
		return m.find() ? m.group(1) : "";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	/** An object as an element: its fields in order, a list field XxxList with one &lt;Xxx&gt; per item. */
	static String xml(String name, JsonElement e) {
		StringBuilder sb = new StringBuilder("<").append(name).append('>');
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				if (f.getKey().startsWith("_") || f.getValue().isJsonNull()) {
					continue;
				}
				if (f.getValue().isJsonArray()) {
					String item = f.getKey().endsWith("List") ? f.getKey().substring(0, f.getKey().length() - 4) : "Item";
					sb.append('<').append(f.getKey()).append('>');
					for (JsonElement i : f.getValue().getAsJsonArray()) {
						sb.append(xml(item, i));
					}
					sb.append("</").append(f.getKey()).append('>');
				} else {
					sb.append(xml(f.getKey(), f.getValue()));
				}
			}
		} else {
			sb.append(escape(date(e.getAsString())));
		}
		return sb.append("</").append(name).append('>').toString();
	}

	// ---------------------------------------------------------------- helpers

	static JsonObject ok(String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("ResultCode", "0");
		o.addProperty("ResultDesc", desc);
		return o;
	}

	static JsonObject fail(String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("ResultCode", "1");
		o.addProperty("ResultDesc", desc);
		return o;
	}

	/** ok with the fields of the object */
	static JsonObject ok(JsonObject fields) {
		JsonObject o = ok("成功");
		for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
			o.add(f.getKey(), f.getValue());
		}
		return o;
	}

	static JsonObject list(String entity, JsonArray items) {
		JsonObject o = ok("成功");
		o.add(entity + "List", items);
		return o;
	}

	static JsonArray where(String array, Predicate<JsonObject> p) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr(array)) {
			if (p.test(e.getAsJsonObject())) {
				out.add(e);
			}
		}
		return out;
	}

	static boolean is(JsonObject o, String field, String value) {
		return value != null && value.equals(StandIn.str(o, field));
	}

	/** "@-N rest" → the date N days ago + rest */
	static String date(String s) {
		if (s == null || !s.startsWith("@-")) {
			return s;
		}
		int sp = s.indexOf(' ');
		int n = Integer.parseInt(sp < 0 ? s.substring(2) : s.substring(2, sp));
		return LocalDate.now().minusDays(n) + (sp < 0 ? "" : s.substring(sp));
	}

	static String val(JsonObject o, String field) {
		return date(StandIn.str(o, field));
	}

	static String today() {
		return LocalDate.now().toString();
	}

	static String now() {
		return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
	}

	/** Rows [conLoad, conLoad+PAGE) of a list, each with its conLoad (the position of the next row). */
	static JsonArray page(List<JsonObject> all, String conLoad) {
		int from = conLoad == null || conLoad.isEmpty() ? 0 : Integer.parseInt(conLoad);
		JsonArray out = new JsonArray();
		for (int i = from; i < all.size() && i < from + PAGE; i++) {
			JsonObject o = all.get(i).deepCopy();
			o.addProperty("conLoad", String.valueOf(i + 1));
			out.add(o);
		}
		return out;
	}

	static List<JsonObject> sorted(JsonArray a, Comparator<JsonObject> c) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		l.sort(c);
		return l;
	}

	static JsonObject user(String userCode) {
		return StandIn.find(arr("users"), "userCode", userCode);
	}

	static String userName(String userCode) {
		JsonObject u = user(userCode);
		return u == null ? userCode : StandIn.str(u, "userName");
	}

	static JsonObject admission(String admId) {
		return StandIn.find(arr("admissions"), "admId", admId);
	}

	/** The admission ids of the patient of this admission. */
	static List<String> patientAdms(String admId) {
		JsonObject a = admission(admId);
		List<String> ids = new ArrayList<String>();
		for (JsonElement e : arr("admissions")) {
			if (a != null && is(e.getAsJsonObject(), "_patientId", StandIn.str(a, "_patientId"))) {
				ids.add(StandIn.str(e.getAsJsonObject(), "admId"));
			}
		}
		return ids;
	}

	/** The admission as PatientInfo, with its days in hospital counted to today. */
	static JsonObject patientInfo(JsonObject a) {
		JsonObject p = a.deepCopy();
		long days = ChronoUnit.DAYS.between(LocalDate.parse(val(a, "inDate")), LocalDate.now()) + 1;
		p.addProperty("inDays", String.valueOf(days));
		return p;
	}

	static JsonObject byId(String array, String field, String value) {
		return StandIn.find(arr(array), field, value);
	}

	// ---------------------------------------------------------------- login, departments, patients

	static void user() {
		OPS.put("U001", q -> {
			JsonObject u = user(q.get("userCode"));
			if (u == null || !is(u, "_password", q.get("password"))) {
				return fail("用户名或密码错误");
			}
			if (!is(u, "_hospitalId", q.get("hospitalId"))) {
				return fail("该用户不属于所选医院");
			}
			JsonObject dept = byId("departments", "departmentId", StandIn.str(u, "defaultDeptId"));
			JsonObject o = ok("登录成功");
			o.addProperty("userCode", StandIn.str(u, "userCode"));
			o.addProperty("userName", StandIn.str(u, "userName"));
			o.addProperty("defaultDeptId", StandIn.str(dept, "departmentId"));
			o.addProperty("defaultDeptName", StandIn.str(dept, "departmentName"));
			o.addProperty("defaultGroupId", StandIn.str(dept, "groupId"));
			return o;
		});
		OPS.put("B001", q -> list("HospitalInfo", arr("hospitals")));
		OPS.put("B002", q -> {
			JsonObject u = user(q.get("userCode"));
			if (u == null) {
				return fail("用户不存在");
			}
			JsonArray out = new JsonArray();
			for (JsonElement id : u.getAsJsonArray("_depts")) {
				out.add(byId("departments", "departmentId", id.getAsString()));
			}
			return list("DepartmentInfo", out);
		});
	}

	static void patient() {
		OPS.put("B004", q -> {
			JsonArray out = new JsonArray();
			for (JsonObject a : sorted(where("admissions", a -> is(a, "_doctor", q.get("userCode"))
					&& is(a, "_deptId", q.get("departmentId")) && a.get("_inHospital").getAsBoolean()),
					Comparator.comparing(a -> StandIn.str(a, "bedCode")))) {
				out.add(patientInfo(a));
			}
			return list("PatientInfo", out);
		});
		OPS.put("B005", q -> {
			List<String> ids = patientAdms(q.get("admId"));
			JsonArray out = new JsonArray();
			for (JsonObject a : sorted(where("admissions", a -> ids.contains(StandIn.str(a, "admId"))),
					Comparator.comparing((JsonObject a) -> val(a, "admDate")).reversed())) {
				out.add(a);
			}
			return list("SeeDoctorRecord", out);
		});
		OPS.put("B006", q -> {
			JsonObject a = admission(q.get("admId"));
			return a == null ? fail("就诊记录不存在") : ok(patientInfo(a));
		});
	}

	// ---------------------------------------------------------------- diagnoses

	static void diagnosis() {
		OPS.put("D001", q -> list("Diagnosis", where("diagnoses", d -> is(d, "_admId", q.get("admId")))));
		OPS.put("D002", q -> {
			List<String> ids = patientAdms(q.get("admId"));
			ids.remove(q.get("admId"));
			return list("Diagnosis", where("diagnoses", d -> ids.contains(StandIn.str(d, "_admId"))));
		});
		OPS.put("D003", q -> list("DiagTabs", arr("diagTabs")));
		OPS.put("D004", q -> {
			JsonObject tab = byId("diagTabs", "tabId", q.get("tabId"));
			if (tab == null) {
				return fail("诊断分类不存在");
			}
			JsonArray items = tab.getAsJsonArray("_items");
			return list("DiagItem", where("diagItems", i -> items.contains(i.get("diagICDId"))));
		});
		OPS.put("D005", q -> list("DiagItem", where("diagItems", i -> StandIn.str(i, "diagICDDesc")
				.contains(q.get("diagDesc")) || StandIn.str(i, "diagICDId").equalsIgnoreCase(q.get("diagDesc")))));
		OPS.put("D006", q -> list("DiagType", arr("diagTypes")));
		OPS.put("D007", q -> list("DiagStatus", arr("diagStatuses")));
		OPS.put("D008", q -> {
			JsonObject item = byId("diagItems", "diagICDId", q.get("diagICDId"));
			JsonObject type = byId("diagTypes", "diagTypeId", q.get("diagTypeId"));
			JsonObject stat = byId("diagStatuses", "diagStatId", q.get("diagStatId"));
			if (admission(q.get("admId")) == null || item == null || type == null) {
				return fail("诊断或诊断类型不存在");
			}
			JsonObject d = new JsonObject();
			d.addProperty("diaId", "DG" + StandIn.nextId());
			d.addProperty("_admId", q.get("admId"));
			d.addProperty("diaDesc", StandIn.str(item, "diagICDDesc"));
			d.addProperty("diaType", StandIn.str(type, "diagTypeDesc"));
			d.addProperty("diaStat", stat == null ? "" : StandIn.str(stat, "diagStatDesc"));
			d.addProperty("diaNote", q.get("remark"));
			d.addProperty("diaDate", today());
			d.addProperty("diaTime", now());
			d.addProperty("diaDoctor", userName(q.get("userCode")));
			arr("diagnoses").add(d);
			return ok("保存成功！");
		});
		OPS.put("D009", q -> {
			JsonObject d = byId("diagnoses", "diaId", q.get("diaId"));
			if (d == null || !is(d, "_admId", q.get("admId"))) {
				return fail("诊断不存在");
			}
			d.addProperty("diaNote", q.get("remark"));
			return ok("更新成功！");
		});
		OPS.put("D010", q -> {
			JsonObject d = byId("diagnoses", "diaId", q.get("diaId"));
			if (d == null || !is(d, "_admId", q.get("admId"))) {
				return fail("诊断不存在");
			}
			arr("diagnoses").remove(d);
			return ok("删除成功！");
		});
	}

	// ---------------------------------------------------------------- orders

	static void orders() {
		Comparator<JsonObject> newest = Comparator.comparing((JsonObject o) -> val(o, "orderDate") + StandIn.str(o,
				"ordStartTime")).reversed();
		OPS.put("O001", q -> list("OrderItem", stopPerm(page(sorted(where("orders", o -> is(o, "_admId", q.get("admId"))
				&& is(o, "_type", "L") && is(o, "_isDoc", q.get("isDoc"))
				&& ("D".equals(q.get("orderState")) == is(o, "orderStatus", "停止"))), newest), q.get("conLoad")),
				q.get("groupId"))));
		OPS.put("O002", q -> list("OrderItem", stopPerm(page(sorted(where("orders", o -> is(o, "_admId", q.get("admId"))
				&& is(o, "_type", "T") && is(o, "_isDoc", q.get("isDoc"))
				&& val(o, "ordStartDate").compareTo(q.get("startDate")) >= 0
				&& val(o, "ordStartDate").compareTo(q.get("endDate")) <= 0), newest), q.get("conLoad")),
				q.get("groupId"))));
		OPS.put("O003", q -> {
			JsonObject o = byId("orders", "orderId", q.get("orderId"));
			if (o == null || !is(o, "_admId", q.get("admId"))) {
				return fail("医嘱不存在");
			}
			if (!StandIn.str(o, "stopOrderDoctor").isEmpty()) {
				return fail("医嘱已停止");
			}
			if (is(o, "stopPerm", "0")) {
				return fail("无权停止该医嘱");
			}
			o.addProperty("orderStatus", is(o, "_type", "L") ? "停止" : "撤销");
			o.addProperty("stopOrderDoctor", userName(q.get("userCode")));
			o.addProperty("stopOrderDate", today());
			o.addProperty("stopOrderTime", now());
			return ok(o);
		});
	}

	/** Only the security group of the patient's ward may stop its orders. */
	static JsonArray stopPerm(JsonArray rows, String groupId) {
		for (JsonElement e : rows) {
			JsonObject o = e.getAsJsonObject();
			if (!is(byId("departments", "departmentId", val(admission(val(o, "_admId")), "_deptId")), "groupId", groupId)) {
				o.addProperty("stopPerm", "0");
			}
		}
		return rows;
	}

	// ---------------------------------------------------------------- LIS, RIS

	static void lisRis() {
		OPS.put("L001", q -> {
			Comparator<JsonObject> byDate = Comparator.comparing((JsonObject l) -> val(l, "ordDate")).reversed();
			Comparator<JsonObject> c = "Date".equals(q.get("sort")) ? byDate
					: Comparator.comparing((JsonObject l) -> StandIn.str(l, "arcItemId")).thenComparing(byDate);
			return list("LisReportList", page(sorted(where("lis", l -> is(l, "_admId", q.get("admId"))), c),
					q.get("conLoad")));
		});
		OPS.put("L002", q -> {
			JsonObject l = byId("lis", "ordLabNo", q.get("ordLabNo"));
			if (l == null || !"报告已出".equals(StandIn.str(l, "reportStatus"))) {
				return fail("检验报告未出");
			}
			return ok(l);
		});
		OPS.put("L003", q -> {
			List<String> ids = patientAdms(q.get("admId"));
			return list("LisReportList", page(sorted(where("lis", l -> ids.contains(StandIn.str(l, "_admId"))
					&& is(l, "arcItemId", q.get("arcItemId"))), Comparator.comparing((JsonObject l) -> val(l,
							"ordDate")).reversed()), "0"));
		});
		OPS.put("R001", q -> list("RisReportList", where("ris", r -> is(r, "_admId", q.get("admId")))));
		OPS.put("R002", q -> {
			JsonObject r = byId("ris", "studyId", q.get("studyId"));
			if (r == null || !r.has("_report")) {
				return fail("检查报告不存在!");
			}
			JsonObject rep = r.getAsJsonObject("_report").deepCopy();
			rep.addProperty("reportURL", ("Intranet".equals(q.get("netWorkType")) ? "http://pacs-intranet.example"
					: "http://www.his-pacs.example") + "/pacs/report/" + StandIn.str(r, "_reportFile"));
			JsonArray a = new JsonArray();
			a.add(rep);
			return list("RisReport", a);
		});
		OPS.put("R003", q -> {
			if (byId("ris", "studyId", q.get("studyId")) == null) {
				return fail("检查不存在");
			}
			JsonObject o = ok("成功");
			o.addProperty("uisUrl", "http://www.his-pacs.example/uis/viewer");
			o.addProperty("studyId", q.get("studyId"));
			o.addProperty("userCode", q.get("userCode"));
			o.addProperty("padIP", q.get("padIP"));
			return o;
		});
		OPS.put("E001", q -> {
			JsonObject o = ok("成功");
			o.addProperty("url", q.get("uisUrl") + "?study=" + q.get("studyId") + "&token=" + Base64.getUrlEncoder()
					.encodeToString((q.get("userCode") + ":" + q.get("studyId") + ":" + q.get("padIP")).getBytes()));
			return o;
		});
	}

	// ---------------------------------------------------------------- temperature chart

	static void temperature() {
		OPS.put("T001", q -> {
			JsonObject a = admission(q.get("admId"));
			JsonArray out = new JsonArray();
			int weeks = a == null || !a.has("_tempImages") ? 0 : a.get("_tempImages").getAsInt();
			String host = "Intranet".equals(q.get("netState")) ? "http://his-intranet.example"
					: "http://www.his-hospital.example";
			for (int w = weeks; w >= 1; w--) {
				JsonObject f = new JsonObject();
				f.addProperty("weekNo", String.valueOf(w));
				f.addProperty("filePath", host + "/temp/" + q.get("admId") + "_" + w + ".png");
				out.add(f);
			}
			return list("TempImageFile", out);
		});
		OPS.put("T002", q -> {
			JsonObject a = admission(q.get("admId"));
			if (a == null) {
				return fail("就诊记录不存在");
			}
			LocalDate in = LocalDate.parse(val(a, "inDate"));
			int max = (int) (ChronoUnit.DAYS.between(in, LocalDate.now()) / 7) + 1;
			int week = q.get("weekNo") == null || q.get("weekNo").isEmpty() ? max : Integer.parseInt(q.get("weekNo"));
			if (week < 1 || week > max) {
				return fail("无第" + week + "周的体温数据");
			}
			LocalDate oper = a.has("_operDaysAgo") ? LocalDate.now().minusDays(a.get("_operDaysAgo").getAsInt()) : null;
			JsonArray days = new JsonArray();
			for (int d = 0; d < 7; d++) {
				LocalDate day = in.plusDays(7L * (week - 1) + d);
				int inDay = 7 * (week - 1) + d + 1;
				days.add(tempDay(StandIn.str(a, "admId"), day, inDay, oper));
			}
			JsonObject o = ok("成功");
			o.addProperty("weekNo", String.valueOf(week));
			o.add("DataDayList", days);
			return o;
		});
	}

	/** One day of the chart: readings at 6, 14 and 22 o'clock (time slots 2, 4, 6) up to today. */
	static JsonObject tempDay(String admId, LocalDate day, int inDay, LocalDate oper) {
		JsonObject o = new JsonObject();
		o.addProperty("dataDate", day.toString());
		o.addProperty("inDay", String.valueOf(inDay));
		o.addProperty("operDays", oper == null || day.isBefore(oper) ? ""
				: String.valueOf(ChronoUnit.DAYS.between(oper, day)));
		JsonArray pulse = new JsonArray();
		JsonArray events = new JsonArray();
		JsonArray other = new JsonArray();
		if (!day.isAfter(LocalDate.now())) {
			for (int slot = 2; slot <= 6; slot += 2) {
				int h = Math.abs((admId + day + slot).hashCode());
				boolean fever = day.equals(oper) || (oper != null && day.equals(oper.plusDays(1)) && slot == 4);
				double temp = (fever ? 38.2 : 36.3) + (h % 8) / 10.0;
				JsonObject p = new JsonObject();
				p.addProperty("timeNo", String.valueOf(slot));
				p.addProperty("pulse", String.valueOf(68 + h % 20 + (fever ? 20 : 0)));
				p.addProperty("temp", String.format("%.1f", temp));
				p.addProperty("tempType", slot == 4 ? "口温" : "腋温");
				if (temp >= 38.5) {
					p.addProperty("cool", String.format("%.1f", temp - 1.0));
				}
				pulse.add(p);
			}
			if (inDay == 1) {
				events.add(event("2", "入院", "U"));
			}
			if (day.equals(oper)) {
				events.add(event("3", "手术", "U"));
			}
			other.add(other("1001", "13" + (inDay % 5) + "/8" + (inDay % 4) + ",12" + (inDay % 7) + "/7" + (inDay % 6)));
			other.add(other("1002", String.valueOf(inDay % 3)));
			other.add(other("1003", String.valueOf(1200 + inDay % 5 * 100)));
			other.add(other("1004", inDay <= 3 ? "1500" : ""));
			if (inDay % 7 == 1) {
				other.add(other("1005", "170"));
				other.add(other("1006", "68"));
			}
		}
		o.add("PulseList", pulse);
		o.add("EventList", events);
		o.add("OtherList", other);
		return o;
	}

	static JsonObject event(String timeNo, String content, String pos) {
		JsonObject e = new JsonObject();
		e.addProperty("timeNo", timeNo);
		e.addProperty("content", content);
		e.addProperty("pos", pos);
		return e;
	}

	static JsonObject other(String code, String value) {
		JsonObject e = new JsonObject();
		e.addProperty("itemCode", code);
		e.addProperty("itemValue", value);
		return e;
	}

	// ---------------------------------------------------------------- antibiotics

	static void antibiotics() {
		OPS.put("B007", q -> list("AntAppData", page(sorted(where("antApps", a -> is(a, "_deptId",
				q.get("departmentId")) && ("N".equals(q.get("readFlag")) == is(a, "appStatus", "待审核"))),
				Comparator.comparing((JsonObject a) -> val(a, "appDateTime")).reversed()), q.get("conLoad"))));
		OPS.put("B008", q -> {
			JsonObject a = byId("antApps", "antAppId", q.get("antAppId"));
			if (a == null) {
				return fail("申请不存在");
			}
			if (!is(a, "appStatus", "待审核")) {
				return fail("该申请已处理");
			}
			boolean pass = "U".equals(q.get("appStatus"));
			a.addProperty("appStatus", pass ? "已审核" : "已拒绝");
			return ok(pass ? "审核通过！" : "已拒绝该申请！");
		});
		OPS.put("A001", q -> {
			JsonObject b = byId("baseInfos", "arcimId", q.get("arcimId"));
			return b == null ? fail("药品不存在") : ok(b);
		});
		OPS.put("A002", q -> list("Operation", where("operations", o -> is(o, "_admId", q.get("admId")))));
		OPS.put("A003", q -> list("OrderSuscept", where("orderSuscepts", o -> is(o, "_admId", q.get("admId")))));
		OPS.put("A004", q -> {
			JsonObject a = byId("antApps", "antAppId", q.get("antAppId"));
			if (a == null || !is(a, "userReasonId", q.get("userReasonId"))) {
				return fail("申请不存在");
			}
			return ok(a.getAsJsonObject("_reason"));
		});
		OPS.put("A005", q -> list("AntReason", arr("antReasons")));
		OPS.put("A006", q -> list("OperaTime", arr("operaTimes")));
		OPS.put("A007", q -> list("AntIndication", where("antIndications", i -> is(i, "_reasonId",
				q.get("reasonId")))));
		OPS.put("A008", q -> list("AntBodyPart", arr("antBodyParts")));
		OPS.put("A009", q -> list("Instruction", where("instructions", i -> !i.has("_consult")
				|| !q.get("consLocId").isEmpty())));
		OPS.put("A010", q -> list("ConsultLoc", arr("consultLocs")));
		OPS.put("A011", q -> list("ConsultDoc", where("consultDocs", d -> q.get("consLocId").isEmpty()
				|| is(d, "_consLocId", q.get("consLocId")))));
		OPS.put("A012", q -> {
			JsonArray pops = new JsonArray();
			if ("1".equals(q.get("consultFlag")) && q.get("consLocId").isEmpty()) {
				pops.add(pop("C", "该药品需要会诊，请选择会诊科室！"));
			}
			if ("1".equals(q.get("isEmergency"))) {
				pops.add(pop("A", "紧急使用须在24小时内补充会诊意见。"));
			}
			if ("1".equals(q.get("appFlag"))) {
				pops.add(pop("Q", "该药品需要上级医师审核，是否继续提交？"));
			}
			return list("PopMessage", pops);
		});
		OPS.put("A013", HisApi::postAnti);
	}

	static JsonObject pop(String type, String content) {
		JsonObject p = new JsonObject();
		p.addProperty("popType", type);
		p.addProperty("popContent", content);
		return p;
	}

	/** Saves the application (a new one when antAppId is empty); the answer is MainReturn. */
	static JsonObject postAnti(Map<String, String> q) {
		if (q.get("reasonId").isEmpty()) {
			return fail("请选择使用目的！");
		}
		JsonObject a = q.get("antAppId").isEmpty() ? null : byId("antApps", "antAppId", q.get("antAppId"));
		JsonObject adm = admission(q.get("admId"));
		JsonObject base = byId("baseInfos", "arcimId", q.get("arcimId"));
		if (adm == null || base == null || (a == null && !q.get("antAppId").isEmpty())) {
			return fail("申请数据不存在");
		}
		if (a == null) {
			a = new JsonObject();
			a.addProperty("antAppId", "AA" + StandIn.nextId());
			a.addProperty("userReasonId", "UR" + StandIn.nextId());
			a.addProperty("admId", q.get("admId"));
			a.addProperty("_deptId", StandIn.str(adm, "_deptId"));
			a.addProperty("patName", StandIn.str(adm, "patName"));
			a.addProperty("patBed", StandIn.str(adm, "bedCode"));
			a.addProperty("arcimId", q.get("arcimId"));
			a.addProperty("arcimDesc", StandIn.str(base, "arcimDesc"));
			a.addProperty("appDocName", userName(q.get("userCode")));
			a.addProperty("appDateTime", today() + " " + now());
			arr("antApps").add(a);
		}
		a.addProperty("appStatus", "1".equals(q.get("appFlag")) ? "待审核" : "已审核");
		JsonObject r = new JsonObject();
		for (String k : new String[] { "reasonId", "indicateId", "bodyId", "timeId", "instructId", "consLocId",
				"consDocId", "opaId", "suscepts", "otherCause", "appStDate", "duration", "isEmergency", "submitFlag" }) {
			r.addProperty(k, q.get(k));
		}
		r.addProperty("reasonDesc", desc("antReasons", "reasonId", q.get("reasonId"), "reasonDesc"));
		r.addProperty("indicateDesc", desc("antIndications", "indicateId", q.get("indicateId"), "indicateDesc"));
		r.addProperty("bodyDesc", desc("antBodyParts", "bodyId", q.get("bodyId"), "bodyDesc"));
		r.addProperty("timeDesc", desc("operaTimes", "timeId", q.get("timeId"), "timeDesc"));
		r.addProperty("instructDesc", desc("instructions", "instructId", q.get("instructId"), "instructDesc"));
		r.addProperty("consLocDesc", desc("consultLocs", "consLocId", q.get("consLocId"), "consLocDesc"));
		r.addProperty("consDocDesc", desc("consultDocs", "consDocId", q.get("consDocId"), "consDocDesc"));
		a.add("_reason", r);
		a.addProperty("consInfo", (r.get("consLocDesc").getAsString() + " " + r.get("consDocDesc").getAsString()).trim());
		JsonObject o = ok("提交成功！");
		o.addProperty("userReasonId", StandIn.str(a, "userReasonId"));
		o.addProperty("antAppId", StandIn.str(a, "antAppId"));
		o.addProperty("antibId", q.get("arcimId"));
		o.addProperty("isEmergency", q.get("isEmergency"));
		o.addProperty("priorId", "1");
		o.addProperty("priorDesc", "长期医嘱");
		o.addProperty("instrId", q.get("instructId"));
		o.addProperty("instrCode", q.get("instructId"));
		return o;
	}

	static String desc(String array, String idField, String id, String descField) {
		JsonObject o = byId(array, idField, id);
		return o == null ? "" : StandIn.str(o, descField);
	}

	// ---------------------------------------------------------------- consultations, reports, EMR

	static void others() {
		OPS.put("B009", q -> list("ConsultData", sorted(where("consults", c -> is(c, "_deptId", q.get("departmentId"))
				&& is(c, "_status", q.get("conStatus"))), Comparator.comparing((JsonObject c) -> val(c,
						"appDateTime")).reversed()).stream().collect(JsonArray::new, JsonArray::add, JsonArray::addAll)));
		OPS.put("B010", q -> {
			JsonObject c = byId("consults", "conId", q.get("conId"));
			if (c == null) {
				return fail("会诊申请不存在");
			}
			c.addProperty("_status", "Y");
			c.addProperty("docAttitude", q.get("conAttitude") + "（" + userName(q.get("userCode")) + "）");
			return ok("会诊意见已提交！");
		});
		OPS.put("B011", q -> list("HVListData", arr("reportTypes")));
		OPS.put("B012", q -> {
			JsonObject o = ok("成功");
			o.addProperty("reportData", report(q.get("dataTypeCode"), q.get("userCode"), q.get("departmentId")));
			return o;
		});
		OPS.put("B013", q -> {
			JsonObject e = byId("emr", "_admId", q.get("admId"));
			if (e == null) {
				return fail("电子病历不存在！");
			}
			JsonObject b = e.deepCopy();
			JsonArray chapters = b.getAsJsonArray("CateCharpterList");
			b.addProperty("cateCharpters", String.valueOf(chapters.size()));
			for (JsonElement c : chapters) {
				JsonArray pages = new JsonArray();
				for (int i = 1; i <= Integer.parseInt(StandIn.str(c.getAsJsonObject(), "pages")); i++) {
					JsonObject p = new JsonObject();
					p.addProperty("filePath", q.get("admId") + "/" + StandIn.str(c.getAsJsonObject(), "cateCharpterId")
							+ "_" + i + ".png");
					pages.add(p);
				}
				c.getAsJsonObject().add("PageFileList", pages);
			}
			return ok(b);
		});
	}

	/** A report of the department's patients in hospital as an html table. */
	static String report(String type, String userCode, String deptId) {
		List<String> adms = new ArrayList<String>();
		Map<String, String> names = new HashMap<String, String>();
		for (JsonElement e : where("admissions", a -> is(a, "_deptId", deptId) && a.get("_inHospital").getAsBoolean())) {
			adms.add(StandIn.str(e.getAsJsonObject(), "admId"));
			names.put(StandIn.str(e.getAsJsonObject(), "admId"), StandIn.str(e.getAsJsonObject(), "bedCode") + "床 "
					+ StandIn.str(e.getAsJsonObject(), "patName"));
		}
		StringBuilder sb = new StringBuilder("<html><body><table border='1' cellspacing='0' width='100%'>");
		if ("P".equals(type)) {
			row(sb, "床号", "姓名", "性别", "年龄", "入院日期", "病情");
			for (String id : adms) {
				JsonObject a = admission(id);
				row(sb, val(a, "bedCode"), val(a, "patName"), val(a, "patSex"), val(a, "patAge"), val(a, "inDate"),
						val(a, "condition"));
			}
		} else if ("LR".equals(type) || "DL".equals(type)) {
			row(sb, "患者", "检验项目", "日期", "状态");
			for (JsonElement e : where("lis", l -> adms.contains(StandIn.str(l, "_admId"))
					&& ("LR".equals(type) == is(l, "reportStatus", "报告已出")))) {
				JsonObject l = e.getAsJsonObject();
				row(sb, names.get(StandIn.str(l, "_admId")), val(l, "ordItemDesc"), val(l, "ordDate"), val(l, "reportStatus"));
			}
		} else if ("CR".equals(type) || "DC".equals(type)) {
			row(sb, "患者", "检查项目", "日期", "状态");
			for (JsonElement e : where("ris", r -> adms.contains(StandIn.str(r, "_admId"))
					&& ("CR".equals(type) == r.has("_report")))) {
				JsonObject r = e.getAsJsonObject();
				row(sb, names.get(StandIn.str(r, "_admId")), val(r, "ordItemDesc"), val(r, "reportDate"), val(r, "reportStatus"));
			}
		} else {
			row(sb, "暂无数据");
		}
		return sb.append("</table></body></html>").toString();
	}

	static void row(StringBuilder sb, String... cells) {
		sb.append("<tr>");
		for (String c : cells) {
			sb.append("<td>").append(c == null ? "" : escape(c)).append("</td>");
		}
		sb.append("</tr>");
	}
}
